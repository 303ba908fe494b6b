/*
 * Turns iFlytek dictation callbacks into plain text for the listener given at construction.
 * startListen begins a session whose results arrive through mRecognizerListener, and parseResult
 * turns each one into text before it is passed on. destroy drops the listener first, so later
 * callbacks are ignored.
 */
package com.ixrelor.moneytree.voice;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Wraps an iFlytek SpeechRecognizer for voice search. Each recognized piece reaches
 * MyListen.ImyListenEvent.onVoiceResult, the last one with isLast set; errors go to onError and
 * a cancel to onCancel.
 */
public class MyIfly {

    private SpeechRecognizer mIat;
    private MyListen.ImyListenEvent mListenEvent;

    /**
     * Field initializers run before this body, so createRecognizer receives a non-null
     * mInitListener.
     */
    public MyIfly(Context context, MyListen.ImyListenEvent i) {
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        this.mListenEvent = i;
    }

    public void startListen() {
        mIat.startListening(mRecognizerListener);
    }

    public void stopListening() {
        mIat.stopListening();
    }

    public void cancel() {
        // The listener hears onCancel from this method, not from the recognizer.
        mIat.cancel();
        if (mListenEvent != null) {
            mListenEvent.onCancel();
        }
    }

    public void destroy() {
        // Cleared before cancel, so any result or error raised while cancelling or destroying is
        // dropped rather than delivered.
        mListenEvent = null;
        mIat.cancel();
        mIat.destroy();
    }

    /**
     * 初始化监听。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A non-zero code means initialisation failed; it is only logged, and later calls
            // still go to mIat.
            if (code != 0) {
                Log.d("dodo", "初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * 识别回调监听。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            if (mListenEvent != null) {
                // isLast is passed on unchanged, so the caller decides when the phrase is
                // complete.
                mListenEvent.onVoiceResult(parseResult(result.getResultString()), isLast);
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (mListenEvent != null) {
                mListenEvent.onError(error);
            }
        }
    };

    /**
     * 听写结果的 JSON：{"ws":[{"cw":[{"w":"词"}, ...]}, ...]}，取每段的首选词连成文字。
     */
    private static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        // Each ws entry is one word slot, and only the first cw candidate of each is kept.
        // Example: slots whose first candidates are 你 and 好 give 你好. A missing ws gives an empty
        // string.
        JSONArray words = JSON.parseObject(json).getJSONArray("ws");
        if (words != null) {
            for (int i = 0; i < words.size(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // A slot with no candidates adds nothing.
                if (candidates != null && !candidates.isEmpty()) {
                    JSONObject first = candidates.getJSONObject(0);
                    text.append(first.getString("w"));
                }
            }
        }
        return text.toString();
    }
}
