/*
 * Changes a club's admin phone number. The old number is read from the "myclubbean" extra, and the
 * new number is verified by a code. A click on the send-code view leads to startCountDown, which
 * disables that view and runs a 60-second SendCodeTimer that re-enables it. The submit click leads
 * to submitPhoneChange, which sends the club id, the old and new numbers and the code as a GET
 * request. Replies go to EditPhoneResponseCallback, and the counting flag is set once a countdown
 * has begun.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.TextResult;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EditPhoneActivity extends SwipeBackActivity {

    private TextView oldPhoneView;
    EditText newPhoneEdit;
    EditText codeEdit;
    private TextView submitButton;
    TextView sendCodeView;

    SendCodeTimer countDownTimer;
    /**
     * False until startCountDown runs for the first time.
     */
    boolean counting = false;

    /**
     * 验证码错误时标红输入框
     */
    void showCodeError(boolean error) {
        // Passing false leaves the text colour as it is.
        if (error) {
            codeEdit.setTextColor(getResources().getColor(R.color.text_err_color));
        }
    }

    /**
     * 开始重发验证码倒计时
     */
    void startCountDown() {
        sendCodeView.setEnabled(false);
        // A code has been sent, so submitting is allowed from now on.
        counting = true;
        // Any running timer is cancelled first, so two timers never update the same view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new SendCodeTimer();
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);

        setTitleText("更改手机号码");
        initViews();
        initActions();
        initDatas();
    }

    private void initViews() {
        oldPhoneView = (TextView) findViewById(R.id.tv_phone_number);
        newPhoneEdit = (EditText) findViewById(R.id.et_reg_phone);
        codeEdit = (EditText) findViewById(R.id.et_reg_valify);
        submitButton = (TextView) findViewById(R.id.tv_reg_btn);
        sendCodeView = (TextView) findViewById(R.id.tv_send_valify);
    }

    private void initActions() {
        sendCodeView.setOnClickListener(new EditPhoneSendCodeClickListener(this));
        submitButton.setOnClickListener(new EditPhoneSubmitClickListener(this));
    }

    private void initDatas() {
        // The club travels as the "myclubbean" extra; submitPhoneChange reads it again.
        MyClubBean club = (MyClubBean) getIntent().getSerializableExtra("myclubbean");
        oldPhoneView.setText("原手机号码：" + club.getAdmin_phone());
    }

    private HttpCallback callback = new EditPhoneResponseCallback(this);

    protected final void submitPhoneChange() {
        // srcPhone is always the number from the extra, whatever was typed on this screen.
        MyClubBean club = (MyClubBean) getIntent().getSerializableExtra("myclubbean");
        String clubId = club.getClub_id();
        String srcPhone = club.getAdmin_phone();
        String phone = newPhoneEdit.getText().toString();
        String code = codeEdit.getText().toString();

        HttpCallback callback = this.callback;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("club_id", clubId);
        params.put("src_phone", srcPhone);
        params.put("phone", phone);
        params.put("code", code);
        Type returnType = new TextResult().getType();

        // Unlike the club edit screen, this request is sent as a GET and its reply is parsed as
        // TextResult.
        HttpExecutor.execute(new HttpResponse2(8003,
                "m=club&a=modifyClubPhone", params, callback, returnType, HttpRequest.HttpMethod.GET));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here so that its ticks no longer write to views after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private final class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer() {
            // Runs for 60000 ms and ticks every 1000 ms.
            super(60 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42500 ms remaining shows as 42.
            sendCodeView.setText(getString(R.string.re_send_valify_code_delay, 
                    millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // The resend text is restored and the view enabled again, so another code can be
            // requested.
            sendCodeView.setText(getString(R.string.re_send_valify_code));
            sendCodeView.setEnabled(true);
        }

    }

}
