/*
 * Fills a statistics table with one row per DailyBadHabitWeekBean data entry: the name, the total
 * count and the penalty count. Rows alternate between the primary_bg color and white by position,
 * which gives a striped table. The list is kept by reference, and the row count follows its size.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.DailyBadHabitWeekBean;

import java.util.List;

public class DailyBadHabitStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DailyBadHabitWeekBean.DataBeanX.DataBean> list;

    public DailyBadHabitStatisticsAdapter(Context context, List<DailyBadHabitWeekBean.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_daily_bad_habit_statistics_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DailyBadHabitWeekBean.DataBeanX.DataBean bean = list.get(position);

        // The background is set on every bind because recycled rows keep the color of the position
        // they showed before.
        int color;
        // Even positions get primary_bg and odd positions get white, so position 0 is tinted and
        // position 3 is white.
        if (position % 2 == 0) {
            color = context.getResources().getColor(R.color.primary_bg);
        } else {
            color = context.getResources().getColor(R.color.white);
        }

        viewHolder.llLayout.setBackgroundColor(color);

        viewHolder.tvTitle.setText(bean.getName());
        // The totals are concatenated with an empty string so they reach setText as text rather
        // than as resource ids.
        viewHolder.tvTotalNum.setText(bean.getTotal() + "");
        viewHolder.tvFineNum.setText(bean.getPunish() + "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llLayout;
        public TextView tvTitle;
        public TextView tvTotalNum;
        public TextView tvFineNum;

        ViewHolder(View view) {
            super(view);
            llLayout = view.findViewById(R.id.ll_daily_bad_habit_statistics_item_layout);
            tvTitle = view.findViewById(R.id.tv_daily_bad_habit_statistics_item_title);
            tvTotalNum = view.findViewById(R.id.tv_daily_bad_habit_statistics_item_total_num);
            tvFineNum = view.findViewById(R.id.tv_daily_bad_habit_statistics_item_fine_num);
        }
    }
}
