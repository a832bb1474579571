/*
 * Fills RecyclerView rows with team statistics: a rank, team name, yearly and total counts, a
 * summary of headcount and average per person, and a rounded photo loaded with Glide.
 * onCreateViewHolder inflates the row layout and wraps it in MyHolder, which looks up the row's
 * views once; onBindViewHolder then reads the entry at the given position and writes it into those
 * cached views. The adapter keeps the caller's list reference, so the item count and the bound
 * data follow whatever that list holds when RecyclerView asks.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.VolunteerTeamStatisticsBean;
import com.caldanor.jhcw.util.DividerUtil;
import com.caldanor.jhcw.util.GlideRoundTransform;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.List;

public class VolunteerTeamStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read it directly.
     */
    private List<VolunteerTeamStatisticsBean.DataBean> list;

    public VolunteerTeamStatisticsAdapter(Context context, List<VolunteerTeamStatisticsBean.DataBean> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_volunteer_team_statistics_item, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Any exception during binding is swallowed, so the row keeps whatever the views were set
        // to before the failure, possibly values from the item this recycled holder last showed.
        try {
            VolunteerTeamStatisticsBean.DataBean dataBean = list.get(position);
            // The int sum is computed before the string join, so position 0 shows "4" and position
            // 1 shows "5".
            myHolder.tvRank.setText(position + 4 + "");
            myHolder.tvDept.setText(dataBean.getGroupName());
            myHolder.tvServiceNum.setText(dataBean.getYearCo() + "");
            myHolder.tvTotalServiceNum.setText(dataBean.getCo() + "");
            // The average stays 0 when the headcount is zero or negative, so DividerUtil.divide is
            // never called with a zero divisor; for 12 yearly services and 4 people it receives
            // (12, 4, 2).
            double avgNum = 0;
            if (dataBean.getActualVolunteerNum() > 0) {
                avgNum = DividerUtil.divide(dataBean.getYearCo(), dataBean.getActualVolunteerNum(), 2);
            }
            myHolder.tvContent.setText("总人数：" + dataBean.getActualVolunteerNum() + "人    人均服务次数:" + avgNum + "次/人");
            // The URL is BaseApp.baseFileUrl followed by the photo path; the default image shows
            // while loading and on error, and the bitmap is center-cropped before the rounding
            // transform.
            Glide.with(context)
                    .load(BaseApp.baseFileUrl + dataBean.getPhoto())
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 2))
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(myHolder.civImg);
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the six views once per inflated row, so binding never repeats findViewById.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvRank;
        private CircleImageView civImg;
        private TextView tvDept;
        private TextView tvServiceNum;
        private TextView tvTotalServiceNum;
        private TextView tvContent;

        public MyHolder(View itemView) {
            super(itemView);
            civImg = itemView.findViewById(R.id.civ_volunteer_team_statistics_item_img);
            tvRank = itemView.findViewById(R.id.tv_volunteer_team_statistics_item_rank);
            tvDept = itemView.findViewById(R.id.tv_volunteer_team_statistics_item_team_name);
            tvServiceNum = itemView.findViewById(R.id.tv_volunteer_team_statistics_item_service_num);
            tvTotalServiceNum = itemView.findViewById(R.id.tv_volunteer_team_statistics_item_total_service_num);
            tvContent = itemView.findViewById(R.id.tv_volunteer_team_statistics_item_content);
        }
    }
}
