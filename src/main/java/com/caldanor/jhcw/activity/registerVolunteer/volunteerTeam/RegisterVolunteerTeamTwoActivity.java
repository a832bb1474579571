/*
 * Second step of a volunteer-team registration form. It takes a partly filled team object from the
 * previous screen, pre-fills the fields when editing, and lets the user choose the supervising
 * unit type, zone, community and founding date from pickers. The unit-type and area lists come
 * from two network requests whose results arrive through the Handler. Required fields are checked
 * before the team object moves to the third step. A one-shot location fix can also fill the detail
 * address when adding a new team.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.caldanor.jhcw.bean.RegisterVolunteerTeamBean;
import com.caldanor.jhcw.bean.RegisterVolunteerTeamTwoDictionaryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.util.RegularUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.datepicker.CustomDatePicker;
import com.caldanor.jhcw.view.datepicker.DateFormatUtils;
import com.caldanor.jhcw.view.dialog.GridSelectorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册志愿者团队第二页
 */
public class RegisterVolunteerTeamTwoActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Log tag passed to each network helper so request logs from this screen can be told apart.
     */
    private final String TAG = "jhcw_RegisterVolunteerTeamA-";

    //定义AMapLocationClient类对象
    private AMapLocationClient mlocationClient;

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Created in initEntity with this activity as its callback, so network results reach
     * handleMessage. It must exist before getDictionaryData and getArea run.
     */
    private Handler handler;//异步消息处理

    private EditText etTeamName;//团队名称
    private EditText etContactTeam;//联络团体
    private EditText etTeamNo;//团体编号
    private EditText etChargeUnitType;//主管单位类型
    private EditText etChargeUnitName;//主管单位名称
    private EditText etZone;//区域
    private EditText etCommunity;//所在社区
    private EditText etDetailAddress;//详细地址
    private EditText etPostCode;//邮编
    private EditText etEstablishDate;//成立日期
    private RadioGroup rgRegisterStatus;//注册情况
    private RadioButton rbRegisterStatusNo, rbRegisterStatusYes;//注册情况-没有、有

    private LinearLayout llCommunity;//所在社区父布局

    /**
     * Comes from the previous screen's Intent. Pickers and next() write into it, and it is then
     * passed whole to the third step.
     */
    private RegisterVolunteerTeamBean registerVolunteerTeamBean;//注册志愿者团队实体
    private String registerVolunteerTeamType;//注册志愿者类型

    /**
     * Stays null until the message with what 102 arrives. Until then the unit-type picker fails
     * inside its try and shows nothing.
     */
    private RegisterVolunteerTeamTwoDictionaryBean registerVolunteerTeamTwoDictionaryBean;//团队词典

    private CustomDatePicker mDatePicker;//年、月、日选择器
    /**
     * Set when the message with what 106 arrives. The zone picker lists its rows, and the
     * community picker lists the children of the row at areaPosition.
     */
    private AreaBean areaBean;//区域实体
    /**
     * Index into areaBean's rows for the chosen zone. It is set from the saved zone when the area
     * list loads, and changed by the zone picker.
     */
    private int areaPosition;//区域选择的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_team_two);

        // The order matters: the Intent data must be read before initData and the location
        // callback use the type and team object. The handler must exist before the two requests.
        // The views and the radio listener must be bound before initData sets their values.
        getIntentData();
        initEntity();
        initView();
        getCurLoc();
        initData();
        initDatePicker();
        getDictionaryData();//获取注册志愿者词典
        getArea();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // In add mode only the default status is set. In update mode every field is copied from
        // the incoming object into its view.
        if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_ADD")) {
            registerVolunteerTeamBean.setRegisterStatus("1");//设置默认注册情况-未注册
        } else if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE")) {
            //团队名称
            etTeamName.setText(registerVolunteerTeamBean.getTeamName());
            //注册情况
            if (TextUtils.equals("2", registerVolunteerTeamBean.getRegisterStatus())) {
                // This runs after initView has attached the radio listener, so checking a button
                // also writes the matching status value back into the object.
                rbRegisterStatusYes.setChecked(true);
            } else {
                rbRegisterStatusNo.setChecked(true);
            }
            //联络团体
            etContactTeam.setText(registerVolunteerTeamBean.getContactTeam());
            //团体编号
            etTeamNo.setText(registerVolunteerTeamBean.getTeamNo());
            //主管单位类型
            etChargeUnitType.setText(registerVolunteerTeamBean.getChargeUnitType());
            // The label shown in the field replaces the raw type value set just above.
            etChargeUnitType.setText(registerVolunteerTeamBean.getChargeUnitTypeLabel());
            //主管单位名称
            etChargeUnitName.setText(registerVolunteerTeamBean.getChargeUnitName());
            //区域
            etZone.setText(registerVolunteerTeamBean.getZoneLabel());
            //社区
            etCommunity.setText(registerVolunteerTeamBean.getCommunityLabel());
            //详细地址
            etDetailAddress.setText(registerVolunteerTeamBean.getDetailAddress());
            //邮编
            etPostCode.setText(registerVolunteerTeamBean.getPostcode());
            //成立日期
            etEstablishDate.setText(registerVolunteerTeamBean.getEstablishDate());
        }
    }

    /**
     * 初始化加载实体
     */
    private void initEntity() {
        handler = new Handler(this);
    }

    /**
     * 获取团队词典
     */
    private void getDictionaryData() {
        // Asks for two dictionary types in one call. Its result comes back to handleMessage with
        // what 102, the value given here for both of the helper's code arguments.
        new GetTokenHelper<>(this, handler,
                UrlConstant.dictionaryUrl,
                102,
                102,
                RegisterVolunteerTeamTwoDictionaryBean.class,
                TAG,
                "获取注册志愿者词典")
                .param("dictTypes", "unit_type,region")
                .execute();
    }

    /**
     * 获取上个页面的数据
     */
    private void getIntentData() {
        // The starting Intent must carry extras. The bundle is read without a null check, so a
        // missing bundle would throw in onCreate.
        registerVolunteerTeamBean = (RegisterVolunteerTeamBean) getIntent().getSerializableExtra("REGISTER_VOLUNTEER");
        Bundle bundle = getIntent().getExtras();
        registerVolunteerTeamType = bundle.getString("REGISTER_VOLUNTEER_TEAM_TYPE");
        if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_ADD")) {
        } else if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE")) {
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        //返回按钮
        findViewById(R.id.rl_register_volunteer_team_two_back).setOnClickListener(this);
        //上一步
        findViewById(R.id.tv_register_volunteer_team_two_last).setOnClickListener(this);
        //下一步
        findViewById(R.id.btn_register_volunteer_team_two_next).setOnClickListener(this);
        //地址搜索
        findViewById(R.id.iv_register_volunteer_team_two_detail_address).setOnClickListener(this);
        //社区父布局
        llCommunity = findViewById(R.id.ll_register_volunteer_team_two_community);
        //团队名称
        etTeamName = findViewById(R.id.et_register_volunteer_team_two_team_name);
        //联络团体
        etContactTeam = findViewById(R.id.et_register_volunteer_two_contact_team);
        //团体编号
        etTeamNo = findViewById(R.id.et_register_volunteer_team_two_team_no);
        //主管单位类型
        etChargeUnitType = findViewById(R.id.et_register_volunteer_team_two_charge_unit_type);
        // The three picker fields and the date field react to clicks, and onClick opens the
        // matching dialog for each.
        etChargeUnitType.setOnClickListener(this);
        //主管单位名称
        etChargeUnitName = findViewById(R.id.et_register_volunteer_team_two_charge_unit_name);
        //区域
        etZone = findViewById(R.id.et_register_volunteer_team_two_zone);
        etZone.setOnClickListener(this);
        //所在社区
        etCommunity = findViewById(R.id.et_register_volunteer_team_two_community);
        etCommunity.setOnClickListener(this);
        //详细地址
        etDetailAddress = findViewById(R.id.et_register_volunteer_team_two_detail_address);
        //邮编
        etPostCode = findViewById(R.id.et_register_volunteer_team_two_postcode);
        //成立日期
        etEstablishDate = findViewById(R.id.et_register_volunteer_team_two_establish_date);
        etEstablishDate.setOnClickListener(this);
        //注册情况
        rgRegisterStatus = findViewById(R.id.rg_register_volunteer_team_two_register_status);
        rbRegisterStatusNo = findViewById(R.id.rb_register_volunteer_team_two_register_status_no);
        rbRegisterStatusYes = findViewById(R.id.rb_register_volunteer_team_two_register_status_yes);
        // The status is taken from the checked button's visible text. Text equal to "法人组织" maps to
        // "2" and any other text maps to "1". This matches initData, which checks the Yes button
        // when the status is "2".
        rgRegisterStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String text = ((RadioButton) findViewById(checkedId)).getText().toString();
                if (TextUtils.equals("法人组织", text)) {
                    //有
                    registerVolunteerTeamBean.setRegisterStatus("2");
                } else {
                    //没有
                    registerVolunteerTeamBean.setRegisterStatus("1");
                }
            }
        });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_register_volunteer_team_two_back://返回
            case R.id.tv_register_volunteer_team_two_last://上一步
                // Going back only closes this screen. Values entered here are not copied into the
                // object unless next() has run.
                finish();
                break;
            case R.id.btn_register_volunteer_team_two_next://下一步
                next();
                break;
            case R.id.et_register_volunteer_team_two_charge_unit_type://主管单位类型
                selectChargeUnitType();
                break;
            case R.id.iv_register_volunteer_team_two_detail_address://地址搜索
                goMapLocActivity();
                break;
            case R.id.et_register_volunteer_team_two_zone://区域
                selectZoneType();
                break;
            case R.id.et_register_volunteer_team_two_community://所在社区
                selectCommunityType();
                break;
            case R.id.et_register_volunteer_team_two_establish_date://成立日期,选择
                // The picker opens on today's date, given as a date-only string.
                String startDate = DateFormatUtils.long2Str(System.currentTimeMillis(), false);
                mDatePicker.show(startDate);
                break;
        }
    }

    /**
     * 选择社区
     */
    private void selectCommunityType() {
        // Any failure, such as the area list not yet loaded or an out-of-range areaPosition, is
        // swallowed and no dialog appears.
        try {
            List<String> list = new ArrayList<>();
            // areaPosition starts at 0 and is moved to the saved zone when the area list loads, so
            // before a zone is picked in this session the list shows that zone's children.
            for (int i = 0; i < areaBean.getData().getRows().get(areaPosition).getChildren().size(); i++) {
                list.add(areaBean.getData().getRows().get(areaPosition).getChildren().get(i).getCommunityName());
            }
            GridSelectorDialog gridSelectorDialog = new GridSelectorDialog(this);
            gridSelectorDialog.setTitleTxt("所在社区");
            gridSelectorDialog.setData(list);
            gridSelectorDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... e) {
                    try {
                        // The code treats the dialog's reported position as one-based. Picking the
                        // first entry gives 1, which becomes list index 0.
                        int which = (int) e[0] - 1;
                        AreaBean.DataBean.RowsBean.ChildrenBean childrenBean = areaBean.getData().getRows().get(areaPosition).getChildren().get(which);
                        etCommunity.setText(childrenBean.getCommunityName());
                        // The community id is stored as a string built from the child's id, while
                        // the field shows its name.
                        registerVolunteerTeamBean.setCommunity(childrenBean.getId() + "");
                    } catch (Exception e1) {
                    }
                }
            });
            gridSelectorDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 选择主管单位类型
     */
    private void selectChargeUnitType() {
        try {
            List<String> list = new ArrayList<>();
            // The dialog shows the dictionary labels, and confirming stores the matching
            // dictValue. So the field text and the stored value can differ.
            for (int i = 0; i < registerVolunteerTeamTwoDictionaryBean.getData().getUnit_type().size(); i++) {
                list.add(registerVolunteerTeamTwoDictionaryBean.getData().getUnit_type().get(i).getDictLabel());
            }
            GridSelectorDialog gridSelectorDialog = new GridSelectorDialog(this);
            gridSelectorDialog.setTitleTxt("主管单位类型");
            gridSelectorDialog.setData(list);
            gridSelectorDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... e) {
                    try {
                        int which = (int) e[0] - 1;
                        RegisterVolunteerTeamTwoDictionaryBean.DataBean.UnitTypeBean unitTypeBean = registerVolunteerTeamTwoDictionaryBean.getData().getUnit_type().get(which);
                        etChargeUnitType.setText(unitTypeBean.getDictLabel());
                        //主管单位类型
                        registerVolunteerTeamBean.setChargeUnitType(unitTypeBean.getDictValue());
                    } catch (Exception e1) {
                    }
                }
            });
            gridSelectorDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 区域选择
     */
    private void selectZoneType() {
        try {
            List<String> list = new ArrayList<>();
            // Each row is one zone, and its name becomes one entry in the grid.
            for (int i = 0; i < areaBean.getData().getRows().size(); i++) {
                list.add(areaBean.getData().getRows().get(i).getCommunityName());
            }
            GridSelectorDialog gridSelectorDialog = new GridSelectorDialog(this);
            gridSelectorDialog.setTitleTxt("服务区域");
            gridSelectorDialog.setData(list);
            gridSelectorDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... e) {
                    try {
                        int which = (int) e[0] - 1;
                        AreaBean.DataBean.RowsBean rowsBean = areaBean.getData().getRows().get(which);
                        etZone.setText(rowsBean.getCommunityName());
                        //区域
                        registerVolunteerTeamBean.setZone(rowsBean.getId() + "");

                        // Choosing a zone moves areaPosition, shows the community row and clears
                        // both the shown and stored community. This keeps a community from an
                        // earlier zone from being kept.
                        areaPosition = which;
                        llCommunity.setVisibility(View.VISIBLE);
                        etCommunity.setText("");
                        //社区
                        registerVolunteerTeamBean.setCommunity("");

                    } catch (Exception e1) {
                    }
                }
            });
            gridSelectorDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 获取社区
     */
    private void getArea() {
        // Its result comes back to handleMessage with what 106. No parameters are added to this
        // request.
        new GetTokenHelper<>(this, handler,//作用
                UrlConstant.areaUrl,//路径
                106,//成功标识
                106,//失败标识
                AreaBean.class,//返回实体
                TAG,//log标识
                "获取区域列表")//描述
                .execute();
    }

    /**
     * 下一步
     */
    private void next() {
        // Each value is trimmed first, so a field holding only spaces counts as empty.
        String teamName = etTeamName.getText().toString().trim();
        String contactTeam = etContactTeam.getText().toString().trim();
        String teamNo = etTeamNo.getText().toString().trim();
        String chargeUnitType = etChargeUnitType.getText().toString().trim();
        String chargeUnitName = etChargeUnitName.getText().toString().trim();
        String zone = etZone.getText().toString().trim();
        String community = etCommunity.getText().toString().trim();
        String detailAddress = etDetailAddress.getText().toString().trim();
        String postCode = etPostCode.getText().toString().trim();
        String establishDate = etEstablishDate.getText().toString().trim();

        // Checks run in on-screen order, and only the first failing field is reported before
        // returning.
        if (TextUtils.isEmpty(teamName)) {
            ToastHelper.showShort(this, "请填写团队名称");
            return;
        }
        if (TextUtils.isEmpty(contactTeam)) {
            ToastHelper.showShort(this, "请填写联络团体");
            return;
        }

        if (TextUtils.isEmpty(teamNo)) {
            ToastHelper.showShort(this, "请填写团体编号");
            return;
        }

        if (TextUtils.isEmpty(chargeUnitType)) {
            ToastHelper.showShort(this, "请填写主管团队类型");
            return;
        }
        if (TextUtils.isEmpty(chargeUnitName)) {
            ToastHelper.showShort(this, "请填写主管团队名称");
            return;
        }
        if (TextUtils.isEmpty(zone)) {
            ToastHelper.showShort(this, "请填写区域");
            return;
        }
        if (TextUtils.isEmpty(community)) {
            ToastHelper.showShort(this, "请填写所在社区");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            ToastHelper.showShort(this, "请填写详细地址");
            return;
        }
        if (TextUtils.isEmpty(postCode)) {
            ToastHelper.showShort(this, "请填写邮编");
            return;
        }
        // The post code must pass RegularUtil.isPostCode as well as being non-empty.
        if (!RegularUtil.isPostCode(postCode)) {
            ToastHelper.showShort(this, "请填写正确邮编");
            return;
        }
        if (TextUtils.isEmpty(establishDate)) {
            ToastHelper.showShort(this, "请填写成立日期");
            return;
        }

        // Unit type, zone and community are not copied here because their pickers already stored
        // ids in the object. Only the free-text fields and the date are written now.
        registerVolunteerTeamBean.setTeamName(teamName);
        registerVolunteerTeamBean.setContactTeam(contactTeam);
        registerVolunteerTeamBean.setTeamNo(teamNo);
        registerVolunteerTeamBean.setChargeUnitName(chargeUnitName);
        registerVolunteerTeamBean.setDetailAddress(detailAddress);
        registerVolunteerTeamBean.setPostcode(postCode);
        registerVolunteerTeamBean.setEstablishDate(establishDate);

        Intent intent = new Intent();
        intent.setClass(this, RegisterVolunteerTeamThreeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("REGISTER_VOLUNTEER", registerVolunteerTeamBean);
        // The same extra keys that this screen reads are used again, so the third step receives
        // the object and the mode in the same form.
        bundle.putString("REGISTER_VOLUNTEER_TEAM_TYPE", registerVolunteerTeamType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 页面跳转回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 pairs this result with goMapLocActivity.
        if (resultCode == RESULT_OK && requestCode == 111) {
            try {
                // Only the place name is used to fill the detail address. A result with no extras
                // throws and is ignored.
                Bundle b = data.getExtras();
                String locName = b.getString("MAP_LOC_POI");
                String locLng = b.getString("MAP_LOC_LNG");
                String locLat = b.getString("MAP_LOC_LAT");
                //地址
                etDetailAddress.setText(locName);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 跳转到获取地址
     */
    private void goMapLocActivity() {
        Intent intent = new Intent(this, PoiKeywordSearchActivity.class);
        // The result is handled in onActivityResult under the same request code.
        startActivityForResult(intent, 111);
    }

    /**
     * 初始化年、月、日选择
     */
    private void initDatePicker() {
        // The selectable range runs from a fixed earliest date to the moment the picker is built.
        // Dates after that moment cannot be chosen while the screen stays open.
        long beginTimestamp = DateFormatUtils.str2Long("1949-11-21", false);

        long endTimestamp = System.currentTimeMillis();
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The chosen timestamp is written as a date without time, in the same format used
                // to open the picker in onClick.
                etEstablishDate.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);//不循环
        mDatePicker.setCanShowAnim(false);
    }

    //异步消息处理
    @Override
    public boolean handleMessage(Message msg) {
        // Each network result is routed by the what value given to its request: 102 for the
        // dictionary and 106 for the area list.
        switch (msg.what) {
            case 102://注册志愿者词典
                dealRegisterVolunteerDictionaryData(msg.obj);
                break;
            case 106://获取社区列表
                dealCommunitiesData(msg.obj);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback too.
        return false;
    }

    /**
     * 获取社区返回结果
     *
     * @param object
     */
    private void dealCommunitiesData(Object object) {
        try {
            // A result that is not an AreaBean throws on the cast, and the throw is caught below.
            // areaBean then keeps its previous value.
            areaBean = (AreaBean) object;
            if (areaBean.getCode() == 0) {
                // This finds the row whose name equals the saved zone label, so the community
                // picker can work in edit mode before a zone is picked. If nothing matches,
                // areaPosition stays at its earlier value, which starts at 0.
                for (int i = 0; i < areaBean.getData().getRows().size(); i++) {
                    if (TextUtils.equals(areaBean.getData().getRows().get(i).getCommunityName(), registerVolunteerTeamBean.getZoneLabel())) {
                        areaPosition = i;
                        break;
                    }
                }
            } else {
                ToastHelper.showShort(this, areaBean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注册志愿者词典——返回结果
     *
     * @param object
     */
    private void dealRegisterVolunteerDictionaryData(Object object) {
        try {
            // The result is kept whatever its code, so a non-zero code still replaces the field
            // with that response.
            registerVolunteerTeamTwoDictionaryBean = (RegisterVolunteerTeamTwoDictionaryBean) object;
            if (registerVolunteerTeamTwoDictionaryBean.getCode() == 0) {

            } else {
                registerVolunteerTeamTwoDictionaryBean.getMsg();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解绑定位
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // The client is created in getCurLoc. Here it is stopped and destroyed once the window
            // is detached.
            if (mlocationClient != null) {
                mlocationClient.stopAssistantLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取当前定位
     */
    private void getCurLoc() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mlocationClient.setLocationListener(locationListener);

        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 地理位置回调
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        // The callback runs once, because getCurLoc requests a single location fix.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            try {
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        String curLoc = null;//当前位置
                        // The name is picked in a fixed order: the area-of-interest name, then the
                        // full address, then a fixed default name. A failed fix (non-zero error
                        // code) leaves the field untouched.
                        if (!TextUtils.isEmpty(aMapLocation.getAoiName()))
                            curLoc = aMapLocation.getAoiName();//兴趣区域名称
                        else if (!TextUtils.isEmpty(aMapLocation.getAddress()))
                            curLoc = aMapLocation.getAddress();//地址
                        else
                            curLoc = "景洪";
                        // Only add mode fills the address from the location. In update mode the
                        // saved address set by initData is kept.
                        if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_ADD")) {
                            etDetailAddress.setText(curLoc);
                        } else if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE")) {

                        }
                    } else {
                    }
                }
            } catch (Exception exception) {
            }
        }
    };
}
