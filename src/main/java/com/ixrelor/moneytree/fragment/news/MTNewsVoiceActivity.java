/*
 * Reads five generated test messages aloud one at a time through MySpeech, with a DodoControlView
 * supplying previous, pause/resume, next and close buttons. mLine is the index of the message
 * being spoken and is shared by onCreate and the button callbacks.
 */
package com.ixrelor.moneytree.fragment.news;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.voice.DodoControlView;
import com.ixrelor.moneytree.voice.MySpeech;

import java.util.ArrayList;
import java.util.List;

public class MTNewsVoiceActivity extends MTActivity
        implements MySpeech.ImySpeechEvent {
    private List<String> mStrs = new ArrayList<>();
    private int mLine = 0;
    private MySpeech mSpeech;
    private DodoControlView mDodoControlView;
    private DodoControlView.playerSpeech mIPlayerSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDatas must fill mStrs, and mSpeech must exist, before initInterface and the first
        // startSpeaking run, because both the callbacks and that first call read them.
        initDatas();
        mSpeech = new MySpeech(this, this);
        LinearLayout linearLayout = new LinearLayout(this);
        mDodoControlView = new DodoControlView(this);
        mDodoControlView.setImgAboveBgAndParams(R.color.a_little_blue, null);
        mDodoControlView.setImgPauseBgAndParams(R.color.yellow, null);
        mDodoControlView.setImgNextBgAndParams(R.color.detail_green, null);
        mDodoControlView.setImgCloseBgAndParams(R.color.gray, null);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(mDodoControlView);
        setContentView(linearLayout);
        initInterface();
        mSpeech.startSpeaking(mStrs.get(mLine));
    }

    @Override
    protected void onDestroy() {
        mSpeech.destroy();
        super.onDestroy();
    }


    private void initDatas() {
        for (int i = 1; i <= 5; i++) {
            mStrs.add("这是第" + i + "条消息  测试一下长度，要测试暂停所以要长一点罗，你说是不是？");
        }
    }

    @Override
    public void onFinish() {
        mSpeech.destroy();
    }

    public void initInterface() {
        mIPlayerSpeech = new DodoControlView.playerSpeech() {
            @Override
            public void isPauseOrStart(boolean isPauseOrStart) {
                // True pauses speech; false resumes it.
                if (isPauseOrStart) {
                    mSpeech.pauseSpeaking();
                } else {
                    mSpeech.resumeSpeaking();
                }
            }
            @Override
            public void startAbove() {
                // Stepping back stops at index 0 with a toast. Otherwise the current speech is
                // destroyed and the previous message starts, so mLine 3 becomes 2.
                if (mLine <= 0) {
                    Toast.makeText(MTNewsVoiceActivity.this, "这是第一曲目了", Toast.LENGTH_SHORT).show();
                } else {
                    mSpeech.destroy();
                    mSpeech.startSpeaking(mStrs.get(--mLine));
                }
            }
            @Override
            public void startNext() {
                // With five messages the last index is 4, so at mLine 4 a toast appears instead of
                // advancing.
                if (mLine >= mStrs.size() - 1) {
                    Toast.makeText(MTNewsVoiceActivity.this, "这是最后曲目了", Toast.LENGTH_SHORT).show();
                } else {
                    mSpeech.destroy();
                    mSpeech.startSpeaking(mStrs.get(++mLine));
                }
            }
            @Override
            public void close() {
                mSpeech.destroy();
            }
        };
        mDodoControlView.registerInterface(mIPlayerSpeech);
    }

}
