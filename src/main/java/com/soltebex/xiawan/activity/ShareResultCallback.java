/*
 * Handles the reply to request 335 sent from GameCreateFinishActivity. A non-null result whose
 * status is OK shows the share-succeeded toast. A failed status, a null result or any other
 * request code shows nothing, so the user gets no message in those cases.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

final class ShareResultCallback extends HttpCallback {
    private final GameCreateFinishActivity activity;

    ShareResultCallback(GameCreateFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse2 response) {
        switch (response.requestCode) {
            case 335:
                if (response.result != null) {
                    DataObject result = (DataObject<Object>) response.result;
                    if (result.isOk()) {
                        PoastToast.createToast(activity,
                                R.string.game_share_succeed).show();
                    }
                }
                break;
            default:
                break;
        }
    }

}
