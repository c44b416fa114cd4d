/*
 * Builds the JSON body for API requests as a fluent chain: each setter writes one named field into
 * a shared JSONObject and returns this, so a call such as set_page(1).set_size("20") adds both
 * fields to one object. Setters routed through set_object accept any value type and hand a null
 * straight to JSONObject.put, which removes the field. Setters routed through set_value skip a
 * null string and leave the field as it was. builder turns the finished object into an okhttp
 * RequestBody through HttpParamsUtils, and releaseMJson drops the object so that BaseNetUtils can
 * free it when the screen is destroyed.
 */
package com.calletro.card.lingqi.app.android.net.retrofit;

import com.blankj.utilcode.util.LogUtils;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台接口json帮助类
 */

public class MJsonUtils {
    /**
     * Created by the constructor and recreated by getRoot whenever releaseMJson has set it to
     * null. A released builder therefore keeps working but starts again from an empty object.
     */
    private JSONObject root;

    public MJsonUtils() {
        // The field has no initializer, so this check is always true here and the object is always
        // created.
        if (null == root) {
            root = new JSONObject();
        }
    }

    /**
     * Writes the stored session key under the key sessionKey, and leaves the body unchanged when
     * EmptyUtils reports that the stored key is empty.
     */
    public MJsonUtils set_token() {
        if (EmptyUtils.isNotEmpty(SharedPreferenceUtil.getUserSessionKey())) {
            return set_object("sessionKey", SharedPreferenceUtil.getUserSessionKey());
        }
        return this;
    }

    /**
     * Unlike the no-argument set_token, this overload writes the given value under the key token,
     * not sessionKey. A null argument removes any token field.
     */
    public MJsonUtils set_token(String token) {
        return set_object("token", token);
    }

    public MJsonUtils set_user_id(String user_id) {
        return set_object("user_id", user_id);
    }

    /**
     * The Integer overload stores a JSON number and the String overload below stores a JSON string
     * under the same key, type. Calling both keeps only the later value.
     */
    public MJsonUtils set_type(Integer type) {
        return set_object("type", type);
    }

    public MJsonUtils set_type(String type) {
        return set_object("type", type);
    }

    public MJsonUtils set_text(String text) {
        return set_object("text", text);
    }

    public MJsonUtils set_spe_code(String spe_code) {
        return set_object("spe_code", spe_code);
    }

    public MJsonUtils set_chap_code(String chap_code) {
        return set_object("chap_code", chap_code);
    }

    public MJsonUtils set_user_uuid(String user_uuid) {
        return set_object("user_uuid", user_uuid);
    }

    public MJsonUtils set_comment_code(String comment_code) {
        return set_object("comment_code", comment_code);
    }

    public MJsonUtils set_size(String size) {
        return set_object("size", size);
    }

    public MJsonUtils set_reply_id(String reply_id) {
        return set_object("reply_id", reply_id);
    }

    /**
     * The page number is stored as a JSON number here, while set_pageIndex and set_pageLimit
     * further down store strings.
     */
    public MJsonUtils set_page(Integer page) {
        return set_object("page", page);
    }

    public MJsonUtils set_code(String code) {
        return set_object("code", code);
    }

    public MJsonUtils set_feed_id(String feed_id) {
        return set_object("feed_id", feed_id);
    }

    public MJsonUtils set_time(String time) {
        return set_object("time", time);
    }

    public MJsonUtils set_did(String did) {
        return set_object("did", did);
    }

    public MJsonUtils set_kuid(String kuid) {
        return set_object("kuid", kuid);
    }

    public MJsonUtils set_gcode(String gcode) {
        return set_object("gcode", gcode);
    }

    public MJsonUtils set_coupon_code(String coupon_code) {
        return set_object("coupon_code", coupon_code);
    }

    /**
     * set_channel and set_way take no argument and both write the fixed string 0.
     */
    public MJsonUtils set_channel() {
        return set_object("channel", "0");
    }


    public MJsonUtils set_way() {
        return set_object("way", "0");
    }

    /**
     * The key written is BindReqDevices, whatever the parameter is called.
     */
    public MJsonUtils set_BindReqDevices(String DeviceCode) {
        return set_object("BindReqDevices", DeviceCode);
    }

    public MJsonUtils set_DoctorUID(String DoctorUID) {
        return set_object("DoctorUID", DoctorUID);
    }

    /**
     * The meetid argument is written under the key meet_code.
     */
    public MJsonUtils set_meet_code(String meetid) {
        return set_object("meet_code", meetid);
    }

    public MJsonUtils set_lon(String lon) {
        return set_object("lon", lon);
    }

    public MJsonUtils set_lat(String lat) {
        return set_object("lat", lat);
    }

    public MJsonUtils set_order_no(String order_no) {
        return set_object("order_no", order_no);
    }

    public MJsonUtils set_role_code(String role_code) {
        return set_object("role_code", role_code);
    }

    public MJsonUtils set_income_code(String income_code) {
        return set_object("income_code", income_code);
    }

    public MJsonUtils set_promotion_code(String promotion_code) {
        return set_object("promotion_code", promotion_code);
    }

    public MJsonUtils set_referral_code(String referral_code) {
        return set_object("referral_code", referral_code);
    }

    public MJsonUtils set_rule_name(String rule_name) {
        return set_object("rule_name", rule_name);
    }

    /**
     * The name argument goes under hos_name. set_name further down writes the plain name key.
     */
    public MJsonUtils set_hos_name(String name) {
        return set_object("hos_name", name);
    }


    public MJsonUtils set_payment_method(String payment_method) {
        return set_object("payment_method", payment_method);
    }

    public MJsonUtils set_cash(String cash) {
        return set_object("cash", cash);
    }

    public MJsonUtils set_live_code(String live_code) {
        return set_object("live_code", live_code);
    }

    public MJsonUtils set_roomid(String roomid) {
        return set_object("roomid", roomid);
    }

    public MJsonUtils set_room_code(String room_code) {
        return set_object("room_code", room_code);
    }

    public MJsonUtils set_msg(String msg) {
        return set_object("msg", msg);
    }

    public MJsonUtils set_fromAccid(String fromAccid) {
        return set_object("fromAccid", fromAccid);
    }

    public MJsonUtils set_fromAcc(String fromAcc) {
        return set_object("fromAcc", fromAcc);
    }

    public MJsonUtils set_ext(String ext) {
        return set_object("ext", ext);
    }

    public MJsonUtils set_msgTimetag(String msgTimetag) {
        return set_object("msgTimetag", msgTimetag);
    }

    public MJsonUtils set_mute(String mute) {
        return set_object("mute", mute);
    }

    /**
     * Stored as strings, not numbers, because these go through set_object with String arguments.
     */
    public MJsonUtils set_pageIndex(String pageIndex) {
        return set_object("pageIndex", pageIndex);
    }

    public MJsonUtils set_pageLimit(String pageLimit) {
        return set_object("pageLimit", pageLimit);
    }

    public MJsonUtils set_isTeacher(String isTeacher) {
        return set_object("isTeacher", isTeacher);
    }

    public MJsonUtils set_sendtime(String sendtime) {
        return set_object("sendtime", sendtime);
    }

    public MJsonUtils set_pass(String pass) {
        return set_object("pass", pass);
    }

    public MJsonUtils set_black(String black) {
        return set_object("black", black);
    }

    public MJsonUtils set_needNotify(String needNotify) {
        return set_object("needNotify", needNotify);
    }

    public MJsonUtils set_member_code(String member_code) {
        return set_object("member_code", member_code);
    }

    public MJsonUtils set_name(String name) {
        return set_object("name", name);
    }

    public MJsonUtils set_naire_code(String naire_code) {
        return set_object("naire_code", naire_code);
    }

    public MJsonUtils set_image(String image) {
        return set_object("image", image);
    }

    public MJsonUtils set_cardNo(String cardNo) {
        return set_object("cardNo", cardNo);
    }

    public MJsonUtils set_mobileNo(String mobileNo) {
        return set_object("mobileNo", mobileNo);
    }

    public MJsonUtils set_path1(String path1) {
        return set_object("path1", path1);
    }

    public MJsonUtils set_path2(String path2) {
        return set_object("path2", path2);
    }

    public MJsonUtils set_operator(String operator) {
        return set_object("operator", operator);
    }

    public MJsonUtils set_phone(String phone) {
        return set_object("phone", phone);
    }

    public MJsonUtils set_status(String status) {
        return set_object("status", status);
    }

    public MJsonUtils set_device(String device) {
        return set_object("device", device);
    }

    /**
     * From here the setters use set_value, so passing null leaves any earlier value of the field
     * in place instead of removing it.
     */
    public MJsonUtils set_born(String born) {
        return set_value("born", born);
    }

    public MJsonUtils set_gp(String gp) {
        return set_value("gp", gp);
    }

    public MJsonUtils set_where_code(String where_code) {
        return set_value("where_code", where_code);
    }

    public MJsonUtils set_for_where(String for_where) {
        return set_value("for_where", for_where);
    }

    public MJsonUtils set_delivery_date(String delivery_date) {
        return set_value("delivery_date", delivery_date);
    }

    public MJsonUtils set_abortion_num(String abortion_num) {
        return set_value("abortion_num", abortion_num);
    }

    public MJsonUtils set_abortion_date(String abortion_date) {
        return set_value("abortion_date", abortion_date);
    }

    public MJsonUtils set_sms_code(String sms_code) {
        return set_value("sms_code", sms_code);
    }

    public MJsonUtils set_paypass(String paypass) {
        return set_value("paypass", paypass);
    }


    public MJsonUtils set_train_pattern(String train_pattern) {
        return set_value("train_pattern", train_pattern);
    }

    public MJsonUtils set_kegel_type(String kegel_type) {
        return set_value("kegel_type", kegel_type);
    }

    public MJsonUtils set_category_id(String category_id) {
        return set_value("category_id", category_id);
    }

    public MJsonUtils set_lesson_id(String lesson_id) {
        return set_value("lesson_id", lesson_id);
    }

    public MJsonUtils set_local_id(String local_id) {
        return set_value("local_id", local_id);
    }

    public MJsonUtils set_train_time(String train_time) {
        return set_value("train_time", train_time);
    }

    public MJsonUtils set_end_at(String end_at) {
        return set_value("end_at", end_at);
    }

    public MJsonUtils set_start_at(String start_at) {
        return set_value("start_at", start_at);
    }

    public MJsonUtils setSource(String source) {
        return set_value("source", source);
    }

    /**
     * The method name is camel case, but the key written is lesson_code.
     */
    public MJsonUtils setLessonCode(String lesson_code) {
        return set_value("lesson_code", lesson_code);
    }


    public MJsonUtils setlearn_code(String learn_code) {
        return set_value("learn_code", learn_code);
    }

    public MJsonUtils set_source_code(String source_code) {
        return set_value("source_code", source_code);
    }

    public MJsonUtils set_source_type(String source_type) {
        return set_value("source_type", source_type);
    }

    public MJsonUtils set_rote_code(String rote_code) {
        return set_value("rote_code", rote_code);
    }

    public MJsonUtils set_rote_time(String rote_time) {
        return set_value("rote_time", rote_time);
    }


    public MJsonUtils set_payment_code(String payment_code) {
        return set_value("payment_code", payment_code);
    }

    /**
     * Accepts any value type. Following JSONObject.put, a null value removes the key and a
     * repeated key overwrites the old value. A JSONException, thrown for example for a NaN or
     * infinite double, is logged with the key and the chain continues.
     */
    public MJsonUtils set_object(String key, Object obj) {
        try {
            getRoot().put(key, obj);
        } catch (JSONException e) {
            LogUtils.e(("set_object error:") + key);
        }
        return this;
    }

    /**
     * A null value is skipped, so this path never clears a field. A non-null string overwrites any
     * value already stored under the key.
     */
    public MJsonUtils set_value(String key, String value) {
        if (null != value) {
            try {
                getRoot().put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * The int overload cannot receive null; set_devType and set_p below use it.
     */
    public MJsonUtils set_value(String key, int value) {
        try {
            getRoot().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Every setter and both builders go through here, so after releaseMJson a new empty object is
     * created instead of failing on a null root.
     */
    public JSONObject getRoot() {
        if (root == null) {
            root = new JSONObject();
        }
        return root;
    }

    /**
     * Signing and encoding are left to HttpParamsUtils.getSignRequestBody. This builder keeps its
     * fields after the call.
     */
    public RequestBody builder() {
        return HttpParamsUtils.getSignRequestBody(getRoot());
    }

    /**
     * Only when SFGlobal.bIsDebug is set does this attach the builder to netUtils, so that
     * object's onNetDestroy will release it. Otherwise it behaves like builder().
     */
    public RequestBody builder(BaseNextNetUtils netUtils) {
        if (null != netUtils && SFGlobal.bIsDebug) {
            netUtils.setMjson(this);
        }
        return HttpParamsUtils.getSignRequestBody(getRoot());
    }

    /*
     * 释放内存
     */
    public void releaseMJson() {
        if (root != null) {
            root = null;
        }
    }

    /**
     * From here on the setters again use the String overload of set_value, so null arguments are
     * skipped.
     */
    public MJsonUtils set_appVersion(String appVersion) {
        return set_value("appVersion", appVersion);
    }

    public MJsonUtils set_content(String content) {
        return set_value("content", content);
    }

    public MJsonUtils set_pics(String pics) {
        return set_value("pics", pics);
    }

    public MJsonUtils set_cityId(String cityId) {
        return set_value("cityId", cityId);
    }

    public MJsonUtils set_devKey(String devKey) {
        return set_value("devKey", devKey);
    }

    /**
     * Goes through the int overload of set_value, so devType is stored as a JSON number.
     */
    public MJsonUtils set_devType(int devType) {
        return set_value("devType", devType);
    }


    public MJsonUtils set_devUKey(String devUKey) {
        return set_value("devUKey", devUKey);
    }

    public MJsonUtils set_mobile(String mobile) {
        return set_value("mobile", mobile);
    }

    public MJsonUtils set_mobileCode(String mobileCode) {
        return set_value("mobileCode", mobileCode);
    }

    /**
     * Also stored as a JSON number through the int overload.
     */
    public MJsonUtils set_p(int p) {
        return set_value("p", p);
    }
}
