/*
 * Handles the reply to a verification-code request from the password screen. On success it marks
 * the code as sent, shows a toast and starts the countdown. A failure or a null result instead
 * re-enables the send button with resend text and shows a failure toast.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class SendValifyCodeCallback extends HttpCallback
{
    final ModifyPwdSendCodeClickListener modifyPwdHolder;

    SendValifyCodeCallback( ModifyPwdSendCodeClickListener modifyPwdHolder )
    {
        this.modifyPwdHolder = modifyPwdHolder;
    }

    @SuppressWarnings ( "unchecked" )
    @Override
    public final void onResponse( HttpResponse2 respose )
    {
        // Loading is hidden before the branch, so it closes for both outcomes.
        modifyPwdHolder.activity.hideLoading();
        if ( respose.result != null && ( ( DataObject<Void> ) respose.result ).isOk() )
        {
            ModifyPwdActivity.markCodeSent( modifyPwdHolder.activity );
            modifyPwdHolder.activity.showToast( modifyPwdHolder.activity.getString( R.string.get_valify_code_success ) );
            ModifyPwdActivity.startCountDown( modifyPwdHolder.activity );
        }
        else
        {
            // Resend text and an enabled button let the user ask for another code straight away.
            modifyPwdHolder.activity.sendCodeButton.setText( modifyPwdHolder.activity.getString( R.string.re_send_valify_code ) );
            modifyPwdHolder.activity.sendCodeButton.setEnabled( true );
            modifyPwdHolder.activity.showToast( modifyPwdHolder.activity.getString( R.string.get_valify_code_failed ) );
        }
    }

}
