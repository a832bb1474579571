/*
 * Shows one row per community entry: the community name, the name of its first child entry,
 * volunteer and volunteer-group counts, and a logo. The logo is loaded with Glide from
 * BaseApp.baseFileUrl plus the logo path. It is first center-cropped and then passed through
 * GlideRoundTransform. Only the first element of each entry's children list is ever read.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.CommunityInfoBean;
import com.caldanor.jhcw.util.GlideRoundTransform;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.List;

public class CommunityInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference; the row count follows its current size.
     */
    private List<CommunityInfoBean.DataBean.RowsBean> list;

    public CommunityInfoAdapter(Context context, List<CommunityInfoBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.plv_community_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        ViewHolder viewHolder = (CommunityInfoAdapter.ViewHolder) holder;
        CommunityInfoBean.DataBean.RowsBean bean = list.get(position);

        viewHolder.tvCommunity.setText(bean.getCommunityName());
        // A missing or empty children list, or an empty first child name, shows "-- --" instead.
        viewHolder.tvStreet.setText(bean.getChildren() == null || bean.getChildren().isEmpty()
                || TextUtils.isEmpty(bean.getChildren().get(0).getCommunityName()) ?
                "-- --" : bean.getChildren().get(0).getCommunityName());
        // Each count is concatenated with an empty string so it reaches setText as text, not as a
        // resource id.
        viewHolder.tvVolunteerNum.setText(bean.getVolunteerNumber() + "");
        viewHolder.tvVolunteerTeamNum.setText(bean.getVoluntaryGroupNumber() + "");

        try {
            // The transformations run in the order passed to transform: CenterCrop first, then
            // GlideRoundTransform with argument 2. Any exception while the request is built is
            // caught and ignored, so the text fields stay bound.
            Glide.with(context).load(BaseApp.baseFileUrl + bean.getLogo()).fitCenter().transform(new CenterCrop(),
                    new GlideRoundTransform(context,2)).placeholder(R.mipmap.img_default).
                    error(R.mipmap.img_default).into(viewHolder.civImg);
        } catch (Exception e) {
        }
    }

    /**
     * Finds the five views once per inflated row, so binding does not search the layout again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCommunity;
        private TextView tvStreet;
        private TextView tvVolunteerNum;
        private TextView tvVolunteerTeamNum;
        private CircleImageView civImg;

        public ViewHolder(View view) {
            super(view);
            tvCommunity = view.findViewById(R.id.tv_community_info_item_community);
            tvStreet = view.findViewById(R.id.tv_community_info_item_street);
            tvVolunteerNum = view.findViewById(R.id.tv_community_info_item_volunteer_num);
            tvVolunteerTeamNum = view.findViewById(R.id.tv_community_info_item_volunteer_team_num);
            civImg = view.findViewById(R.id.civ_community_info_item_img);
        }
    }
}
