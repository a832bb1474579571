/*
 * Shows the items the user has published in a RecyclerView, one row per RowsBean, with a status
 * label, a title and a cover picture. The list is kept by reference from the constructor, and the
 * stored context inflates rows, starts Glide loads and is passed to GlideRoundTransform.
 * MyViewHolder finds the three views once per row. onBindViewHolder sets both texts, then loads
 * the picture from BaseApp.baseFileUrl joined with the bean's picture path.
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
import com.caldanor.jhcw.bean.MyPublishVolunteerBean;
import com.caldanor.jhcw.util.GlideRoundTransform;

import java.util.List;

/**
 * 我发布的
 */

public class MyPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyPublishVolunteerBean.DataBean.RowsBean> list;
    private Context context;

    public MyPublishAdapter(Context context, List<MyPublishVolunteerBean.DataBean.RowsBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list.
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int i) {
        // Inflation uses the constructor's context, with the parent given only for layout
        // parameters.
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.plv_my_publish_item,p,false);
        MyViewHolder vh=new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int i) {
        MyPublishVolunteerBean.DataBean.RowsBean bean = list.get(i);
        MyViewHolder vh=(MyViewHolder)h;
        // The status label goes into the view held as tvType.
        vh.tvType.setText(bean.getStatusLabel());
        // This reads the same list element again, so it matches the bean fetched above.
        vh.tvTitle.setText(list.get(i).getTitle());
        try{
            // Glide applies the transforms in the order given: CenterCrop first fills the view,
            // then GlideRoundTransform works on the cropped image. The default image shows while
            // loading and on failure.
            Glide.with(context).load(BaseApp.baseFileUrl+list.get(i).getPicUrl()).transform(new CenterCrop(),new GlideRoundTransform(context,2)).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(vh.ivImg);
        }catch(Exception e){}

    }

    /**
     * Holds the title, status and image views of one published item row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle,tvType;
        private ImageView ivImg;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle=itemView.findViewById(R.id.tv_my_publish_item_title);
            tvType=itemView.findViewById(R.id.tv_my_publish_item_type);
            ivImg=itemView.findViewById(R.id.iv_my_publish_item_img);
        }
    }
}
