/*
 * Backs a list or grid of selectable types, each row showing a selected or unselected icon from
 * the bean's isSelect flag and the type's name. Rows are recycled: a new view is inflated only
 * when none is passed in, with its ViewHolder stored as the view's tag and read back on reuse.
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
import com.caldanor.jhcw.bean.VolunteerTypeBean;

import java.util.List;

public class VolunteerTypeAdapter extends BaseAdapter {

    private List<VolunteerTypeBean> list;
    private Context context;

    public VolunteerTypeAdapter(Context context, List<VolunteerTypeBean> list) {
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
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    /**
     * Shared across calls and overwritten on each getView, so it only refers to the row being
     * built in the current call.
     */
    private ViewHolder holder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sgv_volunteer_type_item, viewGroup, false);
            holder = new ViewHolder();
            holder.ivIcon = view.findViewById(R.id.iv_volunteer_type_item_icon);
            holder.tvName = view.findViewById(R.id.tv_volunteer_type_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        VolunteerTypeBean volunteerTypeBean = list.get(i);
        // Both icon states are set explicitly, so a recycled row never keeps the previous item's
        // icon; a change to isSelect appears only when getView runs again for that row.
        holder.ivIcon.setImageResource(volunteerTypeBean.isSelect() ? R.mipmap.icon_select_yes : R.mipmap.icon_select_no);
        holder.tvName.setText(volunteerTypeBean.getName());
        return view;
    }

    class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
    }
}
