/*
 * Holds fixed values: string suffixes and rank-scope strings, plus small int codes for wish,
 * patrol, renovation, volunteer-item and new-times types, several of which share names with
 * ParamConstant fields but hold different numbers.
 */
package com.caldanor.jhcw.constant;

/**
 * 全局通用常量
 */

public class StaticConstant {

    /**
     * Each suffix begins with "/", so joining one onto a base without a trailing slash gives a
     * single separator, for example "stats" + DAILY_BAD_HABIT_STATISTICS_WEEK gives "stats/WEEK".
     */
    public static final String DAILY_BAD_HABIT_STATISTICS_WEEK = "/WEEK";
    public static final String DAILY_BAD_HABIT_STATISTICS_MONTH = "/MONTH";
    public static final String DAILY_BAD_HABIT_STATISTICS_YEAR = "/YEAR";
    public static final String INTEGRAL_RANK_COMMUNITY = "community";
    public static final String INTEGRAL_RANK_STREET = "street";
    public static final String INTEGRAL_RANK_CITY = "";

    public static final int MY_WISH_TYPE_CLAIM = 1;
    public static final int MY_WISH_TYPE_PUBLISH = 2;

    /**
     * In ParamConstant these names are 2015 and 2014; here they are 1 and 2.
     */
    public static final int PATROL_PASS = 1;
    public static final int PATROL_FEEDBACK = 2;

    public static final int HANG_RENOVATE_ALL = 1;
    public static final int HANG_RENOVATE_DEAL = 2;

    public static final int CULTURE_NOTIFY = 7735;
    public static final int CULTURE_BUILD_INFO = 7740;
    public static final int CULTURE_CULTURE_PLATFORM = 7742;

    public static final int CULTURE_CULTURE_FRESH = 3315984;
    public static final int CULTURE_CULTURE_DYNAMIC = 3315979;


    public static final int CULTURE_CULTURE_DECORUM = 3315985;

    /**
     * The values 3, 4 and 6 are not consecutive. Test them by equality rather than by range,
     * because 5 lies between CLAIM_FINISH and FINISH and matches neither.
     */
    public static final int WISH_SQUARE_STATUS_CLAIM = 3;
    public static final int WISH_SQUARE_STATUS_CLAIM_FINISH = 4;
    public static final int WISH_SQUARE_STATUS_FINISH = 6;


    /**
     * ParamConstant.CULTURE_JH_BROADCAST is 3315966, so the two constants with this name hold
     * different numbers.
     */
    public static final int CULTURE_JH_BROADCAST = 8529;


    //志愿活动专用id
    public static final int VOLUNTEER_ITEM_PUBLIC_ADVANCE = 1;
    /**
     * Sorted by value these run ADVANCE 1, RECRUITMENT 3, UNDERWAY 4 and FINISH 6, which is not
     * the order they are declared in, and 2 and 5 match none of them.
     */
    public static final int VOLUNTEER_ITEM_PUBLIC_UNDERWAY = 4;
    public static final int VOLUNTEER_ITEM_PUBLIC_RECRUITMENT = 3;
    public static final int VOLUNTEER_ITEM_PUBLIC_FINISH = 6;


    //新时代文明实践id
    public static final int NEW_TIMES_TYPE_CULTURE_DYNAMIC = 1;
    /**
     * The NEW_TIMES_TYPE_ codes cover 1 through 9 with no gaps, and each value is distinct.
     */
    public static final int NEW_TIMES_TYPE_POLICY_THEORY = 2;
    public static final int NEW_TIMES_TYPE_PRACTICE_LEAD = 3;
    public static final int NEW_TIMES_TYPE_VOLUNTEER_SERVICE = 4;
    public static final int NEW_TIMES_TYPE_LEAD_MODEL = 5;
    public static final int NEW_TIMES_TYPE_CULTURE_SQUARE = 6;
    public static final int NEW_TIMES_TYPE_FAMILY_RULE = 7;
    public static final int NEW_TIMES_TYPE_TRANSFORM_TRADITION = 8;

    public static final int NEW_TIMES_TYPE_EVENT = 9;


}
