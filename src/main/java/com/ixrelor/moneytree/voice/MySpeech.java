/*
 * Wraps MyIflySpeech, forwarding start, stop, pause, resume and destroy; each method returns true
 * regardless of outcome. ImySpeechEvent.onFinish is the callback MyIflySpeech fires when a session
 * ends without error.
 */
package com.ixrelor.moneytree.voice;

import android.content.Context;

import com.ixrelor.moneytree.util.json.MTStringUtil;

public class MySpeech {

    public MyIflySpeech mMyIflySpeech;
    public interface ImySpeechEvent{//从这个接口传出实现播放上一首和下一首的接口
        void onFinish();
    }

    public MySpeech(Context context,ImySpeechEvent i){
        mMyIflySpeech = new MyIflySpeech(context,i);
    }

    public boolean startSpeaking(String text){
        boolean ret = true;
        // Text goes through MTStringUtil.delHTMLTag first, so markup in article content is
        // stripped before synthesis.
        mMyIflySpeech.startSpeaking(MTStringUtil.delHTMLTag(text));
        return ret;
    }
    public boolean destroy(){
        boolean ret = true;
        mMyIflySpeech.destroy();
        return ret;
    }
    public boolean stopSpeaking(){
        boolean ret = true;
        mMyIflySpeech.stopSpeaking();
        return ret;
    }
    public boolean pauseSpeaking(){
        boolean ret = true;
        mMyIflySpeech.pauseSpeaking();
        return ret;
    }
    public boolean resumeSpeaking(){
        boolean ret = true;
        mMyIflySpeech.resumeSpeaking();
        return ret;
    }
}
