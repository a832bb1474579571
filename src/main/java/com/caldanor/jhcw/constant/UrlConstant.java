/*
 * Holds the addresses the app uses as public static strings: REST endpoints under /api/, HTML
 * pages under /app/html/, three absolute outside pages and a local folder path. All but five
 * values are BaseApp.baseUrl plus a fixed path. The exceptions are cultureJhLocalUrl,
 * FILE_DIRECTORY and the three outside pages. Each string is built once, when the class is first
 * initialised, so a later change to BaseApp.baseUrl does not reach these fields. Because none of
 * the fields is final, any caller can reassign them at run time.
 */
package com.caldanor.jhcw.constant;

import android.os.Environment;

import com.caldanor.jhcw.base.BaseApp;

/**
 * Used only through its static fields. BaseApp.baseUrl and BaseApp.baseJhUrl must already hold
 * their values when any field here is first read, because that first read runs every initialiser
 * below at once.
 */
public class UrlConstant {


    /**
     * Copied from BaseApp.baseJhUrl with no path added, so it uses a different base from the other
     * endpoints. CultureJhFragment sends both its list requests and its search requests here, with
     * the parameters t, id, k, p and s.
     */
    public static String cultureJhLocalUrl =BaseApp.baseJhUrl;

    /**
     * file
     */
    public static String FILE_DIRECTORY = Environment.getExternalStorageDirectory() + "/jhcw/";

    /**
     * version
     */
    public static String verUpdateUrl = BaseApp.baseUrl + "/api/version/newest";

    /**
     * common
     */
    public static String dictionaryUrl = BaseApp.baseUrl + "/api/common/dictData";
    public static String dictionaryStreetCommunityUrl = BaseApp.baseUrl + "/api/community/regionDict2";
    public static String uploadFile = BaseApp.baseUrl + "/api/common/uploadImage";
    public static String communityZoneUrl = BaseApp.baseUrl + "/api/community/region_list";
    public static String areaUrl = BaseApp.baseUrl + "/api/community/listEasyEdition";

    /**
     * auth
     */
    public static String ruleAuthUrl = BaseApp.baseUrl + "/api/user/role_list";
    public static String userRoleList = BaseApp.baseUrl + "/api/user/my_role_list";
    public static String verifyCodeUrl = BaseApp.baseUrl + "/api/user/send_phone_code";
    public static String registerUrl = BaseApp.baseUrl + "/api/user/register";
    public static String registerVolunteerCheckUrl = BaseApp.baseUrl + "/api/user/check";
    public static String loginUrl = BaseApp.baseUrl + "/api/user/auth";
    public static String resetPwdUrl = BaseApp.baseUrl + "/api/user/reset";

    /**
     * RegisterVolunteer
     */
    public static String registerVolunteerUrl = BaseApp.baseUrl + "/api/volunteer/addSave";
    /**
     * Team registration and team lookups live under the voluntary_group path, while
     * single-volunteer calls use the volunteer path.
     */
    public static String registerVolunteerTeamUrl = BaseApp.baseUrl + "/api/voluntary_group/application_voluntary_group";
    public static String volunteerInfoUrl = BaseApp.baseUrl + "/api/volunteer/selectJhVolunteerAllInfoByUserId";
    public static String volunteerTeamInfoUrl = BaseApp.baseUrl + "/api/voluntary_group/selectJhVolunteerGroupAllInfoByUserId" ;
    public static String registerVolunteerStatusUrl = BaseApp.baseUrl + "/api/volunteer/genJhVolunteer";
    public static String registerVolunteerTeamStatusUrl = BaseApp.baseUrl + "/api/voluntary_group/selectJhVolunteerGroupStatus" ;

    /**
     * carousel
     */
    public static String bannerUrl = BaseApp.baseUrl + "/api/carousel/list";
    public static String bannerHtml = BaseApp.baseUrl + "/app/html/Carousel_detail.html";

    /**
     * conference
     */
    public static String uniteEnforceHtml = BaseApp.baseUrl + "/app/html/lhzf_conference.html";


    /**
     * meeting check
     */
    public static String dynamicManagePatrolUrl = BaseApp.baseUrl + "/api/meeting_check/list";
    public static String dynamicManagePatrolEditHtml = BaseApp.baseUrl + "/app/html/lhzf2_zgfk_jcxx.html";
    public static String dynamicManagePatrolDetailHtml = BaseApp.baseUrl + "/app/html/lhzf_summary_flow.html";

    /**
     * portal
     */
    public static String countUrl = BaseApp.baseUrl + "/api/common/countByType";
    /**
     * These three addresses are absolute and do not come from BaseApp.baseUrl, so changing the
     * base leaves them untouched.
     */
    public static String ylPioneerHtml = "http://www.ynylxf.cn/";
    public static String studyBigCountryHtml = "https://www.xuexi.cn/";
    public static String culturePracticeHtml = "https://yunnanshenji.ynwmsj.cn/wmsj-jing-hong-wx/?regionId=MjYx";

    /**
     * media
     */
    public static String communityGridsUrl = BaseApp.baseUrl + "/api/community/homeCommunity";
    public static String peopleWillSnapShotUrl = BaseApp.baseUrl + "/api/popular/will/news";
    public static String peopleWillSnapShotPublishHtml = BaseApp.baseUrl + "/app/html/Social_event_reporting.html";
    public static String propleWillHtml =  BaseApp.baseUrl + "/app/html/Social_sentiment.html";
    public static String snapShopHtml = BaseApp.baseUrl + "/app/html/civilization_snapshot.html";

    /**
     * tiny wish
     */
    public static String wishUrl = BaseApp.baseUrl + "/api/miniwish/list";
    public static String myWishUrl = BaseApp.baseUrl + "/api/miniwish/myList";
    public static String wishCancelUrl = BaseApp.baseUrl + "/api/miniwish/cancelStart";
    public static String wishSummaryCheckHtml = BaseApp.baseUrl + "/app/html/wish_summary_check.html";
    public static String wishSignatureHtml = BaseApp.baseUrl + "/app/html/wish_accept.html";
    public static String wishTypeUrl = BaseApp.baseUrl + "/api/miniwish/countByStreet";
    /**
     * Unlike its neighbours, this value ends with a slash, so anything a caller appends becomes a
     * further path segment rather than a new path.
     */
    public static String wishCommunityUrl = BaseApp.baseUrl + "/api/miniwish/countByCommunity/";
    public static String wishClaimUrl = BaseApp.baseUrl + "/api/miniwish/takeLogs";
    public static String wishHtml = BaseApp.baseUrl + "/app/html/wish_detail.html";
    public static String wishSignUrl = BaseApp.baseUrl + "/api/miniwish/sign";


    /**
     * hang sign
     */
    public static String hangRenovateUrl = BaseApp.baseUrl + "/api/sign/list";
    public static String hangRenovatePublishHtml= BaseApp.baseUrl + "/app/html/hang_sign_add.html";
    public static String hangRenovateHtml = BaseApp.baseUrl + "/app/html/hang_sign_detail.html";
    public static String hangRenovateRankUrl = BaseApp.baseUrl + "/api/sign/rankingList";

    /**
     * elegant display
     */
    public static String elegantDisplayVolunteerUrl = BaseApp.baseUrl + "/api/volunteer/rankListByUser";
    public static String elegantDisplayVolunteerTeamUrl = BaseApp.baseUrl + "/api/voluntary_group/rankListByGroup" ;

    /**
     * communitiesWork
     */
    public static String volunteerNumUrl = BaseApp.baseUrl + "/api/community/community_count";
    public static String communitiesInfoUrl = BaseApp.baseUrl + "/api/community/list";
    public static String communityInfoHtml = BaseApp.baseUrl + "/app/html/Community_information.html";

    /**
     * newTimes
     */
    public static String newTimesUrl = BaseApp.baseUrl + "/api/civilization/list";
    public static String newTimesHtml = BaseApp.baseUrl + "/app/html/civilization_JH.html";

    /**
     * CultureJhFragment opens this page for a tapped list item. It passes "?civilizationId=<id>"
     * separately as the web params instead of appending it to this string.
     */
    public static String cultureJhLocalHtml = BaseApp.baseUrl + "/app/html/civilization_JH_new.html";//文明景洪
    /**
     * dailyBadHabitStatistics
     */
    public static String dailyBadHabitStatisticsUrl = BaseApp.baseUrl + "/api/civilization/badHabitCount";

    /**
     * communityWork
     */
    public static String communityMyEventList = BaseApp.baseUrl + "/api/popular/will/myReport";
    public static String communityMyJoinAllUrl = BaseApp.baseUrl + "/api/popular/will/myRelated";
    public static String communityMyUndealUrl = BaseApp.baseUrl + "/api/popular/will/myTask" ;

    public static String myEventHtml = BaseApp.baseUrl + "/app/html/popular_will_detail.html";
    /**
     * A general check page. The four fields that follow point to separate check pages, one for
     * each handling level named in their trailing comments.
     */
    public static String myEventUndealHtml = BaseApp.baseUrl + "/app/html/sqmy_event_check.html" ;

    public static String myEventUndealFuncHtml = BaseApp.baseUrl + "/app/html/sqmy_event_check_for_department.html";//部门
    public static String myEventUndealCommunityHtml = BaseApp.baseUrl + "/app/html/sqmy_event_check_for_community.html";//社区
    public static String myEventUndealWorkerHtml = BaseApp.baseUrl + "/app/html/sqmy_event_check_for_office.html";//办事处
    public static String myEventUndealStreetHtml = BaseApp.baseUrl + "/app/html/sqmy_event_check_for_street.html";//街道

    /**
     * mainHomeWork
     */
    public static String myWaitDealUrl =  BaseApp.baseUrl + "/api/main/myToDoList";

    /**
     * volunteerWork
     */
    public static String publishWishHtml = BaseApp.baseUrl + "/app/html/wish_release.html";
    public static String volunteerItemUrl = BaseApp.baseUrl + "/api/activItem/list";
    public static String volunteerItemHtml = BaseApp.baseUrl + "/app/html/zyfw_item_detail.html";
    public static String volunteerTeamUrl = BaseApp.baseUrl + "/api/voluntary_group/list";
    public static String volunteerTeamHtml = BaseApp.baseUrl + "/app/html/zyfw_group_detail.html";
    public static String poiUrl = BaseApp.baseUrl + "/api/volunteer_service_box/list";
    public static String poiQueryUrl = BaseApp.baseUrl + "/api/volunteer_service_box/search";
    public static String volunteerItemPublishHtml = BaseApp.baseUrl + "/app/html/zyfw_fbxx.html" ;
    public static String volunteerActivityPublishHtml = BaseApp.baseUrl + "/app/html/zyfw_way_activList.html" ;
    public static String myItemSummaryCheckHtml = BaseApp.baseUrl + "/app/html/zyxm_summary_check.html" ;

    /**
     * INFO
     */
    public static String myInfoUrl = BaseApp.baseUrl + "/api/user/selectUserById";
    public static String eightEnvoyUrl = BaseApp.baseUrl + "/api/symbol/list";//八星使者
    public static String alterHeadUrl = BaseApp.baseUrl + "/api/user/changeAvatar";
    /**
     * Same path as volunteerInfoUrl. The two fields are independent, so editing one leaves the
     * other unchanged.
     */
    public static String personalInfoUrl = BaseApp.baseUrl + "/api/volunteer/selectJhVolunteerAllInfoByUserId";
    public static String alterNicknameUrl = BaseApp.baseUrl + "/api/user/changeUserName";
    public static String myVolunteerTeamUrl = BaseApp.baseUrl + "/api/voluntary_group/my_list";
    /**
     * Same page as volunteerTeamHtml, held in a separate field.
     */
    public static String myVolunteerTeamHtml = BaseApp.baseUrl + "/app/html/zyfw_group_detail.html";
    public static String myVolunteerItemUrl = BaseApp.baseUrl + "/api/activItem/myList";
    public static String cancelVolunteerItem = BaseApp.baseUrl  + "/api/activItem/cancelStart";
    public static String myVolunteerItemSignUrl = BaseApp.baseUrl + "/api/activItem/sign";
    /**
     * Same page as volunteerItemHtml, held in a separate field.
     */
    public static String myVolunteerItemHtml = BaseApp.baseUrl + "/app/html/zyfw_item_detail.html";
    public static String myVolunteerItemSignatureHtml = BaseApp.baseUrl + "/app/html/zyxm_accept.html";
    public static String publishItemHtml = BaseApp.baseUrl + "/app/html/zyfw_way.html";
    public static String myPublishNumUrl = BaseApp.baseUrl + "/api/my_post/total";
    public static String myPublishVolunteerUrl = BaseApp.baseUrl + "/api/my_post/volunteer_service_list";
    public static String myIntegralUrl = BaseApp.baseUrl + "/api/score/list";
    public static String msgNotifyHtml = BaseApp.baseUrl + "/app/html/msgList.html";
    public static String integralRankUrl = BaseApp.baseUrl + "/api/volunteer/rankListByScore" ;
    public static String alterPwdUrl = BaseApp.baseUrl + "/api/user/resetPwd";

    public static String myWaitDealVolunteerServiceHtml = BaseApp.baseUrl + "/app/html/zyfw_item_check.html";//活动审核
    public static String myWaitDealWorkerHtml = BaseApp.baseUrl + "/app/html/lhzf_meeting_detail.html";//乡镇会议到场人员明细
    public static String myWaitDealFuncHtml = BaseApp.baseUrl + "/app/html/lhzf_meeting_receive_detail.html";//点单退单回执
    public static String myWaitDealTinyWishHtml = BaseApp.baseUrl + "/app/html/wish_check.html";//微心愿审核
    public static String myWaitDealVolunteerHtml = BaseApp.baseUrl + "/app/html/volunteer_check.html";//志愿者审核
    public static String myWaitDealVolunteerTeamHtml = BaseApp.baseUrl + "/app/html/zyfw_group_check.html";//志愿服务队审核
    public static String myWaitDealDeptHtml = BaseApp.baseUrl + "/app/html/lhzf_meeting_summary_respond.html";//上级部门下发任务
    /**
     * Points at the same page as myWaitDealWorkerHtml, although each carries its own trailing
     * comment.
     */
    public static String myWaitWorkerHtml = BaseApp.baseUrl + "/app/html/lhzf_meeting_detail.html";//联合执法会议点单(责任办事处)
    /**
     * Same page as dynamicManagePatrolEditHtml.
     */
    public static String myWaitDealInspectorHtml = BaseApp.baseUrl + "/app/html/lhzf2_zgfk_jcxx.html";//责整改反馈


    /**
     * 积分管理
     */
    public static String integralManageUrl = BaseApp.baseUrl + "/api/volunteer/volunteerList";
    public static String integralManageSubmitUrl = BaseApp.baseUrl + "/api/score/validate";
    /**
     * Same endpoint as hangRenovateRankUrl, kept as a separate field.
     */
    public static String redBlackRankUrl = BaseApp.baseUrl + "/api/sign/rankingList";
    public static String integralManageBillUrl = BaseApp.baseUrl + "/api/score/listByUserId";


}
