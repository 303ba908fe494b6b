// Stand-in for the iFlytek speech SDK: told when a synthesizer or recognizer is ready (0 = ready).
// Not the vendor's code.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
