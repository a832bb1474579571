/*
 * Defines a flat set of public static final String constants that other code can share as keys and
 * tags instead of repeating literals. There are no methods, no state and no call order; each value
 * is a string spelled exactly like its own field name, so every value in the class is distinct.
 * Because these are compile-time constants, Java copies the text into each class that reads them,
 * so changing a value only takes effect in those classes after they are recompiled.
 */
package com.caldanor.jhcw.constant;

/**
 * Intent传递常量
 */

public class IntentConstant {

    /**
     * As everywhere in this class, the value equals the field name, so text written out as
     * "JUMP_TYPE" elsewhere still matches this constant.
     */
    public static final String JUMP_TYPE = "JUMP_TYPE";
    public static final String LOC_INFO = "LOC_INFO";

    //普通Web
    public static final String COMMON_WEB = "COMMON_WEB";
    //获取Token，通过WebView打开
    public static final String TOKEN_WEB = "TOKEN_WEB";
    //Banner
    public static final String BANNER_WEB = "BANNER_WEB";

    /**
     * ParamConstant also declares QUERY, but as the int 1006, so a file that static-imports both
     * classes must qualify QUERY or the compiler rejects the name as ambiguous.
     */
    public static final String TYPE = "TYPE";
    public static final String QUERY = "QUERY";
    /**
     * Compare any of these WEB_ strings with equals() rather than ==, since a string with the same
     * text built at run time need not be the same object as the constant.
     */
    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_PARAMS = "WEB_PARAMS";
    public static final String WEB_TYPE = "WEB_TYPE";
    public static final String WEB_TITLE = "WEB_TITLE";

    //忘记密码
    public static final String FORGET_PWD = "FORGET_PWD";
    //修改密码
    public static final String ALTER_PWD = "ALTER_PWD";
    //注册
    public static final String REGISTER = "REGISTER";

    //社区信息
    public static final String COMMUNITY_INFO = "COMMUNITY_INFO";
    public static final String COMMUNITY_INFO_DETAIL = "COMMUNITY_INFO_DETAIL";
    /**
     * ParamConstant has a field with the same name, COMMUNITY_QUERY, but it is the int 2011; the
     * two have different types and cannot stand in for each other.
     */
    public static final String COMMUNITY_QUERY = "COMMUNITY_QUERY";
    public static final String COMMUNITY_DETAIL = "COMMUNITY_DETAIL";

    //志愿者注册
    public static final String REGISTER_VOLUNTEER = "REGISTER_VOLUNTEER";
    /**
     * Each of the *_TYPE names here is a separate string from the *_ADD and *_UPDATE variants
     * below that extend it with a suffix.
     */
    public static final String REGISTER_VOLUNTEER_TYPE = "REGISTER_VOLUNTEER_TYPE";
    public static final String REGISTER_VOLUNTEER_TEAM_TYPE = "REGISTER_VOLUNTEER_TEAM_TYPE";
    public static final String REGISTER_VOLUNTEER_STATUS = "REGISTER_VOLUNTEER_STATUS";

    /**
     * An equals() check against REGISTER_VOLUNTEER_TYPE does not match
     * REGISTER_VOLUNTEER_TYPE_ADD, whereas a startsWith() check on the shorter name would match
     * the base name and both of its suffixed forms.
     */
    public static final String REGISTER_VOLUNTEER_TYPE_ADD = "REGISTER_VOLUNTEER_TYPE_ADD";
    public static final String REGISTER_VOLUNTEER_TYPE_UPDATE = "REGISTER_VOLUNTEER_TYPE_UPDATE";
    public static final String REGISTER_VOLUNTEER_TEAM_TYPE_ADD = "REGISTER_VOLUNTEER_TEAM_TYPE_ADD";
    public static final String REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE = "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE";

    //我的志愿
    public static final String MY_VOLUNTEER_ITEM_DETAIL = "MY_VOLUNTEER_ITEM_DETAIL";
    /**
     * VOLUNTEER_ITEM and VOLUNTEER_TEAM are also names in ParamConstant, where they are the ints
     * 1009 and 1010.
     */
    public static final String VOLUNTEER_ITEM = "VOLUNTEER_ITEM";
    public static final String VOLUNTEER_TEAM = "VOLUNTEER_TEAM";

    //文化江花
    public static final String CULTURE_JH_QUERY = "CULTURE_JH_QUERY";
    public static final String CULTURE_JH_DETAIL = "CULTURE_JH_DETAIL";
    //江花许愿树
    public static final String JH_WISH_TREE = "JH_WISH_TREE";
    //发布，我的发布
    public static final String MY_PUBLISH = "MY_PUBLISH";
    //心愿认领
    public static final String WISH_CLAIM = "WISH_CLAIM";
    //心愿详情
    public static final String WISH_DETAIL = "WISH_DETAIL";

    /**
     * ParamConstant.WISH_QUERY is the int 2013, so an unqualified WISH_QUERY under static imports
     * of both classes does not compile.
     */
    public static final String WISH_QUERY = "WISH_QUERY";
    public static final String WISH_QUERY_TYPE = "WISH_QUERY_TYPE";
    /**
     * The three WISH_QUERY_TYPE_ suffixes give three distinct strings, each different from
     * WISH_QUERY_TYPE itself.
     */
    public static final String WISH_QUERY_TYPE_SQUARE = "WISH_QUERY_TYPE_SQUARE";
    public static final String WISH_QUERY_TYPE_MY = "WISH_QUERY_TYPE_MY";
    public static final String WISH_QUERY_TYPE_CLAIM = "WISH_QUERY_TYPE_CLAIM";
    public static final String WISH_CLAIM_PAGE = "WISH_CLAIM_PAGE";
    public static final String WISH_ID = "WISH_ID";

    //文化江花   发布活动活动模块
    public static final String EVENT_PUBLISH = "EVENT_PUBLISH";
    /**
     * These constants fix only the key text; nothing here constrains the type or format of any
     * value paired with them.
     */
    public static final String MAP_LOC_LAT = "MAP_LOC_LAT";
    public static final String MAP_LOC_LNG = "MAP_LOC_LNG";
    public static final String MAP_LOC_POI = "MAP_LOC_POI";

    //志愿者活动
    public static final String  VOLUNTEER_SERVICE_QUERY = "VOLUNTEER_SERVICE_QUERY";
    public static final String  VOLUNTEER_TYPE = "VOLUNTEER_TYPE";
    //志愿者活动发布
    public static final String  VOLUNTEER_ITEM_PUBLIC = "VOLUNTEER_ITEM_PUBLIC";
    public static final String  VOLUNTEER_TEAM_PUBLIC = "VOLUNTEER_TEAM_PUBLIC";
    public static final String  VOLUNTEER_ITEM_DETAIL = "VOLUNTEER_ITEM_DETAIL";
    public static final String  PUBLISH_VOLUNTEER_ITEM = "PUBLISH_VOLUNTEER_ITEM";
    public static final String  PUBLISH_VOLUNTEER_ACTIVITY = "PUBLISH_VOLUNTEER_ACTIVITY";
    public static final String  PUBLISH_ITEM = "PUBLISH_ITEM";
    public static final String  PUBLISH_ACTIVITY = "PUBLISH_ACTIVITY";
    public static final String  VOLUNTEER_ACTIVITY_QUERY = "VOLUNTEER_ACTIVITY_QUERY";

    /**
     * These four strings all start with the text of VOLUNTEER_TYPE but are not equal to it, so
     * only an exact equals() distinguishes them.
     */
    public static final String VOLUNTEER_TYPE_SERVICE = "VOLUNTEER_TYPE_SERVICE";
    public static final String VOLUNTEER_TYPE_ACTIVITY = "VOLUNTEER_TYPE_ACTIVITY";
    public static final String VOLUNTEER_TYPE_ITEM = "VOLUNTEER_TYPE_ITEM";
    public static final String VOLUNTEER_TYPE_TOTAL = "VOLUNTEER_TYPE_TOTAL";

    //我的积分
    public static final String MY_INTEGRAL = "MY_INTEGRAL";
    //我的积分查询
    public static final String INTEGRAL_MANAGE_QUERY = "INTEGRAL_MANAGE_QUERY";
    public static final String NICKNAME = "NICKNAME";
    public static final String USER_INFO = "USER_INFO";
    public static final String USER_PWD = "USER_PWD";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String PHONE_MAIL = "PHONE_MAIL";

    /**
     * ParamConstant.SNAP_SHOT is the int 1008; the class qualifier decides which one a reference
     * gets.
     */
    public static final String SNAP_SHOT = "SNAP_SHOT";
    //验证码
    public static final String VERIFY_CODE = "VERIFY_CODE";
    public static final String VERIFY_CODE_TYPE = "VERIFY_CODE_TYPE";

    /**
     * WEB_INTENT_TOKEN and WEB_INTENT_NORMAL are separate values from TOKEN_WEB and COMMON_WEB
     * above, even though their names are similar.
     */
    public static final String WEB_INTENT_TOKEN = "WEB_INTENT_TOKEN";
    public static final String WEB_INTENT_TYPE = "WEB_INTENT_TYPE";
    public static final String WEB_INTENT_NORMAL = "WEB_INTENT_NORMAL";


    //我的事项
    public static final String MY_EVENT = "MY_EVENT";
    /**
     * MY_EVENT also exists in ParamConstant as the int 1035.
     */
    public static final String MY_EVENT_QUERY = "MY_EVENT_QUERY";
    //我的待办
    public static final String MY_WAIT_DEAL = "MY_WAIT_DEAL";
    public static final String MY_WAIT_DEAL_DETAIL = "MY_WAIT_DEAL_DETAIL";

    public static final String MAIN = "MAIN";

    //我的
    //个人信息
    public static final String PERSONAL_INFO = "PERSONAL_INFO";
    public static final String MY_INTEGRAL_SCORE = "MY_INTEGRAL_SCORE";
    public static final String INTEGRAL_RANK = "INTEGRAL_RANK";
    public static final String INTEGRAL_STATISTICS = "INTEGRAL_STATISTICS";

    public static final String INTEGRAL_MANAGE_DETAIL = "INTEGRAL_MANAGE_DETAIL";
    public static final String INTEGRAL_MANAGE_DETAIL_CONTENT = "INTEGRAL_MANAGE_DETAIL_CONTENT";
    public static final String INTEGRAL_MANAGE_BILL = "INTEGRAL_MANAGE_BILL";

    public static final String INTEGRAL_MANAGE_USER_ID = "INTEGRAL_MANAGE_USER_ID";

    public static final String BE_VOLUNTEER = "BE_VOLUNTEER";
    public static final String BE_VOLUNTEER_TEAM = "BE_VOLUNTEER_TEAM";

    //消息推送
    public static final String MSG_NOTIFY = "MSG_NOTIFY";
    public static final String MSG_NOTIFY_DETAIL = "MSG_NOTIFY_DETAIL";

    //是否是志愿者
    public static final String IS_VOLUNTEER = "IS_VOLUNTEER";

    //积分管理
    public static final String INTEGRAL_MANAGE = "INTEGRAL_MANAGE";

    /**
     * Like every entry, a new constant added here should keep its value equal to its name, so that
     * all values in the class stay distinct.
     */
    public static final String WISH_SUMMARY_CHECK = "WISH_SUMMARY_CHECK";

    //新时代文明实践
    public static final String NEW_TIME_QUERY = "NEW_TIME_QUERY";
    public static final String PRACTICE_CENTER = "PRACTICE_CENTER";
    public static final String PEOPLE_WILL_QUERY = "PEOPLE_WILL_QUERY";
    public static final String YL_PIONEER = "YL_PIONEER";

    public static final String HEAD_PORTRAIT = "HEAD_PORTRAIT";
    public static final String WISH_SIGNATURE = "WISH_SIGNATURE";

    public static final String DYNAMIC_MANAGE = "DYNAMIC_MANAGE";

    public static final String WISH_TYPE = "WISH_TYPE";
    public static final String WISH_TREE_PUBLISH = "WISH_TREE_PUBLISH";
    public static final String UNITE_ENFORCE = "UNITE_ENFORCE";
    public static final String HANG_RENOVATE = "HANG_RENOVATE";
    public static final String HANG_RENOVATE_PUBLISH = "HANG_RENOVATE_PUBLISH";

}
