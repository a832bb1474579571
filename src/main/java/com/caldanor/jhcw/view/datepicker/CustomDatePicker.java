/*
 * Builds a bottom-anchored dialog with five NumberPicker columns that all share one Calendar,
 * selected. show parses the start time into selected and calls updatePickers, which clamps it to
 * the begin and end range and rewrites each column's range and value. Any column change runs
 * readPickers, which rebuilds selected from all the columns and calls updatePickers again. Confirm
 * passes selected's millis to the callback and closes the dialog.
 */
package com.caldanor.jhcw.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 描    述：日期选择器弹窗（底部）：年、月、日（可选时、分）几列滚轮，只能选 beginTimestamp 到 endTimestamp 之间的时间，
 * 点“确定”回调选中的时间戳并关闭，点“取消”直接关闭。
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Callback callback;
    private final long beginTime, endTime;
    private final Dialog dialog;
    private final NumberPicker npYear, npMonth, npDay, npHour, npMinute;
    /**
     * The single holder of the chosen time; every column is read into it and written back from it.
     */
    private final Calendar selected = Calendar.getInstance();

    /**
     * When false, the hour and minute columns are hidden and confirm zeroes them.
     */
    private boolean canShowPreciseTime = true;
    private boolean scrollLoop = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        this.callback = callback;
        this.beginTime = beginTimestamp;
        this.endTime = endTimestamp;

        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        //标题栏：取消 / 确定
        LinearLayout titleBar = new LinearLayout(context);
        TextView tvCancel = createButton(context, "取消", Color.parseColor("#888888"), padding);
        TextView tvConfirm = createButton(context, "确定", Color.parseColor("#2B7DE0"), padding);
        titleBar.addView(tvCancel);
        // A zero-width view with weight 1 takes the leftover width, which pushes confirm to the
        // right edge.
        titleBar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        titleBar.addView(tvConfirm);
        root.addView(titleBar);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.setPadding(0, 0, 0, padding);
        npYear = addPicker(pickers, "年");
        npMonth = addPicker(pickers, "月");
        npDay = addPicker(pickers, "日");
        npHour = addPicker(pickers, "时");
        npMinute = addPicker(pickers, "分");
        root.addView(pickers);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners read dialog at click time, after the constructor has assigned it
                // below.
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canShowPreciseTime) {
                    // Only hour and minute are set to 0; seconds and milliseconds keep whatever
                    // selected holds.
                    selected.set(Calendar.HOUR_OF_DAY, 0);
                    selected.set(Calendar.MINUTE, 0);
                }
                CustomDatePicker.this.callback.onTimeSelected(selected.getTimeInMillis());
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // With a transparent window background only the white root shows. Bottom gravity and
            // full width place it along the screen's bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    private TextView createButton(Context context, String text, int color, int padding) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private NumberPicker addPicker(ViewGroup parent, final String unit) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // scrolled, not typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Single digits get a leading zero, so 5 with the unit 月 shows as 05月.
                return (value < 10 ? "0" + value : String.valueOf(value)) + unit;
            }
        });
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A change in one column can move others, such as the day range after a month
                // change, so the whole time is rebuilt.
                readPickers();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        lp.setMargins(8, 0, 8, 0);
        parent.addView(picker, lp);
        return picker;
    }

    /**
     * 按各列的值算出选中时间（日超过当月天数时取当月最后一天），再刷新各列
     */
    private void readPickers() {
        // The day is set to 1 before year and month so an interim date such as 31 February cannot
        // roll into March. Example: from 31 March 2023 with the month changed to 2, the day
        // becomes 1, then February 2023, whose maximum is 28, so min(31, 28) gives 28.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, npYear.getValue());
        selected.set(Calendar.MONTH, npMonth.getValue() - 1);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(npDay.getValue(), selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected.set(Calendar.HOUR_OF_DAY, npHour.getValue());
        selected.set(Calendar.MINUTE, npMinute.getValue());
        // NumberPicker does not fire its change listener for a programmatic setValue, so this call
        // does not loop back into readPickers.
        updatePickers();
    }

    /**
     * 把选中时间限制在可选范围内，并设置各列的范围和值
     */
    private void updatePickers() {
        // Clamps to the range [beginTime, endTime]. A choice past endTime becomes endTime exactly,
        // hour and minute included.
        selected.setTimeInMillis(Math.max(beginTime, Math.min(endTime, selected.getTimeInMillis())));
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(beginTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);

        // Only the year column follows the range. Month, day, hour and minute always offer their
        // full spans, and picks outside the range are pulled back by the clamp above.
        setPicker(npYear, begin.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        setPicker(npMonth, 1, 12, selected.get(Calendar.MONTH) + 1);
        // The day range follows the selected month, for example 1 to 29 for February 2024.
        setPicker(npDay, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
        setPicker(npHour, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        setPicker(npMinute, 0, 59, selected.get(Calendar.MINUTE));
    }

    private void setPicker(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The value is set after the new min and max, so NumberPicker clamps it into the current
        // range.
        picker.setValue(value);
        // scrollLoop is read on each update, so setScrollLoop takes effect at the next
        // updatePickers.
        picker.setWrapSelectorWheel(scrollLoop);
    }

    /**
     * 点屏幕外或返回键能否关闭
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * 是否显示时和分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        // Visibility changes at once, while zeroing of hour and minute happens at confirm.
        npHour.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        npMinute.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /**
     * 弹出、收起时是否有动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        Window window = dialog.getWindow();
        if (window != null) {
            // A value of 0 turns the window animations off; otherwise the platform
            // Animation_InputMethod style is used.
            window.setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
    }

    /**
     * 显示选择器，初始选中 dateStr（格式同 DateFormatUtils，含不含时分与 setCanShowPreciseTime 一致）
     */
    public void show(String dateStr) {
        // Parsing depends on canShowPreciseTime, so setCanShowPreciseTime must be called before
        // show for the format to match.
        selected.setTimeInMillis(DateFormatUtils.str2Long(dateStr, canShowPreciseTime));
        updatePickers();
        dialog.show();
    }
}
