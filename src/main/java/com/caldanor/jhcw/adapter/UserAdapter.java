/*
 * Shows rule types in an AdapterView as a selectable list: each row has a name and an icon picked
 * from the item's select flag. getView inflates sgv_user_item only when no recycled view is given,
 * stores a ViewHolder in the view's tag, and on reuse reads it back before setting the icon and
 * name. The selection state lives in the RuleTypeBean objects, and a row shows it only when
 * getView runs again for that position.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.RuleTypeBean;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private Context context;
    private List<RuleTypeBean> list;

    /**
     * Shared between getView calls and reassigned at the start of each, so it refers only to the
     * most recently bound row.
     */
    private ViewHolder holder;

    public UserAdapter(Context context, List<RuleTypeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sgv_user_item, viewGroup, false);
            holder = new ViewHolder();
            holder.ivIcon = view.findViewById(R.id.iv_user_item_icon);
            holder.tvName = view.findViewById(R.id.tv_user_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RuleTypeBean item = list.get(i);
        // True shows icon_select_yes, false shows icon_select_no.
        holder.ivIcon.setImageResource(item.isSelect() ? R.mipmap.icon_select_yes : R.mipmap.icon_select_no);
        holder.tvName.setText(item.getName());
        return view;
    }

    class ViewHolder {

        private ImageView ivIcon;
        private TextView tvName;

    }
}
