/*
 * Lazily created singleton that holds voice playback state shared by the service and its callers:
 * the article list, the current index, the notification and an iMusic reference. The index is an
 * Integer so null can mean unset, and getmPosition reports that as -1.
 */
package com.ixrelor.moneytree.voice.icontrolvoice;

import android.app.Notification;

import com.ixrelor.moneytree.model.NewsBean;

import java.util.List;

public class VoiceDataInstance {

    private static VoiceDataInstance mInstance;
    /**
     * Used as the notification id, so every post and cancel targets the same notification.
     */
    private static final int NOTIFICATION_FLAG = 0xff0000;
    private Notification notification;
    private iMusic iMusic;
    private List<NewsBean> mReadyNews;
    private List<NewsBean> mNews;
    private Integer  mPosition;
    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
    public List<NewsBean> getmReadyNews() {
        return mReadyNews;
    }
    public void setmReadyNews(List<NewsBean> mReadyNews) {
        this.mReadyNews = mReadyNews;
    }

    public iMusic getiMusic() {
        return iMusic;
    }
    public void setiMusic(iMusic iMusic) {
        this.iMusic = iMusic;
    }

    public int getNotificationFlags(){
        return NOTIFICATION_FLAG;
    }
    /****** 存储所有的音频表******/
    public void setVoiceDatas(List<NewsBean> strs){
        this.mNews = strs;
    }

    //设置当前播放的ID，找不到时从第一篇开始
    public void setNewsId(String newsId){

        // For 3 articles with the id at index 1: k becomes 1, the loop breaks at i = 1, and since
        // 1 < 3, mPosition is 1. If the id is absent, k ends at 3 and mPosition falls back to 0;
        // an empty list also yields 0. A null list leaves the index unchanged.
        if(mNews != null){
            int k = 0;
            for(int i = 0;i < mNews.size();++i){
                if(mNews.get(i).getNewsID().equals(newsId)){
                    mPosition = i;
                    break;
                }
                k = i + 1;
            }
            if( k >= mNews.size()){
                mPosition = 0;
            }
        }
    }
    public String getNewsId(){
        String idStr = "";
        // Returns an empty string when the list or index is missing, or when the index is past the
        // end.
        if(mNews != null && mPosition != null && mNews.size()>mPosition){
            idStr = mNews.get(mPosition).getNewsID();
        }
        return idStr;
    }
    /****** 存储正在播放的音频表位置******/
    public void setVoiceLines(Integer i){
        this.mPosition = i;
    }
    /******获取语音的全部内容*****/
    public List<NewsBean> getVoiceText(){
        return mNews;

    }
    public int getmPosition(){
        int i = -1;
        try{
            if(mPosition != null){
                i = mPosition;
            }
        }catch (Exception e){
        }
        return i;
    }
    private VoiceDataInstance(){

    }

    /**
     * mReadyNews is not cleared here.
     */
    public void clearAllDatas(){
        iMusic = null;
        notification = null;
        mNews = null;
        mPosition = null;
    }
    public static VoiceDataInstance getInstance(){
        if(mInstance == null){
            mInstance  = new VoiceDataInstance();
        }
        return mInstance;
    }

}
