/*
 * Shows a list of image addresses in a full-screen dialog that is built in code each time show()
 * runs: a ViewPager fills a black FrameLayout, with a page counter at the top and the caption at
 * the bottom. The constructor fixes the activity, the list and the starting page. setContentText
 * must be called before show(), because show() reads the caption only once. Glide loads each
 * page's image when the pager creates that page, and tapping any image dismisses the dialog.
 */
package com.caldanor.jhcw.view.imagebrowsing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 描    述：全屏看图：左右翻页浏览一组图片地址，顶部显示“当前/总数”，底部显示说明文字，点图片或返回键关闭。
 */
public class ImagPagerUtil {

    private final Activity activity;
    private final List<String> imgUrls;
    private final int position;
    /**
     * Defaults to empty, so an unset caption shows as blank text; a change made after show() does
     * not reach a dialog that is already open.
     */
    private String contentText = "";

    public ImagPagerUtil(Activity activity, List<String> imgUrls, int position) {
        this.activity = activity;
        this.imgUrls = imgUrls;
        // Zero-based index of the page shown first; the counter displays it as position + 1.
        this.position = position;
    }

    /**
     * 设置底部说明文字
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        float density = activity.getResources().getDisplayMetrics().density;
        // 16 dp converted to pixels; at density 2.0 this gives 32 px of padding on every side of
        // both text views.
        int padding = (int) (16 * density);

        // FrameLayout draws children in the order they are added, so both text views, added after
        // the pager, sit on top of the images.
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        ViewPager viewPager = new ViewPager(activity);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView tvIndicator = new TextView(activity);
        tvIndicator.setTextColor(Color.WHITE);
        tvIndicator.setTextSize(16);
        tvIndicator.setPadding(padding, padding, padding, padding);
        root.addView(tvIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        TextView tvContent = new TextView(activity);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setTextSize(14);
        tvContent.setPadding(padding, padding, padding, padding);
        tvContent.setText(contentText);
        root.addView(tvContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page's view itself as its key, so an identity check
                // is the whole test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Here position is the page index the pager passes in, not the starting-page field
                // that it hides.
                Glide.with(activity).load(imgUrls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Undoes the addView in instantiateItem, so pages the pager drops leave the
                // container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndicator.setText((position + 1) + "/" + imgUrls.size());
            }
        });
        viewPager.setCurrentItem(position);
        // Set directly because ViewPager does not fire onPageSelected when the starting page is
        // already the current one, as with position 0.
        tvIndicator.setText((position + 1) + "/" + imgUrls.size());

        dialog.setContentView(root);
        dialog.show();
    }
}
