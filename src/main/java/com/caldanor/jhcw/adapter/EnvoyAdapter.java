/*
 * Serves a BaseAdapter-backed list or grid from the data list inside one EightEnvoyBean. Each cell
 * shows an honor-type label and an icon. The icon is loaded with Glide from BaseApp.baseUrl plus
 * the icon path. Row views are recycled through their tag, which stores the holder, so
 * findViewById runs only when a new view is inflated.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.EightEnvoyBean;

public class EnvoyAdapter extends BaseAdapter {
    private Context context;
    private EightEnvoyBean eightEnvoyBean;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being built.
     */
    private ViewHolder holder;

    public EnvoyAdapter(Context context, EightEnvoyBean eightEnvoyBean) {
        this.context = context;
        this.eightEnvoyBean = eightEnvoyBean;
    }

    @Override
    public int getCount() {
        return eightEnvoyBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return eightEnvoyBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable if the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new view is inflated and its holder stored in the tag only when no recycled view is
        // offered; a recycled view gets its holder back from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sgv_envoy_item, parent, false);

            holder = new ViewHolder();
            holder.ivIcon = view.findViewById(R.id.iv_envoy_item_icon);
            holder.tvTitle = view.findViewById(R.id.tv_envoy_item_title);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        EightEnvoyBean.DataBean bean = eightEnvoyBean.getData().get(position);

        holder.tvTitle.setText(bean.getHonorTypeLabel());

        try {
            // Any exception while building the request is caught and ignored, so the title stays
            // set.
            Glide.with(context).load(BaseApp.baseUrl + bean.getIcon()).
                    placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(holder.ivIcon);
        } catch (Exception e) {
        }

        return view;
    }

    class ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle;

    }
}
