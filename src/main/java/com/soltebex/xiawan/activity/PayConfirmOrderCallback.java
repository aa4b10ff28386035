/*
 * Handles the order-creation response for the confirm-payment screen. For request code 900111 it
 * hides the loading indicator. If the server reports success, it passes the returned order string
 * to activity.payInfo. Other request codes are ignored.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.PayOrderBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class PayConfirmOrderCallback extends HttpCallback {

  final PayConfirmActivity activity;

  PayConfirmOrderCallback(PayConfirmActivity activity) {
    this.activity = activity;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onResponse(HttpResponse2 hr) {
    switch (hr.requestCode) {
      case 900111:
        PayOrderBean payOrderBean;
        activity.hideLoading();
        // A null payload or a result that is not ok only hides the loading view. No message is
        // shown in that case.
        if (hr.data != null) {
          DataObject<PayOrderBean> payResult = (DataObject<PayOrderBean>) hr.data;
          if (payResult.isOk()) {
            payOrderBean = payResult.getData();
            final String orderInfo = payOrderBean.getOrder();
            activity.payInfo(orderInfo);
          }
        }
        break;
      default:
        break;
    }
  }
}
