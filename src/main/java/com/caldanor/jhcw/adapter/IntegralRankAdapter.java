/*
 * Shows a points ranking in a RecyclerView, one row per RowsBean, with the rank, the person's full
 * name, the total score and an avatar. The list is kept by reference, rows are inflated with the
 * parent's context, and the stored context starts the Glide avatar loads. MyHolder finds the views
 * once per row, and onBindViewHolder fills them all inside one try block.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.IntegralRankBean;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.List;

/**
 * 积分排行
 */

public class IntegralRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<IntegralRankBean.DataBean.RowsBean> list;

    public IntegralRankAdapter(Context context, List<IntegralRankBean.DataBean.RowsBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's size.
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate((R.layout.plv_integral_rank_item), parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // An exception from any step is caught and dropped, so the steps after it, including the
        // avatar load, are skipped for that row.
        try{
            IntegralRankBean.DataBean.RowsBean bean = list.get(position);
            // The rank comes from list position, not from the bean: position 0 shows "1" and
            // position 9 shows "10".
            myHolder.tvRank.setText(""+(position+1));
            // The full name goes into the view held as tvDept, which is looked up from the
            // team-name id.
            myHolder.tvDept.setText(bean.getFullName());
            myHolder.tvServiceNum.setText(""+bean.getTotalscore());
            // The avatar path is appended to the base file address and fitted inside the view with
            // fitCenter. The default photo shows while loading and on failure.
            Glide.with(context).load(BaseApp.baseFileUrl+bean.getAvatar()).placeholder(R.mipmap.img_default_photo).fitCenter().error(R.mipmap.img_default_photo).into(myHolder.civImg);
        }catch(Exception e){}
    }

    /**
     * Holds the avatar and the three text views of one ranking row.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private CircleImageView civImg;
        private TextView tvRank,tvDept,tvServiceNum;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            civImg=itemView.findViewById(R.id.civ_integral_rank_item_img);
            tvRank=itemView.findViewById(R.id.tv_integral_rank_item_rank);
            tvDept=itemView.findViewById(R.id.tv_integral_rank_item_team_name);
            tvServiceNum=itemView.findViewById(R.id.tv_integral_rank_item_num);
        }
    }
}
