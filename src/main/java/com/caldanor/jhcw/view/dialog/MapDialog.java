/*
 * Shows a chooser of three map apps plus a cancel entry, anchored to the bottom of the window, and
 * labels each app as installed or not from the list passed to the constructor. Each entry click
 * runs its own optional callback and then closes the dialog. The list is read only once, in
 * initView, so its entries must already carry their install state at construction. Later label
 * changes go through the three text setters, which overwrite that not-installed marker. The back
 * key closes the dialog without any callback, and touches outside do not close it.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.MapBean;

import java.util.List;

/**
 * 描    述：地图跳转选择弹窗
 */
public class MapDialog extends Dialog implements View.OnClickListener {
    private TextView tvMapGaode;
    private TextView tvMapBaidu;
    private TextView tvMapTencent;
    private TextView tvCancel;

    private MyCallback onGaodeClickListener;
    private MyCallback onBaiduClickListener;
    private MyCallback onTencentClickListener;
    private MyCallback onCancelClickListener;
    /**
     * Must hold at least three entries in a fixed order, with the first three matching the three
     * labels; fewer entries make initView throw IndexOutOfBoundsException.
     */
    private List<MapBean> mapBeanList;

    public MapDialog(Context context, List<MapBean> mapBeanList) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_map);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        //设置窗口位置
        Window window = getWindow();
        // Only the gravity is changed here; width and height stay as the style and layout give
        // them.
        window.setGravity(Gravity.BOTTOM); //设置窗口显示位置
        this.mapBeanList = mapBeanList;
        initView();
    }

    /**
     * view初始化
     */
    private void initView() {
        tvMapGaode = findViewById(R.id.tv_dialog_map_gaode);

        tvMapGaode.setOnClickListener(this);

        tvMapBaidu = findViewById(R.id.tv_dialog_map_baidu);

        tvMapBaidu.setOnClickListener(this);

        tvMapTencent = findViewById(R.id.tv_dialog_map_tencent);

        tvMapTencent.setOnClickListener(this);

        tvCancel = findViewById(R.id.tv_dialog_map_cancel);

        tvCancel.setOnClickListener(this);

        // Each label reads isInstall of its own list entry, and an entry reporting false gets the
        // not-installed suffix in parentheses. For example, a list whose second entry is not
        // installed marks only the middle label.
        tvMapGaode.setText(mapBeanList.get(0).isInstall() ? "高德地图" : "高德地图(未安装)");
        tvMapBaidu.setText(mapBeanList.get(1).isInstall() ? "百度地图" : "百度地图(未安装)");
        tvMapTencent.setText(mapBeanList.get(2).isInstall() ? "腾讯地图" : "腾讯地图(未安装)");
    }


    /**
     * 设置高德地图内容
     */
    public void setGaodeTxt(String content) {
        tvMapGaode.setText(content);
    }

    /**
     * 设置百度地图内容
     */
    public void setBaiduTxt(String content) {
        tvMapBaidu.setText(content);
    }

    /**
     * 设置腾讯地图内容
     */
    public void setTencentTxt(String content) {
        tvMapTencent.setText(content);
    }


    /**
     * 高德地图点击监听
     */
    public void setOnGaodeClickListener(MyCallback onGaodeClickListener) {
        this.onGaodeClickListener = onGaodeClickListener;
    }

    /**
     * 百度地图点击监听
     */
    public void setOnBaiduClickListener(MyCallback onBaiduClickListener) {
        this.onBaiduClickListener = onBaiduClickListener;
    }

    /**
     * 腾讯地图点击监听
     */
    public void setOnTencentClickListener(MyCallback onTencentClickListener) {
        this.onTencentClickListener = onTencentClickListener;
    }

    /**
     * 取消点击监听
     */
    public void setOnCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_map_gaode:
                if (onGaodeClickListener != null) {
                    onGaodeClickListener.exec();
                }
                break;
            case R.id.tv_dialog_map_baidu:
                if (onBaiduClickListener != null) {
                    onBaiduClickListener.exec();
                }
                break;
            case R.id.tv_dialog_map_tencent:
                if (onTencentClickListener != null) {
                    onTencentClickListener.exec();
                }
                break;
            case R.id.tv_dialog_map_cancel:
                if (onCancelClickListener != null) {
                    onCancelClickListener.exec();
                }
                break;
        }
        // Closes after any click, even when the matching callback is null, so the cancel entry
        // closes the dialog without a callback.
        dismiss();
    }
}
