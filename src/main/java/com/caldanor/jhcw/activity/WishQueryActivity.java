/*
 * Collects search filters for the wish lists and returns them to the caller with RESULT_OK as a
 * serialized WishQueryBean under WISH_QUERY. The screen type from the intent decides which of the
 * street, community and status rows are shown. Two dictionary requests reply on the Handler as
 * what 103 and 108: 103 fills the type and status labels and builds one check box per label, and
 * 108 fills the street names for the street picker. The pickers and check boxes write into
 * wishQueryBean, which confirm sends back.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.StreetCommunityDictionaryBean;
import com.caldanor.jhcw.bean.WishDictionaryBean;
import com.caldanor.jhcw.bean.WishQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.FlowLayout;
import com.caldanor.jhcw.view.dialog.GridSelectorDialog;

import java.util.ArrayList;
import java.util.List;

public class WishQueryActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw_WishQueryA-";

    private Handler handler;
    private String wishQueryType;

    private LinearLayout llStreet;
    private LinearLayout llCommunity;
    private EditText etStreet;
    private EditText etCommunity;
    private EditText etWishName;
    private FlowLayout flowWishType;
    private FlowLayout flowWishStatus;
    private LinearLayout llWishStatus;

    /**
     * Kept so the check box listeners can map a position to its dictValue; the label lists hold
     * only display text, in the same order.
     */
    private WishDictionaryBean wishDictionaryBean;
    private StreetCommunityDictionaryBean streetCommunityDictionaryBean;
    /**
     * Both label lists are appended to by each successful 103 reply and are empty until then.
     */
    private List<String> wishTypeList;
    private List<String> wishStatusList;
    /**
     * Street texts in the same order as the dictionary data, so a picker index is also an index
     * into getData.
     */
    private List<String> streetList;
    private WishQueryBean wishQueryBean;
    /**
     * Zero-based index of the chosen street, set by the street picker and read by the community
     * picker. It stays 0 until a street is picked, but selectCommunity does not open while the
     * street field is empty.
     */
    private int areaPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_query);

        // Order matters: initEntity creates the Handler that both requests need, and initView must
        // find the rows before initData toggles them.
        this.getIntentData();

        this.initEntity();

        this.initView();

        this.initData();

        // Both requests send the same dictTypes to different URLs; their replies may come in
        // either order and are handled on their own.
        this.getWishType();

        this.getStreetCommunity();
    }

    private void initData(){
        // SQUARE shows street and community, CLAIM hides all three rows, MY shows only status; any
        // other type leaves the layout as inflated.
        if(TextUtils.equals(this.wishQueryType, "WISH_QUERY_TYPE_SQUARE")){
            this.llStreet.setVisibility(View.VISIBLE);
            this.llCommunity.setVisibility(View.VISIBLE);
            this.llWishStatus.setVisibility(View.GONE);
        }else if(TextUtils.equals(this.wishQueryType, "WISH_QUERY_TYPE_CLAIM")){
            this.llStreet.setVisibility(View.GONE);
            this.llCommunity.setVisibility(View.GONE);
            this.llWishStatus.setVisibility(View.GONE);
        }else if(TextUtils.equals(this.wishQueryType, "WISH_QUERY_TYPE_MY")){
            this.llStreet.setVisibility(View.GONE);
            this.llCommunity.setVisibility(View.GONE);
            this.llWishStatus.setVisibility(View.VISIBLE);
        }
    }

    private void getIntentData(){
        this.wishQueryType = this.getIntent().getExtras().getString("WISH_QUERY_TYPE");
    }

    private void getStreetCommunity(){
        // 108 is the message code handleMessage routes to dealStreetCommunityList.
        new GetTokenHelper<StreetCommunityDictionaryBean>(this, handler, UrlConstant.dictionaryStreetCommunityUrl, 108, 108, StreetCommunityDictionaryBean.class, TAG,"获取（街道-社区）")
                .param("dictTypes", "wish_type,wish_status,region")
                .execute();
    }

    private void getWishType(){
        // 103 is the message code handleMessage routes to dealWishTypeList.
        new GetTokenHelper<WishDictionaryBean>(this, handler, UrlConstant.dictionaryUrl, 103, 103, WishDictionaryBean.class, TAG, "获取志愿服务词典")
                .param("dictTypes", "wish_type,wish_status,region")
                .execute();
    }

    private void initEntity() {
        this.handler = new Handler(this);
        this.wishTypeList = new ArrayList<>();
        this.wishStatusList = new ArrayList<>();
        this.streetList = new ArrayList<>();
        this.wishQueryBean = new WishQueryBean("", "", "", "", "");
    }

    private void initView() {
        this.findViewById(R.id.rl_wish_query_back).setOnClickListener(this);
        this.findViewById(R.id.tv_wish_query_reset).setOnClickListener(this);
        this.findViewById(R.id.tv_wish_query_confirm).setOnClickListener(this);
        this.findViewById(R.id.tv_wish_query_wish_name_cancel).setOnClickListener(this);

        this.llStreet = this.findViewById(R.id.ll_wish_query_street);
        this.llCommunity = this.findViewById(R.id.ll_wish_query_community);
        this.llWishStatus = this.findViewById(R.id.ll_wish_query_wish_status);
        this.etStreet = this.findViewById(R.id.et_wish_query_item_street);
        this.etStreet.setOnClickListener(this);
        this.etCommunity = this.findViewById(R.id.et_wish_query_item_community);
        this.etCommunity.setOnClickListener(this);
        this.etWishName = this.findViewById(R.id.et_wish_query_wish_name);
        this.flowWishType = this.findViewById(R.id.flow_wish_query_wish_type);
        this.flowWishStatus = this.findViewById(R.id.flow_wish_query_wish_status);
    }

    /**
     * Makes each group single-choice: the box whose text equals str is checked and every other box
     * is unchecked.
     */
    private void refreshCheckBox(FlowLayout flowLayout, String str){
        for(int i = 0 ; i < flowLayout.getChildCount() ; i++){
            CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
            if(str.equals(checkBox.getText())){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_wish_query_back:
                this.finish();
                break;
            case R.id.et_wish_query_item_community:
                this.selectCommunity();
                break;
            case R.id.et_wish_query_item_street:
                this.selectItemZone();
                break;
            case R.id.tv_wish_query_reset:
                this.reset();
                break;
            case R.id.tv_wish_query_confirm:
                this.confirm();
                break;
            case R.id.tv_wish_query_wish_name_cancel:
                // Only the field is cleared; confirm reads the wish name from this field, so the
                // bean needs no change here.
                this.etWishName.setText("");
                break;
            default:
                break;
        }
    }

    private void selectCommunity(){
        try {
            String street = this.etStreet.getText().toString().trim();
            // The community choices depend on the chosen street, so without one the picker is not
            // opened.
            if (TextUtils.isEmpty(street)) {
                ToastHelper.showShort(this, "请先选择街镇");
                return;
            }
            List<String> list = new ArrayList<>();
            // The choices are the children of the street at areaPosition, in dictionary order.
            for (int i = 0; i < streetCommunityDictionaryBean.getData().get(areaPosition).getChildren().size(); i++) {
                list.add(streetCommunityDictionaryBean.getData().get(areaPosition).getChildren().get(i).getText());
            }
            GridSelectorDialog gridSelectorDialog = new GridSelectorDialog(this);
            gridSelectorDialog.setTitleTxt("所在社区");
            gridSelectorDialog.setData(list);
            gridSelectorDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... var) {
                    try{
                        // The code treats the dialog position as one-based: position 3 maps to
                        // child index 2. A bad value throws and is swallowed, which leaves the
                        // field and the bean unchanged.
                        int spinnerPosition = (int) var[0];
                        StreetCommunityDictionaryBean.DataBean.ChildrenBean childrenBean =  streetCommunityDictionaryBean.getData().get(areaPosition).getChildren().get(spinnerPosition-1);
                        etCommunity.setText(childrenBean.getText());
                        // Concatenating with an empty string turns the value into its string form.
                        wishQueryBean.setCommunity(childrenBean.getValue() + "");
                    }catch (Exception e){
                    }
                }
            });
            gridSelectorDialog.show();
        }catch (Exception e){
        }
    }

    private void selectItemZone() {
        try {
            GridSelectorDialog gridSelectorDialog = new GridSelectorDialog(this);
            gridSelectorDialog.setTitleTxt("所属街镇");
            // Before the 108 reply arrives, streetList is still empty.
            gridSelectorDialog.setData(streetList);
            gridSelectorDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... var) {
                    try{
                        int spinnerPosition = (int) var[0];
                        // Picking a street clears the community both on screen and in the bean,
                        // since the old community belonged to another street.
                        areaPosition = spinnerPosition-1;
                        etStreet.setText(streetList.get(areaPosition));
                        etCommunity.setText("");
                        wishQueryBean.setStreet(streetCommunityDictionaryBean.getData().get(areaPosition).getValue() + "");
                        wishQueryBean.setCommunity("");
                    }catch (Exception e){
                    }
                }
            });
            gridSelectorDialog.show();

        } catch (Exception e) {
        }
    }

    private void confirm(){
        String wishName = this.etWishName.getText().toString().trim();
        this.wishQueryBean.setWishName(wishName);
        // The launching intent is reused as the result, so its WISH_QUERY_TYPE extra goes back
        // along with WISH_QUERY.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WISH_QUERY", wishQueryBean);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    private void reset(){
        // Empties every field and the bean, and rebuilds the option boxes unchecked.
        this.initQuery();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what){
            case 103:
                this.dealWishTypeList(msg.obj);
                break;
            case 108:
                this.dealStreetCommunityList(msg.obj);
                break;
            default:
                break;
        }
        // Returning false passes the message on to the Handler's own handleMessage.
        return false;
    }

    private void dealStreetCommunityList(Object obj){
        try{
            // A null reply or one of another type throws and is ignored, leaving streetList as it
            // was.
            this.streetCommunityDictionaryBean = (StreetCommunityDictionaryBean) obj;
            this.initZoneList();
        }catch (Exception e){
        }
    }

    private void dealWishTypeList(Object obj){
        try{
            this.wishDictionaryBean = (WishDictionaryBean) obj;
            // Code 0 counts as success; any other code shows the server message and builds no
            // boxes.
            if(this.wishDictionaryBean.getCode() == 0){
                for (int i = 0; i < this.wishDictionaryBean.getData().getWish_type().size(); i++) {
                    this.wishTypeList.add(this.wishDictionaryBean.getData().getWish_type().get(i).getDictLabel());
                }

                for (int i = 0; i < this.wishDictionaryBean.getData().getWish_status().size(); i++) {
                    this.wishStatusList.add(this.wishDictionaryBean.getData().getWish_status().get(i).getDictLabel());
                }

                // Runs after both label lists are filled, so the option boxes match the
                // dictionary. Text already entered and the street and community already chosen
                // are kept.
                String wishName = this.etWishName.getText().toString();
                String street = this.etStreet.getText().toString();
                String community = this.etCommunity.getText().toString();
                // The bean has to be saved here because initQuery swaps in a new empty one.
                WishQueryBean query = this.wishQueryBean;
                this.initQuery();
                this.etWishName.setText(wishName);
                this.etStreet.setText(street);
                this.etCommunity.setText(community);
                this.wishQueryBean = query;
            }else{
                ToastHelper.showShort(this, this.wishDictionaryBean.getMsg());
            }

        }catch (Exception e){
        }
    }

    private void initZoneList() {
        // Appends one text per dictionary entry, keeping the index order that selectItemZone
        // relies on.
        for (int i = 0; i < this.streetCommunityDictionaryBean.getData().size(); i++) {
            this.streetList.add(this.streetCommunityDictionaryBean.getData().get(i).getText());
        }
    }

    /**
     * Clears the fields, replaces the bean, then builds one check box per label. Before the 103
     * reply both lists are empty, so no boxes are built.
     */
    private void initQuery(){
        this.etWishName.setText("");
        this.etStreet.setText("");
        this.etCommunity.setText("");
        this.wishQueryBean = new WishQueryBean("", "", "", "", "");

        this.flowWishType.removeAllViews();
        for(int i = 0 ; i < this.wishTypeList.size() ; i++){
            CheckBox checkBox = (CheckBox) android.view.View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(this.wishTypeList.get(i));
            // The final copy lets the listener capture this index, which points into the label
            // list and into the dictionary list filled in the same order.
            final int type = i;
            checkBox.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles the box, but refreshCheckBox checks it again, so tapping a
                    // chosen box cannot clear it.
                    refreshCheckBox(flowWishType, wishTypeList.get(type));
                    wishQueryBean.setWishType(wishDictionaryBean.getData().getWish_type().get(type).getDictValue());
                }
            });
            this.flowWishType.addView(checkBox);
        }

        this.flowWishStatus.removeAllViews();
        for(int i = 0 ; i < this.wishStatusList.size() ; i++){
            CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.layout_flow_volunteer_service_item, null);
            checkBox.setText(this.wishStatusList.get(i));
            final int type = i;
            checkBox.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCheckBox(flowWishStatus, wishStatusList.get(type));
                    wishQueryBean.setWishStatus(wishDictionaryBean.getData().getWish_status().get(type).getDictValue());
                }
            });
            this.flowWishStatus.addView(checkBox);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
            // Clears messages already queued on the Handler so a late dictionary reply is not
            // handled after destruction.
            if(this.handler != null){
                this.handler.removeCallbacksAndMessages(null);
            }
        }catch (Exception e){
        }
    }
}
