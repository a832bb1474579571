/*
 * Lists the activities a user has joined, binding each RowsBean to a
 * plv_my_volunteer_particular_item row with title, category, join date and join status. On every
 * bind, the bean's organizer value decides whether the row shows the sign and signature controls
 * and the organizer tag. Taps on those two controls pass the row position to MyCallback instances
 * registered through setOnSignClickListener and setOnSignatureClickListener. Each tap is ignored
 * while its callback is null.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class MyVolunteerParticularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<MyVolunteerItemBean.DataBean.RowsBean> list;

    private String hasVolunteerTeam;

    public MyVolunteerParticularAdapter(Context context, List<MyVolunteerItemBean.DataBean.RowsBean> list, String hasVolunteerTeam) {
        this.context = context;
        this.list = list;
        this.hasVolunteerTeam = hasVolunteerTeam;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_my_volunteer_particular_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;

        // position indexes the caller's list, which the adapter holds by reference, so after
        // changing that list the caller must notify the adapter before RecyclerView binds again.
        MyVolunteerItemBean.DataBean.RowsBean rowsBean = list.get(position);


        myHolder.tvTitle.setText(rowsBean.getTitle());
        myHolder.tvType.setText(rowsBean.getServiceCategoryLabel());
        myHolder.tvCreateTime.setText(rowsBean.getJoinDate());
        myHolder.tvStatus.setText(rowsBean.getJoinStatusLabel());

        // TextUtils.equals is null-safe, so only the exact string "N" picks the plain-volunteer
        // branch; a null organizer, or any other string, falls to the organizer branch. Every view
        // is set in both branches so a recycled holder never keeps the previous row's state.
        // Volunteer rows use INVISIBLE for the two controls, which keeps their space, and GONE for
        // the organizer tag, which collapses it.
        if (TextUtils.equals("N", rowsBean.getOrganizer())) {
            // 单纯的志愿者
            myHolder.tvStatus.setVisibility(View.VISIBLE);
            myHolder.rlSign.setVisibility(View.INVISIBLE);
            myHolder.rlSignature.setVisibility(View.INVISIBLE);
            myHolder.tvOrganize.setVisibility(View.GONE);
        } else {
            // 组织方
            myHolder.tvStatus.setVisibility(View.VISIBLE);
            myHolder.rlSign.setVisibility(View.VISIBLE);
            myHolder.rlSignature.setVisibility(View.VISIBLE);
            myHolder.tvOrganize.setVisibility(View.VISIBLE);
        }

        // Listeners are re-attached on every bind and capture this bind's position; they are
        // attached even when the controls are hidden.
        myHolder.rlSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSignClickListener != null) {
                    onSignClickListener.exec(position);
                }
            }
        });


        // Routed to onSignatureListener, which setOnSignatureClickListener fills.
        myHolder.rlSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSignatureListener != null) {
                    onSignatureListener.exec(position);
                }
            }
        });


        // The picture URL is BaseApp.baseFileUrl followed by the bean's relative path. Glide runs
        // CenterCrop first and then the custom transform, in the order given. img_default covers
        // loading and failure, and any exception while setting up the request is swallowed so the
        // bind still finishes.
        try {
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(BaseApp.baseFileUrl + rowsBean.getPicUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 10));

            builder.placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                    .into(myHolder.ivImg);
        } catch (Exception ignored) {
        }
    }


    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvType,
                tvStatus, tvCreateTime,
                tvOrganize;
        private ImageView ivImg;
        /**
         * These are the two controls switched together by the organizer check in onBindViewHolder.
         */
        private RelativeLayout rlSign, rlSignature;


        public MyHolder(@NonNull View itemView) {
            super(itemView);

            // 签到(组织方可见)
            rlSign = itemView.findViewById(R.id.rl_my_volunteer_particular_item_item_sign);
            // 签核(组织方可见)
            rlSignature = itemView.findViewById(R.id.rl_my_volunteer_particular_item_signature);
            // 图片
            ivImg = itemView.findViewById(R.id.iv_my_volunteer_particular_item_img);
            // 标题
            tvTitle = itemView.findViewById(R.id.tv_my_volunteer_particular_item_title);
            // 类型
            tvType = itemView.findViewById(R.id.tv_my_volunteer_particular_item_type);
            // 参与时间
            tvCreateTime = itemView.findViewById(R.id.tv_my_volunteer_particular_item_time);
            // 状态
            tvStatus = itemView.findViewById(R.id.tv_my_volunteer_particular_item_status);
            // 组织方
            tvOrganize = itemView.findViewById(R.id.tv_my_volunteer_particular_item_organize);
        }
    }


    /**
     * Stays null until setOnSignatureClickListener is called, and taps on rlSignature are ignored
     * until then.
     */
    private MyCallback onSignatureListener;

    public void setOnSignatureClickListener(MyCallback myCallback) {
        this.onSignatureListener = myCallback;
    }


    /**
     * Stays null until setOnSignClickListener is called, and taps on rlSign are ignored until
     * then.
     */
    private MyCallback onSignClickListener;

    public void setOnSignClickListener(MyCallback myCallback) {
        this.onSignClickListener = myCallback;
    }
}
