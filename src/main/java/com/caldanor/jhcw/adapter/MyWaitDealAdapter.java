/*
 * Lists pending to-do items: each RowsBean becomes a plv_my_wait_deal_item row showing its title,
 * a type label chosen from a numeric type code, and its creation time. A switch in
 * onBindViewHolder picks the label. The rows have no click handling.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.MyWaitDealBean;

import java.util.List;

public class MyWaitDealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyWaitDealBean.RowsBean> list;

    public MyWaitDealAdapter(Context context, List<MyWaitDealBean.RowsBean> list) {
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
        // Inflates with the context given to the constructor rather than the parent's, so the row
        // takes that context's theme.
        View view = LayoutInflater.from(context).inflate(R.layout.plv_my_wait_deal_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWaitDealBean.RowsBean bean = list.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.tvTitle.setText(bean.getTitle());

        int type = list.get(position).getType();
        // The label starts empty, so any code outside 1 to 10 leaves the type cell blank; for
        // example, type 0 shows no label.
        String typeName = "";
        switch (type) {
            case 1:
                // 社情民意
                typeName = "社情民意";
                break;

            case 2:
                // 挂牌整治
                typeName = "挂牌整治";
                break;

            case 3:
                // 志愿项目
                typeName = "志愿项目";
                break;

            case 4:
                // 动态管理
                typeName = "动态管理";
                break;

            case 5:
                // 微心愿
                typeName = "微心愿";
                break;

            case 6:
                // 志愿者
                typeName = "志愿者";
                break;

            case 7:
                // 志愿团体
                typeName = "志愿团体";
                break;
            // Codes 8, 9 and 10 fall through to share the label of case 4, so type 9 shows the
            // same text as type 4.
            case 8:
            case 9:
            case 10:
                typeName = "动态管理";
                break;
        }
        myViewHolder.tvType.setText(typeName);


        // Appending "" turns whatever getCreateTime returns into a string; no date formatting is
        // applied.
        myViewHolder.tvDate.setText(bean.getCreateTime() + "");


    }


    /**
     * Holds the three row text views, each looked up once per holder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvType, tvDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_my_wait_deal_item_title);
            tvType = itemView.findViewById(R.id.tv_my_wait_deal_item_type);
            tvDate = itemView.findViewById(R.id.tv_my_wait_deal_item_date);
        }
    }
}
