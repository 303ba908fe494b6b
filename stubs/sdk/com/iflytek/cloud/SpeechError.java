// Stand-in for the iFlytek speech SDK: the error a speech session ends with. Not the vendor's code.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }
}
