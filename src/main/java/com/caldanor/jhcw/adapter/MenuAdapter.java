/*
 * Supplies the grid or list of menu entries for an AdapterView, each with an icon resource and a
 * title from a MenuBean. getView reuses a row view when the widget passes one back, storing a
 * ViewHolder in the view's tag so lookups run only on first inflation. Taps are forwarded as the
 * row's position to an optional MyCallback, set through setOnMyClickListener. Until that callback
 * is set, taps do nothing.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.MenuBean;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    /**
     * The list is final but is kept by reference, so its contents can still be changed by the
     * caller.
     */
    private final List<MenuBean> list;
    private final Context context;
    /**
     * Optional tap listener. It may stay null, and the click handler checks for that.
     */
    private MyCallback onMyClickListener;

    public MenuAdapter(Context c, List<MenuBean> l) {
        context=c;
        list=l;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder=null;
        // A null view means the widget has no row to recycle, so one is inflated and its child
        // views are looked up and cached in the tag.
        if(view==null){
            view=LayoutInflater.from(context).inflate(R.layout.sgv_menu_item,parent,false);
            holder=new ViewHolder();
            holder.rlItem=view.findViewById(R.id.rl_menu_item_item);
            holder.ivIcon=view.findViewById(R.id.iv_menu_item_icon);
            holder.tvTitle=view.findViewById(R.id.tv_menu_item_title);
            view.setTag(holder);
        }else{
            // A recycled view already carries its ViewHolder in the tag, so no findViewById is
            // needed.
            holder= (ViewHolder) view.getTag();
        }
        // Rebound on every call so a recycled view reports its current position
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so a callback set after the row was
                // built is still used.
                if(onMyClickListener!=null)onMyClickListener.exec(position);
            }
        });
        MenuBean bean=list.get(position);
        // The icon is set from a resource id held in the bean.
        holder.ivIcon.setImageResource(bean.getIconRes());
        holder.tvTitle.setText(bean.getTitle());
        return view;
    }

    public void setOnMyClickListener(MyCallback onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    /**
     * A static holder for the three child views of one menu row, attached to the row view as its
     * tag.
     */
    static class ViewHolder{
        private RelativeLayout rlItem;
        private ImageView ivIcon;
        private TextView tvTitle;
    }
}
