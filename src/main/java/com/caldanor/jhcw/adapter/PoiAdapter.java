/*
 * Lists sentry box entries from a PoiQueryBean in an AdapterView, each row showing the box name
 * and address. getView inflates sgv_poi_item only when no recycled view is passed and stores a
 * ViewHolder in that view's tag. On later calls it takes the holder back from the tag and only
 * resets the two texts. Count and items are read through poiQueryBean.getData() on every call.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.PoiQueryBean;

public class PoiAdapter extends BaseAdapter {

    private Context context;

    /**
     * Shared across getView calls; each call reassigns it before use, so it only ever refers to
     * the holder of the row most recently bound.
     */
    private ViewHolder holder;
    private PoiQueryBean poiQueryBean;

    public PoiAdapter(Context context, PoiQueryBean poiQueryBean) {
        this.context = context;
        this.poiQueryBean = poiQueryBean;
    }

    @Override
    public int getCount() {
        return poiQueryBean.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return poiQueryBean.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the data is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sgv_poi_item, viewGroup, false);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(R.id.tv_poi_item_title);
            holder.tvAddress = view.findViewById(R.id.tv_poi_item_address);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvTitle.setText(poiQueryBean.getData().get(i).getSentryBoxName());
        holder.tvAddress.setText(poiQueryBean.getData().get(i).getSentryBoxAddress());

        return view;
    }

    class ViewHolder {
        private TextView tvTitle, tvAddress;
    }
}
