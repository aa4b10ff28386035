/*
 * Handles the registration response for request code 1200001, after hiding the loading indicator.
 * On success it saves the returned user and sends the login broadcast. It then caches the phone
 * number, finishes this screen and opens UploadProfileActivity with the phone and password. On
 * failure, status 80014 shows a two-button dialog; other statuses may flag an input through
 * showInputError and then toast the server message.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.widget.Toast;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class RegisterResponseCallback extends HttpCallback {

  final RegisterActivity activity;

  RegisterResponseCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(HttpResponse2 hr) {
    activity.hideLoading();
    if (1200001 == hr.requestCode) {
      // For this request code, hr.result must be a non-null DataObject<UserBean>.
      @SuppressWarnings("unchecked") DataObject<UserBean> dataObject = (DataObject<UserBean>) hr.result;
      if (dataObject.isOk()) {
        PoastToast.createToast(activity, R.string.register_sucess).show();
        final UserBean user = dataObject.getData();
        FanrApp.getInstance().accountManager.saveUser(user);
        AppUtil.sendLoginBroadcast(FanrApp.getInstance());
        // 设置手机号
        AppCache.getInstance(activity.app).putString2("KEY_ACCOUNT_PHONE", activity.phoneInput.getText().toString());
        // The phone and password fields are read after finish(). This works because finish does
        // not clear the views.
        activity.finish();
        // 跳转到设置基本资料界面
        final Intent intent = new Intent(activity, UploadProfileActivity.class);
        intent.putExtra("KEY_REG_PHONE", activity.phoneInput.getText().toString());
        intent.putExtra("KEY_REG_PWD", activity.pwdInput.getText().toString());
        activity.startActivity(intent);
      } else {
        // 手机号已存在
        if (dataObject.getStatus() == 80014) {
          final ConfirmDialog dialog = ConfirmDialog.getInstance();
          dialog.showDialog(activity.getSupportFragmentManager(), activity.getString(R.string.go_to_find_pwd), activity.getString(R.string.go_to_login),
              activity.getString(R.string.err_register_user_exist), new GoToModifyPwdClickListener(this, dialog), new DismissDialogClickListener2(this, dialog));
          // Returning here skips the toast below, so status 80014 shows only the dialog.
          return;
        } else if (dataObject.getStatus() == 80023) {
          // The two statuses set different flags of showInputError: 80023 sets the third flag and
          // 80016 sets the second. Any other failure status flags nothing.
          activity.showInputError(1, false, false, true);
        } else if (dataObject.getStatus() == 80016) {
          activity.showInputError(1, false, true, false);
        }
        PoastToast.createToast(activity, dataObject.getMsg(), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
