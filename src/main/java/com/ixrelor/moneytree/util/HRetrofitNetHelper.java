package com.ixrelor.moneytree.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.ResponeGetModel;
import com.ixrelor.moneytree.network.MTOKHttpClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit services over the shared OkHttpClient: RxJava 1 call adapter, plain-text answers
 * through the scalars converter, the rest through Gson. A String field in an answer (such as
 * BaseResp.result or ResponseBean.tes) takes the raw JSON text when the server sends an object
 * or array there. Call callbacks run on the main thread.
 */
public class HRetrofitNetHelper {
    /** 新接口的成功码 */
    private static final String SUCCESS_CODE = "8200";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static HRetrofitNetHelper mInstance;

    private final Gson mGson;
    private final Executor mMainThreadExecutor;
    private final Map<String, Retrofit> mRetrofits = new HashMap<String, Retrofit>();

    private HRetrofitNetHelper() {
        mGson = new GsonBuilder()
                .registerTypeAdapter(String.class, new JsonDeserializer<String>() {
                    @Override
                    public String deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
                        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
                    }
                })
                // The tes GET answer holds the app's beans, which are read with fastjson as
                // everywhere else: Gson refuses StockBlock, which repeats BaseStock's markettype.
                .registerTypeAdapter(ResponeGetModel.class, new JsonDeserializer<ResponeGetModel>() {
                    @Override
                    public ResponeGetModel deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
                        return FastJSONParser.getBean(json.toString(), ResponeGetModel.class);
                    }
                })
                .create();
        final Handler handler = new Handler(Looper.getMainLooper());
        mMainThreadExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public static synchronized HRetrofitNetHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HRetrofitNetHelper();
        }
        return mInstance;
    }

    public synchronized <T> T getSpeUrlService(String baseUrl, Class<T> service) {
        Retrofit retrofit = mRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(MTOKHttpClient.getInstance().getClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .callbackExecutor(mMainThreadExecutor)
                    .build();
            mRetrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * The map as one JSON object (fastjson), sent as application/json.
     */
    public static RequestBody createReqJsonBody(Map<String, Object> params) {
        return RequestBody.create(JSON_TYPE, FastJSONParser.convertObjToJson(params));
    }

    /**
     * The map as a multipart form, one field per entry with the value's toString() (a
     * RetrofitMap gives its JSON text). Null values are left out.
     */
    public static RequestBody createReqBody(Map<String, Object> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        return builder.build();
    }

    /**
     * code "8200" hands the result to onSuccess; any other code hands the server's msg to
     * onFailure, and so does a failed request (its error text).
     */
    public <T> void enqueueCall(Call<BaseResp<T>> call, final RetrofitCallBack<T> callBack) {
        call.enqueue(new Callback<BaseResp<T>>() {
            @Override
            public void onResponse(Call<BaseResp<T>> call, Response<BaseResp<T>> response) {
                BaseResp<T> resp = response.body();
                if (resp == null) {
                    callBack.onFailure(response.message());
                } else if (SUCCESS_CODE.equals(resp.getCode())) {
                    callBack.onSuccess(resp.getResult());
                } else {
                    callBack.onFailure(resp.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResp<T>> call, Throwable t) {
                callBack.onFailure(t.toString());
            }
        });
    }
}
