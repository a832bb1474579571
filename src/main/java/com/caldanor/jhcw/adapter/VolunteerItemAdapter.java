/*
 * Shows volunteer activities in a RecyclerView, each row holding a title, the applicant scope, the
 * service target, a planned head count, a category, a status label and a picture.
 * onCreateViewHolder inflates plv_volunteer_item into a MyHolder that looks up the seven views
 * once. onBindViewHolder takes the item at that position from the constructor's list, sets the
 * texts, then starts a Glide load for the picture. The texts are set before the image request, so
 * they are in place even if building that request throws.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.VolunteerItemBean;
import com.caldanor.jhcw.util.GlideRoundTransform;

import java.util.List;

public class VolunteerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only for Glide: as the request scope and for GlideRoundTransform. Inflation uses the
     * parent's context.
     */
    private Context context;
    private List<VolunteerItemBean.DataBean.RowsBean> list;

    public VolunteerItemAdapter(Context context, List<VolunteerItemBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.plv_volunteer_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder holder = (MyHolder) viewHolder;
        VolunteerItemBean.DataBean.RowsBean item = list.get(position);

        holder.tvTitle.setText(item.getTitle());
        holder.tvApplyScope.setText(item.getMemberRangeLabel());
        holder.tvApplyTarget.setText(item.getServiceTargetLabel());
        // Appends a unit character to the count; for example, a planned count of 20 is shown as
        // "20人".
        holder.tvApplyNum.setText(item.getPlanJoinNum() + "人");
        holder.tvType.setText(item.getServiceCategoryLabel());

        // The status is shown as the label text only; no colour or visibility depends on it.
        holder.tvStatus.setText(item.getStatusLabel());

        // Glide applies the two transformations in the order given: the image is center-cropped
        // first, and the result is passed to GlideRoundTransform with the context and 10.
        // Exceptions raised while building the request are caught.
        try {
            Glide.with(context)
                    .load(BaseApp.baseFileUrl + item.getPicUrl())
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 10))
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(holder.ivImg);
        } catch (Exception e) {

        }
    }

    /**
     * Caches the image view and six text views found in plv_volunteer_item.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvTitle, tvApplyScope, tvApplyTarget, tvApplyNum, tvType, tvStatus;

        public MyHolder(View view) {
            super(view);

            ivImg = view.findViewById(R.id.iv_volunteer_item_img);
            tvTitle = view.findViewById(R.id.tv_volunteer_item_title);
            tvApplyScope = view.findViewById(R.id.tv_volunteer_item_apply_scope);
            tvApplyTarget = view.findViewById(R.id.tv_volunteer_item_apply_target);
            tvApplyNum = view.findViewById(R.id.tv_volunteer_item_apply_num);
            tvType = view.findViewById(R.id.tv_volunteer_item_type);
            tvStatus = view.findViewById(R.id.tv_volunteer_item_status);
        }
    }
}
