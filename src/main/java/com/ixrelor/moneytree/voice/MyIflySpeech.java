/*
 * Drives a cloud text-to-speech synthesizer from the iFlytek SDK and reports the end of each
 * successful session through MySpeech.ImySpeechEvent.onFinish. The constructor creates the
 * synthesizer with an init listener. When init succeeds, setParam clears the parameters and then
 * sets voice, engine, speed, pitch, volume, stream and output-file values. startSpeaking passes
 * every request to the same synthesis listener, which logs progress and calls the event on an
 * error-free completion. destroy drops the event, then stops and destroys the synthesizer.
 */
package com.ixrelor.moneytree.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class MyIflySpeech {


    private  String voicer = "xiaoyan";
    private  String mEngineType = "cloud";
    boolean isInited = false;
    /**
     * Static, so every instance shares one synthesizer and each new construction replaces the
     * previous reference.
     */
    public static SpeechSynthesizer mTts ;
    private MySpeech.ImySpeechEvent mImySpeechEvent;

    /**
     * Field initializers run before this body, so mTtsInitListener and mTtsListener already exist
     * when createSynthesizer receives the init listener.
     */
    public MyIflySpeech(Context context,MySpeech.ImySpeechEvent i){

        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
        this.mImySpeechEvent = i;
    }
    public void destroy(){
        if(mImySpeechEvent != null){
            mImySpeechEvent = null;
        }
        mTts.stopSpeaking();
        mTts.destroy();

    }
    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            Log.d("dodoVoice","onSpeakBegin");
        }

        @Override
        public void onSpeakPaused() {
            Log.d("dodoVoice","onSpeakPaused");
        }
        @Override
        public void onSpeakResumed() {
            Log.d("dodoVoice","onSpeakResumed");
        }
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            Log.d("dodoVoice","pecent = "+percent+" beginPos ="+beginPos+"  endPos = "+endPos);
        }
        @Override
        public void onCompleted(SpeechError error) {
            // onFinish runs only when the session ended without error; a failed session is logged.
            if (error == null) {
                mImySpeechEvent.onFinish();
            } else {
                Log.d("dodoVoice","onCompleted error = "+error.getMessage());
            }
            Log.d("dodoVoice","onCompleted");
        }
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Log.d("dodoVoice","eventType = "+eventType+"    arg1 = "+arg1+"    arg2 ="+arg2+"   obj =");
        }
    };
    public void startSpeaking(String text){
        mTts.startSpeaking(text, mTtsListener);
    }
    public void stopSpeaking(){
        mTts.stopSpeaking();
    }
    public void pauseSpeaking(){
        mTts.pauseSpeaking();
    }
    public void resumeSpeaking(){
        mTts.resumeSpeaking();
    }
    /**
     * Reports false when no synthesizer has been created, instead of calling into a null
     * reference.
     */
    public boolean isSpeakState(){
        boolean i = false;
        if(mTts != null){
            i = mTts.isSpeaking();
        }
        return i;
    }
    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A code of 0 means success. Only then is isInited set and setParam run; any other
            // code is just logged.
            if (code != 0) {
                Log.d("dodo","初始化失败,错误码："+code);
            } else {

                isInited = true;

                // 初始化成功，设置合成参数
                setParam();

            }
        }
    };
    /**
     * 参数设置
     */
    private void setParam(){
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if(mEngineType.equals("cloud")) {
            // With mEngineType at its initial value of cloud, this branch runs and sets voicer as
            // the online voice, plus fixed speed, pitch and volume of 50.
            mTts.setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", voicer);

            //设置合成语速
            mTts.setParameter("speed", "50");
            // 设置合成音调
            mTts.setParameter("pitch", "50");
            //设置合成音量
            mTts.setParameter("volume", "50");
        }else {
            mTts.setParameter("engine_type", "local");
            // 设置本地合成发音人
            mTts.setParameter("voice_name","");

        }
        //设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存格式和路径
        mTts.setParameter("audio_format","wav");
        // Synthesized audio is also saved as wav under msc/tts.wav on external storage; every
        // session is configured with this same path.
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav");
    }
}
