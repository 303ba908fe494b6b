/*
 * Horizontal control bar of four ImageViews that turns taps into calls on a registered
 * playerSpeech listener. initView builds the views in code: previous, play/pause and next share
 * one inner row, and close sits to its right with a wider left margin. Every constructor calls
 * initView, so the buttons exist before any setter runs. Taps do nothing until registerInterface
 * supplies a listener, and removeInterface detaches it again. The play/pause button keeps its own
 * toggle state in its view tag.
 */
package com.ixrelor.moneytree.voice;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrelor.moneytree.MTMyActivity;

public class DodoControlView extends LinearLayout{

    /**
     * Callback set a host implements to act on the four buttons; isPauseOrStart receives the
     * play/pause button's current tag value.
     */
    public interface playerSpeech {
        void startAbove();
        void startNext();
        void isPauseOrStart(boolean isPause);
        void close();

    }

    private  ImageView imgAbove;//上一首按钮
    private  ImageView imgPause;//开始暂停按钮
    private  ImageView imgNext;//下一首按钮
    private  ImageView imgClose;//关闭按钮

    private playerSpeech mPlayerSpeech;

    public DodoControlView(Context context) {
        super(context);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DodoControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public DodoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DodoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView(){
        this.setOrientation(HORIZONTAL);

        LinearLayout linear1 = new LinearLayout(getContext());
        linear1.setOrientation(HORIZONTAL);
        // One LayoutParams object is given to the previous, pause and next buttons; the setters
        // below can replace it per button. Sizes come from MTMyActivity.GP.
        LayoutParams params = new LayoutParams(MTMyActivity.GP(100),
                MTMyActivity.GP(100));
        params.leftMargin = MTMyActivity.GP(10);

        imgAbove = new ImageView(getContext());
        imgAbove.setLayoutParams(params);

        imgPause = new ImageView(getContext());
        imgPause.setLayoutParams(params);

        imgNext = new ImageView(getContext());
        imgNext.setLayoutParams(params);

        linear1.addView(imgAbove);
        linear1.addView(imgPause);
        linear1.addView(imgNext);

        this.addView(linear1);

        LayoutParams closeParams = new LayoutParams(MTMyActivity.GP(100),
                MTMyActivity.GP(100));
        // The close button gets its own params so its wider left margin does not shift the other
        // three buttons.
        closeParams.leftMargin = MTMyActivity.GP(90);
        imgClose = new ImageView(getContext());
        imgClose.setLayoutParams(closeParams);
        this.addView(imgClose);

        initControl();
    }
    private void  initControl(){
        imgAbove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlayerSpeech != null){
                    mPlayerSpeech.startAbove();
                }
            }
        });
        imgNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlayerSpeech != null){
                    mPlayerSpeech.startNext();
                }
            }
        });
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPlayerSpeech != null){
                    mPlayerSpeech.close();
                }
            }
        });
        // The tag starts as true, so the first tap reports true and later taps alternate false,
        // true, and so on. The tag only flips while a listener is registered, so taps with no
        // listener keep the same value.
        imgPause.setTag(true);
        imgPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始或者暂停
                boolean tag = (boolean)v.getTag();
                if(mPlayerSpeech != null){
                    mPlayerSpeech.isPauseOrStart(tag);
                    v.setTag(!tag);
                }
            }
        });
    }

    /**
     * A null params keeps the button's current layout, and the background is replaced from ResId
     * either way. The three setters below follow the same rule.
     */
    public void setImgAboveBgAndParams(int ResId,LayoutParams params){
        if( params!= null ){
            imgAbove.setLayoutParams(params);
        }
        imgAbove.setBackground(getResources().getDrawable(ResId));
    }
    public void setImgPauseBgAndParams(int ResId,LayoutParams params){
        if( params!= null ){
            imgPause.setLayoutParams(params);
        }
        imgPause.setBackground(getResources().getDrawable(ResId));
    }
    public void setImgNextBgAndParams(int ResId,LayoutParams params){
        if( params!= null ){
            imgNext.setLayoutParams(params);
        }
        imgNext.setBackground(getResources().getDrawable(ResId));
    }
    public void setImgCloseBgAndParams(int ResId,LayoutParams params){
        if( params!= null ){
            imgClose.setLayoutParams(params);
        }
        imgClose.setBackground(getResources().getDrawable(ResId));
    }

    public void registerInterface(playerSpeech i){
        this.mPlayerSpeech = i;
    }
    /**
     * After this, taps are ignored and the play/pause tag stops flipping until a new listener is
     * registered.
     */
    public  void removeInterface(){
        if(mPlayerSpeech != null){
            mPlayerSpeech = null;
        }
    }
}
