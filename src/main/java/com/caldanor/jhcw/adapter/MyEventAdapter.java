/*
 * Shows the current user's activity entries in a RecyclerView, one row per RowsBean, with title,
 * status, creator name, creation time and a rounded cover image. The caller's list is kept by
 * reference, and the constructor's context is used to inflate rows and to start Glide loads.
 * MyViewHolder finds the five views once per inflated row. onBindViewHolder sets the text first,
 * then loads the cover from BaseApp.baseFileUrl joined with the bean's cover path.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.MyEventBean;

import java.util.List;

/**
 * 我的活动
 */

public class MyEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyEventBean.DataBean.RowsBean> list;

    public MyEventAdapter(Context context, List<MyEventBean.DataBean.RowsBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's size.
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int i) {
        // Rows are inflated with the stored context, not the parent's.
        LayoutInflater inflater= LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.plv_my_event_item,p,false);
        MyViewHolder vh=new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int i) {
        MyEventBean.DataBean.RowsBean bean = list.get(i);
        MyViewHolder vh=(MyViewHolder)h;
        vh.tvTitle.setText(bean.getWillTitle());  //标题
        vh.tvStatus.setText(bean.getStatus());  //状态
        // The view held as tvLoc shows the creator name from the bean.
        vh.tvLoc.setText(bean.getCreateName());
        // The creation time is joined with an empty string so setText gets a String.
        vh.tvTime.setText(""+bean.getCreateTime());  //时间
        // The text fields are already set, so an exception from building or starting the image
        // request leaves only the cover unchanged.
        try{
            // RoundedCorners takes its radius in pixels, so the corners are 10 px whatever the
            // screen density.
            RequestOptions options=RequestOptions.bitmapTransform(new RoundedCorners(10));
            // The default image shows while the cover loads and also if the load fails.
            Glide.with(context).load(BaseApp.baseFileUrl+bean.getCoverImage()).apply(options).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(vh.ivImg);
        }catch(Exception e){}
    }

    /**
     * Holds the four text views and the cover image view of one activity row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle,tvStatus,tvLoc,tvTime;
        private ImageView ivImg;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle=itemView.findViewById(R.id.tv_my_event_item_title);
            tvStatus=itemView.findViewById(R.id.tv_my_event_item_status);
            tvLoc=itemView.findViewById(R.id.tv_my_event_item_loc);
            tvTime=itemView.findViewById(R.id.tv_my_event_item_time);
            ivImg=itemView.findViewById(R.id.iv_my_event_item_img);
        }
    }
}
