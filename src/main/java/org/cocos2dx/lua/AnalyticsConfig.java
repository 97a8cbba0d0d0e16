/*
 * Fixed integer codes that callers pass to AnalyticsManager to choose which analytics event to
 * send. The values 1 to 24 are unique, so one code never matches a case meant for another group.
 */
package org.cocos2dx.lua;

public class AnalyticsConfig {

    //当前操作属于那种情况
    public static final int LEVEL_START = 1;
    public static final int LEVEL_WIN = 2;
    public static final int LEVEL_LOSE = 3;
    public static final int LEVEL_REVIVE = 4;
    public static final int LEVEL_USER = 5;
    public static final int LEVEL_PURCHASE = 6;
    public static final int LEVEL_ITEM_USE = 7;
    public static final int LEVEL_STAR = 8;
    public static final int LEVEL_USER_LEVEL = 9;


    /**
     * Resource codes are read only by logEventResource, which pairs each with a separate call for
     * gold and item gains and costs.
     */
    public static final int RESOURCE_GOLD_GET = 10;
    public static final int RESOURCE_GOLD_COST = 11;
    public static final int RESOURCE_ITEM_GET = 12;
    public static final int RESOURCE_ITEM_COST = 13;

    /**
     * Ad codes are read only by logEventAd: pop-ups and videos each map open, success and fail
     * onto the same three shared constants.
     */
    public static final int AD_POP_OPEN = 14;  //打开弹窗广告
    public static final int AD_POP_SUCCESS = 15; //成功弹窗广告
    public static final int AD_POP_FAIL = 16; //获取失败
    public static final int AD_VIDEO_OPEN = 17; //打开视频广告
    public static final int AD_VIDEO_SUCCESS = 18; //成功视频广告
    public static final int AD_VIDEO_FAIL = 19; //获取失败


    /**
     * OPEN and CLOSE are handled by the box-star, sign-in, slot and rate loggers; FREE and VIDEO
     * only by the first three.
     */
    public static final int OPEN = 20; //打开标示
    public static final int CLOSE = 21;//关闭标示
    public static final int FREE = 22;//自由标示
    public static final int VIDEO = 23;//广视频标示
    public static final int RATE_STAR = 24; //rate星数

}
