/*
 * Shared reply handler for the fee-pay screen, keyed by request code. Code 7003 reports the
 * payment check, 900111 returns an order string handed to payWithAlipay, and 900115 returns an
 * order string paid through a WeChat async task; failures show the server's message or a fixed
 * toast, and other codes are ignored.
 */
package com.soltebex.xiawan.activity;

import android.widget.Toast;

import com.soltebex.xiawan.beans.PayOrderBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

final class FeePayResponseCallback extends HttpCallback {
	final FeePayActivity activity;
	
	FeePayResponseCallback(FeePayActivity parent) {
		activity = parent;
	}

	@Override
	public final void onResponse(HttpResponse2 httpResponse2) {
        switch (httpResponse2.requestCode) {
        case 7003:
            if(httpResponse2.result != null){
                DataObject response = (DataObject) httpResponse2.result;
                if(response.isOk()){
                	activity.onPaymentChecked();
                }else{
                // A failed check shows the server's own message, and a missing result shows a
                // fixed toast.
                PoastToast.createToast(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }else{
            PoastToast.createToast(activity, "报名失败", Toast.LENGTH_SHORT).show();
        }
        break;
        // A null result here shows nothing, whereas 900115 shows an order error for both a null
        // and a failed reply.
        case 900111: {
            activity.hideLoading();
            if(httpResponse2.result != null){
                DataObject response = (DataObject) httpResponse2.result;
                if(response.isOk()){
                    String order = ((PayOrderBean)response.getData()).getOrder();
                    activity.payWithAlipay(order);
                }else{
                    PoastToast.createToast(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
        case 900115: {
            activity.hideLoading();
            if(httpResponse2.result != null){
                DataObject response = (DataObject)httpResponse2.result;
                if(response.isOk()){
                    String order = ((PayOrderBean)response.getData()).getOrder();
                    // The task is created through the activity instance because it is an inner
                    // class of FeePayActivity.
                    activity.new FeePayWechatPayAsyncTask(order).execute();
                } else {
                    activity.showToast("生成订单信息出错");
                }
            }else{
                activity.showToast("生成订单信息出错");
            }
            activity.hideLoading();
            break;
        }
        default:
            break;
    }
    }
}
