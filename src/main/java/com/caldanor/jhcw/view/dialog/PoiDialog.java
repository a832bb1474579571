/*
 * Lists points of interest from a PoiQueryBean in a dialog anchored to the bottom of the screen.
 * The constructor binds the views, shows an empty-state panel when the result list is empty, and
 * installs a PoiAdapter over the bean. Tapping a row passes its position to the POI callback and
 * closes the dialog. The cancel text runs an optional cancel callback and closes it.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.adapter.PoiAdapter;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.MenuBean;
import com.caldanor.jhcw.bean.PoiQueryBean;

import java.util.List;

/*
* poi兴趣点选择框
* */
public class PoiDialog extends Dialog implements View.OnClickListener {
    private TextView tvCancel;
    private RelativeLayout rlEmpty;
    private ListView lvItem;
    private Context context;
    private PoiQueryBean poiQueryBean;
    private MyCallback onPoiClickListener;
    private MyCallback onCancelClickListener;
    /**
     * poiList is never assigned in this class; the rows come from poiQueryBean through the
     * adapter.
     */
    private List<MenuBean> poiList;

    public PoiDialog(Context context, PoiQueryBean poiQueryBean) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.poiQueryBean = poiQueryBean;
        setContentView(R.layout.dialog_poi);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
        // initData reads rlEmpty and lvItem, so initView must run first.
        initData();
    }

    private void initData() {
        // For example, a query with zero results makes the empty panel VISIBLE, and any results
        // hide it with GONE.
        int flag = poiQueryBean.getData().size() == 0 ? View.VISIBLE : View.GONE;
        rlEmpty.setVisibility(flag);

        // 封装数据
        PoiAdapter adapter = new PoiAdapter(context, poiQueryBean);
        lvItem.setAdapter(adapter);

        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This call has no null check, so setOnPoiClickListener must be called before the
                // user can tap a row. The value passed is the tapped row's index in the list.
                onPoiClickListener.exec(position);
                dismiss();
            }
        });
    }

    private void initView() {
        rlEmpty = findViewById(R.id.rl_dialog_poi_empty);
        lvItem = findViewById(R.id.lv_dialog_poi_item);
        tvCancel = findViewById(R.id.tv_dialog_poi_cancel);
        tvCancel.setOnClickListener(this);
    }

    public void setOnCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnPoiClickListener(MyCallback onPoiClickListener) {
        this.onPoiClickListener = onPoiClickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dialog_poi_cancel) {
            if (onCancelClickListener != null) {
                onCancelClickListener.exec();
            }
        }
        // Dismisses for any view routed here, although only the cancel text is registered.
        dismiss();
    }
}
