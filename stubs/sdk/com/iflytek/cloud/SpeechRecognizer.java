// Stand-in for the iFlytek speech recognizer: not the vendor's code, and no speech service
// behind it. The microphone is the system property "speech.heard": when it holds words, a session
// hears them for a second, then hands them on in one last result in the dictation form
// {"ws":[{"cw":[{"w":"word"}]},...]} (one piece per space-separated word). When it is unset there is
// no microphone, and the session ends at once with onError. All callbacks run on the main thread;
// cancel() and destroy() drop a session that has not ended yet.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public int startListening(final RecognizerListener listener) {
        mHandler.removeCallbacksAndMessages(null);
        final String heard = System.getProperty("speech.heard", "").trim();
        if (heard.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError("没有可用的麦克风"));
                }
            });
            return 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new RecognizerResult(dictation(heard)), true);
            }
        }, 1000);
        return 0;
    }

    private static String dictation(String heard) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : heard.split("\\s+")) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
            }
            return new JSONObject().put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stopListening() {
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }
}
