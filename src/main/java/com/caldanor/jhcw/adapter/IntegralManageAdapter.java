/*
 * Shows a points management list of members in a RecyclerView, with each member's name, total
 * score, group name and avatar. The list is the caller's own object, kept by reference, and the
 * stored context is used both to inflate rows and to start image loads. MyViewHolder looks up the
 * views once per row, and onBindViewHolder sets the text, then asks Glide to load the avatar from
 * BaseApp.baseFileUrl joined with the bean's photo path.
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
import com.caldanor.jhcw.bean.IntegralManageBean;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.List;

/**
 * 积分管理
 */

public class IntegralManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<IntegralManageBean.DataBean.RowsBean> list;
    private Context context;

    public IntegralManageAdapter(Context context, List<IntegralManageBean.DataBean.RowsBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the shared list.
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int i) {
        // Rows are inflated with the context passed to the constructor, not the parent's.
        LayoutInflater inflater= LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.plv_integral_manage_item,p,false);
        MyViewHolder vh=new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int i) {
        IntegralManageBean.DataBean.RowsBean bean = list.get(i);
        MyViewHolder vh=(MyViewHolder)h;
        vh.tvName.setText(bean.getFullName());
        // The total score is joined with an empty string so setText receives a String.
        vh.tvIntegralNum.setText(""+bean.getTotalscore());
        vh.tvTeam.setText(bean.getGroupName());
        // The text fields are set before this block, so an exception from the image load leaves
        // the name, score and group already shown.
        try{
            // The photo path is appended to the base file address. The default photo shows while
            // loading and also when the load fails.
            Glide.with(context).load(BaseApp.baseFileUrl+bean.getPhoto()).placeholder(R.mipmap.img_default_photo).error(R.mipmap.img_default_photo).into(vh.civImg);
        }catch(Exception e){}

    }

    /**
     * Holds the name, score and group text views and the circular avatar view of one row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName,tvIntegralNum,tvTeam;
        private CircleImageView civImg;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tv_integral_manage_item_name);
            tvIntegralNum=itemView.findViewById(R.id.tv_integral_manage_item_integral_num);
            tvTeam=itemView.findViewById(R.id.tv_integral_manage_item_team);
            civImg=itemView.findViewById(R.id.civ_integral_manage_item_img);
        }
    }
}
