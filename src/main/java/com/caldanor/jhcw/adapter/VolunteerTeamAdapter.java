/*
 * Shows volunteer teams in a RecyclerView, each row holding the group name, the actual volunteer
 * count, three rating texts and a team logo. onCreateViewHolder inflates plv_volunteer_team into a
 * MyHolder that caches the six views. onBindViewHolder takes the team at that position from the
 * constructor's list, fills the texts, then loads the logo with Glide. All texts are set before
 * the image request starts, so they are shown even if the request throws.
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
import com.caldanor.jhcw.bean.VolunteerTeamBean;
import com.caldanor.jhcw.util.GlideRoundTransform;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.List;

public class VolunteerTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only for the Glide call and GlideRoundTransform; inflation uses the parent's context.
     */
    private Context context;
    private List<VolunteerTeamBean.DataBean.RowsBean> list;

    public VolunteerTeamAdapter(Context context, List<VolunteerTeamBean.DataBean.RowsBean> list) {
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
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_volunteer_team, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder holder = (MyHolder) viewHolder;
        // The position comes from RecyclerView and stays below getItemCount, so the lookup is
        // within the list.
        VolunteerTeamBean.DataBean.RowsBean item = list.get(position);

        holder.tvTitle.setText(item.getGroupName());
        // Adding an empty string turns the count into text, so setText treats it as characters
        // rather than as a resource id.
        holder.tvNum.setText(item.getActualVolunteerNum() + "");
        // These three values go to setText unchanged, without the conversion used for the count
        // above.
        holder.tvTrainingSatisfaction.setText(item.getTrainSatisfaction());
        holder.tvCooperationSatisfaction.setText(item.getCooperationSatisfactio());
        holder.tvPlanConformity.setText(item.getPlanCompliance());

        // The logo is center-cropped and then passed to GlideRoundTransform with radius argument
        // 10, the same chain as in VolunteerItemAdapter. The target is a CircleImageView, and any
        // exception thrown while building the request is caught.
        try {
            Glide.with(context)
                    .load(BaseApp.baseFileUrl + item.getTeamLogo())
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 10))
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(holder.civImg);
        } catch (Exception e) {

        }
    }

    /**
     * Finds the five text views and the logo view once per inflated row, so binding only sets
     * values.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvNum, tvTrainingSatisfaction, tvCooperationSatisfaction, tvPlanConformity;
        private CircleImageView civImg;

        public MyHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_volunteer_team_title);
            tvNum = view.findViewById(R.id.tv_volunteer_team_num);
            tvTrainingSatisfaction = view.findViewById(R.id.tv_volunteer_team_training_satisfaction);
            tvCooperationSatisfaction = view.findViewById(R.id.tv_volunteer_team_cooperation_satisfaction);
            tvPlanConformity = view.findViewById(R.id.tv_volunteer_team_plan_conformity);
            civImg = view.findViewById(R.id.civ_volunteer_team_img);
        }
    }
}
