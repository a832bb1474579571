/*
 * Shows patrol records in a RecyclerView: department, responsible person, phone, user name and a
 * status label. The label's text, colour and container visibility depend on the record's numeric
 * status. onCreateViewHolder inflates plv_patrol_item with the adapter's own context, and
 * MyViewHolder caches the six views. onBindViewHolder reads the record at the position from the
 * constructor's list. Because rows are recycled, each status branch sets both the text and the
 * container visibility, so neither carries over from a record bound earlier.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.PatrolBean;

import java.util.List;

/**
 * 功能描述：巡查
 */
public class PatrolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to resolve the status colours.
     */
    private Context context;
    private List<PatrolBean.DataBean> list;

    public PatrolAdapter(Context context, List<PatrolBean.DataBean> list) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.plv_patrol_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, which is the list
        // size.
        PatrolBean.DataBean item = list.get(position);
        MyViewHolder mHolder = (MyViewHolder) holder;

        mHolder.tvDept.setText(item.getDeptName());
        mHolder.tvDutyPerson.setText(item.getResponsible());
        mHolder.tvPhone.setText(item.getPhone());
        // Status 6, 7 and 8 set the status text, colour and row visibility; other statuses clear
        // the text and hide the row. Statuses 6 and 7 show the status row; status 8 hides it.
        if (item.getStatus() == 6) {
            mHolder.tvStatus.setText("检查进行中");
            mHolder.llStatus.setVisibility(View.VISIBLE);
            mHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.primary_orange));
        } else if (item.getStatus() == 7) {
            mHolder.tvStatus.setText("检查结束");
            mHolder.llStatus.setVisibility(View.VISIBLE);
            mHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.primary_green));
        } else if (item.getStatus() == 8) {
            mHolder.tvStatus.setText("巡查通过");
            mHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.primary_font_fair));
            mHolder.llStatus.setVisibility(View.GONE);
        } else {
            // The text colour is not reset here, so it keeps whatever an earlier binding set; the
            // container is hidden in this case.
            mHolder.tvStatus.setText("");
            mHolder.llStatus.setVisibility(View.GONE);
        }
        // The view named tvType receives the record's user name.
        mHolder.tvType.setText(item.getUserName());
    }

    /**
     * Finds its six views once when the row is created, so binding only sets values and skips the
     * lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llStatus;
        private TextView tvDept, tvDutyPerson, tvPhone, tvStatus, tvType;

        public MyViewHolder(View view) {
            super(view);
            llStatus = view.findViewById(R.id.ll_patrol_item_status);
            tvDept = view.findViewById(R.id.tv_patrol_item_dept);
            tvDutyPerson = view.findViewById(R.id.tv_patrol_item_duty_person);
            tvPhone = view.findViewById(R.id.tv_patrol_item_phone);
            tvStatus = view.findViewById(R.id.tv_patrol_item_status);
            tvType = view.findViewById(R.id.tv_patrol_item_type);
        }
    }
}
