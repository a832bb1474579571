/*
 * Shows one card per CultureJhBean row: a title, the creating department as its source, a creation
 * time and a brief picture. The picture is loaded with Glide from BaseApp.baseFileUrl plus the
 * picture path, with 10-pixel rounded corners. Binding runs top to bottom: text fields first, then
 * the image request.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.CultureJhBean;

import java.util.List;

public class CultureJhAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, so the caller must notify the adapter after changing it.
     */
    private List<CultureJhBean.DataBean.RowsBean> list;

    public CultureJhAdapter(Context context, List<CultureJhBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.plv_culture_jh_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CultureJhBean.DataBean.RowsBean bean = list.get(position);
        // The cast matches the only holder type that onCreateViewHolder creates.
        MyViewHolder viewHolder = (MyViewHolder) holder;

        viewHolder.tvTitle.setText(bean.getCivilizationTitle());
        // The source label is taken from the row's createDept value.
        viewHolder.tvSource.setText(bean.getCreateDept());
        viewHolder.tvTime.setText(bean.getCreateTime());

        try {
            // The corner radius is given in pixels. Any exception while building the request is
            // caught, so the text stays bound even without an image.
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(context).load(BaseApp.baseFileUrl + bean.getBriefPic()).apply(mRequestOptions).
                    placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(viewHolder.ivImg);
        } catch (Exception e) {
        }
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSource;
        private TextView tvTime;
        private ImageView ivImg;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_culture_jh_item_title);
            tvSource = view.findViewById(R.id.tv_culture_jh_item_source);
            tvTime = view.findViewById(R.id.tv_culture_jh_item_time);
            ivImg = view.findViewById(R.id.iv_culture_jh_item_img);
        }
    }
}
