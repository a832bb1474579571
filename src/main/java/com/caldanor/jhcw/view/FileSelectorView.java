/*
 * Lists the entries of currentDirectory in a ListView, backed by the files list and an inner
 * adapter that builds each row in code. setCurrentDirectory reports the new path to the listener,
 * then calls loadFiles. loadFiles lists and sorts the entries and, when the directory has a
 * parent, puts a null entry first. A click on null moves up, a click on a directory moves into it,
 * and a click on a file calls onSelected. Changing the comparator reloads the list; changing the
 * icon creator only redraws the rows.
 */
package com.caldanor.jhcw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件选择列表：列出当前文件夹的内容，第一行 “..” 回上一级（图标取 getIcon(null)），
 * 点文件夹进入，点文件回调 onSelected。
 */
public class FileSelectorView extends ListView {

    /**
     * 文件图标
     */
    public static abstract class FileIconCreator {
        /**
         * Returning null leaves the row's icon empty.
         */
        public abstract Drawable getIcon(File file);
    }

    /**
     * 文件选中、当前路径改变的回调
     */
    public static abstract class OnFileSelectedListener {
        public abstract void onSelected(File file);

        public abstract void onFilePathChanged(File file);
    }

    /**
     * 升序：文件夹在前，再按名称升序
     */
    public static class FileAscSortComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            // Directories sort before files whatever their names.
            if (f1.isDirectory() != f2.isDirectory()) {
                return f1.isDirectory() ? -1 : 1;
            }
            // The comparison ignores case, so readme and README compare equal and keep their
            // listed order under the stable Collections.sort.
            return f1.getName().compareToIgnoreCase(f2.getName());
        }
    }

    /**
     * 降序：文件夹在前，再按名称降序
     */
    public static class FileDesSortComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            if (f1.isDirectory() != f2.isDirectory()) {
                return f1.isDirectory() ? -1 : 1;
            }
            // The arguments are swapped against the ascending comparator, which reverses only the
            // name order.
            return f2.getName().compareToIgnoreCase(f1.getName());
        }
    }

    /**
     * Stays null until setCurrentDirectory is called; until then loadFiles leaves the list empty.
     */
    private File currentDirectory;
    //null 表示 “..”
    private final List<File> files = new ArrayList<>();
    private Comparator<File> fileSortComparator = new FileAscSortComparator();
    private FileIconCreator fileIconCreator;
    private OnFileSelectedListener onFileSelectedListener;
    /**
     * The adapter reads files and fileIconCreator directly, so each change to them is followed by
     * notifyDataSetChanged.
     */
    private final FileAdapter adapter = new FileAdapter();

    public FileSelectorView(Context context) {
        this(context, null);
    }

    public FileSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                // Only position 0 can be null, and loadFiles adds it only when a parent exists, so
                // getParentFile is non-null here.
                if (file == null) {
                    setCurrentDirectory(currentDirectory.getParentFile());
                } else if (file.isDirectory()) {
                    setCurrentDirectory(file);
                } else if (onFileSelectedListener != null) {
                    onFileSelectedListener.onSelected(file);
                }
            }
        });
    }

    /**
     * 进入文件夹
     */
    public void setCurrentDirectory(File directory) {
        // The listener hears of the new path before the files are reloaded. A listener set after
        // the first call misses that first path.
        currentDirectory = directory;
        if (onFileSelectedListener != null) {
            onFileSelectedListener.onFilePathChanged(directory);
        }
        loadFiles();
    }

    public void setFileIconCreator(FileIconCreator fileIconCreator) {
        this.fileIconCreator = fileIconCreator;
        adapter.notifyDataSetChanged();
    }

    public void setOnFileSelectedListener(OnFileSelectedListener onFileSelectedListener) {
        this.onFileSelectedListener = onFileSelectedListener;
    }

    public void setFileSortComparator(Comparator<File> fileSortComparator) {
        this.fileSortComparator = fileSortComparator;
        loadFiles();
    }

    private void loadFiles() {
        files.clear();
        if (currentDirectory != null) {
            // listFiles returns null when the path is not a readable directory. In that case only
            // the ".." entry, if any, remains.
            File[] list = currentDirectory.listFiles();
            if (list != null) {
                files.addAll(Arrays.asList(list));
                // The list is sorted before null is inserted, so comparators never receive null.
                Collections.sort(files, fileSortComparator);
            }
            if (currentDirectory.getParentFile() != null) {
                // A root has no parent, so it gets no ".." row.
                files.add(0, null);
            }
        }
        // The adapter is notified in every case, including when the list was only cleared.
        adapter.notifyDataSetChanged();
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever the list reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows built below are reused. The code that fills them expects the icon at child 0
            // and the text at child 1.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                float density = getResources().getDisplayMetrics().density;
                int padding = (int) (12 * density);
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                ImageView iv = new ImageView(getContext());
                int size = (int) (32 * density);
                row.addView(iv, new LinearLayout.LayoutParams(size, size));
                TextView tv = new TextView(getContext());
                tv.setTextSize(15);
                tv.setTextColor(Color.BLACK);
                tv.setSingleLine(true);
                tv.setPadding(padding, 0, 0, 0);
                row.addView(tv);
            }
            // file is null for the ".." row and is passed as it is to the icon creator.
            File file = files.get(position);
            ((ImageView) row.getChildAt(0)).setImageDrawable(fileIconCreator == null ? null : fileIconCreator.getIcon(file));
            ((TextView) row.getChildAt(1)).setText(file == null ? ".." : file.getName());
            return row;
        }
    }
}
