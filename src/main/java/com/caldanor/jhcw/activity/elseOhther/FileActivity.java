/*
 * Lets the user browse storage with FileSelectorView and hand a chosen file back to the activity
 * that started it. initView binds the views before initData uses them to open the external storage
 * directory, install an icon provider and register the selection listener. When a file is picked,
 * it is wrapped in a FileBean, put under the extra "file" on the launching intent, returned with
 * RESULT_OK, and the activity finishes. A sort button switches the view between ascending and
 * descending comparators on each tap.
 */
package com.caldanor.jhcw.activity.elseOhther;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.FileBean;
import com.caldanor.jhcw.util.StatusBarUtil;
import com.caldanor.jhcw.view.FileIconCreator;
import com.caldanor.jhcw.view.FileSelectorView;

import java.io.File;

//文件选择页
public class FileActivity extends AppCompatActivity implements View.OnClickListener {
    private View viewStatus;
    private RelativeLayout rlBack;
    private FileSelectorView fileSelectorView;
    private TextView tvFileCurPath;
    private ImageView ivSort;
    /**
     * True means the next tap applies the ascending comparator; starts true in initData.
     */
    private boolean isSortUp; //是否升序排序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);

        // Order matters: initData writes to tvFileCurPath and fileSelectorView, which initView
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        //默认升序排序
        isSortUp = true;

        // The path label and the view start at the same directory so they agree before any
        // navigation.
        File dir = new File(Environment.getExternalStorageDirectory(), "");
        tvFileCurPath.setText(dir.getAbsolutePath());
        fileSelectorView.setCurrentDirectory(dir);

        //设置文件图标
        fileSelectorView.setFileIconCreator(new FileSelectorView.FileIconCreator() {
            @Override
            public Drawable getIcon(File file) {
                // A null file gets the back_folder drawable; any other file gets its icon from a
                // new FileIconCreator made for that call.
                if (file == null) return getResources().getDrawable(R.drawable.back_folder);
                return new FileIconCreator(FileActivity.this).getIcon(file);
            }
        });

        //设置文件选择回调
        fileSelectorView.setOnFileSelectedListener(new FileSelectorView.OnFileSelectedListener() {
            @Override
            public void onSelected(File file) {
                FileBean fileBean = new FileBean();
                fileBean.setFile(file);
                // The launching intent is reused, so any extras it already held go back to the
                // caller along with the file.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("file", fileBean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFilePathChanged(File file) {
                // Keeps the label in step as the user moves between directories.
                tvFileCurPath.setText(file.getAbsolutePath());
            }
        });
    }

    private void initView() {
        //状态栏
        StatusBarUtil.setStatus(this);
        viewStatus = findViewById(R.id.view_file_status);
        StatusBarUtil.setStatusBarHight(this, viewStatus);

        rlBack = findViewById(R.id.rl_file_back);
        rlBack.setOnClickListener(this);
        fileSelectorView = findViewById(R.id.file_selector_view);
        tvFileCurPath = findViewById(R.id.txt_cur_path);
        ivSort = findViewById(R.id.iv_file_sort);
        ivSort.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_file_sort:
                //排序
                if (isSortUp) {
                    ivSort.setImageResource(R.mipmap.icon_query_down);
                    fileSelectorView.setFileSortComparator(new FileSelectorView.FileAscSortComparator());
                } else {
                    ivSort.setImageResource(R.mipmap.icon_query_up);
                    fileSelectorView.setFileSortComparator(new FileSelectorView.FileDesSortComparator());
                }
                isSortUp = !isSortUp;
                break;
            case R.id.rl_file_back:
                finish();
                break;
        }
    }
}
