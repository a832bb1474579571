/*
 * Shows the wishes a user has claimed, binding each RowsBean to a plv_my_wish_claim_item row with
 * title, category, claim date, status and picture. Four flags per bean decide which action
 * controls appear: tvCancel, rlSummaryCheck, rlSign and rlSignature. The last three also decide
 * whether the operate bar holding them is shown. Each control passes its row position to its own
 * MyCallback, set through one of four setters. The click handlers call these callbacks without a
 * null check, so each must be set before its control can be tapped.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.caldanor.jhcw.bean.MyWishBean;
import com.caldanor.jhcw.util.GlideRoundTransform;

import java.util.List;

public class MyWishClaimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<MyWishBean.DataBean.RowsBean> list;

    public MyWishClaimAdapter(Context context, List<MyWishBean.DataBean.RowsBean> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_my_wish_claim_item, parent, false);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;

        MyWishBean.DataBean.RowsBean rowsBean = list.get(position);


        // Text and visibility updates share one try block: an exception from any getter or setter
        // silently skips the rest of this block, while the image load and listener wiring below
        // still run.
        try {
            myHolder.tvTitle.setText(rowsBean.getTitle());
            myHolder.tvName.setText(rowsBean.getCategoryLabel());
            myHolder.tvTime.setText(rowsBean.getTakeDate());
            myHolder.tvStatus.setText(rowsBean.getStatusLabel());


            // Cancel uses GONE and collapses its space, while the three bar controls use INVISIBLE
            // so the remaining ones keep their positions in the bar. Every view is set on each
            // bind because holders are recycled.
            myHolder.tvCancel.setVisibility(rowsBean.isBtnCancel() ? View.VISIBLE : View.GONE);
            myHolder.rlSummaryCheck.setVisibility(rowsBean.isBtnSummaryCheck() ? View.VISIBLE : View.INVISIBLE);
            myHolder.rlSign.setVisibility(rowsBean.isBtnSignSymbol() ? View.VISIBLE : View.INVISIBLE);
            myHolder.rlSignature.setVisibility(rowsBean.isBtnSignCheck() ? View.VISIBLE : View.INVISIBLE);


            // The bar shows when at least one of its three controls does; the cancel flag is not
            // counted. For example, summary false, sign true and signature false give a visible
            // bar showing only rlSign, with two empty slots beside it.
            if (rowsBean.isBtnSummaryCheck() || rowsBean.isBtnSignSymbol() || rowsBean.isBtnSignCheck()) {
                myHolder.llOperate.setVisibility(View.VISIBLE);
            } else {
                myHolder.llOperate.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }


        // The picture URL is BaseApp.baseFileUrl plus the bean's relative path, cropped before the
        // custom transform. img_default covers loading and failure, and setup exceptions are
        // swallowed.
        try {
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(BaseApp.baseFileUrl + rowsBean.getPicUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 10));

            builder.placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                    .into(myHolder.ivImg);
        } catch (Exception ignored) {
        }


        // 取消
        myHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the callback directly, so setOnCancelClickListener must have been given a
                // callback before this is tapped; the position passed is the one captured at this
                // bind.
                onCancelClickListener.exec(position);
            }
        });


        // 汇总审核
        myHolder.rlSummaryCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has the same precondition, for setOnSummaryCheckClickListener.
                onSummaryCheckClickListener.exec(position);
            }
        });

        // 签到
        myHolder.rlSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has the same precondition, for setOnSummarySignClickListener.
                onSummarySignClickListener.exec(position);
            }
        });

        // 签核
        myHolder.rlSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has the same precondition, for setOnSummarySignatureClickListener.
                onSummarySignatureClickListener.exec(position);
            }
        });
    }


    private class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout llOperate;
        private TextView tvTitle, tvName,
                tvStatus, tvTime, tvCancel;
        private ImageView ivImg;
        /**
         * The three controls inside llOperate, each toggled by its own bean flag.
         */
        private RelativeLayout rlSummaryCheck, rlSign, rlSignature;


        public MyHolder(@NonNull View itemView) {
            super(itemView);

            // 汇总审核 签到 签核 这个操作栏
            llOperate = itemView.findViewById(R.id.ll_my_wish_claim_item_summary_operate);
            // 汇总审核
            rlSummaryCheck = itemView.findViewById(R.id.rl_my_wish_claim_item_summary_check);
            // 签到
            rlSign = itemView.findViewById(R.id.rl_my_wish_claim_item_sign);
            // 签核
            rlSignature = itemView.findViewById(R.id.rl_my_wish_claim_item_signature);

            // 标题
            tvTitle = itemView.findViewById(R.id.tv_my_wish_claim_item_title);
            // 类别
            tvName = itemView.findViewById(R.id.tv_my_wish_claim_item_name);
            // 认领时间
            tvTime = itemView.findViewById(R.id.tv_my_wish_claim_item_time);
            // 状态
            tvStatus = itemView.findViewById(R.id.tv_my_wish_claim_item_status);
            // 取消
            tvCancel = itemView.findViewById(R.id.tv_my_wish_claim_item_cancel);
            // 图片
            ivImg = itemView.findViewById(R.id.iv_my_wish_claim_item_img);
        }
    }

    /**
     * The four callback fields start null and are read only when a control is tapped, so the
     * setters may run before or after the first bind.
     */
    private MyCallback onCancelClickListener;

    public void setOnCancelClickListener(MyCallback myCallback) {
        this.onCancelClickListener = myCallback;
    }


    private MyCallback onSummaryCheckClickListener;

    public void setOnSummaryCheckClickListener(MyCallback myCallback) {
        this.onSummaryCheckClickListener = myCallback;
    }


    private MyCallback onSummarySignClickListener;

    public void setOnSummarySignClickListener(MyCallback myCallback) {
        this.onSummarySignClickListener = myCallback;
    }


    private MyCallback onSummarySignatureClickListener;

    public void setOnSummarySignatureClickListener(MyCallback myCallback) {
        this.onSummarySignatureClickListener = myCallback;
    }

}
