/*
 * Routes order responses for the payment screen by request code, hiding the loading view first.
 * Code 900111 passes the server's order string to activity.payInfo. Code 900115 starts an
 * AlipayOrderTask with the order string. If that result is missing or not ok, it toasts an
 * order-generation error instead.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.PayOrderBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

/**
 * 请求订单回调
 */
final class PayOrderCallback extends HttpCallback {

  final PayActivity activity;

  PayOrderCallback(PayActivity activity) {
    this.activity = activity;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onResponse(HttpResponse2 hr) {
    switch (hr.requestCode) {
      case 900111:
        PayOrderBean payOrderBean;
        activity.hideLoading();
        if (hr.result != null) {
          DataObject<PayOrderBean> payResult = (DataObject<PayOrderBean>) hr.result;
          if (payResult.isOk()) {
            payOrderBean = payResult.getData();
            final String orderInfo = payOrderBean.getOrder();
            activity.payInfo(orderInfo);
          }
        }
        break;
      case 900115:
        activity.hideLoading();
        if (hr.result != null) {
          final DataObject<PayOrderBean> payResult = (DataObject<PayOrderBean>) hr.result;
          if (payResult.isOk()) {
            final PayOrderBean payOrderBean2 = payResult.getData();
            final String order = payOrderBean2.getOrder();
            activity.new AlipayOrderTask(order).execute();
            // This break skips both the error path and the second hideLoading call below.
            break;
          } else {
            activity.showToast("生成订单信息出错");
          }
        } else {
          activity.showToast("生成订单信息出错");
        }
        // Reached only on the two error paths. It repeats the hideLoading already done at the
        // start of this case.
        activity.hideLoading();
        break;
      default:
        break;
    }
  }
}
