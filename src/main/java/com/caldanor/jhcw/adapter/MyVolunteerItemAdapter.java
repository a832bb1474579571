/*
 * Shows a user's volunteer entries in a RecyclerView, with one plv_my_volunteer_item row for each
 * RowsBean in the list given to the constructor. onCreateViewHolder inflates a row, and MyHolder
 * looks up its views once. onBindViewHolder then fills in the text, sets button visibility from
 * the bean's flags, wires the clicks and starts a Glide image load. Taps on the summary-check area
 * and the cancel text pass the bound position to the MyCallback instances stored by the two
 * setters, which the handlers read at tap time.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.MyVolunteerItemBean;
import com.caldanor.jhcw.util.GlideRoundTransform;

import java.util.List;

public class MyVolunteerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * The constructor stores this reference without copying it, so the caller's later changes
     * appear once the adapter is notified; it must be non-null for counting and binding.
     */
    private List<MyVolunteerItemBean.DataBean.RowsBean> list;

    public MyVolunteerItemAdapter(Context context, List<MyVolunteerItemBean.DataBean.RowsBean> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_my_volunteer_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns MyHolder for this adapter.
        final MyHolder myHolder = (MyHolder) holder;

        MyVolunteerItemBean.DataBean.RowsBean rowsBean = list.get(position);

        myHolder.tvTitle.setText(rowsBean.getTitle());
        myHolder.tvType.setText(rowsBean.getServiceCategoryLabel());
        myHolder.tvStatus.setText(rowsBean.getStatusLabel());
        myHolder.tvCreateTime.setText(rowsBean.getPublishDate());

        // Both branches are set because holders are recycled: without the else, a row that once
        // showed the summary area would keep it for a bean whose flag is false. INVISIBLE keeps
        // the area's space in the layout.
        if (rowsBean.isBtnSummaryCheck()) {
            myHolder.rlSummaryCheck.setVisibility(View.VISIBLE);
        } else {
            myHolder.rlSummaryCheck.setVisibility(View.INVISIBLE);
        }

        // Unlike the summary area, the cancel text uses GONE, so its space collapses when the flag
        // is false.
        if (rowsBean.isBtnCancel()) {
            myHolder.tvCancel.setVisibility(View.VISIBLE);
        } else {
            myHolder.tvCancel.setVisibility(View.GONE);
        }


        // A fresh listener replaces the previous row's on every bind; it captures the position of
        // this bind and hands that index into list to the callback.
        myHolder.rlSummaryCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSummaryCheckClickListener != null) {
                    onSummaryCheckClickListener.exec(position);
                }
            }
        });

        myHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDelClickListener != null) {
                    onDelClickListener.exec(position);
                }
            }
        });


        // The image URL is the app-wide base file URL with the bean's relative path appended.
        // Glide applies several transformations in the order given, so CenterCrop runs before the
        // custom transform.
        try {
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(BaseApp.baseFileUrl + rowsBean.getPicUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 10));

            // img_default shows while loading and when the load fails. Any exception from building
            // or starting the request is swallowed, so the bind still completes with its text and
            // listeners.
            builder.placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                    .into(myHolder.ivImg);
        } catch (Exception ignored) {
        }
    }


    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvType,
                tvStatus, tvCreateTime, tvCancel;
        private ImageView ivImg;
        private RelativeLayout rlSummaryCheck;


        public MyHolder(@NonNull View itemView) {
            super(itemView);

            // 汇总审核
            rlSummaryCheck = itemView.findViewById(R.id.rl_my_volunteer_item_summary_check);
            // 图片
            ivImg = itemView.findViewById(R.id.iv_my_volunteer_item_img);
            // 标题
            tvTitle = itemView.findViewById(R.id.tv_my_volunteer_item_title);
            // 类型
            tvType = itemView.findViewById(R.id.tv_my_volunteer_item_type);
            // 状态
            tvStatus = itemView.findViewById(R.id.tv_my_volunteer_item_status);
            // 发布时间
            tvCreateTime = itemView.findViewById(R.id.tv_my_volunteer_item_time);
            // 取消
            tvCancel = itemView.findViewById(R.id.tv_my_volunteer_item_cancel);
        }
    }


    /**
     * Null until setOnSummaryCheckClickListener is called; the handler's null check drops taps
     * before then.
     */
    private MyCallback onSummaryCheckClickListener;

    public void setOnSummaryCheckClickListener(MyCallback callback) {
        this.onSummaryCheckClickListener = callback;
    }


    // 取消删除事件监听
    private MyCallback onDelClickListener;

    /**
     * As with the summary listener, cancel taps are dropped while this callback is null.
     */
    public void setOnDelClickListener(MyCallback callback) {
        this.onDelClickListener = callback;
    }
}
