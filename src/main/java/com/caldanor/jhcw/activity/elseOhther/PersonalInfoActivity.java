/*
 * Shows the user's profile and lets them change their nickname and avatar. The launch extras
 * supply the volunteer flag, nickname and avatar URL, which are shown at once. A PostTokenHelper
 * request then fills in the remaining fields. Every network helper posts its result to the one
 * shared Handler, and handleMessage routes each message code to a deal method. Changing the avatar
 * is a chain: the camera or gallery yields a local file, uploadImage sends it, dealUploadFile
 * passes the returned URL to alterHead, and dealAlterHead reloads the image.
 */
package com.caldanor.jhcw.activity.elseOhther;

import android.app.Activity;
import android.content.Context;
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
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.AlterHeadBean;
import com.caldanor.jhcw.bean.AlterNicknameBean;
import com.caldanor.jhcw.bean.PersonalInfoBean;
import com.caldanor.jhcw.bean.UploadFileBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.FilesTokenHelper;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.CircleImageView;
import com.caldanor.jhcw.view.dialog.EditorDialog;
import com.caldanor.jhcw.view.dialog.SelectorDialog;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @class name：com.caldanor.jhcw.activity.elseOhther
 * @class 描述:   个人信息
 */
public class PersonalInfoActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Passed to each network helper together with a label for the request.
     */
    private final String TAG = "jhcw_PersonalInfoA-";

    /**
     * Starts as "0" but is overwritten by the IS_VOLUNTEER extra; only "1" shows llLayout, and a
     * missing extra (null) hides it.
     */
    private String isVolunteer = "0";
    private String headPortrait;
    private String nickname;

    /**
     * The single callback target for every request; initEntity creates it before any request is
     * sent.
     */
    private Handler handler;

    private LinearLayout llLayout;
    private CircleImageView civHead;
    private TextView tvNickname, tvAlterNickname, tvName, tvPhone, tvEducation, tvSex, tvBirthday,
            tvPoliticsStatus, tvNation, tvArea, tvCommunity, tvNativePlace, tvResidentialAddress,
            tvDetailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Restores the camera output path saved in onSaveInstanceState, because the activity can
        // be recreated while the camera app is in front, and onActivityResult then needs tempFile
        // to find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("TEMP_FILE_PATH") != null) {
            tempFile = new File(savedInstanceState.getString("TEMP_FILE_PATH"));
        }

        // Order matters: the extras must be read before initData uses them, and initView must bind
        // the views before initData or any response writes to them.
        getIntentData();
        initEntity();
        initView();
        initData();

        // Sent last, once the handler and views exist, because its reply arrives in handleMessage
        // and is written into the text views.
        getPersonalData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreate under the same TEMP_FILE_PATH key; nothing is stored
        // until a photo has been requested.
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("TEMP_FILE_PATH", tempFile.getPath());
        }
    }

    private void initData() {
        // TextUtils.equals accepts a null flag and treats it like "0", so the layout is hidden.
        llLayout.setVisibility(TextUtils.equals(isVolunteer, "1") ? View.VISIBLE : View.GONE);

        tvNickname.setText(nickname);
        try {
            // The same default image covers both the loading state and a failed or null URL.
            Glide.with(this).load(headPortrait).fitCenter().placeholder(R.mipmap.img_default_photo)
                    .error(R.mipmap.img_default_photo)
                    .into(civHead);
        } catch (Exception e) {
        }

    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // getString returns null for a missing key, so any of these three fields can be null;
        // initData handles a null value for each of them.
        isVolunteer = bundle.getString("IS_VOLUNTEER");
        nickname = bundle.getString("NICKNAME");
        headPortrait = bundle.getString("HEAD_PORTRAIT");
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    private void getPersonalData() {
        HttpParams httpParams = new HttpParams();
        // The code 100059 is the message what that handleMessage routes to dealPersonalInfo.
        new PostTokenHelper<>(this, handler, UrlConstant.personalInfoUrl, 100059,
                100059, PersonalInfoBean.class, httpParams, false, TAG, "获取个人信息")
                .execute();
    }

    private void initView() {
        findViewById(R.id.rl_personal_info_back).setOnClickListener(this);
        findViewById(R.id.rl_personal_info_head).setOnClickListener(this);

        findViewById(R.id.ll_personal_info_alter_nickname).setOnClickListener(this);

        llLayout = findViewById(R.id.ll_personal_info_layout);

        civHead = findViewById(R.id.civ_personal_info_head);
        tvNickname = findViewById(R.id.tv_personal_info_nickname);
        tvAlterNickname = findViewById(R.id.tv_personal_info_alter_nickname);
        tvAlterNickname.setOnClickListener(this);
        tvName = findViewById(R.id.tv_personal_info_name);
        tvPhone = findViewById(R.id.tv_personal_info_phone);
        tvEducation = findViewById(R.id.tv_personal_info_education);
        tvSex = findViewById(R.id.tv_personal_info_sex);
        tvBirthday = findViewById(R.id.tv_personal_info_birthday);
        tvPoliticsStatus = findViewById(R.id.tv_personal_info_politics_status);
        tvNation = findViewById(R.id.tv_personal_info_nation);
        tvArea = findViewById(R.id.tv_personal_info_area);
        tvCommunity = findViewById(R.id.tv_personal_info_community);
        tvNativePlace = findViewById(R.id.tv_personal_info_native_place);
        tvResidentialAddress = findViewById(R.id.tv_personal_info_residential_address);
        tvDetailAddress = findViewById(R.id.tv_personal_info_detail_address);
    }

    @Override
    public void onClick(View v) {
        // Back only finishes; the two nickname views share a case, so tapping either one opens the
        // editor.
        switch (v.getId()) {
            case R.id.rl_personal_info_back:
                finish();
                break;
            case R.id.tv_personal_info_alter_nickname:
            case R.id.ll_personal_info_alter_nickname:
                showAlterNicknameDialog();
                break;
            case R.id.rl_personal_info_head:
                showDialog();
                break;
        }
    }

    private void showAlterNicknameDialog() {
        final EditorDialog editorDialog = new EditorDialog(this);
        editorDialog.setTitleTxt("修改昵称");
        // Prefills the editor with the name on screen, which after a successful rename is the name
        // the server returned.
        editorDialog.setContentTxt(tvNickname.getText().toString());
        editorDialog.setConfirmTxt("确定");
        editorDialog.setCancelTxt("取消");
        // When the user confirms, the editor text is sent exactly as entered.
        editorDialog.setOnConfirmClickListener(new MyCallback() {
            @Override
            public void exec(Object... args) {
                //确定
                alterNickname(editorDialog.getContentTxt());
            }
        });
        editorDialog.show();
    }

    private void alterNickname(String newNickname) {
        HttpParams httpParams = new HttpParams();
        // The new name goes under the userName key.
        httpParams.put("userName", newNickname);
        // The reply arrives as 100060 and is handled by dealAlterNickname.
        new PostTokenHelper<>(this, handler, UrlConstant.alterNicknameUrl, 100060,
                100060, AlterNicknameBean.class, httpParams, true, TAG, "修改昵称")
                .execute();
    }


    /**
     * path is the URL returned by the upload, not a local file path.
     */
    private void alterHead(String path) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("avatar", path);
        // The reply arrives as 100061, and dealAlterHead then shows the new avatar.
        new PostTokenHelper<>(this, handler, UrlConstant.alterHeadUrl, 100061,
                100061, AlterHeadBean.class, httpParams, true, TAG, "修改头像")
                .execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case matches the code handed to a helper. Any code not listed here only hides the
        // loading dialog.
        switch (msg.what) {
            case 100059:
                dealPersonalInfo(msg.obj);
                break;
            case 100060:
                dealAlterNickname(msg.obj);
                break;
            case 100061:
                dealAlterHead(msg.obj);
                break;
            // Logs out locally and hands off to the login flow with PERSONAL_INFO as the jump
            // type.
            case 500:
                //异地登录、被踢、需要重新登录
                reLogin(this, new PersonalInfoActivity(), "PERSONAL_INFO");
                break;
            case 20009:
                dealUploadFile(msg.obj);
                break;
            default:
                dismissLoadingDialog();
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    private void dealAlterHead(Object obj) {
        try {
            AlterHeadBean alterHeadBean = (AlterHeadBean) obj;
            // Code 0 means success; any other code shows the server's message as a toast.
            if (alterHeadBean.getCode() == 0) {
                Glide.with(this).load(alterHeadBean.getData().getAvatar()).fitCenter()
                        .placeholder(R.mipmap.img_default_photo)
                        .error(R.mipmap.img_default_photo)
                        .into(civHead);
            } else {
                ToastHelper.showShort(this, alterHeadBean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    private void dealUploadFile(Object obj) {
        try {
            UploadFileBean uploadFileBean = (UploadFileBean)obj;
            // On success, the uploaded file's URL is saved as the avatar through a second request.
            if (uploadFileBean.getCode() == 0) {
                alterHead(uploadFileBean.getUrl());
            } else {
                ToastHelper.showShort(this, uploadFileBean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    private void dealAlterNickname(Object obj) {
        try {
            AlterNicknameBean alterNicknameBean = (AlterNicknameBean) obj;
            // Dismissed before the code is checked, so the dialog closes on both success and
            // failure.
            dismissLoadingDialog();
            if (alterNicknameBean.getCode() == 0) {
                // Shows the name echoed by the server rather than the text the user typed.
                tvNickname.setText(alterNicknameBean.getData().getUserName());
                ToastHelper.showShort(this, "昵称修改成功");
            } else {
                ToastHelper.showShort(this, alterNicknameBean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    private void reLogin(Context context, Context mContext, String jump) {
        try {
            // context must be an Activity; if the cast fails, the exception is caught and the
            // relogin does not happen.
            LoginUtil loginUtil = new LoginUtil((Activity) context);
            loginUtil.logoutOrKicked();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", jump);
            CommonUtils.loginIntent(LoginActivity.getInstance(), mContext, context, bundle);
        } catch (Exception e) {
        }
    }

    private void dealPersonalInfo(Object obj) {
        try {
            PersonalInfoBean personalInfoBean = (PersonalInfoBean) obj;
            // A failed cast or a missing data object throws before any setText runs, so every
            // field keeps its layout text.
            PersonalInfoBean.DataBean dataBean = personalInfoBean.getData();

            tvName.setText(dataBean.getFullName());
            tvEducation.setText(dataBean.getEducationName());
            tvPhone.setText(dataBean.getPhone());
            tvSex.setText(dataBean.getGenderName());
            tvBirthday.setText(dataBean.getBirthDate());
            tvPoliticsStatus.setText(dataBean.getPoliticName());
            tvNation.setText(dataBean.getNationName());
            tvArea.setText(dataBean.getServiceAreaName());
            tvCommunity.setText(dataBean.getServiceCommunityName());
            tvNativePlace.setText(dataBean.getHometown());
            tvResidentialAddress.setText(dataBean.getAddr());
            tvDetailAddress.setText(dataBean.getAddrDetail());

        } catch (Exception e) {
        }
    }

    /**
     * Kept in a field so onDestroy can dismiss it if it is still showing.
     */
    private SelectorDialog selectorDialog;

    /**
     * 显示拍照、相册选择
     */

    public void showDialog() {
        // The dialog is created anew on every head tap and anchored at the bottom of the window.
        selectorDialog = new SelectorDialog(this, getWindowManager(), Gravity.BOTTOM);
        selectorDialog.initDialog();
        selectorDialog.setOneText("拍照");
        selectorDialog.setTwoText("从相册获取");
        selectorDialog.setCancelClickListener(new MyCallback() {
            @Override
            public void exec(Object... args) {
                selectorDialog.setDismiss();
            }
        });
        // Each option starts its picker and then closes the sheet.
        selectorDialog.setOneClickListener(new MyCallback() {
            @Override
            public void exec(Object... args) {
                chooseCamera();
                selectorDialog.setDismiss();
            }
        });
        selectorDialog.setOnTwoClickListener(new MyCallback() {
            @Override
            public void exec(Object... args) {
                chooseAlbum();
                selectorDialog.setDismiss();
            }
        });
    }

    /**
     * The output file for the current camera shot; it survives recreation through the saved
     * instance state.
     */
    private File tempFile;

    /**
     * Request codes that onActivityResult matches to decide where the image comes from.
     */
    private final int CODE_CAMERA = 1;//相机
    private final int CODE_GALLERY = 2;//相册
    private final String PHOTO_FILE_NAME = "temp_photo.jpg";//相机

    public void chooseCamera() {
        // If external storage is not mounted, the tap does nothing.
        if (hasSdcard()) {
            File fileDir = new File(UrlConstant.FILE_DIRECTORY);
            if (!fileDir.exists()) {
                // mkdir creates only the last directory level, so the parent path must already
                // exist.
                fileDir.mkdir();
            }
            // The millisecond prefix gives each shot its own file, so an earlier photo is not
            // overwritten.
            tempFile = new File(fileDir, System.currentTimeMillis() + "_" + PHOTO_FILE_NAME);

            Uri fileUri;
            if (Build.VERSION.SDK_INT >= 24) {
                fileUri = FileProvider.getUriForFile(PersonalInfoActivity.this,
                        "com.caldanor.jhcw.fileprovider", tempFile);
            } else {
                fileUri = Uri.fromFile(tempFile);
            }
            // 指定照片保存路径（SD卡）
            Intent intent = new Intent();
            // The camera writes the full image to this URI, which is why CODE_CAMERA reads
            // tempFile instead of the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // 将拍取的照片保存到指定URI
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, CODE_CAMERA);
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as available; read-only or removed storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public void chooseAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*"); // 开启Pictures画面Type设定为image
        startActivityForResult(intent, CODE_GALLERY); // 打开相册
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns here, so nothing is uploaded.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY:
                if (data != null) {
                    Uri mImageCaptureUri = data.getData();
                    // Resolves the picked content URI to a file path through the DATA column.
                    Cursor cursor = managedQuery(mImageCaptureUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // If there is no row or the path is null, the result is dropped and nothing is
                    // uploaded.
                    if (cursor == null || !cursor.moveToFirst()) {
                        break;
                    }
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(column_index);
                    if (path == null) {
                        break;
                    }
                    File file = new File(path);
                    uploadImage(file);
                }
                break;
            case CODE_CAMERA:
                // tempFile is null only if no photo was requested in this instance or in the one
                // it was restored from.
                if (tempFile != null) {
                    File file = new File(tempFile.getPath());
                    uploadImage(file);
                }
                break;
        }
    }

    private void uploadImage(File file) {
        // The dialog stays up until a message that dismisses it is handled.
        showLoadingDialog();
        List<File> files = new ArrayList<>();
        files.add(file); //待上传的文件

        HttpParams httpParams = new HttpParams();
        // The file is added both to the params and to the list, under the same "file" field name
        // the helper receives.
        httpParams.put("file", file);

        // The reply arrives as 20009, and dealUploadFile starts the avatar update.
        new FilesTokenHelper<>(this, handler, UrlConstant.uploadFile, 20009, 20009,
                UploadFileBean.class, httpParams, "file" /**约定的文件上传参数名**/, files, true, TAG, "上传文件")
                .execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            //Dialog消失
            if (selectorDialog != null && selectorDialog.isShowing()) {
                selectorDialog.setDismiss();
            }
            if (handler != null) {
                // Drops pending result messages so no deal method runs against a destroyed
                // activity.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }

    private MaterialDialog loadingDialog;

    public void showLoadingDialog() {
        try {
            // Built once on first use and then reused; because it is not cancelable, the back key
            // does not close it.
            if (loadingDialog == null) {
                loadingDialog = new MaterialDialog.Builder(this)
                        .widgetColorRes(R.color.primary_gray)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
            }
            // The text refers to the avatar because uploadImage is the only caller here.
            loadingDialog.setContent("头像修改中，请稍后...");
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    public void dismissLoadingDialog() {
        //网络请求结束时
        try {
            // Does nothing if the dialog was never built or is already hidden.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

}
