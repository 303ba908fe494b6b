/*
 * Builds the parameter maps that the app sends with its network requests. Most methods call
 * getParamsMap to make an envelope with "action", a version of 1.0 and a nested "params" map. They
 * then fetch that nested map with getParamChildMap and fill it, so writes land inside the envelope
 * that is returned. Stock-data methods use a second shape from getBaseTesMap, with "datatypes"
 * plus a nested "parammap" filled through getParamTesMap, and usually put "stockid" on the outer
 * map. getUserInfos, getWordLiveDatas and getFLSMaps build their maps by hand. Every method is
 * static and starts from a fresh map, so calls share no map state; getLoginWx sets a global login
 * flag and deleteUserWarn reads the user-info manager.
 */
package com.ixrelor.moneytree.util;

import android.text.TextUtils;

import com.ixrelor.moneytree.helper.RetrofitMap;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static request builders; nothing is instantiated and every builder returns a
 * newly allocated map that the caller owns.
 */
public class MapParamsHelper {
    public final static int resultCount = 10;

    /**
     * 基础数据请求，返回空的参数表
     *
     * @return
     */
    public static Map<String, Object> getBaseParamsMap() {
        // A new mutable HashMap on each call, so builders can add keys without touching maps built
        // earlier.
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    /**
     * Builds the stock-data envelope: the data type name goes under "datatypes" and an empty
     * RetrofitMap goes under "parammap". Callers then fetch that nested map with getParamTesMap
     * and add request fields to it.
     */
    private static Map<String, Object> getBaseTesMap(String datatypes) {
        Map<String, Object> map = getBaseParamsMap();
        map.put("datatypes", datatypes);
        Map<String, Object> params = new RetrofitMap();
        map.put("parammap", params);
        return map;
    }

    public static Map<String, Object> getParamTesMap(Map<String, Object> map) {
        // Unchecked cast of the nested "parammap" entry; the returned object is the same instance
        // stored in the outer map, so puts on it change the envelope. Returns null if the key is
        // absent and throws ClassCastException if the value is not a Map.
        Map<String, Object> params_map = (Map<String, Object>) map.get("parammap");
        return params_map;
    }

    /**
     * 基础数据请求，只是版本确定成1.0
     *
     * @return
     */
    public static Map<String, Object> getParamsMap(String action) {
        // The envelope holds three keys: "action" set to the caller's string, "version" as a boxed
        // Double 1.0 (not the string "1.0" used by getUserInfos and getWordLiveDatas), and an
        // empty "params" map.
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("version", 1.0);

        Map<String, Object> jsonObject = getBaseParamsMap();
        map.put("params", jsonObject);
        return map;
    }

    /**
     * 获得action下的params参数段；
     *
     * @param map
     * @return
     */
    public static Map<String, Object> getParamChildMap(Map<String, Object> map) {
        // Returns the live nested "params" map, not a copy, which is why builders can put fields
        // into it and then return the outer map. Passing a map that has no "params" key yields
        // null, and the next put then throws NullPointerException.
        Map<String, Object> params_map = (Map<String, Object>) map.get("params");
        return params_map;
    }

    public static Map<String, Object> getShowNewsAuthorsMap(String action, int authorType, int pager_size) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // The caller's author type and page size are sent; new_course is always fixed at 1.
        params_map.put("author_type", authorType);
        params_map.put("size", pager_size);
        params_map.put("new_course", 1);
        return map;
    }

    public static Map<String, Object> getVideoDetailMap(String action, long videoId) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // The video id is sent as a long inside params; no other field is added.
        params_map.put("video_id", videoId);

        return map;
    }

    public static Map<String, Object> getShowCourseInfoMap(String action, long show_courseId) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("course_id", show_courseId);

        return map;
    }

    public static Map<String, Object> getAuthorAllCoursesMap(String action, long authorId) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // Only author_id is set, so the request is the bare envelope plus one id.
        params_map.put("author_id", authorId);
        return map;
    }

    public static Map<String, Object> getAuthorGoodCourseMap(String action, long authorId) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // The author id argument is sent under the key "course_id". The paging is fixed at page 1
        // with 25 items, together with service_type 7 and type 2.
        params_map.put("course_id", authorId);
        params_map.put("service_type", 7);
        params_map.put("pageSize", 25);
        params_map.put("pageNum", 1);
        params_map.put("type", 2);
        return map;
    }

    public static Map<String, Object> getBannersMap(String module, String action) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // The module string is sent as "type"; the action comes from the caller.
        params_map.put("type", module);

        return map;
    }

    public static Map<String, Object> getSavePlayRecordMap(String action, int contentType, long entityId, int playRecordStatus, String eTime) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("content_type", contentType);
        params_map.put("entity_id", entityId);
        params_map.put("play_record_status", playRecordStatus);
        // eTime must hold a decimal number of milliseconds; Long.valueOf throws
        // NumberFormatException for null or non-numeric text. The value is formatted as HH:MM:SS
        // before sending, for example "3725000" becomes "01:02:05".
        params_map.put("etime", changeTime(Long.valueOf(eTime)));

        return map;
    }

    public static String changeTime(long time) {
        // Converts milliseconds to whole seconds, dropping the remainder. Hours are not wrapped at
        // 24, so 90000000 ms gives "25:00:00". Negative input yields negative fields, because %
        // keeps the sign of the dividend.
        long m_Time = time / 1000;
        int m_second = (int)(m_Time % 60);
        int m_Minute = (int)((m_Time / 60) % 60);
        int m_Hours = (int)(m_Time / 3600);
        return String.format("%02d",m_Hours) + ":" + String.format("%02d", m_Minute) + ":" + String.format("%02d", m_second);
    }

    public static Map<String, Object> getUserBalanceMap() {
        // The endpoint is fixed and no params are added, so the request is an empty-params
        // envelope.
        Map<String, Object> map = getParamsMap("/consume/get_all_consume_records");

        return map;
    }

    public static Map<String, Object> getUserAssetMap() {
        Map<String, Object> map = getParamsMap("/pay/get_user_asset");
        return map;
    }

    public static Map<String, Object> getLiveHomeMap(int pageSize, String action) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // Only the page size is sent; there is no offset or page number.
        params_map.put("size", pageSize);

        return map;
    }

    public static Map<String, Object> getLiveRoomDetail(String action, int roomId) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // The room id is sent as an int, unlike the long ids used by most other builders.
        params_map.put("room_id", roomId);

        return map;
    }

    public static Map<String, Object> getSendCode(String number) {
        Map<String, Object> map = getParamsMap("user/send_code");
        Map<String, Object> params_map = getParamChildMap(map);
        // The account-related builders below share type "1" as a string and login_id for the phone
        // number; bindUserPhone and getAllowJoinLive send type as the integer 1 instead.
        params_map.put("type", "1");
        params_map.put("login_id", number);
        return map;
    }

    public static Map<String, Object> getRegisterMap(String number, String password, String code) {
        Map<String, Object> map = getParamsMap("user/user_register");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("type", "1");
        params_map.put("login_id", number);
        params_map.put("passwd", password);
        params_map.put("code", code);

        return map;
    }

    public static Map<String, Object> getCheckCodeMap(String number, String code) {
        Map<String, Object> map = getParamsMap("user/check_code");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("type", "1");
        params_map.put("login_id", number);
        params_map.put("code", code);
        return map;
    }


    public static Map<String, Object> getLoginWx(boolean isUnionId, String str) {
        // Side effect: a global static flag is set before the map is built, so a caller who only
        // builds this map still changes login state elsewhere.
        MTConst.SaveUserInfo.isWxLogin = true;
        Map<String, Object> map = getParamsMap("user/wechat_login");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("type", "1");
        // The one string argument is sent either as union_id or as an authorization code, chosen
        // by isUnionId; the other key is left out.
        if (isUnionId) {
            params_map.put("union_id", str);
        } else {
            params_map.put("code", str);
        }
        // Re-stores the same nested instance under "params"; the map is unchanged because the
        // reference is identical.
        map.put("params", params_map);
        return map;
    }

    public static Map<String, Object> loginOut() {
        // Logout carries no fields beyond the envelope.
        Map<String, Object> map = getParamsMap("user/log_out");
        Map<String, Object> params_map = getParamChildMap(map);

        return map;
    }

    public static Map<String, Object> getLogin(String number, String password) {
        Map<String, Object> map = getParamsMap("user/checkin");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("type", "1");
        params_map.put("login_id", number);
        // Password login sends the phone and password as plain map values; how they are encoded is
        // left to the caller's network layer.
        params_map.put("passwd", password);
        return map;
    }

    public static Map<String, Object> saveNickName(String nickName) {
        Map<String, Object> map = getParamsMap("/user/add_user_info");
        Map<String, Object> params_map = getParamChildMap(map);
        // The endpoint string starts with a slash, unlike the "user/..." actions above; each
        // action string is passed through exactly as written.
        params_map.put("nickname", nickName);
        return map;
    }

    public static Map<String, Object> getLoginDuanxin(String num, String code) {
        // Login by SMS code uses the same fields as getCheckCodeMap but a different action.
        Map<String, Object> map = getParamsMap("user/checkin_by_code");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("type", "1");
        params_map.put("login_id", num);
        params_map.put("code", code);
        return map;
    }


    public static Map<String, Object> findPassword(String number, String newPassword, String code) {
        Map<String, Object> map = getParamsMap("user/find_passwd");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("type", "1");
        params_map.put("login_id", number);
        // The new password goes under new_passwd, together with the SMS code that authorizes the
        // change.
        params_map.put("new_passwd", newPassword);
        params_map.put("code", code);
        return map;
    }

    /**
     * 获取登陆人信息
     *
     * @return
     */
    public static Map<String, Object> getUserInfos() {
        // Builds a flat map with version as the string "1.0" and no "params" entry, so
        // getParamChildMap would return null for this map.
        Map<String, Object> map = getBaseParamsMap();
        map.put("version", "1.0");
        map.put("action", "/user/get_auth");
        return map;
    }

    /**
     * 获取登陆人信息
     *
     * @return
     */
    public static Map<String, Object> getUserInfosByIds(ArrayList<Long> userids) {
        Map<String, Object> map = getParamsMap("/user/get_user_detailinfo");
        Map<String, Object> params_map = getParamChildMap(map);
        // Only the first id in the list is sent, as a scalar. An empty list throws
        // IndexOutOfBoundsException and a null list throws NullPointerException.
        params_map.put("user_id", userids.get(0));
        return map;
    }

    /**
     * 获取登陆人信息
     *
     * @return
     */
    public static Map<String, Object> getUserBaseInfosByIds(ArrayList<Long> userids) {
        Map<String, Object> map = getParamsMap("/user/get_user_main");
        Map<String, Object> params_map = getParamChildMap(map);
        // Unlike getUserInfosByIds, the whole list object is sent under user_id.
        params_map.put("user_id", userids);
        return map;
    }

    public static Map<String, Object> getUserLivingStatusMap(String action, long userids) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // A single id is sent as a scalar long.
        params_map.put("user_id", userids);
        return map;
    }

    /**
     * 获取登陆人信息
     *
     * @return
     */
    public static Map<String, Object> getUserInfosMap(String action, long userids) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // The single id is wrapped in a one-element list, so the server receives an array under
        // user_id.
        ArrayList<Long> userid = new ArrayList<Long>();
        userid.add(userids);
        params_map.put("user_id", userid);
        return map;
    }

    /**
     * 微信支付创建orderID
     *
     * @return
     */
    public static Map<String, Object> getWXPayRecord(int fee, int payModel, ArrayList<String> packageids) {
        Map<String, Object> map = getParamsMap("/pay/create_pay_record");
        Map<String, Object> params_map = getParamChildMap(map);
        // The payment mode comes from the caller here, while getAlipayRecord fixes it at 7; both
        // send the same action, amount and package list.
        params_map.put("mode", payModel);//支付方式枚举
        params_map.put("money", fee);
        params_map.put("package_ids", packageids);//套餐数组
        return map;
    }

    /**
     * 支付宝支付创建orderID
     *
     * @return
     */
    public static Map<String, Object> getAlipayRecord(int fee, ArrayList<String> packageids) {
        Map<String, Object> map = getParamsMap("/pay/create_pay_record");
        Map<String, Object> params_map = getParamChildMap(map);
        // The mode is fixed at 7 for this payment path; money and package_ids follow the same
        // layout as getWXPayRecord.
        params_map.put("mode", 7);//支付方式枚举
        params_map.put("money", fee);
        params_map.put("package_ids", packageids);//套餐数组
        return map;
    }

    /**
     * 微信支付订单提交
     *
     * @return
     */
    public static Map<String, Object> getWXPay(String orderId) {
        Map<String, Object> map = getParamsMap("/pay/pay_submit");
        Map<String, Object> params_map = getParamChildMap(map);
        // The order number from the create step is sent as "number"; getAliPay builds an identical
        // request.
        params_map.put("number", orderId);

        return map;
    }

    /**
     * 支付宝支付订单提交
     *
     * @return
     */
    public static Map<String, Object> getAliPay(String orderId) {
        Map<String, Object> map = getParamsMap("/pay/pay_submit");
        Map<String, Object> params_map = getParamChildMap(map);
        // Same action and field as getWXPay; the two payment channels differ only when the order
        // is created.
        params_map.put("number", orderId);
        return map;
    }

    /**
     * 关注取消关注
     *
     * @param contenttype
     * @param contentid
     * @param focus_or_not
     * @return
     */
    public static Map<String, Object> focusOrNot(int contenttype, int contentid, boolean focus_or_not) {
        Map<String, Object> map = getParamsMap("user/user_follow");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("content_type", contenttype);
        params_map.put("entity_id", contentid);
        // true maps to 1 and false maps to 0.
        params_map.put("follow_status", focus_or_not ? 1 : 0); //1 已关注 0 未关注

        return map;
    }

    /**
     * 收藏取消收藏
     *
     * @param action
     * @param contenttype
     * @param contentid
     * @param focus_or_not
     * @return
     */
    public static Map<String, Object> collectionOrNot(String action, int contenttype, long contentid, boolean focus_or_not) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("content_type", contenttype);
        params_map.put("entity_id", contentid);
        // The flag is inverted relative to focusOrNot: true sends collection_status 0 and false
        // sends 1.
        params_map.put("collection_status", focus_or_not ? 0 : 1);

        return map;
    }

    /**
     * 获取收藏状态
     *
     * @param action
     * @param contenttype
     * @param contentid
     * @return
     */
    public static Map<String, Object> getCollectionStateMap(String action, int contenttype, String contentid) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("content_type", contenttype);
        // The entity id is sent as a string here, while collectionOrNot sends it as a long.
        params_map.put("entity_id", contentid);
        return map;
    }

    /**
     * 跟新播放记录
     *
     * @param contenttype
     * @param contentid
     * @param playrecordstatus
     * @param etime
     * @return
     */
    public static Map<String, Object> updatePlayRecord(int contenttype, int contentid, int playrecordstatus, String etime) {
        Map<String, Object> map = getParamsMap("user/update_play_record");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("content_type", contenttype);
        params_map.put("entity_id", contentid);
        params_map.put("play_record_status", playrecordstatus);
        // etime is sent unchanged, unlike getSavePlayRecordMap, which converts milliseconds to
        // HH:MM:SS.
        params_map.put("etime", etime);
        return map;
    }

    /**
     * 关注列表live
     *
     * @param creattime
     * @return
     */
    public static Map<String, Object> getFocusLiveDatas(long creattime) {
        Map<String, Object> map = getParamsMap("user/get_user_follow_room");
        Map<String, Object> params_map = getParamChildMap(map);
        // Paging is by create_time cursor with a fixed size of 10; the caller passes the timestamp
        // to continue from.
        params_map.put("size", 10);
        params_map.put("create_time", creattime);
        return map;
    }

    /**
     * 关注列表vod
     *
     * @param creattime
     * @return
     */
    public static Map<String, Object> getFocusVodDatas(long creattime) {
        Map<String, Object> map = getParamsMap("user/get_user_follow_anchor");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("size", 10);
        params_map.put("create_time", creattime);
        return map;
    }

    /**
     * 收藏列表
     *
     * @param creattime
     * @return
     */
    public static Map<String, Object> getCollectionDatas(String action, long creattime) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // The size is fixed at 80 and content_type at 3, whichever action the caller supplies.
        params_map.put("size", 80);
        params_map.put("content_type", 3);
        params_map.put("create_time", creattime);
        return map;
    }

    /**
     * 播放记录列表
     *
     * @param creattime
     * @return
     */
    public static Map<String, Object> getHistroryDatas(long creattime) {
        Map<String, Object> map = getParamsMap("user/get_user_play_record");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("size", 10);
        params_map.put("create_time", creattime);
        return map;
    }

    /**
     * 播放记录列表
     *
     * @param creattime
     * @return
     */
    public static Map<String, Object> getHistroryDatas2(String action, long creattime) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // Same fields as getHistroryDatas, but the caller chooses the action.
        params_map.put("size", 10);
        params_map.put("create_time", creattime);
        return map;
    }

    public static Map<String, Object> getSearchDatas(String keyword) {
        Map<String, Object> map = getParamsMap("/search/search_contents");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("size", 10);
        // The offset is fixed at 0 with size 10, so only the first page of results can be
        // requested.
        params_map.put("from", 0);
        params_map.put("keyword", keyword);
        return map;
    }

    /**
     * 获取所有套餐
     *
     * @return
     */
    public static Map<String, Object> getTaocanInfo() {
        Map<String, Object> map = getParamsMap("/consume/get_all_packages");
        Map<String, Object> params_map = getParamChildMap(map);
        return map;
    }

    /**
     * 获取所有送的套餐
     *
     * @return
     */
    public static Map<String, Object> getSendTaocanInfo() {
        Map<String, Object> map = getParamsMap("/consume/get_all_packages");
        Map<String, Object> params_map = getParamChildMap(map);
        // Uses the same action as getTaocanInfo and adds is_give 1 to select the gifted packages.
        params_map.put("is_give", 1);
        return map;
    }

    /**
     * 获取指定课程的套餐包列表
     * @param course_id
     * @return
     */
    public static Map<String, Object> getTaocanByCourseId(long course_id) {
        Map<String, Object> map = getParamsMap("/consume/get_packages_by_course");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("course_id", course_id);
        return map;
    }

    /**
     * 套餐弹框接口
     *
     * @param action
     * @param i
     * @return
     */
    public static Map<String, Object> getAuthChargeMap(String action, int i, long content_id, String ids) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("type", i);
        // Product ids are sent as a single string and type as the caller's int.
        params_map.put("product_ids", ids);
        params_map.put("content_id", content_id);
        return map;
    }

    /**
     * 获取视频需要的套餐
     *
     * @param action
     * @param str
     * @return
     */
    public static Map<String, Object> getPacketsMap(String action, String str) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("product_ids", str);
        return map;
    }

    /**
     * 购买套餐接口
     *
     * @param action
     * @param packageId
     * @return
     */
    public static Map<String, Object> getBuyPackagesMap(String action, int packageId) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("package_id", packageId);
        return map;
    }

    public static Map<String, Object> getTopClassData() {
        Map<String, Object> map = getParamsMap("/vod/get_recommend_course_video_list");
        Map<String, Object> params_map = getParamChildMap(map);
        // "module" is set on the outer envelope, not inside params; is_free 0 and size 6 go inside
        // params.
        map.put("module", "vod");
        params_map.put("is_free", 0);
        params_map.put("size", 6);
        return map;
    }

    public static Map<String, Object> bindUserPhone(String num, String code) {
        Map<String, Object> map = getParamsMap("bind_user_phone");
        Map<String, Object> params_map = getParamChildMap(map);
        // Here type is the integer 1, while the login builders above send the string "1".
        params_map.put("type", 1);
        params_map.put("login_id", num);
        params_map.put("code", code);

        return map;
    }

    public static Map<String, Object> userBuyPackages(int i) {
        Map<String, Object> map = getParamsMap("/pay/get_user_buy_records");
        Map<String, Object> params_map = getParamChildMap(map);
        // The paged record builders below take the page number from the caller and fix the page
        // size at 10.
        params_map.put("pageNum", i);
        params_map.put("pageSize", 10);
        return map;
    }

    public static Map<String, Object> getPayRecords(int num) {
        Map<String, Object> map = getParamsMap("/pay/get_pay_records");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("pageNum", num);
        params_map.put("pageSize", 10);
        return map;
    }

    public static Map<String, Object> getConsumeRecords(int num) {
        Map<String, Object> map = getParamsMap("/consume/get_consume_records");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("pageNum", num);
        params_map.put("pageSize", 10);
        return map;
    }

    public static Map<String, Object> getPackageRecords(int num) {
        Map<String, Object> map = getParamsMap("/consume/get_purchased_packages_records");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("pageNum", num);
        params_map.put("pageSize", 10);
        return map;
    }

    public static Map<String, Object> getScoreRecords(int num) {
        Map<String, Object> map = getParamsMap("/consume/get_score_records");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("pageNum", num);
        params_map.put("pageSize", 10);
        return map;
    }

    public static Map<String, Object> bindUserWechat(String code) {
        Map<String, Object> map = getParamsMap("/user/bind_user_wechat");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("type", "1");
        params_map.put("code", code);
        return map;
    }

    public static Map<String, Object> getAllowJoinLive(String action, int roomId, String phone, String password) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("room_id", roomId);
        params_map.put("login_id", phone);
        params_map.put("type", 1);
        // The caller's password argument is sent under "code", alongside the room id and the phone
        // under login_id.
        params_map.put("code", password);
        return map;
    }

    public static Map<String, Object> getUserVideos() {
        // The action has no leading slash and no params are added.
        Map<String, Object> map = getParamsMap("consume/get_user_videos");
        return map;
    }

    /**
     * 获取未读消息
     *
     * @return
     */
    public static Map<String, Object> getNotReadMessage() {
        Map<String, Object> map = getParamsMap("get_msg");
        Map<String, Object> params_map = getParamChildMap(map);
        // Filters to unread messages; getMessages uses the same action without the filter.
        params_map.put("is_read", 0);//未读消息
        return map;
    }

    /**
     * 获取历史消息列表
     *
     * @return
     */
    public static Map<String, Object> getMessages() {
        Map<String, Object> map = getParamsMap("get_msg");
        Map<String, Object> params_map = getParamChildMap(map);
        return map;
    }

    /**
     * 获取作业信息列表
     *
     * @return
     */
    public static Map<String, Object> getUserHomeWork(boolean needNotRead) {
        Map<String, Object> map = getParamsMap("user/get_user_homework_reply_list");
        Map<String, Object> params_map = getParamChildMap(map);

        // is_read 0 is added only when needNotRead is true; otherwise every reply is requested.
        if (needNotRead) {
            params_map.put("is_read", 0);//未读消息
        }
        return map;
    }


    /**
     * 发送消息列表
     *
     * @return
     */
    public static Map<String, Object> sendMessages(long msgId, boolean isHomeWork) {
        Map<String, Object> map = getParamsMap("read_msg");
        Map<String, Object> params_map = getParamChildMap(map);

        params_map.put("msg_id", msgId);
        // The homework flag is added only for homework messages and is left out otherwise, never
        // sent as 0.
        if (isHomeWork) {
            params_map.put("homework", 1);
        }
        return map;
    }

    /**
     * 获取作者信息
     *
     * @return
     */
    public static Map<String, Object> getAuthorsInfo() {
        Map<String, Object> map = getParamsMap("/live/get_authors_info");
        Map<String, Object> params_map = getParamChildMap(map);
        return map;
    }

    public static Map<String, Object> getGoodCourseMap(String action) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("type", 1);
        params_map.put("service_type", 7);
        // Page size is fixed at 4 and no pageNum is sent, with type 1 and service_type 7.
        params_map.put("pageSize", 4);
        return map;
    }

    public static Map<String, Object> getUserCourseProgress(int packid) {
        Map<String, Object> map = getParamsMap("user/get_user_course_progress");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("course_id", packid);
        return map;
    }


    public static Map<String, Object> getWordLiveDatas(String type, String num, String time) {
        // Built by hand with version as the string "1.0"; each of the three fields is added only
        // when its argument is non-null.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "WordLive");
        map.put("version", "1.0");
        Map<String, Object> params_map = getBaseParamsMap();
        map.put("params", params_map);
        //动态加载参数
        if (type != null) {
            params_map.put("type", type);
        }
        if (num != null) {
            // num must be decimal integer text; Integer.valueOf throws NumberFormatException
            // otherwise, for example for "" or "1.5".
            params_map.put("num", Integer.valueOf(num));
        }
        if (time != null) {
            params_map.put("time", time);
        }

        return map;
    }

    public static Map<String, Object> getUserYqsRecord(int pageNum) {
        Map<String, Object> map = getParamsMap("consume/get_user_yqs_record");
        Map<String, Object> params_map = getParamChildMap(map);
        // The pageNum argument is sent under the key "size".
        params_map.put("size", pageNum);
        return map;
    }

    public static Map<String, Object> getMallPackageList() {
        Map<String, Object> map = getParamsMap("consume/get_mall_package_list");
        Map<String, Object> params_map = getParamChildMap(map);
        // service_type is fixed at 0 and no other filter is sent.
        params_map.put("service_type", 0);
        return map;
    }


    public static Map<String, Object> getUserStocks() {
        Map<String, Object> map = getParamsMap("yqs/get_user_stock");
        Map<String, Object> params_map = getParamChildMap(map);
        return map;
    }

    public static Map<String, Object> remoteUserStocks(String stockid) {
        Map<String, Object> map = getParamsMap("yqs/save_user_stock");
        Map<String, Object> params_map = getParamChildMap(map);
        // Shares an action with addOneUserStock but sends a stock_ids string, while that method
        // sends a single stock_id.
        params_map.put("stock_ids", stockid);
        return map;
    }


    public static Map<String, Object> addOneUserStock(String stockid) {
        Map<String, Object> map = getParamsMap("yqs/save_user_stock");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("stock_id", stockid);
        return map;
    }

    public static Map<String, Object> deleteOneUserStock(String stockid) {
        Map<String, Object> map = getParamsMap("yqs/delete_user_stock");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("stock_id", stockid);
        return map;
    }

    public static Map<String, Object> deleteUserWarn(String stockid) {
        Map<String, Object> map = getParamsMap("yqs/delete_user_stock_warn");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("stock_id", stockid);
        // The user id is read when the map is built from the shared user-info manager instance, so
        // the request carries whichever user that manager holds at the time of the call.
        params_map.put("user_id", MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id());
        return map;
    }


    public static Map<String, Object> getWordLive(int pageNum) {
        Map<String, Object> map = getParamsMap("/ifs/get_words_live");
        Map<String, Object> params_map = getParamChildMap(map);
        // As in getUserYqsRecord, the argument is sent under "size".
        params_map.put("size", pageNum);
        return map;
    }

    public static Map<String, Object> saveUserWarn(String id, float valueUp, float valueDown) {
        Map<String, Object> map = getParamsMap("yqs/save_user_stock_warn");
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("stock_id", id);
        // The thresholds are boxed as Float values under up_price and down_price.
        params_map.put("up_price", valueUp);
        params_map.put("down_price", valueDown);
        return map;
    }

    /**
     * 获取最新的交易日以及行业和板块id
     */
    public static Map<String, Object> getStockBlockMap(String from, String to, int type) {
        Map<String, Object> map = getBaseTesMap("stock_block");
        Map<String, Object> params_map = getParamTesMap(map);
        // The range is sent only when both bounds are non-empty; TextUtils.isEmpty treats null and
        // "" alike, so one missing bound drops both.
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            params_map.put("from", from);
            params_map.put("to", to);
        }
        params_map.put("type", type);
        return map;
    }

    /**
     * 板块下对应的股票数据
     */
    public static Map<String, Object> getBlockStockrlMap(String market) {
        Map<String, Object> map = getBaseTesMap("block_stockrl");
        Map<String, Object> params_map = getParamTesMap(map);
        // The market argument is put on the outer envelope as "stockid", not into parammap.
        map.put("stockid", market);
        return map;
    }

    /**
     * 获取排行榜参数
     */
    public static Map<String, Object> getRankingMap(String from, String to, String orderby) {
        Map<String, Object> map = getBaseTesMap("marketstocks");
        Map<String, Object> params_map = getParamTesMap(map);
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            params_map.put("from", from);
            params_map.put("to", to);
        }
        // The same orderby string is sent as both "type" and "orderby", with the order direction
        // fixed to "desc".
        params_map.put("type", orderby);
        params_map.put("orderby", orderby);
        params_map.put("ordertype", "desc");
        return map;
    }

    /**
     * 获取当日分时数据
     */
    public static Map<String, Object> getStockBaseSingleMap(String stockid, String from, String to, String count) {
        // Delegates with the data type fixed to "minsline"; every other argument is passed
        // through.
        return getStockBaseMap("minsline", stockid, from, to, count);
    }

    /**
     * 获取可变参数
     */
    public static Map<String, Object> getStockBaseMap(String action, String stockid, String from, String to, String count) {
        Map<String, Object> map_base = getBaseTesMap(action);
        Map<String, Object> params_map = getParamTesMap(map_base);
        // A non-empty from is sent twice, as timedays and as startdate. The stock id always goes
        // on the outer map, and count is added only when non-empty.
        if (!TextUtils.isEmpty(from)) {
            params_map.put("timedays", from);
        }
        if (!TextUtils.isEmpty(from)) {
            params_map.put("startdate", from);
        }
        if (!TextUtils.isEmpty(to)) {
            params_map.put("enddate", to);
        }
        map_base.put("stockid", stockid);
        if (!TextUtils.isEmpty(count))

            params_map.put("count", count);

        return map_base;
    }

    /**
     * 股票支撑阻力接口，action 以逗号分隔：数据类型,last,resultattribute
     */
    public static Map<String, Object> getStockBaseZGMap(String action, String stockid) {
        // The limit -1 keeps trailing empty fields, so "a,b," yields three parts with an empty
        // third. A string with fewer than two commas, such as "a,b", throws
        // ArrayIndexOutOfBoundsException at index 2.
        String[] selectMathStr = action.split(",", -1);
        Map<String, Object> map_base = getBaseTesMap(selectMathStr[0]);
        Map<String, Object> params_map = getParamTesMap(map_base);

        map_base.put("stockid", stockid);
        params_map.put("last", selectMathStr[1]);
        params_map.put("resultattribute", selectMathStr[2]);
        return map_base;
    }

    /**
     * 获取股票最新的财务报表
     */
    public static Map<String, Object> getStockFinaecReporMap(String action, String stockid) {
        // With from, to and count all null, none of the optional fields are added and only
        // datatypes, an empty parammap and stockid remain.
        return getStockBaseMap(action, stockid, null, null, null);
    }

    /**
     * 新闻快讯列表
     */
    public static Map<String, Object> getNewsListMaps(String action, int type, int size, String stock_id, int marketid, int ishead) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        params_map.put("size", size);
        params_map.put("type", type);
        // Optional fields use sentinels: an empty stock_id is omitted, a marketid of -1 or lower
        // is omitted, and is_head is sent only for 0 or 1, so passing 2 leaves it out.
        if (!TextUtils.isEmpty(stock_id)) {
            params_map.put("stockid", stock_id);
        }
        if (marketid > -1) {
            params_map.put("marketid", marketid);
        }
        if (ishead == 0 || ishead == 1) {
            params_map.put("is_head", ishead);
        }
        return map;
    }

    /**
     * 新闻快讯详情
     */
    public static Map<String, Object> getNewsDetailMaps(String action, long id) {
        Map<String, Object> map = getParamsMap(action);
        Map<String, Object> params_map = getParamChildMap(map);
        // The id is sent as a long under info_id.
        params_map.put("info_id", id);
        return map;
    }

    /**
     * 获取用户购买的功能列表
     */
    public static Map<String, Object> getUserFuncitons() {
        Map<String, Object> map = getParamsMap("/consume/get_user_functions");
        Map<String, Object> params_map = getParamChildMap(map);
        return map;
    }

    /**
     * 获取用户等级
     */
    public static Map<String, Object> getUserYQSLevel() {
        Map<String, Object> map = getParamsMap("/consume/get_yqs_level");
        Map<String, Object> params_map = getParamChildMap(map);
        return map;
    }

    /**
     * 提交app评价
     */
    public static Map<String, Object> addYQSSuggest(String content, String info) {
        Map<String, Object> map = getParamsMap("user/add_yqs_evaluate_suggest");
        Map<String, Object> params_map = getParamChildMap(map);
        // Both strings are sent as given; null values are stored too, since HashMap accepts them.
        params_map.put("suggest_content", content);
        params_map.put("contact", info);
        return map;
    }

    /**
     * 大盘资金流向请求接口，orderby 为天数（1、3、5、10、20），其他值按1处理
     */
    public static Map<String, Object> getFLSMaps(int orderby, String ordertype, int from, int to) {
        // Builds a flat map without action, version or params.
        Map<String, Object> map = getBaseParamsMap();
        String orderbys;
        switch (orderby) {
            // default sits above case 1 and falls through into it, so any unlisted day count maps
            // to the 1-day field; for example 2 gives "agency1bsvolrate".
            default:
            case 1:
                orderbys = "agency1bsvolrate";
                break;
            case 3:
                orderbys = "agency3bsvolrate";
                break;
            case 5:
                orderbys = "agency5bsvolrate";
                break;
            case 10:
                orderbys = "agency10bsvolrate";
                break;
            case 20:
                orderbys = "agency20bsvolrate";
                break;
        }
        map.put("orderby", orderbys);
        map.put("ordertype", ordertype);
        // from and to are converted to strings, so 0 and 20 are sent as "0" and "20".
        map.put("from", from + "");
        map.put("to", to + "");
        return map;
    }

    /**
     * 软件更新
     */
    public static Map<String, Object> getUpgradeInfos() {
        // The update check sends only the envelope with an empty params map.
        Map<String, Object> map = getParamsMap("user/get_app_update");
        Map<String, Object> params_map = getParamChildMap(map);
        return map;
    }
}
