/*
 * Bound Android service that reads news articles aloud one after another and mirrors playback
 * state in a notification. onBind lazily creates the iMusicPlayer binder and a MySpeech whose
 * finish callback is this service. Binder commands read the article list and current index from
 * the VoiceDataInstance singleton, drive speech and write the new index back. They then redraw the
 * shared Notification stored there and post it under one fixed id. When an article finishes,
 * onFinish advances to the next one. onDestroy cancels the notification, clears the shared data
 * and destroys speech.
 */
package com.ixrelor.moneytree.voice.icontrolvoice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.voice.MySpeech;

import java.util.List;

public class MusicPalyer extends Service implements MySpeech.ImySpeechEvent {

    /**
     * Created on first bind and reused for later binds. onFinish relies on it existing, which
     * holds because the speech that triggers onFinish is created in the same onBind call.
     */
    private iMusicPlayer iMusicPlayer;
    private MySpeech mSpeech;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("dodoT","Service onCreate()");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if(iMusicPlayer == null){
            iMusicPlayer = new iMusicPlayer() ;

        }
        if(mSpeech == null){
            mSpeech = new MySpeech(this,this);
        }


        Log.d("dodoT","Service onBind()");
        return iMusicPlayer;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Binder returned to clients. Its methods are the playback commands, and they share the
     * position and pause flag below with onFinish.
     */
    public class iMusicPlayer extends Binder implements iMusic{

        /**
         * True after pause or after reaching either end of the list; start uses it to choose
         * resumeSpeaking over restarting the article.
         */
        boolean isPauseToResume = false;
        public iMusic iMusic;
        List<NewsBean> mNews;
        int mPosition;
        public Notification notification;

        @Override
        public void reStart() {
            //显示控制按钮并且播放当前文章
            mNews = VoiceDataInstance.getInstance().getVoiceText();
            mPosition = VoiceDataInstance.getInstance().getmPosition();
            // getmPosition returns -1 when no index is stored; in that case nothing is spoken and
            // the notification is left alone. Unlike start, both branches speak the article from
            // its beginning and clear any paused state.
            if(mPosition != -1){
                String str =mNews.get(mPosition).getContent();
                if(mSpeech != null){//加入判断
                    //先停后播
                    if(isPauseToResume){
                        isPauseToResume = false;
                        mSpeech.startSpeaking(str);
                    }else{
                        mSpeech.startSpeaking(str);
                    }
                }
                initStartNotification(mNews.get(mPosition).getTitle(),mNews.get(mPosition).getSource());
            }
        }

        @Override
        public void start() {

            mNews = VoiceDataInstance.getInstance().getVoiceText();
            mPosition = VoiceDataInstance.getInstance().getmPosition();
            // There is no -1 check here, so a position must already be stored in VoiceDataInstance
            // before start is called.
            String str =mNews.get(mPosition).getContent();
            if(mSpeech != null){//加入判断
                //暂停过则继续，否则重新播放
                if(isPauseToResume){
                    mSpeech.resumeSpeaking();
                    isPauseToResume = false;
                }else{
                    mSpeech.startSpeaking(str);
                }
            }
            initStartNotification(mNews.get(mPosition).getTitle(),mNews.get(mPosition).getSource());
        }

        @Override
        public void setType(int type) {

        }

        @Override
        public void cancel() {
            mSpeech.destroy();
        }

        @Override
        public void pause() {

            // Pauses speech and sets the flag so the next start resumes mid-article. The
            // notification then switches to its paused icons and a START action.
            mSpeech.pauseSpeaking();
            isPauseToResume = true;
            initPauseNotification();
        }

        @Override
        public void above() {

            boolean isFirst = false;
            mNews = VoiceDataInstance.getInstance().getVoiceText();
            mPosition = VoiceDataInstance.getInstance().getmPosition();
            // At the first article, speech is paused instead and the flag is set, so start resumes
            // it. Otherwise, for example at index 3, speech stops, article 2 starts and 2 is
            // written back to VoiceDataInstance.
            if(mPosition <= 0){
                mSpeech.pauseSpeaking();
                Toast.makeText(getBaseContext(),"已在目录第一篇文章",Toast.LENGTH_SHORT).show();
                isPauseToResume = true;
                isFirst = true;
            }else{
                mSpeech.stopSpeaking();
                mSpeech.startSpeaking(mNews.get(--mPosition).getContent());
                isPauseToResume = false;
                VoiceDataInstance.getInstance().setVoiceLines(mPosition);
            }
            initAboveNotifications(mNews.get(mPosition).getTitle(), mNews.get(mPosition).getSource(),isFirst);
        }

        @Override
        public void next() {
            boolean isLast = false;
            mNews = VoiceDataInstance.getInstance().getVoiceText();
            mPosition = VoiceDataInstance.getInstance().getmPosition();
            // With 5 articles, index 4 is the last: speech is paused, a toast is shown and the
            // flag is set. From index 2 the code stops speech, speaks article 3 and stores 3, so
            // onFinish chaining moves through the list in order.
            if(mPosition >= mNews.size()-1){
                mSpeech.pauseSpeaking();
                Toast.makeText(getBaseContext(),"已经是最后一篇文章",Toast.LENGTH_SHORT).show();
                isPauseToResume = true;
                isLast = true;
            }else{
                mSpeech.stopSpeaking();
                mSpeech.startSpeaking(mNews.get(++mPosition).getContent());
                isPauseToResume = false;
                VoiceDataInstance.getInstance().setVoiceLines(mPosition);
            }
            initNextNotification(mNews.get(mPosition).getTitle(), mNews.get(mPosition).getSource(),isLast);
        }

        //以下实现为改变Notification的显示状态
        /**
         * 播放上一首音频的时候更改Notification的显示
         */
        private void initAboveNotifications(String title,String source,boolean isFirst){
            // The notification comes from VoiceDataInstance and must have been stored there before
            // any command runs.
            iMusic = VoiceDataInstance.getInstance().getiMusic();
            notification = VoiceDataInstance.getInstance().getNotification();
            //1 set imageView状态
            if(isFirst){//第一首
                notification.contentView.setImageViewResource(R.id.startorpause,R.drawable.music_close_icon);
                notification.contentView.setImageViewResource(R.id.voice_img,R.drawable.voice_open_icon);
            }else{//其他情况
                notification.contentView.setImageViewResource(R.id.startorpause,R.drawable.music_open_icon);
                notification.contentView.setImageViewResource(R.id.voice_img,R.drawable.voice_close_icon);
            }
            //点击暂停或者开始按钮
            PendingIntent pendingIntent =PendingIntent.getBroadcast(MusicPalyer.this.getBaseContext(), isFirst ? 0 : 5,
                    new Intent(isFirst ? VoiceReceiver.START : VoiceReceiver.PAUSE),PendingIntent.FLAG_UPDATE_CURRENT);

            // Request code 0 always pairs with a START broadcast and 5 with PAUSE across all four
            // updaters, so with FLAG_UPDATE_CURRENT each action keeps a single PendingIntent. At
            // the first article the button shows the paused state and sends START; otherwise it
            // sends PAUSE.
            notification.contentView.setOnClickPendingIntent(R.id.startorpause,pendingIntent);
            //2 设置相关文本
            notification.contentView.setTextViewText(R.id.voice_title,title);
            notification.contentView.setTextViewText(R.id.voice_source,source);
            //3 获取notificationManager
            NotificationManager manager = (NotificationManager) MusicPalyer.this.getBaseContext()
                    .getSystemService(Service.NOTIFICATION_SERVICE);
            // Posting under the fixed id from getNotificationFlags replaces the existing
            // notification rather than adding a new one.
            manager.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notification);
        }

        /**
         * 开始播放音频的时候更改Notification的显示
         */
        private void initStartNotification(String title,String source){
            iMusic = VoiceDataInstance.getInstance().getiMusic();
            notification = VoiceDataInstance.getInstance().getNotification();
            //1 set imageView状态
            notification.contentView.setImageViewResource(R.id.startorpause,R.drawable.music_open_icon);
            notification.contentView.setImageViewResource(R.id.voice_img,R.drawable.voice_close_icon);
            //点击暂停或者开始按钮
            PendingIntent pendingIntent =PendingIntent.getBroadcast(MusicPalyer.this.getBaseContext(), 5,
                    new Intent(VoiceReceiver.PAUSE),PendingIntent.FLAG_UPDATE_CURRENT);
            //2 设置相关文本
            notification.contentView.setTextViewText(R.id.voice_title,title);
            notification.contentView.setTextViewText(R.id.voice_source,source);

            // In the playing state the button always sends PAUSE, under request code 5.
            notification.contentView.setOnClickPendingIntent(R.id.startorpause,pendingIntent);
            //3 获取notificationManager
            NotificationManager manager = (NotificationManager) MusicPalyer.this.getBaseContext()
                    .getSystemService(Service.NOTIFICATION_SERVICE);
            manager.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notification);
        }

        /**
         * 播放暂停的时候更改Notification的显示
         */
        private void initPauseNotification(){
            iMusic = VoiceDataInstance.getInstance().getiMusic();
            notification = VoiceDataInstance.getInstance().getNotification();

            // Paused state: the icons switch and the button now broadcasts START under request
            // code 0. Title and source text are left as they were.
            notification.contentView.setImageViewResource(R.id.startorpause,R.drawable.music_close_icon);
            notification.contentView.setImageViewResource(R.id.voice_img,R.drawable.voice_open_icon);
            PendingIntent pendingIntent =PendingIntent.getBroadcast(MusicPalyer.this.getBaseContext()
                    , 0,
                    new Intent(VoiceReceiver.START),PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.startorpause,pendingIntent);
            NotificationManager manager = (NotificationManager) MusicPalyer.this.getBaseContext()
                    .getSystemService(Service.NOTIFICATION_SERVICE);
            manager.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notification);
        }

        /**
         * 播放下一首音频的时候更改Notification的显示
         */
        private void initNextNotification(String title,String source,boolean isLast){
            iMusic = VoiceDataInstance.getInstance().getiMusic();

            notification = VoiceDataInstance.getInstance().getNotification();
            //1 set imageView状态
            if(isLast){//最后一首

                // Last article: speech was paused, so the paused icons are shown and the button
                // below sends START, mirroring the first-article case in initAboveNotifications.
                notification.contentView.setImageViewResource(R.id.startorpause,R.drawable.music_close_icon);
                notification.contentView.setImageViewResource(R.id.voice_img,R.drawable.voice_open_icon);
            }else{
                notification.contentView.setImageViewResource(R.id.startorpause,R.drawable.music_open_icon);
                notification.contentView.setImageViewResource(R.id.voice_img,R.drawable.voice_close_icon);
            }
            //2 设置相关文本
            notification.contentView.setTextViewText(R.id.voice_source,source);
            notification.contentView.setTextViewText(R.id.voice_title, title);
            //点击暂停或者开始按钮
            PendingIntent pendingIntent =PendingIntent.getBroadcast(MusicPalyer.this.getBaseContext(), isLast ? 0 : 5,
                    new Intent(isLast ? VoiceReceiver.START : VoiceReceiver.PAUSE),PendingIntent.FLAG_UPDATE_CURRENT);

            notification.contentView.setOnClickPendingIntent(R.id.startorpause,pendingIntent);
            //3 获取notificationManager
            NotificationManager manager = (NotificationManager) MusicPalyer.this.getBaseContext()
                    .getSystemService(Service.NOTIFICATION_SERVICE);
            manager.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notification);
        }

    }

    /**
     * 音频自然播放完成的时候播放下一首
     */
    @Override
    public void onFinish() {
        //播放下一首音频
        Log.d("dodoVoice","on finish");

        // Advances via next. At the last article next pauses and sets the flag, and the reset
        // after it means a later start replays the last article from its beginning instead of
        // resuming.
        iMusicPlayer.next();
        iMusicPlayer.isPauseToResume = false;
    }

    public void reNotification(){
        // Cancels the posted notification only when one is stored, then clears the shared list,
        // index, notification and iMusic in every case.
        if(VoiceDataInstance.getInstance().getNotification() != null){
            NotificationManager manager = (NotificationManager) this
                    .getSystemService(Service.NOTIFICATION_SERVICE);
            manager.cancel(VoiceDataInstance.getInstance().getNotificationFlags());
        }
        VoiceDataInstance.getInstance().clearAllDatas();
    }
    @Override
    public void onDestroy() {
        // Notification and shared state are cleared first, then speech is destroyed if it was ever
        // created.
        reNotification();
        if(mSpeech != null){
            mSpeech.destroy();
        }
        super.onDestroy();
    }
}
