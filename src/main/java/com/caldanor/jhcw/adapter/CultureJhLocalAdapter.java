/*
 * Fills plv_news_item rows from CultureJhLocalBean list entries: a title, a source label, a
 * creation time and a thumbnail. The type string passed to the constructor decides which source
 * label is shown, and it applies to every row alike. Thumbnails load with Glide from
 * BaseApp.baseFileUrl plus the thumb path, with 10-pixel rounded corners.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.caldanor.jhcw.bean.CultureJhLocalBean;

import java.util.List;

public class CultureJhLocalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CultureJhLocalBean.DataBean.ListBean> list;
    /**
     * Only the value "1" shows each entry's own source. Any other value, including null, shows a
     * fixed label on every row.
     */
    private String type;

    public CultureJhLocalAdapter(Context context, String type, List<CultureJhLocalBean.DataBean.ListBean> list) {
        this.context = context;
        this.type = type;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one. The stored context is
        // still used for Glide.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_news_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CultureJhLocalBean.DataBean.ListBean bean = list.get(position);

        viewHolder.tvTitle.setText(bean.getTitle());

        // TextUtils.equals accepts null, so a null type safely falls through to the fixed label
        // instead of throwing.
        if (TextUtils.equals(type, "1")) {
            viewHolder.tvType.setText(bean.getFrom());
        } else {
            viewHolder.tvType.setText("示例单位");
        }

        viewHolder.tvDate.setText(bean.getCreatetime());

        try {
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
            // A failure while building the request is caught and ignored; a failed load shows
            // img_default.
            Glide.with(context).load(BaseApp.baseFileUrl + bean.getThumb()).apply(mRequestOptions).
                    placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(viewHolder.ivImg);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvType;
        private TextView tvDate;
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
