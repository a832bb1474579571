/*
 * Runs the second step of a volunteer registration form and hands the filled bean to
 * RegisterVolunteerThreeActivity. The form starts blank in add mode and is prefilled from a passed
 * bean in update mode. onCreate reads the intent, binds the views, starts a single location fix,
 * fills the fields, prepares the birthday picker, and asks GetTokenHelper for the dictionary and
 * area lists, passing it the handler. handleMessage stores those replies in
 * registerVolunteerDictionaryBean and areaBean, and the grid-selector dialogs read them later. A
 * dialog pick writes a label into its text field and a code or id into registerVolunteerBean;
 * next() then validates every field, copies the typed ones into the bean and opens the next
 * screen.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.map.PoiKeywordSearchActivity;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.AreaBean;
import com.caldanor.jhcw.bean.RegisterVolunteerBean;
import com.caldanor.jhcw.bean.RegisterVolunteerDictionaryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.util.MobileUtil;
import com.caldanor.jhcw.util.RegularUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.datepicker.CustomDatePicker;
import com.caldanor.jhcw.view.datepicker.DateFormatUtils;
import com.caldanor.jhcw.view.dialog.GridSelectorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加注册志愿者（成员）
 */
public class RegisterVolunteerTwoActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Log tag handed to each GetTokenHelper request.
     */
    private final String TAG = "jhcw_RegisterVolunteerTwoA-";

    /**
     * Row holding the community field. It is made visible in update mode and after a service area
     * is picked, because the community choices come from the chosen area.
     */
    private LinearLayout llCommunity;
    /**
     * These fields show labels only, and the matching codes or ids are kept in
     * registerVolunteerBean. The label fields are education, occupation, service area, community,
     * politics status and nation.
     */
    private EditText etName;
    private EditText etIdCardNo;
    private EditText etEducation;
    private EditText etOccupation;
    private EditText etServiceArea;
    private EditText etCommunity;
    private EditText etPhone;
    private EditText etBirthday;
    private EditText etPoliticsStatus;
    private EditText etNation;
    private EditText etNativePlace;
    private EditText etResidentialZone;
    private EditText etDetailAddress;
    /**
     * Sex radio group. Its listener keeps the bean's sex code in step with the checked button.
     */
    private RadioGroup rgSex;
    private RadioButton rbSexMan;
    private RadioButton rbSexWoman;
    //注册志愿者类型
    private String registerVolunteerType;
    //注册志愿者bean
    private RegisterVolunteerBean registerVolunteerBean;
    //注册志愿者字典数据bean
    private RegisterVolunteerDictionaryBean registerVolunteerDictionaryBean;
    /**
     * Built in initEntity with this activity as its Callback, so replies dispatched through it
     * reach handleMessage. It must exist before getDictionaryData and getAreas pass it to
     * GetTokenHelper.
     */
    private Handler handler;
    /**
     * Birthday picker created in initDatePicker and shown from onClick.
     */
    private CustomDatePicker mDatePicker;
    //区域
    private AreaBean areaBean;
    /**
     * This is the index into the area rows for the chosen service area. It starts at 0; in update
     * mode it is set to the saved service area's row when the areas arrive.
     */
    private int areaPosition;

    /**
     * The order of calls matters. getIntentData runs first because initData and the listeners read
     * registerVolunteerType and registerVolunteerBean. initView must precede initData and
     * getCurLoc so the fields exist before they are filled. initEntity must precede the two
     * requests because they take the handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_two);
        getIntentData();
        initEntity();
        initView();
        getCurLoc();
        initData();
        initDatePicker();
        getDictionaryData();
        getAreas();
    }

    /**
     * Fills the form according to the mode. Add mode presets sex code "0", which matches the man
     * button, and copies the phone stored under SP_USER_PHONE, defaulting to an empty string.
     * Update mode writes each saved label or value into its field. Any other mode value leaves the
     * form blank. Both branches call methods on registerVolunteerBean, so the caller must pass a
     * REGISTER_VOLUNTEER extra even when adding.
     */
    private void initData() {
        //新增
        if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_ADD")) {
            //默认为男
            registerVolunteerBean.setSex("0");
            //读取登录用户名
            String loginUserName = SpUtil.getInstance(this).get("SP_USER_PHONE", "");
            //设置手机号为登录用户名username
            etPhone.setText(loginUserName);
            //编辑或查看
        } else if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_UPDATE")) {
            //真实姓名
            etName.setText(registerVolunteerBean.getName());
            //证件号码
            etIdCardNo.setText(registerVolunteerBean.getIdCardNo());
            //学历
            etEducation.setText(registerVolunteerBean.getEducationLabel());
            //从业状态
            etOccupation.setText(registerVolunteerBean.getOccupationLabel());
            //服务区域
            etServiceArea.setText(registerVolunteerBean.getServiceAreaLabel());
            //显示所在社区布局
            llCommunity.setVisibility(View.VISIBLE);
            //所在社区
            etCommunity.setText(registerVolunteerBean.getCommunityLabel());
            //手机号码
            etPhone.setText(registerVolunteerBean.getPhone());
            //性别
            if (TextUtils.equals(registerVolunteerBean.getSex(), "0")) {
                // The radio group listener was attached in initView, so checking a button here
                // re-runs it and writes the same sex code back into the bean. A sex value other
                // than "0" or "1" leaves both buttons unchecked.
                rbSexMan.setChecked(true);
            } else if (TextUtils.equals(registerVolunteerBean.getSex(), "1")) {
                rbSexWoman.setChecked(true);
            }
            //出生日期
            etBirthday.setText(registerVolunteerBean.getBirthday());
            //政治面貌
            etPoliticsStatus.setText(registerVolunteerBean.getPoliticsStatusLabel());
            //民族
            etNation.setText(registerVolunteerBean.getNationLabel());
            //籍贯
            etNativePlace.setText(registerVolunteerBean.getNativePlace());
            //居住区域
            etResidentialZone.setText(registerVolunteerBean.getResidentialZone());
            //详细地址
            etDetailAddress.setText(registerVolunteerBean.getDetailAddress());
        }
    }

    /**
     * Creates the handler that routes request replies to handleMessage.
     */
    private void initEntity() {
        handler = new Handler(this);
    }

    /**
     * 获取注册志愿者字典数据
     */
    private void getDictionaryData() {
        // Requests five dictionary types in one call. The first 102 is the code handleMessage
        // switches on to store the reply. That reply feeds the education, occupation, politics
        // status and nation pickers.
        new GetTokenHelper<RegisterVolunteerDictionaryBean>(this, handler, UrlConstant.dictionaryUrl, 102, 102, RegisterVolunteerDictionaryBean.class, TAG, "获取注册志愿者词典")
                .param("dictTypes", "education,occupation_status,region,politic,nation")
                .execute();
    }

    /**
     * Reads the mode string and the volunteer bean from the launching intent. getExtras() is
     * dereferenced directly, so starting this activity without extras throws here.
     */
    private void getIntentData() {
        registerVolunteerType = getIntent().getExtras().getString("REGISTER_VOLUNTEER_TYPE");
        // A missing extra leaves the bean null, and initData and the sex listener would then fail
        // on it.
        registerVolunteerBean = (RegisterVolunteerBean) getIntent().getSerializableExtra("REGISTER_VOLUNTEER");
        //新增
        if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_ADD")) {
            //编辑或查看
        } else if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_UPDATE")) {
        }
    }

    /**
     * Binds every view and registers this activity as the click listener for the back, previous,
     * next and location buttons and for the picker-backed fields.
     */
    private void initView() {
        //返回
        findViewById(R.id.rl_register_volunteer_two_back).setOnClickListener(this);
        //上一步
        findViewById(R.id.tv_register_volunteer_two_last).setOnClickListener(this);
        //下一步
        findViewById(R.id.tv_register_volunteer_two_next).setOnClickListener(this);
        //详细地址
        findViewById(R.id.iv_register_volunteer_two_detail_address).setOnClickListener(this);
        //所在社区
        llCommunity = findViewById(R.id.ll_register_volunteer_two_community);
        //真实姓名
        etName = findViewById(R.id.et_register_volunteer_two_name);
        //证件号码
        etIdCardNo = findViewById(R.id.et_register_volunteer_two_id_card_no);
        //明文显示证件号码
        etIdCardNo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        //学历
        etEducation = findViewById(R.id.et_register_volunteer_two_education);
        // Education, occupation, service area, community, birthday, politics status and nation
        // each send taps to onClick, which opens the matching selector. Name, ID, phone, native
        // place, residential zone and detail address get no click listener.
        etEducation.setOnClickListener(this);
        //从业状态
        etOccupation = findViewById(R.id.et_register_volunteer_two_occupation);
        etOccupation.setOnClickListener(this);
        //服务区域
        etServiceArea = findViewById(R.id.et_register_volunteer_two_service_area);
        etServiceArea.setOnClickListener(this);
        //所在社区
        etCommunity = findViewById(R.id.et_register_volunteer_two_community);
        etCommunity.setOnClickListener(this);
        //手机号码
        etPhone = findViewById(R.id.et_register_volunteer_two_phone);
        //出生日期
        etBirthday = findViewById(R.id.et_register_volunteer_two_birthday);
        etBirthday.setOnClickListener(this);
        //政治面貌
        etPoliticsStatus = findViewById(R.id.et_register_volunteer_two_politics_status);
        etPoliticsStatus.setOnClickListener(this);
        //民族
        etNation = findViewById(R.id.et_register_volunteer_two_nation);
        etNation.setOnClickListener(this);
        //籍贯
        etNativePlace = findViewById(R.id.et_register_volunteer_two_native_place);
        //居住区域
        etResidentialZone = findViewById(R.id.et_register_volunteer_two_residential_zone);
        //详细地址
        etDetailAddress = findViewById(R.id.et_register_volunteer_two_detail_address);
        //性别
        rgSex = findViewById(R.id.rg_register_volunteer_two_sex);
        //男
        rbSexMan = findViewById(R.id.rb_register_volunteer_two_man);
        //女
        rbSexWoman = findViewById(R.id.rb_register_volunteer_two_woman);

        // Only afterTextChanged does any work; the other two callbacks are empty.
        etIdCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String idCard = s.toString();
                    //身份证号码位数为18位
                    if (idCard.length() != 18) {
                        // Lengths other than 18 return early, so partially typed numbers never
                        // touch the birthday.
                        return;
                    }

                    if (RegularUtil.isIDCard(idCard)) {
                        // Characters at indices 6 to 13 are read as year, month and day. For
                        // example, if those eight characters are 19900215, the birthday becomes
                        // 1990-02-15. Input that RegularUtil.isIDCard rejects leaves the birthday
                        // untouched, and any exception is swallowed.
                        String birthday = idCard.substring(6, 10) + "-"
                                + idCard.substring(10, 12) + "-"
                                + idCard.substring(12, 14);

                        // Overwrites a birthday chosen earlier through the picker.
                        etBirthday.setText(birthday);
                    }
                } catch (Exception ignored) {
                }
            }
        });

        // Maps the checked button's displayed text to the bean's sex code. Text equal to 女 gives
        // "1" and any other text gives "0", so the code depends on the button labels, not their
        // ids.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton btn = findViewById(checkedId);
                String checkType = btn.getText().toString();
                if (TextUtils.equals("女", checkType)) {
                    registerVolunteerBean.setSex("1");
                } else {
                    registerVolunteerBean.setSex("0");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and the previous-step button share one branch that finishes this screen. The
        // detail-address icon launches the POI search with request code 111, which
        // onActivityResult checks before reading the chosen place.
        switch (v.getId()) {
            //返回
            case R.id.rl_register_volunteer_two_back:
                //上一步
            case R.id.tv_register_volunteer_two_last:
                //销毁当前Activity并返回上一步
                finish();
                break;

            //所在社区
            case R.id.et_register_volunteer_two_community:
                selectCommunity();
                break;

            //学历
            case R.id.et_register_volunteer_two_education:
                selectEducationType();
                break;

            //从业状态
            case R.id.et_register_volunteer_two_occupation:
                selectOccupationType();
                break;

            //服务区域
            case R.id.et_register_volunteer_two_service_area:
                selectServiceAreaType();
                break;

            //政治面貌
            case R.id.et_register_volunteer_two_politics_status:
                selectPoliticsStatusType();
                break;

            //民族
            case R.id.et_register_volunteer_two_nation:
                selectNationType();
                break;

            //下一步
            case R.id.tv_register_volunteer_two_next:
                // next() either shows a validation toast and stays, or opens step three.
                next();
                break;

            //详细地址
            case R.id.iv_register_volunteer_two_detail_address:
                //定位
                startActivityForResult(new Intent(this, PoiKeywordSearchActivity.class), 111);
                break;

            //出生日期
            case R.id.et_register_volunteer_two_birthday:
                // An empty birthday opens the picker at today's date as formatted by
                // DateFormatUtils.long2Str. Otherwise the field's text is passed as the initial
                // date, so typed text must be in the format the picker accepts.
                String birthday = etBirthday.getText().toString().trim();
                //输入框为空，选择当前时间为初始时间
                if (TextUtils.isEmpty(birthday)) {
                    mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
                } else {
                    mDatePicker.show(birthday);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 所在社区
     */
    private void selectCommunity() {
        // Builds the community choices from the children of the area row at areaPosition. Until
        // the area reply arrives, areaBean is null; the resulting exception is swallowed, so a tap
        // does nothing. Before a service area is picked in add mode, areaPosition is still 0, so
        // the first row's communities are listed.
        try {
            List<String> communities = new ArrayList<>();

            for (int i = 0; i < areaBean.getData().getRows().get(areaPosition).getChildren().size(); i++) {
                communities.add(areaBean.getData().getRows().get(areaPosition).getChildren().get(i).getCommunityName());
            }

            GridSelectorDialog gsDialog = new GridSelectorDialog(this);
            gsDialog.setTitleTxt("所在社区");   //标题
            gsDialog.setData(communities);      //数据
            //点击确认按钮的回调
            gsDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... data) {
                    try {
                        //选中item的id
                        int checkId = (int) data[0];
                        //社区数据列表
                        //基数从0开始，checkId从1开始
                        checkId = checkId - 1;

                        // The dialog's ids are one-based: choosing the third community gives
                        // data[0] == 3, which becomes index 2 here. The field shows the community
                        // name while the bean stores its id as a string.
                        AreaBean.DataBean.RowsBean.ChildrenBean bean = areaBean.getData().getRows().get(areaPosition).getChildren().get(checkId);

                        //社区名字
                        etCommunity.setText(bean.getCommunityName());
                        //社区id
                        registerVolunteerBean.setCommunity(bean.getId() + "");
                    } catch (Exception ignored) {
                    }
                }
            });

            gsDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 从业状态
     */
    private void selectOccupationType() {
        // Lists the occupation-status labels in reply order. If the dictionary reply has not
        // arrived, the null bean throws, the exception is swallowed and no dialog opens.
        try {
            List<String> occupationTypes = new ArrayList<>();
            for (int i = 0; i < registerVolunteerDictionaryBean.getData().getOccupation_status().size(); i++) {
                occupationTypes.add(registerVolunteerDictionaryBean.getData().getOccupation_status().get(i).getDictLabel());
            }

            GridSelectorDialog gsDialog = new GridSelectorDialog(this);
            gsDialog.setTitleTxt("从业状态");   //标题
            gsDialog.setData(occupationTypes);  //数据
            //点击确认按钮的回调
            gsDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... data) {
                    try {
                        //选中item的id
                        int checkId = (int) data[0];
                        //从业状态数据列表
                        //基数从0开始，checkId从1开始
                        checkId = checkId - 1;

                        // The shifted index picks one entry. Its label goes to the field and its
                        // dictValue to the bean, so the visible text and the stored code always
                        // come from the same entry.
                        RegisterVolunteerDictionaryBean.DataBean.OccupationStatusBean bean = registerVolunteerDictionaryBean.getData().getOccupation_status().get(checkId);
                        //从业状态
                        etOccupation.setText(bean.getDictLabel());
                        //注册志愿者
                        registerVolunteerBean.setOccupation(bean.getDictValue());
                    } catch (Exception ignored) {
                    }
                }
            });

            gsDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 服务区域
     */
    private void selectServiceAreaType() {
        // Offers every top-level area row by name. The position picked here becomes areaPosition,
        // which selectCommunity uses to list communities.
        try {
            List<String> regions = new ArrayList<>();

            for (int i = 0; i < areaBean.getData().getRows().size(); i++) {
                regions.add(areaBean.getData().getRows().get(i).getCommunityName());
            }

            GridSelectorDialog gsDialog = new GridSelectorDialog(this);
            gsDialog.setTitleTxt("服务区域");   //标题
            gsDialog.setData(regions);          //数据
            //点击确认按钮的回调
            gsDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... data) {
                    try {
                        //选中item的id
                        int checkId = (int) data[0];
                        //区域数据列表
                        //基数从0开始，checkId从1开始
                        checkId = checkId - 1;

                        // Uses the same one-based shift: the first row listed arrives as 1 and
                        // reads index 0. The bean stores the area id as a string, while the field
                        // shows its name.
                        AreaBean.DataBean.RowsBean bean = areaBean.getData().getRows().get(checkId);
                        //区域名字
                        etServiceArea.setText(bean.getCommunityName());
                        //区域id
                        registerVolunteerBean.setServiceArea(bean.getId() + "");
                        //选择区域以后，清空之前选择的社区和社区id
                        areaPosition = checkId;
                        // Communities belong to an area, so changing the area shows the community
                        // row and clears the old community name and id. next() then rejects the
                        // form until a new community is picked.
                        llCommunity.setVisibility(View.VISIBLE);
                        etCommunity.setText("");
                        registerVolunteerBean.setCommunity("");
                    } catch (Exception ignored) {
                    }
                }
            });

            gsDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取区域
     */
    private void getAreas() {
        // Requests the area tree with no extra parameters. handleMessage routes code 106 to
        // dealCommunitiesData.
        new GetTokenHelper<AreaBean>(this, handler, UrlConstant.areaUrl, 106, 106, AreaBean.class, TAG, "获取区域列表")
                .execute();
    }

    /**
     * 民族
     */
    private void selectNationType() {
        // Same pattern as the other dictionary pickers, over the nation list; it does nothing
        // until the dictionary reply is stored.
        try {
            List<String> nations = new ArrayList<>();
            for (int i = 0; i < registerVolunteerDictionaryBean.getData().getNation().size(); i++) {
                nations.add(registerVolunteerDictionaryBean.getData().getNation().get(i).getDictLabel());
            }

            GridSelectorDialog gsDialog = new GridSelectorDialog(this);
            gsDialog.setTitleTxt("民族");        //标题
            gsDialog.setData(nations);          //数据
            //点击确认按钮的回调
            gsDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... data) {
                    try {
                        //选中item的id
                        int checkId = (int) data[0];
                        //民族数据列表
                        //基数从0开始，checkId从1开始
                        checkId = checkId - 1;

                        // One-based id shifted to a list index. The nation label is shown and its
                        // dictValue is stored in the bean.
                        RegisterVolunteerDictionaryBean.DataBean.NationBean bean = registerVolunteerDictionaryBean.getData().getNation().get(checkId);
                        //民族
                        etNation.setText(bean.getDictLabel());
                        //注册志愿者
                        registerVolunteerBean.setNation(bean.getDictValue());
                    } catch (Exception ignored) {
                    }
                }
            });

            gsDialog.show();
        } catch (Exception ignored) {
        }
    }


    /**
     * 政治面貌
     */
    private void selectPoliticsStatusType() {
        // Lists the politics-status labels from the same dictionary reply. A missing reply makes
        // the tap a no-op through the swallowed exception.
        try {
            List<String> politicsStatuses = new ArrayList<>();
            for (int i = 0; i < registerVolunteerDictionaryBean.getData().getPolitic().size(); i++) {
                politicsStatuses.add(registerVolunteerDictionaryBean.getData().getPolitic().get(i).getDictLabel());
            }

            GridSelectorDialog gsDialog = new GridSelectorDialog(this);
            gsDialog.setTitleTxt("政治面貌");        //标题
            gsDialog.setData(politicsStatuses);     //数据
            //点击确认按钮的回调
            gsDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... data) {
                    try {
                        //选中item的id
                        int checkId = (int) data[0];
                        //政治面貌数据列表
                        //基数从0开始，checkId从1开始
                        checkId = checkId - 1;

                        // Index from the one-based id. The label goes to the field and the
                        // dictValue to the bean's politics status.
                        RegisterVolunteerDictionaryBean.DataBean.PoliticBean bean = registerVolunteerDictionaryBean.getData().getPolitic().get(checkId);
                        //政治面貌
                        etPoliticsStatus.setText(bean.getDictLabel());
                        //注册志愿者
                        registerVolunteerBean.setPoliticsStatus(bean.getDictValue());
                    } catch (Exception ignored) {
                    }
                }
            });

            gsDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 学历
     */
    private void selectEducationType() {
        // Lists the education labels; like the other dictionary pickers, it opens only once the
        // dictionary reply has been stored.
        try {
            List<String> educationTypes = new ArrayList<>();
            for (int i = 0; i < registerVolunteerDictionaryBean.getData().getEducation().size(); i++) {
                educationTypes.add(registerVolunteerDictionaryBean.getData().getEducation().get(i).getDictLabel());
            }

            GridSelectorDialog gsDialog = new GridSelectorDialog(this);
            gsDialog.setTitleTxt("学历");        //标题
            gsDialog.setData(educationTypes);   //数据
            //点击确认按钮的回调
            gsDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... data) {
                    try {
                        //选中item的id
                        int checkId = (int) data[0];
                        //学历数据列表
                        //基数从0开始，checkId从1开始
                        checkId = checkId - 1;

                        // The chosen entry's label is shown and its dictValue becomes the bean's
                        // education code.
                        RegisterVolunteerDictionaryBean.DataBean.EducationBean bean = registerVolunteerDictionaryBean.getData().getEducation().get(checkId);
                        //学历
                        etEducation.setText(bean.getDictLabel());
                        //注册志愿者
                        registerVolunteerBean.setEducation(bean.getDictValue());
                    } catch (Exception ignored) {
                    }
                }
            });

            gsDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 下一步
     */
    private void next() {
        //真实姓名
        String name = etName.getText().toString().trim();
        //证件号码
        String idCardNo = etIdCardNo.getText().toString().trim();
        //学历
        String education = etEducation.getText().toString().trim();
        //从业状态
        String occupation = etOccupation.getText().toString().trim();
        //服务区域
        String serviceArea = etServiceArea.getText().toString().trim();
        //所在社区
        String community = etCommunity.getText().toString().trim();
        //手机号码
        String phone = etPhone.getText().toString().trim();
        //出生日期
        String birthday = etBirthday.getText().toString().trim();
        //政治面貌
        String politicsStatus = etPoliticsStatus.getText().toString().trim();
        //民族
        String nation = etNation.getText().toString().trim();
        //籍贯
        String nativePlace = etNativePlace.getText().toString().trim();
        //居住区域
        String residentialZone = etResidentialZone.getText().toString().trim();
        //详细地址
        String detailAddress = etDetailAddress.getText().toString().trim();

        //判断输入框是否为空
        if (TextUtils.isEmpty(name)) {
            // Checks run in a fixed order and stop at the first failure with a single toast. The
            // order is name, ID presence and format, community, education, occupation, service
            // area, phone presence and format, birthday, politics status, nation, native place,
            // residential zone and detail address. Community comes before service area, so a user
            // missing both sees the community message.
            ToastHelper.showShort(this, "请填写真实姓名");
            return;
        }
        //证件号码
        if (TextUtils.isEmpty(idCardNo)) {
            ToastHelper.showShort(this, "请填写证件号码");
            return;
        }
        //验证证件号码
        if (!RegularUtil.isIDCard(idCardNo)) {
            // RegularUtil.isIDCard is the same check that gates the birthday autofill from the ID
            // number.
            ToastHelper.showShort(this, "请填写正确证件号码");
            return;
        }
        //所在社区
        if (TextUtils.isEmpty(community)) {
            // Tests the displayed community text; the community id itself was stored when its
            // dialog was confirmed.
            ToastHelper.showShort(this, "请填写所在社区");
            return;
        }
        //学历
        if (TextUtils.isEmpty(education)) {
            ToastHelper.showShort(this, "请填写学历");
            return;
        }
        //从业状态
        if (TextUtils.isEmpty(occupation)) {
            ToastHelper.showShort(this, "请填写从业状态");
            return;
        }
        //服务区域
        if (TextUtils.isEmpty(serviceArea)) {
            ToastHelper.showShort(this, "请填写服务区域");
            return;
        }
        //手机号码
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showShort(this, "请填写手机号码");
            return;
        }
        //验证手机号码
        if (!MobileUtil.isMobileNO(phone)) {
            // A non-empty phone must also pass MobileUtil.isMobileNO, whether it was prefilled
            // from the login phone or typed.
            ToastHelper.showShort(this, "请填写正确手机号码");
            return;
        }
        //出生日期
        if (TextUtils.isEmpty(birthday)) {
            ToastHelper.showShort(this, "请填写出生日期");
            return;
        }
        //政治面貌
        if (TextUtils.isEmpty(politicsStatus)) {
            ToastHelper.showShort(this, "请填写政治面貌");
            return;
        }
        //民族
        if (TextUtils.isEmpty(nation)) {
            ToastHelper.showShort(this, "请填写民族");
            return;
        }
        //籍贯
        if (TextUtils.isEmpty(nativePlace)) {
            ToastHelper.showShort(this, "请填写籍贯");
            return;
        }
        //居住区域
        if (TextUtils.isEmpty(residentialZone)) {
            ToastHelper.showShort(this, "请填写居住区域");
            return;
        }
        //详细地址
        if (TextUtils.isEmpty(detailAddress)) {
            ToastHelper.showShort(this, "请填写详细地址");
            return;
        }

        //真实姓名
        registerVolunteerBean.setName(name);
        //证件号码
        registerVolunteerBean.setIdCardNo(idCardNo);
        //手机号码
        registerVolunteerBean.setPhone(phone);
        //出生日期
        registerVolunteerBean.setBirthday(birthday);
        //籍贯
        registerVolunteerBean.setNativePlace(nativePlace);
        //居住区域
        registerVolunteerBean.setResidentialZone(residentialZone);

        //详细地址
        registerVolunteerBean.setDetailAddress(detailAddress);

        //跳转下一个界面
        Intent intent = new Intent();
        // Only the typed fields were copied into the bean just above. Picker fields were stored as
        // codes and ids when their dialogs confirmed, so both kinds travel in the same bean.
        intent.setClass(this, RegisterVolunteerThreeActivity.class);
        //序列化 注册志愿者bean和注册志愿者类型传值
        Bundle bundle = new Bundle();
        // Uses the same extra keys that getIntentData reads, REGISTER_VOLUNTEER for the bean and
        // REGISTER_VOLUNTEER_TYPE for the mode.
        bundle.putSerializable("REGISTER_VOLUNTEER", registerVolunteerBean);
        bundle.putString("REGISTER_VOLUNTEER_TYPE", registerVolunteerType);

        intent.putExtras(bundle);

        // This activity is not finished here, so pressing back from step three returns to this
        // form.
        startActivity(intent);
    }

    //接收地图选点返回的地址
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 111 is used. The place string under MAP_LOC_POI
        // replaces the detail address, and a missing extra is swallowed.
        if (resultCode == RESULT_OK && requestCode == 111) {
            try {
                String poiPlace = data.getExtras().getString("MAP_LOC_POI");
                etDetailAddress.setText(poiPlace);
            } catch (Exception ignored) {
            }
        }
    }

    ////////////////////////////////////////此处是地图定位实现//////////////////////////////////
    //声明mlocationClient对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 定位
     */
    private void getCurLoc() {
        // Starts one high-accuracy fix whose result arrives in locationListener. The client is
        // kept in mlocationClient so onDetachedFromWindow can stop and destroy it.
        mlocationClient = new AMapLocationClient(this);
        //设置定位监听
        mlocationClient.setLocationListener(locationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 监听回调
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        // Chooses the address text from a successful fix: the AOI name when present, else the
        // formatted address, else a fixed place name. A null location or a non-zero error code
        // changes nothing.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            try {
                //errCode等于0代表定位成功，其他的为定位失败
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    String address = null;
                    // 补充POI查询先查出POI，查不出来取地址
                    if (!TextUtils.isEmpty(amapLocation.getAoiName())) {
                        address = amapLocation.getAoiName();
                    } else if (!TextUtils.isEmpty(amapLocation.getAddress())) {
                        address = amapLocation.getAddress();
                    } else {
                        address = "济南";
                    }
                    // Only add mode writes the result, overwriting whatever the detail address
                    // holds when the fix arrives; update mode keeps the saved address.
                    if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_ADD")) {
                        etDetailAddress.setText(address);
                    } else if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_UPDATE")) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Releases the location client when the window detaches, calling stopAssistantLocation and
     * then onDestroy. The null check covers a detach before getCurLoc created the client.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            //销毁定位客户端，并且停止定位
            if (null != mlocationClient) {
                mlocationClient.stopAssistantLocation();
                //销毁定位客户端;
                mlocationClient.onDestroy();
            }
        } catch (Exception ignored) {
        }
    }
    ////////////////////////////////////////此处是地图定位实现//////////////////////////////////


    //////////////////////////////////////此处是出生日期时间选择器//////////////////////////////
    //初始化时间选择器
    private void initDatePicker() {
        //起始时间
        long beginTimestamp = DateFormatUtils.str2Long("1900-01-01", false);
        //结束时间
        long endTimestamp = System.currentTimeMillis();
        //时间选择监听回调
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            // Selectable dates run from 1900-01-01 up to the moment initDatePicker ran. The chosen
            // timestamp is turned into a date-only string for the birthday field.
            @Override
            public void onTimeSelected(long timestamp) {
                //时间戳转时间字符串，更新控件
                etBirthday.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        //不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        //不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        //不允许循环滚动
        mDatePicker.setScrollLoop(false);
        //不允许滚动动画
        mDatePicker.setCanShowAnim(false);
    }
    //////////////////////////////////////此处是出生日期时间选择器//////////////////////////////

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches replies by the codes given to GetTokenHelper: 102 for the dictionary and 106
        // for the areas. Other codes are ignored.
        switch (msg.what) {
            //获取注册志愿者字典数据
            case 102:
                dealRegisterVolunteerDictionaryData(msg.obj);
                break;

            //获取区域列表
            case 106:
                dealCommunitiesData(msg.obj);
                break;

            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well. The plain Handler
        // created in initEntity adds no handling of its own.
        return false;
    }

    /**
     * 处理获取区域列表的回调
     */
    private void dealCommunitiesData(Object obj) {
        // Stores the area reply even when its code is non-zero, after showing the server message.
        // In update mode, the first row whose name equals the saved service-area label sets
        // areaPosition. If no row matches, areaPosition stays 0 and the community dialog lists the
        // first area's communities. A null reply throws here and is swallowed.
        try {
            areaBean = (AreaBean) obj;

            if (areaBean.getCode() != 0) {
                ToastHelper.showShort(this, areaBean.getMsg());
            }
            if (TextUtils.equals(registerVolunteerType, "REGISTER_VOLUNTEER_TYPE_UPDATE")) {
                for (int i = 0; i < areaBean.getData().getRows().size(); i++) {
                    if (TextUtils.equals(areaBean.getData().getRows().get(i).getCommunityName(), registerVolunteerBean.getServiceAreaLabel())) {
                        areaPosition = i;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 处理获取注册志愿者字典数据的回调
     */
    private void dealRegisterVolunteerDictionaryData(Object obj) {
        // Stores the dictionary reply whatever its code. The pickers read it only when tapped, so
        // a reply without usable data shows up as pickers that do not open.
        try {
            registerVolunteerDictionaryBean = (RegisterVolunteerDictionaryBean) obj;

            if (registerVolunteerDictionaryBean.getCode() != 0) {
                registerVolunteerDictionaryBean.getMsg();
            }
        } catch (Exception ignored) {
        }
    }
}
