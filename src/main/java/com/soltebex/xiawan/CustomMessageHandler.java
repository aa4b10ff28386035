/*
 * Customises how pushed messages are handled. A custom message is posted to the main looper, where
 * MessageClickTask records the click and shows the payload. Notifications with builder id 1 use
 * the app's own layout, and every other id falls back to the SDK's default notification.
 */
package com.soltebex.xiawan;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class CustomMessageHandler extends UmengMessageHandler {
    final FanrApp app;

    CustomMessageHandler(FanrApp app) {
		this.app = app;
	}

	@Override
    public final void dealWithCustomMessage(final Context context, final UMessage msg) {
    	// Posting to the application's main looper runs the tracking and the toast on the UI
    	// thread, whichever thread delivered the message.
    	new Handler(app.getMainLooper()).post(new MessageClickTask(this, msg, context));
    }

    @Override
    public final Notification getNotification(Context context, UMessage msg) {
        // Only builder id 1 gets the custom view with title, text and both icons; auto-cancel
        // removes the notification once it is tapped.
        switch (msg.builder_id) {
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context,msg));
                myNotificationView.setImageViewResource(R.id.notification_small_icon,getSmallIconId(context,msg));
                builder.setContent(myNotificationView);
                builder.setSmallIcon(getSmallIconId(context, msg));
                builder.setAutoCancel(true);
                Notification mNotification = builder.build();
                mNotification.contentView = myNotificationView;
                return mNotification;
            default:
                return super.getNotification(context, msg);
        }
    }
}
