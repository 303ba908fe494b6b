/*
 * Builds Retrofit calls and turns their replies into HttpCallBack results. GET and POST calls to
 * Tes_BASE_API return a ResponseBean whose result "0" means success; its payload is passed on as a
 * string, a bean or a bean list via FastJSONParser. The Xcl methods post JSON to LVD_URL, with the
 * user's token added as a query parameter when one exists, and the Response2Bean code decides the
 * outcome. Most calls are also handed to CallHelper.putCall with the caller's tag, some only when
 * isAdd is true.
 */
package com.ixrelor.moneytree.helper;

import android.text.TextUtils;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.ResponeGetModel;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求辅助类
 *
 */
public class NetHelper {

    /**
     * HashMap 转 String
     *
     * @param hashMap 参数表，Map 类型的值转为 JSON
     * @return key=value&key=value 形式的字符串
     */
    public static String getStringConvertHashMap(Map<String, Object> hashMap) {
        // Values are appended as their string form without encoding, and Map values as JSON; e.g.
        // {a=1, b=x} gives "a=1&b=x", in the map's iteration order.
        StringBuilder sbuilder = new StringBuilder();
        for (Map.Entry<String, Object> ent : hashMap.entrySet()) {
            sbuilder.append(ent.getKey());
            sbuilder.append("=");
            if(ent.getValue() instanceof  Map){
                sbuilder.append(FastJSONParser.convertObjToJson(ent.getValue()));
            }else {
                sbuilder.append(ent.getValue());
            }
            sbuilder.append("&");
        }
        // Drops the trailing "&"; an empty map yields "".
        if (sbuilder.length() > 0)
            sbuilder.deleteCharAt(sbuilder.lastIndexOf("&"));
        return sbuilder.toString();
    }

    public static void getGetDataModel(Map<String, Object> hashMap, String url, HttpCallBack<ResponeGetModel> listener, Object TAG) {
        String jsonData = getStringConvertHashMap(hashMap);
        // urls is only logged; Retrofit builds the real query from hashMap through @QueryMap.
        String urls = MTConst.StockApi.Tes_BASE_API + url + "?" + jsonData;
        YisLoger.logTag("packet", urls);
        Call<ResponeGetModel> mcal = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.StockApi.Tes_BASE_API, IGetApi.class).getBaseString2(url, hashMap);
        commonDisposeGet(mcal, listener);
        CallHelper.putCall(mcal, TAG);
    }

    public static <T> void getGetJsonData(Map<String, Object> hashMap, String url, final HttpCallBack<T> listener, Object TAG, final Class cls) {
        String jsonData = getStringConvertHashMap(hashMap);
        String urls = MTConst.StockApi.Tes_BASE_API + url + "?" + jsonData;
        YisLoger.logTag("packet", urls);
        Call<ResponseBean<String>> mcal = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.StockApi.Tes_BASE_API, IGetApi.class).getBaseString(url, hashMap);
        commonDispose(mcal, listener, cls);
        CallHelper.putCall(mcal, TAG);
    }

    public static void getGetJsonModelData(Map<String, Object> hashMap, String url, HttpCallBack<MTDataModel> listener, Object TAG) {
        getGetJsonData(hashMap, url, listener, TAG, MTDataModel.class);
    }

    public static void getPostJsonModelData(Map<String, Object> hashMap, String url, HttpCallBack<MTDataModel> listener, Object TAG) {

        // Always registers the call with CallHelper.
        getPostJsonData(hashMap, url, listener, TAG, MTDataModel.class, true);
    }

    public static void getPostJsonModelDataBoolean(Map<String, Object> hashMap, String url, HttpCallBack<MTDataModel> listener, Object TAG, boolean isadd) {

        getPostJsonData(hashMap, url, listener, TAG, MTDataModel.class, isadd);
    }

    public static <T> void getPostJsonData(Map<String, Object> hashMap, String url, final HttpCallBack<T> listener, Object TAG, final Class cls, boolean isAdd) {
        YisLoger.logTag("packet", MTConst.StockApi.Tes_BASE_API + url);
        // The map becomes the body via createReqBody, with no query parameters.
        Call<ResponseBean<String>> mcal = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.StockApi.Tes_BASE_API, IPostApi.class).getServerJsonData(HRetrofitNetHelper.createReqBody(hashMap), url);
        commonDispose(mcal, listener, cls);
        // With isAdd false the call is not handed to CallHelper.
        if (isAdd)
            CallHelper.putCall(mcal, TAG);
    }

    private static <T> void commonDispose(Call mcal, final HttpCallBack<T> listener, final Class cls) {
        mcal.enqueue(new Callback<ResponseBean<String>>() {
            @Override
            public void onResponse(Call<ResponseBean<String>> call, Response<ResponseBean<String>> response) {
                ResponseBean<String> result = response.body();
                try {
                    // A reply with no body makes result null; the NullPointerException then lands
                    // in the catch below, which shows a toast and calls onFailure.
                    if ("0".equals(result.getResult())) {
                        T o;
                        // A String target gets the raw payload with no parsing.
                        if (cls == String.class) {
                            listener.onSuccess((T) result.getTes());
                        } else {
                            // A payload starting with "{" is read as one bean, and anything else
                            // as a list, e.g. "[{...}]"; an empty payload throws in charAt and
                            // goes to the catch.
                            if ("{".equals(String.valueOf(result.getTes().charAt(0)))) {
                                o = (T) FastJSONParser.getBean(result.getTes(), cls);
                            } else {
                                o = (T) FastJSONParser.getBeanList(result.getTes(), cls);
                            }
                            listener.onSuccess(o);
                        }
                    } else {
                        // Any result other than "0" shows resultnotes as a toast and also passes
                        // them to onFailure.
                        ToastUtil.showToast(result.getResultnotes());
                        listener.onFailure(result.getResultnotes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(e.toString());
                    if (listener != null)
                        listener.onFailure(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<String>> call, Throwable t) {
                if (listener != null)
                    listener.onFailure(t.toString());
            }
        });
    }

    private static void commonDisposeGet(Call mcal, final HttpCallBack<ResponeGetModel> listener) {

        mcal.enqueue(new Callback<ResponeGetModel>() {
            @Override
            public void onResponse(Call<ResponeGetModel> call, Response<ResponeGetModel> response) {
                try {
                    // The body goes to onSuccess as it is, even null, with no result check; an
                    // exception thrown there only shows a toast and does not call onFailure.
                    ResponeGetModel result = response.body();
                    listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponeGetModel> call, Throwable t) {
                if (listener != null)
                    listener.onFailure(t.toString());
            }
        });
    }

    public static void getJsonDataXcl(Map<String, Object> params, String relativeUrl, HttpCallBack<String> listener, Object tag) {
        getJsonDataXcl(params, relativeUrl, listener, tag, true);
    }

    public static void getJsonDataXcl(Map<String, Object> params, String relativeUrl, HttpCallBack<String> listener, Object tag, boolean isAdd) {
        // Params are sent as a JSON body via createReqJsonBody.
        Call<Response2Bean> mcal = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.LVD_URL, IPostApi.class).getServerJsonData2(HRetrofitNetHelper.createReqJsonBody(params), relativeUrl);
        commonDispose2(mcal, listener);
        if (isAdd) {
            CallHelper.putCall(mcal, tag);
        }
    }

    public static void getDataXlcLogin(Map<String, Object> params, String relativeUrl, HttpCallBack<String> listener, Object tag) {
        getJsonDataXclWithParams(params, relativeUrl, listener, tag, true);
    }

    public static void getJsonDataXclWithParams(Map<String, Object> params, String relativeUrl, HttpCallBack<String> listener, Object tag, boolean isAdd) {
        String tempUserToken = MTUserInfoManager.getInstance(MTMoneyTreeApplication.getAppContext()).getAuthToken();
        Call<Response2Bean> mcal = null;
        // A non-empty token selects the endpoint that adds it as the "token" query parameter;
        // otherwise the plain endpoint is used.
        if (!TextUtils.isEmpty(tempUserToken)) {
            mcal = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.LVD_URL, IPostApi.class).getServerJsonData2WithToken(HRetrofitNetHelper.createReqJsonBody(params), relativeUrl, tempUserToken);
        } else {
            mcal = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.LVD_URL, IPostApi.class).getServerJsonData2(HRetrofitNetHelper.createReqJsonBody(params), relativeUrl);
        }
        commonDispose2(mcal, listener);
        if (isAdd) {
            CallHelper.putCall(mcal, tag);
        }
    }

    public static void commonDispose2(Call mcal, final HttpCallBack<String> listener) {
        mcal.enqueue(new Callback<Response2Bean>() {
            @Override
            public void onResponse(Call<Response2Bean> call, Response<Response2Bean> response) {
                Response2Bean resp = response.body();
                try {
                    // Code 8200 passes the result to onSuccess, code 990506 passes a two-space
                    // string to onSuccess, and any other code passes msg to onFailure with no
                    // toast.
                    if ("8200".equals(resp.getCode())) {
                        listener.onSuccess(resp.getResult());
                    } else if ("990506".equals(resp.getCode())) {
                        listener.onSuccess("  ");
                    } else
                        listener.onFailure(resp.getMsg());
                } catch (Exception e) {
                    // A missing body or an exception from the listener ends here, with a toast and
                    // onFailure.
                    e.printStackTrace();
                    ToastUtil.showToast(e.toString());
                    if (listener != null)
                        listener.onFailure(e.toString());
                }
            }

            @Override
            public void onFailure(Call<Response2Bean> call, Throwable t) {
                if (listener != null)
                    listener.onFailure(t.toString());
            }
        });
    }
}
