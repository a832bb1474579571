/*
 * Renders volunteer teams: each RowsBean becomes a plv_my_volunteer_team row showing the group
 * name, member count, three rating values and a team logo. The adapter only displays data; unlike
 * the other adapters in this package, it exposes no click callbacks.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.MyVolunteerTeamBean;
import com.caldanor.jhcw.util.GlideRoundTransform;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.List;

public class MyVolunteerTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Held by reference from the constructor; it must be non-null, and its size is the row count.
     */
    private List<MyVolunteerTeamBean.DataBean.RowsBean> list;

    public MyVolunteerTeamAdapter(Context context, List<MyVolunteerTeamBean.DataBean.RowsBean> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_my_volunteer_team, parent, false);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;

        // No null checks are made on the bean's values; each getter's result goes straight to its
        // view.
        MyVolunteerTeamBean.DataBean.RowsBean rowsBean = list.get(position);
        // 标题
        myHolder.tvTitle.setText(rowsBean.getGroupName());
        // 团队人数
        myHolder.tvNum.setText(rowsBean.getActualVolunteerNum() + "");
        // 培训满意度
        myHolder.tvTrainingSatisfaction.setText(rowsBean.getTrainSatisfaction());
        // 合作满意度
        myHolder.tvCooperationSatisfaction.setText(rowsBean.getCooperationSatisfactio());
        // 计划符合度
        myHolder.tvPlanConformity.setText(rowsBean.getPlanCompliance());

        // The logo URL is BaseApp.baseFileUrl plus the bean's relative teamLogo path, with
        // CenterCrop applied before the custom transform. img_default shows while loading and on
        // failure, and exceptions are swallowed so a failed request setup does not abort the bind.
        try {
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(BaseApp.baseFileUrl + rowsBean.getTeamLogo())
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 10));

            builder.placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                    .into(myHolder.civImg);
        } catch (Exception ignored) {
        }
    }


    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvNum, tvTrainingSatisfaction, tvCooperationSatisfaction, tvPlanConformity;
        /**
         * The logo target; into() accepts it as an ImageView.
         */
        private CircleImageView civImg;


        /**
         * Each view is looked up once per holder and reused on every later bind of that holder.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);

            // 标题
            tvTitle = itemView.findViewById(R.id.tv_my_volunteer_team_title);
            // 团队人数
            tvNum = itemView.findViewById(R.id.tv_my_volunteer_team_num);
            // 培训满意度
            tvTrainingSatisfaction = itemView.findViewById(R.id.tv_my_volunteer_team_training_satisfaction);
            // 合作满意度
            tvCooperationSatisfaction = itemView.findViewById(R.id.tv_my_volunteer_team_cooperation_satisfaction);
            // 计划符合度
            tvPlanConformity = itemView.findViewById(R.id.tv_my_volunteer_team_plan_conformity);
            // 团队logo
            civImg = itemView.findViewById(R.id.civ_my_volunteer_team_img);
        }
    }

}
