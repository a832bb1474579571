/*
 * Binds a list of WishObtainBean entries to rows that repeat without end. The item count is
 * reported as the largest int, and each adapter position is folded back into the list by modulo,
 * so the entries cycle as the list scrolls. Each row shows an image loaded with Glide from
 * BaseApp.baseFileUrl plus the bean's image path, along with a name and a content text. One
 * callback, set through setOnItemClickListener, fires when any row is tapped, and it receives no
 * position.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.WishObtainBean;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder> {
    private Context mContext;
    private List<WishObtainBean> list;
    /**
     * Optional tap callback; while it is null, taps do nothing.
     */
    private MyCallback onItemClickListener;

    public AutoPollAdapter(Context mContext, List<WishObtainBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lv_auto_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Maps the virtual position onto the real list, so with three entries position 7 binds
        // index 7 % 3 = 1. The list must not be empty here, because modulo by zero throws
        // ArithmeticException.
        WishObtainBean bean = list.get(position % list.size());

        // Any exception thrown while building the Glide request is caught and ignored, so the name
        // and content below are still set.
        try {
            Glide.with(mContext).load(BaseApp.baseFileUrl + bean.getImgRes()).placeholder(R.mipmap.img_default).
                    fitCenter().error(R.mipmap.img_default).into(holder.civImg);
        } catch (Exception e) {
        }

        holder.tvName.setText(bean.getName());
        holder.tvContent.setText(bean.getContent());

        // The listener field is read when the tap happens, not at bind time, so a callback set
        // after binding still runs.
        holder.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.exec();
                }
            }
        });
    }

    public void setOnItemClickListener(MyCallback onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reporting Integer.MAX_VALUE makes the list look endless; the modulo in onBindViewHolder
        // keeps every position inside the real list.
        return Integer.MAX_VALUE;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlLayout;
        private CircleImageView civImg;
        private TextView tvName;
        private TextView tvContent;

        public BaseViewHolder(View view) {
            super(view);
            rlLayout = view.findViewById(R.id.rl_auto_item_layout);
            civImg = view.findViewById(R.id.civ_auto_item_img);
            tvName = view.findViewById(R.id.tv_auto_item_name);
            tvContent = view.findViewById(R.id.tv_auto_item_content);
        }
    }
}
