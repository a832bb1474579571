/*
 * Feeds a list widget one text row per PoiSearchBean, showing the bean's name.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.jhcw.bean.PoiSearchBean;

import java.util.List;

/**
 * 关键字提示下拉列表，每行显示一个提示名称
 */
public class PoiSearchAdapter extends BaseAdapter {

    private Context context;
    private List<PoiSearchBean> list;

    public PoiSearchAdapter(Context context, List<PoiSearchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean as Object, so callers cast it back to PoiSearchBean.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows position, so an item's id changes if items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's single-text row is inflated only when no recycled view is offered;
            // false leaves attaching the row to the list itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
        return convertView;
    }
}
