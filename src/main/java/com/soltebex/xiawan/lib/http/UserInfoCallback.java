/*
 * Handles the user info response by storing the returned UserBean through the account manager
 * while keeping the password already saved locally. It broadcasts an app exit when no user came
 * back, then re-runs the responses waiting in HttpExecutor's retry queue.
 */
package com.soltebex.xiawan.lib.http;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.beans.UserBean;
import java.util.Iterator;

final class UserInfoCallback extends HttpCallback {
    final ServerApi owner;
    
       UserInfoCallback(ServerApi serverApi){
        super();
        owner = serverApi;
    }

    @Override
    public final void onResponse(HttpResponse2 response){
        UserBean user = (UserBean) ((DataObject) response.result).getData();
        UserBean savedUser = FanrApp.getInstance().accountManager.getUser();
        // Saving replaces the stored user, so the stored password is copied onto the new bean
        // first.
        if(savedUser != null && user != null)
            user.setUser_pass(savedUser.getUser_pass());
        FanrApp.getInstance().accountManager.saveUser(user);
        if(user == null)
          LocalBroadcastHelper.send(owner.context, "com.soltebex.xiawan.appexit");
        HttpResponse2 pendingResponse;
    	// Each queued response is executed, then poll drops the queue head.
    	Iterator iterator = HttpExecutor.retryQueue.iterator();
    	while(iterator.hasNext()){      	
    	pendingResponse = (HttpResponse2)iterator.next();
        		HttpExecutor.execute(pendingResponse);
            HttpExecutor.retryQueue.poll();
        	}
        return;
    }
}
