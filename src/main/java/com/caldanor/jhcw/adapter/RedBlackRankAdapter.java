/*
 * Shows a ranking of departments in a RecyclerView, each row holding a rank, the department name
 * and counts of red, yellow and green lights. onCreateViewHolder inflates plv_red_black_rank_item
 * into a MyHolder that caches the five text views. onBindViewHolder fills them from the row at
 * that position. The rank is computed from the position, so the order of the list passed in is the
 * order shown.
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
import com.caldanor.jhcw.bean.RedBlackRankBean;

import java.util.List;

public class RedBlackRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RedBlackRankBean.DataBean.RowsBean> list;

    public RedBlackRankAdapter(Context context, List<RedBlackRankBean.DataBean.RowsBean> list) {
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
        View inflate = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.plv_red_black_rank_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder holder = (MyHolder) viewHolder;

        // An exception thrown by the lookup or any setter ends the binding early; it is caught,
        // and fields not yet set keep the values from an earlier binding.
        try {
            RedBlackRankBean.DataBean.RowsBean item = list.get(position);

            // Evaluated left to right: for position 0, 0 + 1 is 1 first, then "1" is produced, not
            // "01".
            holder.tvRank.setText(position + 1 + "");
            holder.tvDept.setText(item.getSignDeptName());
            // Adding an empty string turns each count into text, so setText takes a CharSequence;
            // an int argument would instead select the setText overload that looks up a string
            // resource id.
            holder.tvLampRedNum.setText(item.getRedLightCount() + "");
            holder.tvLampYellowNum.setText(item.getYellowLightCount() + "");
            holder.tvLampGreenNum.setText(item.getGreenLightCount() + "");
        } catch (Exception e) {

        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        private final TextView tvRank, tvDept, tvLampRedNum, tvLampYellowNum, tvLampGreenNum;

        public MyHolder(View view) {
            super(view);
            tvRank = view.findViewById(R.id.tv_red_black_rank_item_rank);
            tvDept = view.findViewById(R.id.tv_red_black_rank_item_dept_name);
            tvLampRedNum = view.findViewById(R.id.tv_red_black_rank_item_lamp_red_num);
            tvLampYellowNum = view.findViewById(R.id.tv_red_black_rank_item_lamp_yellow_num);
            tvLampGreenNum = view.findViewById(R.id.tv_red_black_rank_item_lamp_green_num);
        }
    }
}
