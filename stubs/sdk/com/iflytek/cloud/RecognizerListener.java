// Stand-in for the iFlytek speech SDK: the callbacks of one SpeechRecognizer session.
// Not the vendor's code.
package com.iflytek.cloud;

public interface RecognizerListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
