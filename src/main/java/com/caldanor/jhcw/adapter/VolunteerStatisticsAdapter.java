/*
 * Shows volunteer ranking rows in a RecyclerView, each with a rank, name, group, two service
 * figures and a photo. onCreateViewHolder inflates plv_volunteer_statistics_item into a MyHolder
 * that caches the six views. onBindViewHolder reads the item at that position from the
 * constructor's list, sets the text fields, then loads the photo with Glide into a
 * CircleImageView. The shown rank is offset from the adapter position, so the first item of this
 * list is not labelled 1.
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
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.VolunteerStatisticsBean;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.List;

public class VolunteerStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to scope Glide requests; inflation uses the parent's context.
     */
    private Context context;
    private List<VolunteerStatisticsBean.DataBean.RowsBean> list;

    public VolunteerStatisticsAdapter(Context context, List<VolunteerStatisticsBean.DataBean.RowsBean> list) {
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
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.plv_volunteer_statistics_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder holder = (MyHolder) viewHolder;
        // RecyclerView passes only positions below getItemCount, which is list.size().
        VolunteerStatisticsBean.DataBean.RowsBean item = list.get(position);

        // rank numbering in this list starts at 4
        holder.tvRank.setText((position + 4) + "");
        // For example, the item at position 2 is labelled "6".
        holder.tvName.setText(item.getFullName());
        holder.tvAssociation.setText(item.getGroupName());
        // getTotaltimes fills tvServiceNum and getTotalscore fills tvTotalServiceNum; adding an
        // empty string turns each value into text before setText.
        holder.tvServiceNum.setText(item.getTotaltimes() + "");
        holder.tvTotalServiceNum.setText(item.getTotalscore() + "");

        // fitCenter scales the whole photo to fit inside the view without cropping. The default
        // photo covers both loading and failure, and any exception thrown while building the
        // request is caught.
        try {
            Glide.with(context)
                    .load(BaseApp.baseFileUrl + item.getPhoto())
                    .placeholder(R.mipmap.img_default_photo)
                    .fitCenter()
                    .error(R.mipmap.img_default_photo)
                    .into(holder.ivImg);
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the circular photo view and five text views once per inflated row.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivImg;
        private TextView tvRank, tvName, tvAssociation, tvServiceNum, tvTotalServiceNum;

        public MyHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.civ_volunteer_statistics_item_img);
            tvRank = view.findViewById(R.id.tv_volunteer_statistics_item_rank);
            tvName = view.findViewById(R.id.tv_volunteer_statistics_item_name);
            tvAssociation = view.findViewById(R.id.tv_volunteer_statistics_item_association);
            tvServiceNum = view.findViewById(R.id.tv_volunteer_statistics_item_service_num);
            tvTotalServiceNum = view.findViewById(R.id.tv_volunteer_statistics_item_total_service_num);
        }
    }
}
