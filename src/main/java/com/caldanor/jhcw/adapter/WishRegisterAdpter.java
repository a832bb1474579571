/*
 * Shows picked images for a wish in a grid, followed by an add cell with a camera image while the
 * count stays under the limit. getCount decides whether that extra cell exists, and getView treats
 * any position past the end of datas as that cell. Each image cell's delete button removes the
 * local file if present, reports the position to the registered OnDeletePhotoClickListener and
 * redraws the grid. The listener must be set before a delete button is tapped, since onClick calls
 * it unconditionally.
 */
package com.caldanor.jhcw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.caldanor.jhcw.R;

import java.io.File;
import java.util.List;
import java.util.Map;

// 添加心愿-图片列表
public class WishRegisterAdpter extends BaseAdapter {
    /**
     * The default of 2 is always replaced by the constructor argument.
     */
    private int maxImages = 2;
    private List<Map<String, String>> datas;
    private LayoutInflater inflater;
    private Context context;

    public WishRegisterAdpter(List<Map<String, String>> datas, Context context, int maxImages) {
        this.datas = datas;
        this.context = context;
        this.maxImages = maxImages;
        inflater = LayoutInflater.from(context);
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    @Override
    public int getCount() {
        // 这里把加号显示多加1
        int size = datas == null ? 1 : datas.size() + 1;
        // With n images the count is n + 1 only while n + 1 < maxImages: for maxImages 3, one
        // image gives 2 cells (image and add cell), two images give 2 cells with no add cell. With
        // datas null and maxImages above 1, the grid shows the add cell alone.
        if (size >= maxImages) {
            return datas.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps in a new list reference before redrawing, unlike the inherited no-argument version,
     * which redraws the current list.
     */
    public void notifyDataSetChanged(List<Map<String, String>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_wish_register_item, parent, false);
            vHolder = new ViewHolder(convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // Positions inside datas are images; the one position past the end is the add cell.
        if (datas != null && position < datas.size()) {
            // Each map is expected to carry a "path" entry; a missing one throws here.
            final String path = datas.get(position).get("path").toString();
            final File file = new File(path);
            vHolder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Any path containing "http" is loaded as a URL string; anything else is loaded from
            // the local File.
            if (path.contains("http")) {
                Glide.with(context).load(path)
                        .priority(Priority.HIGH)
                        .fitCenter().into(vHolder.ivImage);
            } else {
                Glide.with(context).load(file)
                        .priority(Priority.HIGH)
                        .fitCenter().into(vHolder.ivImage);
            }
            vHolder.btnDel.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind, capturing this call's position and file,
            // so a recycled view never deletes the entry it showed earlier.
            vHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an existing file on disk is deleted; removing the entry from datas is
                    // left to the listener.
                    if (file.exists()) {
                        file.delete();
                    }
                    // 在删除本地的图片后，把它从list里移除掉
                    onDeletePhotoClickListener.setOnDeletePhotoClickListener(position);
                    // 重新刷新GridView
                    notifyDataSetChanged();
                }
            });
        } else {
            // FIT_XY is set after the load request, replacing the CENTER_CROP that an image cell
            // may have left on this recycled view.
            Glide.with(context).load(R.mipmap.camera)
                    .priority(Priority.HIGH)
                    .fitCenter().into(vHolder.ivImage);
            vHolder.ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Hidden here because a recycled view may have shown the delete button for an image.
            vHolder.btnDel.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView ivImage;
        private Button btnDel;

        public ViewHolder(View view) {
            ivImage = view.findViewById(R.id.iv_wish_register_item_image);
            btnDel = view.findViewById(R.id.btn_wish_register_item_del);
        }
    }

    public void setOnDeletePhotoClickListener(OnDeletePhotoClickListener onDeletePhotoClickListener) {
        this.onDeletePhotoClickListener = onDeletePhotoClickListener;
    }

    private OnDeletePhotoClickListener onDeletePhotoClickListener;

    public interface OnDeletePhotoClickListener {
        /**
         * Receives the index into datas of the image whose delete button was tapped.
         */
        void setOnDeletePhotoClickListener(int position);
    }

}
