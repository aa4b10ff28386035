/*
 * Handles GameEnrollActivity's enrollment reply, request code 7003. On success it shows a toast,
 * sets result 14337, closes the activity and broadcasts that a game was joined. A failed status
 * shows the server's message, and a null result shows a generic failure toast.
 */
package com.soltebex.xiawan.activity;

import android.widget.Toast;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.widget.PoastToast;

final class EnrollResultCallback extends HttpCallback {

    private final GameEnrollActivity activity;

    EnrollResultCallback(GameEnrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
            case 7003:
                if (response.result != null) {
                    DataObject dataObj = (DataObject<Object>) response.result;
                    if (dataObj.isOk()) {
                        PoastToast.createToast(activity, "报名成功",
                                Toast.LENGTH_SHORT).show();
                        // The caller recognises a successful enrollment by this result code. It is
                        // set before finish so that it is delivered.
                        activity.setResult(14337);
                        activity.finish();
                        // finish only schedules the close, so this broadcast still runs after it
                        // is called.
                        GameUtils.broadcastGameJoined();
                    } else {
                        PoastToast.createToast(activity, dataObj.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    PoastToast.createToast(activity, "报名失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

}
