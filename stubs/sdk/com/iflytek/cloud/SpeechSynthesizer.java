// Stand-in for the iFlytek speech synthesizer: not the vendor's code, and no speech service
// behind it; it makes no sound. startSpeaking walks the text through the listener on the main
// thread as speaking would: onSpeakBegin, onBufferProgress, one onSpeakProgress per phrase at the
// pace set by the "speed" parameter, then onCompleted(null). Pausing holds the walk, resuming
// says the held phrase again, and stopping (or a new text) ends the session with no callback.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    // At the middle speed (50) a character takes this long to say.
    private static final int MS_PER_CHAR = 250;
    private static final String PHRASE_ENDS = "，。！？；：、,.!?;:\n";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<String, String>();

    private SynthesizerListener mListener;
    private String mText;
    private boolean mBegun;
    private boolean mPaused;
    private int mPhraseStart;
    private int mNext;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            SynthesizerListener listener = mListener;
            int length = mText.length();
            if (!mBegun) {
                mBegun = true;
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, length, null);
            }
            if (mNext >= length) {
                mListener = null;
                listener.onCompleted(null);
                return;
            }
            mPhraseStart = mNext;
            mNext = phraseEnd(mPhraseStart);
            listener.onSpeakProgress(mNext * 100 / length, mPhraseStart, mNext);
            mHandler.postDelayed(this, (long) (mNext - mPhraseStart) * msPerChar());
        }
    };

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechSynthesizer();
    }

    // The key "params" with a null value clears every parameter.
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        mText = text == null ? "" : text;
        mListener = listener;
        mBegun = false;
        mPaused = false;
        mPhraseStart = 0;
        mNext = 0;
        mHandler.post(mStep);
        return 0;
    }

    public void pauseSpeaking() {
        if (mListener == null || mPaused) {
            return;
        }
        mHandler.removeCallbacks(mStep);
        mPaused = true;
        mNext = mPhraseStart;
        mListener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        if (mListener == null || !mPaused) {
            return;
        }
        mPaused = false;
        mListener.onSpeakResumed();
        mHandler.post(mStep);
    }

    public void stopSpeaking() {
        mHandler.removeCallbacks(mStep);
        mListener = null;
        mPaused = false;
    }

    public boolean isSpeaking() {
        return mListener != null && !mPaused;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private int phraseEnd(int start) {
        int end = start;
        while (end < mText.length()) {
            end++;
            if (PHRASE_ENDS.indexOf(mText.charAt(end - 1)) >= 0) {
                break;
            }
        }
        return end;
    }

    private long msPerChar() {
        int speed = 50;
        try {
            speed = Integer.parseInt(mParams.get("speed"));
        } catch (NumberFormatException e) {
            // no speed set: the middle speed
        }
        return MS_PER_CHAR * 50L / Math.max(1, Math.min(100, speed));
    }
}
