/*
 * Runs the third step of registering or updating a volunteer team: the user picks service
 * categories, writes a description and adds logo images, then moves on to the fourth step. The
 * team bean and the mode arrive in the intent extras. onCreate requests the category dictionary
 * through GetTokenHelper, and the result comes back through the Handler to handleMessage, which
 * routes it by msg.what. Images from the camera or gallery are previewed at once in imgList and
 * uploaded through FilesTokenHelper, and each successful upload appends the returned url to
 * imgFileList. On submit the selections, text and urls are written into the bean, which is
 * forwarded with the mode to RegisterVolunteerTeamFourActivity.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerCompleteActivity;
import com.caldanor.jhcw.adapter.VolunteerTypeAdapter;
import com.caldanor.jhcw.adapter.WishRegisterAdpter;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.RegisterVolunteerResultBean;
import com.caldanor.jhcw.bean.RegisterVolunteerTeamBean;
import com.caldanor.jhcw.bean.UploadFileBean;
import com.caldanor.jhcw.bean.VolunteerServiceTypeListBean;
import com.caldanor.jhcw.bean.VolunteerTeamServiceTypeListBean;
import com.caldanor.jhcw.bean.VolunteerTypeBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.FilesTokenHelper;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.ScrollGridView;
import com.caldanor.jhcw.view.dialog.FileSelectorDialog;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//信息填报
public class RegisterVolunteerTeamThreeActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {
    private final String TAG = "jhcw_RegisterVolunteerThreeA-";
    private TextView tvSubmit;
    private ScrollGridView sgvTypeItem, sgvItem;
    /**
     * Created in initEntity with this activity as its callback, so every network helper reply is
     * delivered to handleMessage.
     */
    private Handler handler;
    private MaterialDialog mLoadingDialog;
    private RegisterVolunteerTeamBean registerVolunteerTeamBean;
    /**
     * Stays null until the category response is handled; each item's select flag is flipped by
     * taps and read back in submit.
     */
    private List<VolunteerTypeBean> volunteerTypeList;
    private VolunteerTypeAdapter volunteerTypeAdapter;
    /**
     * Holds either REGISTER_VOLUNTEER_TEAM_TYPE_ADD or REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE, and is
     * forwarded unchanged to the next step.
     */
    private String registerVolunteerTeamType;//志愿者团队注册类型
    private EditText etDetail;//详细描述
    private WishRegisterAdpter wishRegisterAdpter;//图片适配器
    /**
     * Request codes that let onActivityResult tell camera results (1) from gallery results (3).
     */
    private final int PHOTO_CAMERA = 1;
    private final int PHOTO_GALLERY = 3;
    private final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set in camera() before the capture intent starts, so the photo's location is still known
     * when the result returns.
     */
    private File tempFile;//照相后的原图
    /**
     * Preview entries for the image adapter, each a map with a single "path" key.
     */
    private List<Map<String, String>> imgList;//图片集合
    /**
     * Server-side values, in the same order as imgList, that submit joins into the team logo
     * field.
     */
    private List<String> imgFileList;//图片集合(文件路径)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_team_three);
        // The camera app can run long enough for this activity to be recreated, so the capture
        // file path saved in onSaveInstanceState is restored here.
        if (savedInstanceState != null && savedInstanceState.getString("TEMP_FILE_PATH") != null) {
            tempFile = new File(savedInstanceState.getString("TEMP_FILE_PATH"));
        }

        // The order matters: the bean and mode must be read before initData uses them, the handler
        // must exist before the request is sent, and the views must be bound before the image
        // adapter is attached to sgvItem.
        getIntentData();
        initEntity();
        initView();
        initImgData();
        getVolunteerTeamTypeList();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture path across recreation; it is read back in onCreate.
        if (tempFile != null) {
            outState.putString("TEMP_FILE_PATH", tempFile.getPath());
        }
    }

    private void initData() {
        if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_ADD")) {

        } else if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE")) {
            // Update mode pre-fills the description from the bean, so in that mode the bean from
            // the intent must not be null.
            etDetail.setText(registerVolunteerTeamBean.getDetail());
            Map map = new HashMap();
            // In update mode the saved logo is shown as the first image. The preview gets the full
            // URL with baseFileUrl prefixed, while imgFileList keeps the saved value that submit
            // passes on.
            map.put("path", BaseApp.baseFileUrl + registerVolunteerTeamBean.getTeamLogo());
            imgFileList.add(registerVolunteerTeamBean.getTeamLogo());
            imgList.add(map);
            wishRegisterAdpter.notifyDataSetChanged();
        }
    }

    private void initImgData() {
        imgList = new ArrayList<>();

        imgFileList = new ArrayList<>();

        // Both lists start empty here; they must exist before initData adds the saved logo in
        // update mode.
        wishRegisterAdpter = new WishRegisterAdpter(imgList, this, 2);
        sgvItem.setAdapter(wishRegisterAdpter);

        // A tap on any cell of the image grid opens the same source chooser.
        sgvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //照片点击
                showFileDialog();
            }
        });

        wishRegisterAdpter.setOnDeletePhotoClickListener(new WishRegisterAdpter.OnDeletePhotoClickListener() {
            @Override
            public void setOnDeletePhotoClickListener(int which) {
                // The same index is removed from both lists so each preview stays paired with its
                // uploaded value.
                imgList.remove(which);
                imgFileList.remove(which);
            }
        });
    }

    //获取志愿者团队服务类型列表
    private void getVolunteerTeamTypeList() {
        // The 101 passed here matches the handleMessage case that calls dealVolunteerTeamTypeData;
        // dictTypes selects which dictionary is returned.
        new GetTokenHelper<VolunteerTeamServiceTypeListBean>(this, handler, UrlConstant.dictionaryUrl, 101, 101, VolunteerTeamServiceTypeListBean.class, TAG, "获取志愿团体服务类型")
                .param("dictTypes", "voluntary_group_service_category")
                .execute();
    }


    private void initEntity() {
        handler = new Handler(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The bean is read from the "REGISTER_VOLUNTEER" extra, and getExtras is assumed non-null,
        // since the mode is read from it unconditionally.
        registerVolunteerTeamBean = (RegisterVolunteerTeamBean) intent.getSerializableExtra("REGISTER_VOLUNTEER");
        Bundle bundle = intent.getExtras();
        registerVolunteerTeamType = bundle.getString("REGISTER_VOLUNTEER_TEAM_TYPE");

        if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_ADD")) {

        } else if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE")) {

        }

    }

    private void initView() {
        findViewById(R.id.rl_register_volunteer_team_three_back).setOnClickListener(this);
        findViewById(R.id.tv_register_volunteer_team_three_last).setOnClickListener(this);

        etDetail = findViewById(R.id.et_register_volunteer_team_three_detail);

        tvSubmit = findViewById(R.id.tv_register_volunteer_team_three_submit);
        tvSubmit.setOnClickListener(this);

        sgvTypeItem = findViewById(R.id.sgv_register_volunteer_team_three_item);

        sgvItem = findViewById(R.id.sgv_register_volunteer_team_three_img);
    }

    @Override
    public void onClick(View v) {
        // Back and the previous-step button both just finish; edits on this screen are lost
        // because the bean is only updated in submit.
        switch (v.getId()) {
            case R.id.rl_register_volunteer_team_three_back:
            case R.id.tv_register_volunteer_team_three_last:
                finish();
                break;
            case R.id.tv_register_volunteer_team_three_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // If the category list has not loaded, volunteerTypeList is null; the exception is
        // swallowed by this catch and the tap does nothing.
        try {
            // Joins uploaded values with ";", for example ["a.jpg", "b.jpg"] gives "a.jpg;b.jpg";
            // with no images the result is an empty string, which is accepted.
            StringBuilder fileSb = new StringBuilder();
            for (int i = 0; i < imgFileList.size(); i++) {
                if (i == 0) {
                    fileSb.append(imgFileList.get(i));
                } else {
                    fileSb.append(";" + imgFileList.get(i));
                }
            }
            StringBuilder codeSb = new StringBuilder();
            // Joins the codes of selected types with ",", for example selected codes 2 and 5 give
            // "2,5"; the empty check chooses whether a separator is needed.
            for (int i = 0; i < volunteerTypeList.size(); i++) {
                if (volunteerTypeList.get(i).isSelect()) {
                    //选中状态
                    if (TextUtils.isEmpty(codeSb.toString())) {
                        codeSb.append("" + volunteerTypeList.get(i).getCode());
                    } else {
                        codeSb.append("," + volunteerTypeList.get(i).getCode());
                    }
                }
            }
            // The type check runs before the description check, so with both missing only the type
            // toast is shown.
            if (TextUtils.isEmpty(codeSb.toString())) {
                ToastHelper.showShort(this, "请选择至少一项志愿类型");
                return;
            }
            String strDetail = etDetail.getText().toString().trim();
            if (TextUtils.isEmpty(strDetail)) {
                ToastHelper.showShort(this, "请填写详情描述");
                return;
            }

            //注册志愿者团体
            registerVolunteerTeamBean.setDetail(strDetail);
            registerVolunteerTeamBean.setVolunteerType(codeSb.toString());
            registerVolunteerTeamBean.setTeamLogo(fileSb.toString());

            // The same bean and mode keys are used as this screen reads in getIntentData, so the
            // next step can read them the same way.
            Intent intent = new Intent();
            intent.setClass(this, RegisterVolunteerTeamFourActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("REGISTER_VOLUNTEER", registerVolunteerTeamBean);
            bundle.putString("REGISTER_VOLUNTEER_TEAM_TYPE", registerVolunteerTeamType);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Routes each reply by its msg.what code; any other code falls into default, which closes
        // the loading dialog.
        switch (msg.what) {
            case 100://志愿者服务类型
                dealVolunteerTypeData(msg.obj);
                break;
            case 101://志愿者团体服务类型
                dealVolunteerTeamTypeData(msg.obj);
                break;
            case 20009://文件上传
                dealUploadFile(msg.obj);
                break;
            case 100049://志愿者注册提交
                dealVolunteerResultData(msg.obj);
                break;
            default:
                dismissLoadingDialog();
                // A preview whose upload failed is dropped so both lists stay aligned.
                if (msg.arg1 == 20009 && imgList.size() > imgFileList.size()) {
                    imgList.remove(imgList.size() - 1);
                    wishRegisterAdpter.notifyDataSetChanged();
                }
                break;
        }
        // Returning false also lets the Handler's own handleMessage run after this callback.
        return false;
    }

    //文件上传
    private void dealUploadFile(Object obj) {
        try {
            // The dialog opened in uploadImage is closed first, whether or not the upload
            // succeeded.
            dismissLoadingDialog();
            UploadFileBean uploadFileBean = (UploadFileBean) obj;
            if (uploadFileBean.getCode() == 0) {
                // Appending in arrival order keeps imgFileList aligned with imgList, because
                // photoPath adds one preview per upload started.
                imgFileList.add(uploadFileBean.getUrl());
            } else {
                ToastHelper.showShort(this, uploadFileBean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    //志愿者团队服务类型数据处理
    private void dealVolunteerTeamTypeData(Object obj) {
        try {
            VolunteerTeamServiceTypeListBean volunteerTeamServiceTypeListBean = (VolunteerTeamServiceTypeListBean) obj;
            if (volunteerTeamServiceTypeListBean.getCode() == 0) {

                // A fresh list is built in the response's order, with every item unselected.
                volunteerTypeList = new ArrayList<>();
                for (int i = 0; i < volunteerTeamServiceTypeListBean.getData().getVoluntary_group_service_category().size(); i++) {
                    VolunteerTeamServiceTypeListBean.DataBean.VoluntaryGroupServiceCategoryBean data = volunteerTeamServiceTypeListBean.getData().getVoluntary_group_service_category().get(i);
                    volunteerTypeList.add(new VolunteerTypeBean(data.getDictLabel(), data.getDictValue(), false));
                }
                volunteerTypeAdapter = new VolunteerTypeAdapter(this, volunteerTypeList);
                sgvTypeItem.setAdapter(volunteerTypeAdapter);

                sgvTypeItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping toggles a category, so several can be selected at once.
                        volunteerTypeList.get(position).setSelect(!volunteerTypeList.get(position).isSelect());
                        volunteerTypeAdapter.notifyDataSetChanged();
                    }
                });


                if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_ADD")) {

                } else if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE")) {
                    // The index i of the response entry equals the index in volunteerTypeList
                    // because both were built in the same order.
                    for (int i = 0; i < volunteerTeamServiceTypeListBean.getData().getVoluntary_group_service_category().size(); i++) {
                        VolunteerTeamServiceTypeListBean.DataBean.VoluntaryGroupServiceCategoryBean data = volunteerTeamServiceTypeListBean.getData().getVoluntary_group_service_category().get(i);

                        for (int j = 0; j < registerVolunteerTeamBean.getServiceTypeList().size(); j++) {
                            // Saved types are matched by label, not by code; a saved label absent
                            // from the dictionary selects nothing.
                            if (TextUtils.equals(data.getDictLabel(), registerVolunteerTeamBean.getServiceTypeList().get(j).getServiceTypeLabel())) {
                                volunteerTypeList.get(i).setSelect(true);
                            }
                        }

                    }
                    volunteerTypeAdapter.notifyDataSetChanged();
                }
            } else {
                ToastHelper.showShort(this, volunteerTeamServiceTypeListBean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    private void dealVolunteerResultData(Object obj) {
        try {
            RegisterVolunteerResultBean registerVolunteerResultBean = (RegisterVolunteerResultBean) obj;
            if (registerVolunteerResultBean.getCode() == 0) {
                ToastHelper.showShort(this, registerVolunteerResultBean.getMsg());
                startActivity(new Intent(this, RegisterVolunteerCompleteActivity.class));
            } else {
                ToastHelper.showShort(this, registerVolunteerResultBean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    //志愿者服务类型数据处理
    private void dealVolunteerTypeData(Object obj) {
        // Builds the type list the same way from the volunteerService_type entries with
        // tap-to-toggle selection, for messages whose what is 100.
        try {
            VolunteerServiceTypeListBean volunteerServiceTypeListBean = (VolunteerServiceTypeListBean) obj;
            if (volunteerServiceTypeListBean.getCode() == 0) {

                volunteerTypeList = new ArrayList<>();
                for (int i = 0; i < volunteerServiceTypeListBean.getData().getVolunteerService_type().size(); i++) {
                    VolunteerServiceTypeListBean.DataBean.VolunteerServiceTypeBean data = volunteerServiceTypeListBean.getData().getVolunteerService_type().get(i);
                    volunteerTypeList.add(new VolunteerTypeBean(data.getDictLabel(), data.getDictValue(), false));
                }
                volunteerTypeAdapter = new VolunteerTypeAdapter(this, volunteerTypeList);
                sgvItem.setAdapter(volunteerTypeAdapter);

                sgvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        volunteerTypeList.get(position).setSelect(!volunteerTypeList.get(position).isSelect());
                        volunteerTypeAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                ToastHelper.showShort(this, volunteerServiceTypeListBean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    public void showFileDialog() {
        FileSelectorDialog dialog = new FileSelectorDialog(RegisterVolunteerTeamThreeActivity.this);
        //支持 相机拍照、摄像、相册、视频、文件，默认不支持
        dialog.setCameraVisible();
        dialog.setTakeVideoGone();
        dialog.setAlbumVisible();
        dialog.setVideoGone();
        dialog.setDocGone();
        dialog.setOnUploadFileClickListener(new MyCallback() {
            @Override
            public void exec(Object... objects) {
                // The first callback argument is the tapped view, whose id picks the source.
                switch (((View) objects[0]).getId()) {
                    case R.id.tv_file_selector_camera:
                        camera(PHOTO_CAMERA);
                        break;
                    case R.id.tv_file_selector_album:
                        gallery(PHOTO_GALLERY);
                        break;
                }
            }
        });
        dialog.show();
    }

    public void camera(int REQUEST_CODE_TAKE_PICTURE) {

        if (hasSdcard()) {

            // mkdir creates only the last directory of the path, so the parent directories are
            // expected to exist.
            File file = new File(UrlConstant.FILE_DIRECTORY);
            if (!file.exists()) {
                file.mkdir();
            }
            // The timestamp prefix gives each capture its own file, for example
            // 1700000000000_temp_photo.jpg.
            tempFile = new File(file, System.currentTimeMillis() + "_" + PHOTO_FILE_NAME);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.caldanor.jhcw.fileprovider", tempFile);//通过FileProvider创建一个content类型的Uri
            } else {
                uri = Uri.fromFile(tempFile);
            }
            Intent it = new Intent();
            // EXTRA_OUTPUT makes the camera app write the full image to tempFile instead of
            // returning a thumbnail.
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            it.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    public boolean hasSdcard() {
        // Only the MEDIA_MOUNTED state counts as available; read-only or unmounted storage returns
        // false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public void gallery(int REQUEST_CODE_GETIMAGE_BYSDCARD) {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a code other than RESULT_OK and are ignored, so no preview or
        // upload is created.
        if (resultCode == RESULT_OK) {//是否选择，没选择就不会继续

            if (requestCode == PHOTO_GALLERY) {//相册回调
                if (data != null) {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // 好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    String path = null;
                    if (cursor != null) {
                        // 按我个人理解 这个是获得用户选择的图片的索引值
                        int column_index = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        if (column_index >= 0 && cursor.moveToFirst()) {
                            // 最后根据索引值获取图片路径
                            path = cursor.getString(column_index);
                        }
                    }
                    if (path != null) {
                        photoPath(new File(path));
                    }
                }
            } else if (requestCode == PHOTO_CAMERA) {//相机回调
                if (resultCode != 0) {
                    // tempFile is the field set in camera() and restored after recreation; if it
                    // is null, the result is ignored.
                    if (tempFile != null) {
                        // A new File is built from the saved path and passed on like a gallery
                        // result.
                        photoPath(new File(tempFile.getPath()));
                    }
                }
            }
        }
    }

    public void photoPath(File imgFile) {
        // The upload starts before the preview is added, so until the reply arrives imgList holds
        // one more entry than imgFileList, which the failure branch in handleMessage relies on.
        uploadImage(imgFile);
        Map<String, String> map = new HashMap<>();
        map.put("path", imgFile.getAbsolutePath());
        imgList.add(map);
        wishRegisterAdpter.notifyDataSetChanged();
    }

    //上传文件
    private void uploadImage(File file) {
        showLoadingDialog();
        List<File> list = new ArrayList<>();
        list.add(file);
        HttpParams httpParams = new HttpParams();
        httpParams.put("file", file);
        // The 20009 passed here matches the handleMessage case for dealUploadFile and the arg1
        // check in its default branch.
        new FilesTokenHelper<UploadFileBean>(this, handler, UrlConstant.uploadFile, 20009, 20009, UploadFileBean.class, httpParams, "file", list, true, TAG, "上传文件")
                .execute();
    }

    public void showLoadingDialog() {
        try {
            // The dialog is built once and reused; it cannot be cancelled, so it stays until the
            // upload reply dismisses it.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MaterialDialog.Builder(this)
                        .widgetColorRes(R.color.primary_gray)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
            }
            mLoadingDialog.setContent("文件上传中...");
            mLoadingDialog.show();
        } catch (Exception e) {
        }

    }

    public void dismissLoadingDialog() {
        try {
            // The isShowing check makes a second dismiss harmless when a reply arrives with no
            // dialog open.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }
}
