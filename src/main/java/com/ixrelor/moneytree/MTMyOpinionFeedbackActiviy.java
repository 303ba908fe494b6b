/*
 * Collects a feedback text and a contact email, checks both locally, and posts them as a JSON body
 * to the service at MTConst.BaseApi.UDS_URL with the current auth token. The submit button goes
 * through onClick to check, and check calls reqNetWork only when the text is non-empty and the
 * email matches the pattern. The request runs on an io thread and its result is handled on the
 * main thread, where success closes the screen. Every exit goes through the overridden finish,
 * which also hides the soft keyboard.
 */
package com.ixrelor.moneytree;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTMyOpinionFeedbackActiviy extends MTActivity implements View.OnClickListener{
    FragmentHeadView mHeader;
    EditText mQuestionEdit;
    EditText mEtMail;
    Button mCommitBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_feedback_layout);
        initViews();

    }

    /**
     * Builds the header with a skin-tagged title and a back icon that finishes the activity, then
     * looks up both inputs and wires the submit button to this activity's onClick.
     */
    private void initViews() {
        mHeader = (FragmentHeadView) findViewById(R.id.header);
        TextView middle=mHeader.headMiddleText("意见反馈");
        middle.setTag("skin:title_normal:textColor");
        middle.setTextColor(getResources().getColorStateList(R.color.title_normal));
        ImageView back=mHeader.headImag(R.drawable.head_back_gray, true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQuestionEdit = (EditText) findViewById(R.id.question_edit);
        mEtMail = (EditText) findViewById(R.id.et_mail);
        mCommitBtn = (Button) findViewById(R.id.submit_btn);
        mCommitBtn.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.submit_btn:
                check();
                break;
        }

    }

    private void check(){
        String content = mQuestionEdit.getText().toString();
        String linkInfos = mEtMail.getText().toString();
        // An empty feedback text stops here with a prompt toast, and no request is sent.
        if(content.length()<=0){
            ToastUtil.showToast("请输入反馈意见");
            return;
        }
        String regEx = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(linkInfos);
        boolean rs = matcher.matches();
        if(!rs)
        {
            ToastUtil.showToast("请输入正确的邮箱号");
        }else{
            reqNetWork(content,linkInfos);
        }

    }

    public void reqNetWork(String content,String linkinfos){
        Observable<BaseResp<String>> mObs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class).addYQSSuggest(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.addYQSSuggest(content,linkinfos)), MTUserInfoManager.getInstance().getAuthToken());
        mObs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("dodo","e = " + e.getMessage());
                ToastUtil.showToast("提交失败");
            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                // Only a response code equal to "8200" counts as success and closes the screen;
                // any other code shows the server's message and keeps the input for another try.
                if(stringBaseResp.getCode().equals("8200")){
                    ToastUtil.showToast("意见反馈成功");
                    finish();
                }else{
                    ToastUtil.showToast(stringBaseResp.getMsg());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by calling finish directly, so the keyboard is hidden on this path too,
        // and super.onKeyDown is not reached.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Only a focused view can supply the window token used to hide the keyboard; with no focus
        // this step is skipped.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
