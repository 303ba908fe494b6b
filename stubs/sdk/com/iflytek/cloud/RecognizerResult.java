// Stand-in for the iFlytek speech SDK: a piece of recognized text. Not the vendor's code.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
