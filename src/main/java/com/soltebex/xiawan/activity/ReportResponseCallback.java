/*
 * Handles report-submission responses after hiding the global progress indicator. Request codes
 * 312 and 333 follow the same path: an ok result toasts report_success and finishes the screen. A
 * result that is not ok toasts the server's message. A null result does nothing further.
 */
package com.soltebex.xiawan.activity;

import android.widget.Toast;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.PoastToast;

/**
 * 举报回调
 */
final class ReportResponseCallback extends HttpCallback {

  final ReportActivity activity;

  ReportResponseCallback(ReportActivity activity) {
    this.activity = activity;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onResponse(HttpResponse2 response) {
    // This runs before the switch, so progress is hidden for every request code, even codes that
    // are otherwise ignored.
    StringUtils.hideProgress();
    switch (response.requestCode) {
      case 312:
        if (response.result != null) {
          final DataObject<Boolean> result = (DataObject<Boolean>) response.result;
          if (result.isOk()) {
            // Only code 312 hides the soft keyboard before finishing.
            AppUtil.hideKeyboard(activity.getBaseContext());
            PoastToast.createToast(activity, R.string.report_success).show();
            activity.finish();
          } else {
            PoastToast.createToast(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case 333:
        if (response.result != null) {
          final DataObject<Boolean> result = (DataObject<Boolean>) response.result;
          if (result.isOk()) {
            PoastToast.createToast(activity, R.string.report_success).show();
            activity.finish();
          } else {
            PoastToast.createToast(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
          }
        }
        break;
      default:
        break;
    }
  }
}
