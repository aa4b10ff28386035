/*
 * HTTP callback for request code 350. When the reply is ok and carries a non-empty list, the
 * messages are merged into the UnreadMsgManager holder instance. Other codes, null results, failed
 * replies, null data and empty lists are all ignored.
 */
package com.soltebex.xiawan.tab;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.manager.UnreadMsgManager;

import java.util.List;

final class NewDataHandler extends HttpCallback {

    final MainActivity.MessageReceiver owner;
    NewDataHandler(MainActivity.MessageReceiver owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(HttpResponse2 response) {
        if (response.requestCode == 350 && response.result != null) {
            DataObject dataObject = (DataObject) response.result;
            if (dataObject.isOk()) {
                System.out.println("==============fetch new data success!!!");
                List messages = (List) dataObject.getData();
                if (messages != null && !messages.isEmpty()) {
                    // The static app field is assigned from the main activity right before
                    // mergeMessages is called on the holder instance.
                    UnreadMsgManager.app = owner.mainActivity.app;
                    UnreadMsgManager.Holder.INSTANCE.mergeMessages(messages);
                }
            }
        }
    }
}
