/*
 * Fills an AdapterView with publish types, each row showing an icon and a title taken from a
 * PublishTypeBean. getView inflates lv_publish_type_item only when it is given no recycled view,
 * keeps the looked-up views in a ViewHolder stored in the view's tag, and reuses that holder on
 * later calls. Count and items come straight from the list passed to the constructor.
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
import com.caldanor.jhcw.bean.PublishTypeBean;

import java.util.List;

public class PublishTypeAdapter extends BaseAdapter {

    private Context context;
    private List<PublishTypeBean> list;

    public PublishTypeAdapter(Context context, List<PublishTypeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled convertView already carries its holder in the tag, so lookups happen once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_publish_type_item, parent, false);
            holder = new ViewHolder();
            holder.ivImg = convertView.findViewById(R.id.iv_publish_type_item_img);
            holder.tvName = convertView.findViewById(R.id.tv_publish_type_item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getIconRes is passed to setImageResource, so it must be a drawable resource id.
        holder.ivImg.setImageResource(list.get(position).getIconRes());
        holder.tvName.setText(list.get(position).getTitle());


        return convertView;
    }

    class ViewHolder {
        private ImageView ivImg;
        private TextView tvName;
    }

}
