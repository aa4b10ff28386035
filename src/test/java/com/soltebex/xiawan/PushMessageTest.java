/*
 * Feeds two push messages straight to the push agent of a fresh app. A custom message must appear
 * as a toast. A notification must be built from notification_view and posted once, and its custom
 * payload must then show as a toast.
 */
package com.soltebex.xiawan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push messages reach the handlers FanrApp sets on the push agent. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void aCustomMessageIsShownAndATappedNotificationShowsItsPayload() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		UMessage message = new UMessage();
		message.custom = "你报名的活动明天开始";
		PushAgent.getInstance(app).receiveCustomMessage(message);
		// Drains the main looper so a toast posted by the handler exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("你报名的活动明天开始", GameFixtures.toast());

		UMessage notice = new UMessage();
		notice.builder_id = 1;
		notice.title = "活动提醒";
		notice.text = "摄影展开始报名";
		notice.custom = "摄影展开始报名了";
		Notification shown = PushAgent.getInstance(app).receiveNotification(notice);
		assertEquals(R.layout.notification_view, shown.contentView.getLayoutId());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification, so the earlier custom message did not post one.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals("摄影展开始报名了", GameFixtures.toast());
	}
}
