/*
 * Shows a user's points history in a RecyclerView, one row per DataBean, with the entry text,
 * creation time, category label and signed score. The caller's list is kept by reference, so the
 * caller changes it and then notifies the adapter. MyHolder finds the four text views when a row
 * is inflated, and onBindViewHolder fills them on each bind.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.MyIntegralBean;

import java.util.List;

/**
 * 用户的积分
 */

public class IntegralListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyIntegralBean.DataBean> list;

    public IntegralListAdapter(Context context, List<MyIntegralBean.DataBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        // The row count is the list's current size, read on every layout pass.
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating through the parent's context picks up the theme of the RecyclerView that hosts
        // the rows.
        View view = LayoutInflater.from(parent.getContext()).inflate((R.layout.plv_integral_list_item), parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
        MyHolder myHolder = (MyHolder) holder;
        MyIntegralBean.DataBean bean = list.get(p);
        myHolder.tvName.setText(bean.getContent());
        myHolder.tvDate.setText(bean.getCreateTime());
        myHolder.tvType.setText(bean.getCategoryLabel());
        // Scores of zero and above get an explicit plus sign: 5 shows "+5" and 0 shows "+0".
        if(bean.getScore()>=0){
            myHolder.tvIntegral.setText("+"+bean.getScore());
        }else{
            // Negative scores already carry their minus sign when turned into text, so -3 shows
            // "-3".
            myHolder.tvIntegral.setText(""+bean.getScore());
        }
    }

    /**
     * Keeps the four text views of one row so binding does not search the view tree again.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvDate, tvIntegral, tvType;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_integral_list_item_name);
            tvDate = itemView.findViewById(R.id.tv_integral_list_item_date);
            tvIntegral = itemView.findViewById(R.id.tv_integral_list_item_integral);
            tvType = itemView.findViewById(R.id.tv_integral_list_item_type);
        }
    }
}
