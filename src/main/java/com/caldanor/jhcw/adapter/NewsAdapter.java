/*
 * Binds news rows into a RecyclerView, each row showing a title, a type, a creation time and a
 * picture with rounded corners. onCreateViewHolder inflates plv_news_item and wraps it in
 * ViewHolder, which looks up the four views once. onBindViewHolder then takes the row at the given
 * position from the list passed to the constructor and fills those cached views. The list is kept
 * by reference, so getItemCount and each binding read whatever it holds at that moment.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.CultureJhBean;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to start Glide loads; rows are inflated from the parent's context instead.
     */
    private Context context;
    private List<CultureJhBean.DataBean.RowsBean> list;

    public NewsAdapter(Context context, List<CultureJhBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_news_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewholder = (ViewHolder) holder;

        // RecyclerView asks only for positions below getItemCount, which is list.size().
        CultureJhBean.DataBean.RowsBean item = list.get(position);

        viewholder.tvTitle.setText(item.getCivilizationTitle());
        viewholder.tvType.setText(item.getCivilizationType());
        viewholder.tvDate.setText(item.getCreateTime());

        try {
            // The rounding radius of 10 is in pixels. Any exception thrown while building the
            // request is caught, so the texts set above stay in place.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(context)
                    .load(BaseApp.baseFileUrl + item.getBriefPic())
                    .apply(options)
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(viewholder.ivImg);
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvType, tvDate;
        private ImageView ivImg;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_news_title);
            tvType = view.findViewById(R.id.tv_news_type);
            tvDate = view.findViewById(R.id.tv_news_date);
            ivImg = view.findViewById(R.id.iv_news_img);
        }
    }
}
