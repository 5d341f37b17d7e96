/*
 * Holds the app's fixed numbers, key strings, server result codes and endpoint URLs; most endpoint
 * strings are joined to BASE_URL when the class is first loaded.
 */
package com.prinovia.huala.utils;

public class ApiConstants {

    /**
     * Fixed limits shared by name: at most 5 images, and 10 items per page.
     */
    public static final int MAX_IMAGE_COUNT = 5;
    public static final int PAGE_SIZE = 10;
    public static final int REQUEST_CODE_LOGIN = 11;
    /**
     * Key strings, kept in one place so that the writer and the reader of a value use the same
     * spelling.
     */
    public static final String POSITION_KEY = "position";
    public static final String IMG_LIST_KEY = "img_list";
    public static final String PIC_PATH_KEY = "pic_path";
    public static final String EMPTY_TEXT = "";
    /**
     * Message text shown when the login has expired.
     */
    public static final String LOGIN_EXPIRED_MESSAGE = "登录失效，请重新登录！";
    /**
     * Result codes are kept as strings, so any comparison against them must be a string
     * comparison; either of the two marks success.
     */
    public static final String SUCCESS_CODE = "2000";
    public static final String ALT_SUCCESS_CODE = "2200";
    public static final String OS_TYPE_ANDROID = "Android";
    /**
     * Action names used to tell the SMS-related flows apart: register, forgot password, add card
     * and bind phone.
     */
    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_FORGOT = "forgot";
    public static final String ACTION_ADD_CARD = "addCard";
    public static final String ACTION_BIND_PHONE = "bindPhone";
    /**
     * Not final: it is meant to be overwritten at run time with the current login token and starts
     * empty.
     */
    public static String CURRENT_TOKEN = "";
    /**
     * Read from the system property "huala.base_url", with a built-in default when it is not set.
     * Every URL below that is built from it is joined only once, when the class loads, so
     * assigning a new BASE_URL later changes none of them. Each one must be rebuilt, or the
     * property set before the first access.
     */
    public static String BASE_URL = System.getProperty("huala.base_url", "https://api.shop.example/");
    /**
     * Each endpoint is BASE_URL followed by a path; the default base already ends in "/", so a
     * base set through the property needs a trailing slash too.
     */
    public static String REGISTER_URL = BASE_URL + "member/register";
    public static String SEND_SMS_URL = BASE_URL + "api/sendSms";
    public static String VALIDATE_SMS_URL = BASE_URL + "api/valiSms";
    public static String MEMBER_INFO_URL = BASE_URL + "member/getMemberInfo";
    public static String LOGIN_URL = BASE_URL + "member/login";
    public static String WECHAT_LOGIN_URL = BASE_URL + "member/WechatLogin";
    public static String HOME_URL = BASE_URL + "home";
    public static String REC_GOODS_URL = BASE_URL + "getRecGoods";
    public static String GOODS_DETAIL_URL = BASE_URL + "getGoodsDetail";
    public static String MAKE_GOODS_URL = BASE_URL + "makeGoodsUrl";
    public static String ORDER_LIST_URL = BASE_URL + "getOrder";
    public static String DELETE_ORDER_URL = BASE_URL + "deleteOrder";
    public static String CATEGORY_URL = BASE_URL + "getCat";
    public static String NAV_URL = BASE_URL + "getNav";
    public static String QUIT_URL = BASE_URL + "member/quit";
    public static String SET_PASSWORD_URL = BASE_URL + "member/setPassword";
    public static String COLLECT_URL = BASE_URL + "member/coll";
    public static String GET_COLLECT_URL = BASE_URL + "member/getColl";
    public static String CATS_URL = BASE_URL + "cats";
    public static String SEARCH_URL = BASE_URL + "search";
    public static String WORD_URL = BASE_URL + "getWord";
    public static String VALIDATE_PASSWORD_URL = BASE_URL + "member/valiPassWd";
    public static String PROTO_URL = BASE_URL + "getProto";
    public static String FANS_URL = BASE_URL + "member/getFans";
    public static String WITHDRAW_INFO_URL = BASE_URL + "member/getWithdrawInfo";
    public static String WITH_REC_URL = BASE_URL + "member/getWithRec";
    public static String FENXIAO_ORDER_URL = BASE_URL + "getFenxiaoOrder";
    public static String BANK_CARDS_URL = BASE_URL + "member/getBankCards";
    public static String MEM_GOLD_INFO_URL = BASE_URL + "member/getMemGoldInfo";
    public static String REGISTRATION_ID_URL = BASE_URL + "member/getRegistrationId";
    public static String MEMBER_ALIWX_URL = BASE_URL + "member/getMemberAliwx";
    public static String ADD_BANKCARD_URL = BASE_URL + "member/addBankcard";
    public static String BANKS_URL = BASE_URL + "member/getBanks";
    public static String WITHDRAW_URL = BASE_URL + "member/withdraw";
    public static String BIND_ALI_URL = BASE_URL + "member/bindAli";
    public static String ADD_SHARE_LOG_URL = BASE_URL + "member/addShareLog";
    public static String CONTENT_URL = BASE_URL + "content";
    public static String MESSAGE_URL = BASE_URL + "message";
    public static String BIND_INVITE_URL = BASE_URL + "member/bindInvite";
    public static String UNTYING_BANKCARD_URL = BASE_URL + "member/untyingBankcard";
    public static String SORT_URL = BASE_URL + "member/sort";
    public static String OPEN_TIMING_BOX_URL = BASE_URL + "member/openTimingBox";
    public static String ACTIVE_UNDER_CARD_URL = BASE_URL + "member/activeUnderCard";
    public static String WECHAT_SHARE_URL = BASE_URL + "Wechat/share";
    public static String CAN_OPEN_BOX_URL = BASE_URL + "member/canOpenBox";
    public static String INCOME_URL = BASE_URL + "member/income";
    public static String DRAWABLE_URL = BASE_URL + "member/drawable";
    public static String TRAN_LINK_URL = BASE_URL + "tranLink";
    public static String GOLD_MONEY_LIST_URL = BASE_URL + "member/goldMoneyList";
    public static String PLATFORMS_URL = BASE_URL + "getPlatforms";
    public static String APP_UPDATE_URL = BASE_URL + "app/update";
    public static String START_ADVERT_URL = BASE_URL + "getStartAdvert";
    public static String BIND_PHONE_URL = BASE_URL + "member/bindPhone";
    public static String FIND_ORDER_URL = BASE_URL + "findOrder";
    public static String CENTER_LIST_URL = BASE_URL + "member/centerList";
    /**
     * A key string, not a URL; it is used exactly as spelled.
     */
    public static String GOODLIST_JUMP_TYPE_KEY = "Goodlist_JumpTye";
    /**
     * A full literal address that is not built from BASE_URL, so it stays the same when the
     * property points elsewhere.
     */
    public static String CONTENT_DETAIL_URL = "https://api.shop.example/content/7";
    /**
     * Currency sign put in front of amounts.
     */
    public static String CURRENCY_SYMBOL = "¥";
}
