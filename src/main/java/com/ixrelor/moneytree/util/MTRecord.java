/*
 * Holds the string and number constants that tag usage records: action codes, page names and
 * button names, plus the address and token pairs for the statistics endpoint. Almost every member
 * is a final constant. The exceptions are RECOERD_IP, RECOERD_TOKEN and PAGE_BEFORE, which are
 * public static and not final, so any code in the app can reassign them at run time. The first two
 * start out on the REAL pair, and PAGE_BEFORE starts at the root page.
 */
package com.ixrelor.moneytree.util;

public class MTRecord {
    /**
     * Action codes are ints, unlike the page and button names, which are strings. The start code
     * (1000) sits below the page-show and click codes, and the wrong-action code sits apart from
     * them at 1500.
     */
    public static final int ACTION_SHOW_PAGE = 1001;
    public static final int ACTION_CLICK = 1002;
    public static final int ACTION_START_APPLICATION = 1000;
    public static final int ACTION_WRONG = 1500;

    /**
     * The root page name is also the starting value of PAGE_BEFORE at the bottom of the class.
     */
    public static final String PAGE_ROOT = "root";

    /**
     * The home page names come in one per market kind: stock, future and spot.
     */
    public static final String PAGE_HOMEPAGE_STOCK = "stockHomePage";
    public static final String PAGE_HOMEPAGE_FUTURE = "futureHomePage";
    public static final String PAGE_HOMEPAGE_SPOT = "spotHomePage";

    /**
     * The market and detail page names repeat the same stock, future and spot split.
     */
    public static final String PAGE_STOCK_MART_HP = "stockMartHP";
    public static final String PAGE_FUTURE_MART_HP = "futureDetail";
    public static final String PAGE_SPOT_MART_HP = "spotMartHP";
    public static final String PAGE_FUTURE_DETAIL = "futureDetail";
    public static final String PAGE_SPOT_DETAIL = "spotDetail";
    public static final String PAGE_STOCK_DETAIL = "stockDetail";

    /**
     * The string value is "newDetail" and the constant name says NEWS; records carry the string
     * exactly as written here.
     */
    public static final String PAGE_NEWS_DETAIL = "newDetail";

    public static final String PAGE_MY_PAGE = "myPage";

    public static final String PAGE_CUSTOM_APP_EXPERIENCE = "customAppExperience";
    public static final String PAGE_MORE_PAGE = "morePage";

    public static final String PAGE_SELF_STOCK_LIST = "selfStockList";

    public static final String PAGE_SEARCH = "searchPage";

    public static final String PAGE_TODAY_NEWS_LIST = "todayNewsList";
    public static final String PAGE_STOCK_NEWS_LIST = "stockNewsList";
    public static final String PAGE_FUTURE_NEWS_LIST = "futureNewsList";
    public static final String PAGE_SPOT_NEWS_LIST = "spotNewsList";
    public static final String PAGE_SPOT_LIVE = "spotLivePage";
    public static final String PAGE_SPOT_LIVE_DETAIL = "spotLiveNewsDetail";

    public static final String PAGE_DIAGNOSE_CHART = "diagnoseChart";

    public static final String PAGE_EXIT = "exit";

    public static final String PAGE_BLOCK_STOCK_LIST = "blockStockList";

    public static final String PAGE_MESSAGE_LIST = "messageList";
    public static final String PAGE_MESSAGE_DETAIL = "messageDetail";

    public static final String PAGE_SUGGESTION_PAGE = "suggestionPage";

    public static final String PAGE_ALARM_DETAIL = "alarmDetail";
    public static final String PAGE_STOCK_ALARM_LIST = "stockAlarmList";

    /**
     * The login, register and retrieve pages are the only page values shown that carry no "Page"
     * or "List" suffix besides exit.
     */
    public static final String PAGE_LOGIN = "loginPage";
    public static final String PAGE_REGISTER = "register";
    public static final String PAGE_RETRIEVE = "retrieve";

    /**
     * The ST_ names map to longer simulationDeal page strings, so the constant name and the
     * recorded value differ in form.
     */
    public static final String PAGE_ST_SEARCH ="simulationDealQueryPage";
    public static final String PAGE_ST_BUY = "simulationDealBuyPage";
    public static final String PAGE_ST_CANCEL = "simulationDealRevokePage";
    public static final String PAGE_ST_SALE = "simulationDealSalePage";
    public static final String PAGE_ST_POSITION = "simulationDealPositionsPage";
    public static final String PAGE_ST_POSITION_DETAIL = "simulationDealPositionsDetailPage";

    /**
     * The button names are strings that end in "Btn", with one exception among the h-prefixed
     * group.
     */
    public static final String BUTTON_HOMEPAGE_TOP_IMAGE = "generalizeLogoBtn";

    public static final String BUTTON_MY_AVATAR = "myAvatarBtn";
    public static final String BUTTON_MY_MORE = "myMoreBtn";
    public static final String BUTTON_MY_SUGGESTION = "mySuggestionBtn";
    public static final String BUTTON_MY_MSG = "myMsgBtn";
    public static final String BUTTON_MY_APP_EXPERIENCE = "myAppExperienceBtn";

    public static final String BUTTON_DIAGNOSE_BUY = "diagnoseBuyBtn";
    public static final String BUTTON_FIRE_BUY = "fireBuyBtn";
    public static final String BUTTON_CHOOSE_BUY = "chooseBuyBtn";

    public static final String BUTTON_ACTIVE_BUY = "activityBuyBtn";

    /**
     * The sd, xd and fd prefixes group the buttons, and each group repeats the same pattern of
     * K-line range, timing and add-to-choice buttons.
     */
    public static final String BUTTON_SD_XW = "sdXWBtn";
    public static final String BUTTON_SD_CB = "sdCBBtn";
    public static final String BUTTON_SD_TB = "sdTBBtn";
    public static final String BUTTON_SD_ZSSJ = "sdZSSJBtn";
    public static final String BUTTON_SD_GG = "sdGGBtn";
    public static final String BUTTON_SD_YB = "sdYBBtn";

    public static final String BUTTON_SD_TBDIAGNOSE = "sdTBDiagnoseBtn";

    public static final String BUTTON_XD_XW = "xdXWBtn";
    public static final String BUTTON_XD_XHLIVE = "xdXHLiveBtn";

    /**
     * These h-prefixed buttons are listed as they stand. Their values differ from the constant
     * names only in letter case and in the Btn suffix.
     */
    public static final String BUTTON_HZGQ = "hZGQBtn";
    public static final String BUTTON_HXGQ = "hXGQBtn";
    public static final String BUTTON_HCGQ = "hCGQBtn";
    public static final String BUTTON_HZSZH = "hZSZHBtn";
    public static final String BUTTON_HZZZH = "hZZZHBtn";
    public static final String BUTTON_HJDMX = "hJDMXBtn";
    public static final String BUTTON_HJG = "hJGBtn";
    public static final String BUTTON_HXJZH = "hXJZH";
    public static final String BUTTON_HXGMX = "hXGMXBtn";
    public static final String BUTTON_HCGMX = "hCGMXBtn";
    public static final String BUTTON_HJSZG = "hJSZGBtn";
    public static final String BUTTON_HJGJM = "hJGJMBtn";

    /**
     * The day-K buttons are numbered by period, 30, 7, 5 and 1, and timing and add-to-choice come
     * after them. Only the sd group also has an add-alarm button.
     */
    public static final String BUTTON_SD_30_DAY_K = "sd30dayKBtn";
    public static final String BUTTON_SD_7_DAY_K = "sd7dayKBtn";
    public static final String BUTTON_SD_5_DAY_K = "sd5dayKBtn";
    public static final String BUTTON_SD_1_DAY_K = "sd1dayKBtn";
    public static final String BUTTON_SD_TIMING = "sdTimingBtn";
    public static final String BUTTON_SD_ADD_MY_CHOOSE = "sdAddMyChooseBtn";
    public static final String BUTTON_SD_ADD_ALARM = "sdAddAlarmBtn";

    public static final String BUTTON_XD_30_DAY_K = "xd30dayKBtn";
    public static final String BUTTON_XD_7_DAY_K = "xd7dayKBtn";
    public static final String BUTTON_XD_5_DAY_K = "xd5dayKBtn";
    public static final String BUTTON_XD_1_DAY_K = "xd1dayKBtn";
    public static final String BUTTON_XD_TIMING = "xdTimingBtn";
    public static final String BUTTON_XD_ADD_MY_CHOOSE = "xdAddMyChooseBtn";

    public static final String BUTTON_FD_30_DAY_K = "fd30dayKBtn";
    public static final String BUTTON_FD_7_DAY_K = "fd7dayKBtn";
    public static final String BUTTON_FD_5_DAY_K = "fd5dayKBtn";
    public static final String BUTTON_FD_1_DAY_K = "fd1dayKBtn";
    public static final String BUTTON_FD_TIMING = "fdTimingBtn";
    public static final String BUTTON_FD_ADD_MY_CHOOSE = "fdAddMyChooseBtn";

    /**
     * Each endpoint address is paired with a token of the same suffix. REAL, TEST1 and TEST2 form
     * three pairs that must be switched together, or a request would carry the wrong token for its
     * host.
     */
    public static final String RECOERD_IP_REAL = "http://stats.example/tjapi/api";
    public static final String RECOERD_TOKEN_REAL = "RECORD_TOKEN_REAL_PLACEHOLDER";
    public static final String RECOERD_IP_TEST1 = "http://192.168.1.12:5180/tjapi/api";
    public static final String RECOERD_TOKEN_TEST1 = "RECORD_TOKEN_TEST1_PLACEHOLDER";
    public static final String RECOERD_IP_TEST2 = "http://qa-stats.example/tjapi/api";
    public static final String RECOERD_TOKEN_TEST2 = "RECORD_TOKEN_TEST2_PLACEHOLDER";

    /**
     * These two are the live selection. They are mutable statics, so switching the environment
     * means assigning both of them; they start on the REAL pair.
     */
    public static String RECOERD_IP = RECOERD_IP_REAL;
    public static String RECOERD_TOKEN = RECOERD_TOKEN_REAL;

    /**
     * This is a cap of 100 entries for the touch history, exposed as a plain constant.
     */
    public static final int MAX_TOUCH_HISTORY_ITEM = 100;

    /**
     * PAGE_BEFORE is mutable shared state holding the previously shown page name, and it starts as
     * PAGE_ROOT when the class loads.
     */
    public static String PAGE_BEFORE = PAGE_ROOT;
}
