/*
 * Defines int codes that fall into several separate numeric bands rather than one sequence:
 * two-to-five-digit status, permission and request codes; six-digit interface codes from 100020 to
 * 100074; four-digit local codes around 1001 to 2015; and seven-digit culture codes. Each is a
 * compile-time constant, so it can serve as a switch case label, and its value is copied into
 * every class that reads it. Several names reappear in IntentConstant as strings and in
 * StaticConstant as ints, sometimes with different numbers, so the qualifying class decides which
 * value a reference gets.
 */
package com.caldanor.jhcw.constant;

/**
 * Intent/数据请求传递常量
 */

public class ParamConstant {

    // 接口请求类型
    public static final int INTENT_PARAM = 2001;
    // 未联网
    public static final int NET_NO = 10001;
    // 解析异常
    public static final int DATA_PARSER_ERROR = 10002;
    // 请求失败
    public static final int DATA_REQ_ERROR = 10003;
    // 请求成功
    public static final int DATA_REQ_COMPLETE = 10004;
    // 请求异常
    public static final int ERROR = 100005;
    // 数据异常
    public static final int DATA_ERROR = 100006;
    // 重新登录
    public static final int RE_LOGIN = 500;

    //权限申请
    //相机
    public static final int PERM_CAMERA = 20001;
    //相册
    public static final int CODE_ALBUM = 20002;
    //相机（照相）
    public static final int CODE_CAMERA = 20003;
    //视频
    public static final int CODE_VIDEO = 20004;
    //相机（录像）
    public static final int CODE_TAKE_VIDEO = 20005;
    //编辑资料
    public static final int CODE_DOC = 20006;
    //照相
    public static final int TAKE_PHOTO = 20007;
    //录像
    public static final int TAKE_VIDEO = 20008;
    //文件上传
    public static final int FILE_UPLOAD_FILE = 20009;

    //扫码
    public static final int SCAN_CODE = 10034;

    /**
     * KEEP_ALIVE_WAKE, SPLASH_DELAY and VER_UPDATE take 10011 to 10013. That range lies between
     * the 10001–10004 codes and SCAN_CODE at 10034, so a new code in this band must avoid those
     * values.
     */
    public static final int KEEP_ALIVE_WAKE = 10011;
    public static final int SPLASH_DELAY = 10012;//闪屏页延时
    public static final int VER_UPDATE = 10013;//版本升级

    /******************************************
     ******************************************
     ****************** 接口常量 *****************
     ******************************************
     ******************************************/
    //志愿者服务类型字典
    public static final int GET_VOLUNTEER_SERVICE_TYPE_DICTIONARY = 100;
    //志愿者团队字典
    public static final int GET_VOLUNTEER_TEAM_SERVICE_TYPE_DICTIONARY = 101;
    //志愿者注册字典
    public static final int GET_REGISTER_VOLUNTEER_DICTIONARY = 102;
    //我要当志愿者
    public static final int GET_VOLUNTEER_SERVICE_DICTIONARY = 103;
    //社区志愿者类型字典
    public static final int GET_COMMUNITY_VOLUNTEER_NUM_DICTIONARY = 104;
    //社区代码字典
    public static final int GET_COMMUNITY_ZONE_DICTIONARY = 105;
    //地址地区数据
    public static final int GET_AREAS = 106;
    //通用字典
    public static final int GET_DICTIONARY = 107;
    //街道字典
    public static final int GET_STREET_COMMUNITY_DICTIONARY = 108;


    //文化江花模块
    public static final int GET_COUNT = 100040;

    //登录，注册
    //获取角色权限列表
    public static final int GET_ROLE_AUTH_LIST = 100022;
    //发送短信验证码
    public static final int GET_SEND_VERIFY_CODE = 100023;
    //重置密码
    public static final int POST_RESET_PWD = 100024;
    //获取当前用户角色列表
    public static final int GET_USER_ROLE_LIST = 100025;
    //密码登录
    public static final int POST_LOGIN = 100020;
    //用户注册
    public static final int POST_REGISTER = 100021;
    //获取主要信息（首页）
    public static final int GET_MY_INFO_MAIN = 100026;
    //编辑昵称，头像
    //修改昵称
    public static final int POST_ALTER_NICKNAME = 100060;
    //修改头像
    public static final int POST_ALTER_HEAD = 100061;
    //修改密码
    public static final int POST_ALTER_PWD = 100069;

    //注册志愿者
    public static final int POST_REGISTER_VOLUNTEER_CHECK = 100048;
    public static final int POST_REGISTER_VOLUNTEER_RESULT = 100049;
    public static final int POST_REGISTER_VOLUNTEER_STATUS = 100046;
    public static final int POST_REGISTER_VOLUNTEER_TEAM_STATUS = 100047;
    public static final int POST_REGISTER_VOLUNTEER_TEAM_RESULT = 100049;

    //志愿者信息维护
    public static final int POST_VOLUNTEER_INFO= 100050;
    /**
     * These six interface codes run consecutively from 100050 to 100055.
     */
    public static final int POST_VOLUNTEER_TEAM_INFO= 100051;
    public static final int GET_VOLUNTEER_ACTIVITY_SIGN= 100052;
    public static final int POST_CANCEL_VOLUNTEER_ITEM= 100053;
    public static final int GET_VOLUNTEER_ITEM = 100054;
    public static final int GET_VOLUNTEER_TEAM = 100055;

    //个人信息

    public static final int GET_MY_INFO = 100056;
    /**
     * The run continues from 100056 to 100059. It joins POST_ALTER_NICKNAME and POST_ALTER_HEAD at
     * 100060 and 100061.
     */
    public static final int GET_MY_VOLUNTEER_TEAM = 100057;
    public static final int GET_MY_VOLUNTEER_ITEM= 100058;
    public static final int POST_PERSONAL_INFO= 100059;


    //江花许愿树
    //获取江花许愿列表
    public static final int GET_LIST = 100036;
    //获取消息通知
    public static final int GET_MSG_NOTIFY = 100039;

    //文化江花
    public static final int GET_CULTURE_JH = 100042;

    /**
     * GET_BANNER (100038) and GET_EIGHT_ENVOY (100062) are not neighbours in value, even though
     * they are declared together.
     */
    public static final int GET_BANNER =  100038;
    public static final int GET_EIGHT_ENVOY =  100062;

    //社区日常，不良行为，管理排行榜统计
    public static final int GET_DAILY_BAD_HABIT_STATISTICS =  100045;

    //获取志愿者人数
    public static final int GET_VOLUNTEER_NUM =  100043;

    //获取社区信息
    public static final int GET_COMMUNITIES_INFO =  100044;

    //发布
    public static final int GET_MY_PUBLISH_VOLUNTEER =  100066;
    //首页 我的发布统计
    public static final int POST_MY_PUBLISH_NUM =  100065;

    public static final int GET_POI_LIST = 100067;
    public static final int GET_POI_QUERY_LIST = 100068;



    public static final int GET_TYPE = 100072;
    //心愿
    public static final int GET_WISH = 100071;
    //认领
    public static final int GET_CLAIM = 100073;

    /**
     * At 100074 this is the highest six-digit interface code in the class, so values above it are
     * unused here.
     */
    public static final int GET_COMMUNITY = 100074;





    /******************************************
     ******************************************
     ****************** 本地请求常量 ***************
     ******************************************
     ******************************************/
    //首页
    public static final int HOME = 1001;
    //文化江花
    public static final int CULTURE = 1002;
    //志愿服务
    public static final int VOLUNTEER = 1003;
    //社区
    public static final int COMMUNITY = 1004;
    //个人中心
    public static final int MINE = 1005;

    //查询
    public static final int QUERY = 1006;

    //不良行为
    public static final int DAILY_BAD_HABIT = 1007;

    //不良行为统计-月
    public static final int DAILY_BAD_HABIT_MONTH = 1037;

    //不良行为统计-周
    public static final int DAILY_BAD_HABIT_WEEK = 1036;

    //不良行为统计-年
    public static final int DAILY_BAD_HABIT_YEAR = 1038;

    //快照信息
    public static final int SNAP_SHOT = 1008;

    //志愿项目
    public static final int VOLUNTEER_ITEM = 1009;

    //志愿团队
    public static final int VOLUNTEER_TEAM = 1010;

    //文明创城专栏
    public static final int CW_COLUMN = 1009;

    //发布 我的发布 我的发布志愿活动
    public static final int MY_PUBLISH_VOLUNTEER = 1014;

    //发布 我的发布 我的发布江花许愿
    public static final int MY_PUBLISH_WISH = 1015;

    //发布 我的发布 我的发布社区活动
    public static final int MY_PUBLISH_COMMUNITY = 1016;

    //文化江花动态
    public static final int CULTURE_DYNAMIC = 1017;

    //文明创城政策理论
    public static final int POLICY_THEORY = 1018;

    //文明创城家风家规
    public static final int FAMILY_RULE = 1019;

    //文明创城实践引领
    public static final int PRACTICE_LEAD = 1020;

    //志愿者服务
    public static final int VOLUNTEER_SERVICE = 10121;


    //文化江花家园
    public static final int CULTURE_SQUARE = 1023;

    //转化传统文化
    public static final int TRANSFORM_TRADITION = 1024;

    //心愿广场
    public static final int WISH_SQUARE = 1025;
    public static final int AROUND_EVENT = 1025;
    //我的心愿
    public static final int MY_WISH = 1027;
    //心愿广场-认领
    public static final int WISH_CLAIM = 1026;

    /**
     * StaticConstant has WISH_SQUARE_STATUS_ fields with these same three endings, holding 3, 4
     * and 6. Mapping 1028→3, 1029→4 and 1030→6 has no fixed offset, so a conversion between the
     * two needs an explicit mapping.
     */
    public static final int WISH_SQUARE_CLAIM = 1028;
    public static final int WISH_SQUARE_CLAIM_FINISH = 1029;
    public static final int WISH_SQUARE_FINISH = 1030;
    public static final int MY_WISH_ALL = 1031;
    public static final int MY_WISH_COMMUNITY = 1032;


    /**
     * These hold the same numbers as the StaticConstant fields of the same names (7735, 7740 and
     * 7742). Changing one class does not change the other.
     */
    public static final int CULTURE_NOTIFY = 7735;
    public static final int CULTURE_BUILD_INFO = 7740;
    public static final int CULTURE_CULTURE_PLATFORM = 7742;


    //我的事项 我的待办
    public static final int MY_EVENT_ALL = 1033;
    /**
     * MY_EVENT is also a string key in IntentConstant; here it is the int 1035.
     */
    public static final int MY_EVENT_UNDEAL = 1034;
    public static final int MY_EVENT = 1035;

    /**
     * The *_QUERY codes lie in the 2001–2015 band and are declared out of numeric order, so
     * ordering by declaration says nothing about their values.
     */
    public static final int COMMUNITY_QUERY = 2011;
    public static final int COMMUNITY_INFO_QUERY = 2003;
    public static final int CULTURE_JH_QUERY = 2007;
    public static final int NEW_TIME_QUERY = 2005;
    public static final int VOLUNTEER_SERVICE_QUERY_ITEM = 2001;
    public static final int VOLUNTEER_SERVICE_QUERY_TEAM = 2002;


    public static final int CW_COLUMN_QUERY = 2010;
    public static final int DAILY_BAD_HABIT_QUERY = 2008;
    /**
     * StaticConstant's VOLUNTEER_ITEM_PUBLIC_ codes hold 1, 4, 3 and 6 for the same four endings.
     * Matching them up gives ADVANCE 1039→1, RECRUITMENT 1040→3, UNDERWAY 1041→4 and FINISH
     * 1042→6, with no common offset between the two sets.
     */
    public static final int VOLUNTEER_ITEM_FINISH = 1042;
    public static final int VOLUNTEER_ITEM_ADVANCE = 1039;
    public static final int VOLUNTEER_ITEM_UNDERWAY = 1041;
    public static final int VOLUNTEER_ITEM_RECRUITMENT = 1040;


    public static final int SNAP_SHOT_QUERY = 2009;
    public static final int CULTURE_JH = 1006;

    public static final int LEAD_MODEL = 1022;

    /**
     * These seven-digit values are equal to the StaticConstant fields of the same names.
     */
    public static final int CULTURE_CULTURE_DYNAMIC = 3315979;
    public static final int CULTURE_CULTURE_DECORUM = 3315985;
    public static final int CULTURE_CULTURE_FRESH = 3315984;


    /**
     * StaticConstant.CULTURE_JH_BROADCAST is 8529, not 3315966. The class qualifier therefore
     * picks the number, and static-importing both classes makes an unqualified use fail to
     * compile.
     */
    public static final int CULTURE_JH_BROADCAST = 3315966;

    /**
     * StaticConstant uses 1 and 2 for these same two names, so these values and those are not
     * interchangeable.
     */
    public static final int HANG_RENOVATE_ALL  = 1039;
    public static final int HANG_RENOVATE_DEAL = 1043;

    public static final int MY_EVENT_QUERY_ALL = 2004;

    /**
     * StaticConstant gives these same two names the values 1 and 2.
     */
    public static final int PATROL_PASS = 2015;
    public static final int PATROL_FEEDBACK = 2014;

    /**
     * WISH_QUERY and INTEGRAL_MANAGE_QUERY are also string keys in IntentConstant; here they are
     * the ints 2013 and 2012.
     */
    public static final int WISH_QUERY = 2013;

    public static final int INTEGRAL_MANAGE_QUERY = 2012;

}
