package com.soltebex.xiawan.material;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.manager.UnreadMsgManager;

import java.util.List;

/**
 * Merges fetched messages only when the code is 350, data is present, the result is OK and the
 * list is not empty.
 */
final class FetchDataCallback extends HttpCallback {

    final MaterialActivity.NewMsgReceiver owner;

    FetchDataCallback(MaterialActivity.NewMsgReceiver owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(HttpResponse2 pResp) {
        //接受集合
        if (pResp.requestCode == 350 && pResp.result != null) {
            DataObject res = (DataObject) pResp.result;
            if (res.isOk()) {
                System.out.println("==============fetch new data success!!!");
                List msgs = (List) res.getData();
                if (msgs != null && !msgs.isEmpty()) {
                    // The manager's static app reference is set before the singleton merges.
                    UnreadMsgManager.app = owner.activity.app;
                    UnreadMsgManager.Holder.INSTANCE.mergeMessages(msgs);
                }
            }
        }
    }
}
