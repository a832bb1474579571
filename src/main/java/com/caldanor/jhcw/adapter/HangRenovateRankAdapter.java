/*
 * Shows a department ranking list with red and yellow light counts in a RecyclerView, one row per
 * RowsBean. The adapter keeps the caller's list object itself rather than a copy, so the caller
 * changes that list and then notifies the adapter. onCreateViewHolder inflates the row layout and
 * MyHolder looks up its four text views once, so onBindViewHolder only writes text into them.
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
import com.caldanor.jhcw.bean.HangRenovateRankBean;

import java.util.List;

/**
 * 挂灯改造的排行榜
 */

public class HangRenovateRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HangRenovateRankBean.DataBean.RowsBean> list;

    public HangRenovateRankAdapter(Context context, List<HangRenovateRankBean.DataBean.RowsBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size, so rows the caller adds appear
        // once the adapter is notified.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the layout parameters of the row
        // layout without adding the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate((R.layout.plv_hang_renovate_rank_item), parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // An exception in any step below is caught and dropped, so the remaining setters are
        // skipped and a recycled row keeps the text from its earlier binding.
        try{
            HangRenovateRankBean.DataBean.RowsBean bean = list.get(position);
            // The rank comes from list order, not from the bean: position 0 shows "1", position 4
            // shows "5".
            myHolder.tvRank.setText(""+(position+1));
            myHolder.tvDept.setText(bean.getSignDeptName());
            // Joining with an empty string turns the count into a String before it reaches
            // setText.
            myHolder.tvLampRedNum.setText(""+bean.getRedLightCount());
            myHolder.tvLampYellowNum.setText(""+bean.getYellowLightCount());
        }catch(Exception e){}
    }

    /**
     * Holds the row's views so each findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvRank,tvDept,tvLampRedNum,tvLampYellowNum;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvRank=itemView.findViewById(R.id.tv_hang_renovate_rank_item_rank);
            tvDept=itemView.findViewById(R.id.tv_hang_renovate_rank_item_dept_name);
            tvLampRedNum=itemView.findViewById(R.id.tv_hang_renovate_rank_item_lamp_red_num);
            tvLampYellowNum=itemView.findViewById(R.id.tv_hang_renovate_rank_item_lamp_yellow_num);
        }
    }
}
