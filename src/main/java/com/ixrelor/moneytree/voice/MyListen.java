/*
 * Thin wrapper that creates a MyIfly from a context and an ImyListenEvent callback, and forwards
 * start, stop, cancel and destroy to it.
 */
package com.ixrelor.moneytree.voice;

import android.content.Context;

import com.iflytek.cloud.SpeechError;

public class MyListen {

    MyIfly mMyIfly;
    public interface ImyListenEvent{
        void onVoiceResult(String text,boolean isLast);
        void onError(SpeechError error);
        void onCancel();
    }


    public MyListen(Context context,ImyListenEvent i){
        mMyIfly = new MyIfly(context,i);
    }


    /**
     * Returns true unconditionally; the boolean does not reflect the forwarded call, and the three
     * methods below do the same.
     */
    public boolean startListen(){
        boolean ret = true;
        mMyIfly.startListen();
        return ret;
    }
    public boolean stopListen(){
        boolean ret = true;
        mMyIfly.stopListening();
        return ret;
    }
    public boolean cancel(){
        boolean ret = true;
        mMyIfly.cancel();
        return ret;
    }

    public boolean destroy(){
        boolean ret = true;
        mMyIfly.destroy();
        return ret;
    }
}
