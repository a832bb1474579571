/*
 * Shows a member's points bill in a RecyclerView, one row per RowsBean, with the entry content,
 * the score and the creation time. The list is kept by reference from the constructor, and rows
 * are inflated with the stored context. MyViewHolder finds the three text views once per inflated
 * row, and onBindViewHolder writes the bean's values into them.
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
import com.caldanor.jhcw.bean.IntegralManageBillBean;

import java.util.List;

/**
 * 积分管理--帐单
 */

public class IntegralManageBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<IntegralManageBillBean.DataBean.RowsBean> list;
    private Context context;

    public IntegralManageBillAdapter(Context context, List<IntegralManageBillBean.DataBean.RowsBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the list.
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int i) {
        // Rows are inflated with the constructor's context and the parent, without attaching to
        // the parent.
        LayoutInflater inflater= LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.plv_integral_manage_bill_item,p,false);
        MyViewHolder vh=new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int i) {
        IntegralManageBillBean.DataBean.RowsBean bean = list.get(i);
        MyViewHolder vh=(MyViewHolder)h;
        vh.tvIntegralType.setText(bean.getContent());
        // The score is joined with an empty string so it becomes a String before setText.
        vh.tvIntegralValue.setText(""+bean.getScore());
        // The creation time is also joined with an empty string, so the value reaches setText as a
        // String whatever type the getter returns.
        vh.tvConvertTime.setText(""+bean.getCreateTime());
    }


    /**
     * Keeps the content, score and time views of one bill row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIntegralType,tvIntegralValue,tvConvertTime;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIntegralType=itemView.findViewById(R.id.tv_integral_manage_bill_item_integral_type);
            tvIntegralValue=itemView.findViewById(R.id.tv_integral_manage_bill_item_integral_value);
            tvConvertTime=itemView.findViewById(R.id.tv_integral_manage_bill_convert_time);
        }
    }
}
