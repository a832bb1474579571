/*
 * Shows one card per CommunityBean row: a title, view and comment counts, a creation time and a
 * cover image. The image is loaded with Glide from BaseApp.baseFileUrl plus the row's cover path,
 * with 10-pixel rounded corners. The list is kept by reference, so a caller that changes it must
 * notify the adapter before the new size is seen.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.CommunityBean;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommunityBean.DataBean.RowsBean> list;

    public CommunityAdapter(Context context, List<CommunityBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Follows the live size of the shared list, which must not be null.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.plv_community_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CommunityBean.DataBean.RowsBean bean = list.get(position);
        // This cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;

        viewHolder.tvTitle.setText(bean.getWillTitle());
        // Appending an empty string sends a numeric count as text rather than to the int overload
        // of setText, which takes a string resource id.
        viewHolder.tvBrowseNum.setText(bean.getViewNum() + "");
        viewHolder.tvCommentNum.setText(bean.getCommentNum() + "");
        viewHolder.tvTime.setText(bean.getCreateTime());

        try {
            // RoundedCorners takes its radius in pixels, so each corner is rounded by 10 px.
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
            // A failure while building the request is swallowed. A failed load shows img_default,
            // which also serves as the placeholder.
            Glide.with(context).load(BaseApp.baseFileUrl + bean.getCoverImage()).apply(mRequestOptions).
                    placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(viewHolder.ivImg);
        } catch (Exception e) {
        }
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvBrowseNum;
        private TextView tvCommentNum;
        private TextView tvTime;
        private ImageView ivImg;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_community_item_title);
            tvBrowseNum = view.findViewById(R.id.tv_community_item_browse_num);
            tvCommentNum = view.findViewById(R.id.tv_community_item_comment_num);
            tvTime = view.findViewById(R.id.tv_community_item_time);
            ivImg = view.findViewById(R.id.iv_community_item_img);
        }
    }
}
