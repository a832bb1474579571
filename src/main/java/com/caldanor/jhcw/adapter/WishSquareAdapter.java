/*
 * Fills RecyclerView rows with wishes: title, category label, join start date, status label, a
 * rounded picture and a heart icon reflecting the take flag. onCreateViewHolder inflates the row
 * and wraps it in MyHolder, which caches the six views; onBindViewHolder reads the row at the
 * position and fills them. The text and the image are set in separate try blocks, so a failure in
 * one does not stop the other, while the heart icon is set outside both.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.WishBean;
import com.caldanor.jhcw.util.GlideRoundTransform;

import java.util.List;

public class WishSquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference; getItemCount and binding read the caller's list directly.
     */
    private List<WishBean.DataBean.RowsBean> list;

    public WishSquareAdapter(Context context, List<WishBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_wish_square_item, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Read outside the try blocks, so an out-of-range position or a failing list still throws
        // to RecyclerView.
        WishBean.DataBean.RowsBean rowsBean = list.get(position);
        // A thrown exception skips the remaining text setters, leaving those views with values
        // from the item this holder last showed.
        try {
            myHolder.tvTitle.setText(rowsBean.getTitle());
            myHolder.tvName.setText(rowsBean.getCategoryLabel());
            myHolder.tvTime.setText(rowsBean.getJoinStartDate());
            myHolder.tvStatus.setText(rowsBean.getStatusLabel());
        } catch (Exception e) {
        }
        try {
            // The URL is BaseApp.baseFileUrl plus the picture path, center-cropped and then
            // rounded with 10, a larger value than the team statistics rows pass; the default
            // image covers loading and errors.
            Glide.with(context)
                    .load(BaseApp.baseFileUrl + rowsBean.getPicUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 10))
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(myHolder.ivImg);
        } catch (Exception e) {
        }
        // Both heart states are set on every bind, so a recycled row never keeps the previous
        // item's heart.
        myHolder.ivHeart.setImageResource(rowsBean.isBtnTakeFlag() ? R.mipmap.icon_heart_select : R.mipmap.icon_heart_normal);
    }

    /**
     * Looks up the row's views once per inflation, so binding never repeats findViewById.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvName;
        private TextView tvTime;
        private ImageView ivImg;
        private TextView tvStatus;
        private ImageView ivHeart;

        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_wish_square_item_title);
            tvName = itemView.findViewById(R.id.tv_wish_square_item_name);
            tvStatus = itemView.findViewById(R.id.tv_wish_square_item_status);
            tvTime = itemView.findViewById(R.id.tv_wish_square_item_time);
            ivImg = itemView.findViewById(R.id.iv_wish_square_item_img);
            ivHeart = itemView.findViewById(R.id.iv_wish_square_item_heart);
        }
    }
}
