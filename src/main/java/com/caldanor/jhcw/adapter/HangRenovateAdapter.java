/*
 * Shows one card per HangRenovateBean row: a title, a sign type, a shortened creation time, a
 * status lamp and a cover image. The sign status picks a green, yellow or red lamp icon. The cover
 * loads with Glide from BaseApp.baseFileUrl plus the cover path, with 10-pixel rounded corners.
 * Binding sets the text first, then the lamp, then the image request.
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
import com.caldanor.jhcw.bean.HangRenovateBean;

import java.util.List;

public class HangRenovateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HangRenovateBean.DataBean.RowsBean> list;

    public HangRenovateAdapter(Context context, List<HangRenovateBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.plv_hang_renovate_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        HangRenovateBean.DataBean.RowsBean bean = list.get(position);
        // The cast matches the only holder type that onCreateViewHolder returns.
        MyViewHolder viewHolder = (MyViewHolder) holder;

        viewHolder.tvTitle.setText(bean.getSignTitle());
        viewHolder.tvType.setText(bean.getSignType());

        // Keeps the first ten characters of the creation time, so "abcdefghijkl" becomes
        // "abcdefghij". A null value or one shorter than ten characters throws, and the row keeps
        // the "-- --" default.
        String time = "-- --";
        try {
            time = bean.getCreateTime().substring(0, 10);
        } catch (Exception e) {
        }
        viewHolder.tvTime.setText(time);

        // Status 0 shows green, 1 shows yellow and 2 shows red. Any other value leaves the lamp
        // with whatever image the recycled view last showed.
        if (bean.getSignStatus() == 0) {
            viewHolder.ivLamp.setImageResource(R.mipmap.icon_lamp_rank_green);
        } else if (bean.getSignStatus() == 1) {
            viewHolder.ivLamp.setImageResource(R.mipmap.icon_lamp_rank_yellow);
        } else if (bean.getSignStatus() == 2) {
            viewHolder.ivLamp.setImageResource(R.mipmap.icon_lamp_rank_red);
        }

        try {
            // The corner radius is in pixels. Any exception while building the request is
            // swallowed, so the text fields and lamp stay bound.
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(context).load(BaseApp.baseFileUrl + bean.getCoverImage()).apply(mRequestOptions).
                    placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(viewHolder.ivImg);
        } catch (Exception e) {
        }
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvType;
        private TextView tvTime;
        private ImageView ivImg;
        private ImageView ivLamp;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_hang_renovate_item_title);
            tvType = view.findViewById(R.id.tv_hang_renovate_item_type);
            tvTime = view.findViewById(R.id.tv_hang_renovate_item_time);
            ivImg = view.findViewById(R.id.iv_hang_renovate_item_img);
            ivLamp = view.findViewById(R.id.iv_hang_renovate_item_lamp);
        }
    }
}
