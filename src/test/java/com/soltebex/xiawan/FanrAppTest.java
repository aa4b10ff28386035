/*
 * Checks that the application's onCreate sets up its shared objects, and that a saved user is read
 * back when onCreate runs again as after a restart.
 */
package com.soltebex.xiawan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.manager.UnreadMsgManager;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FanrAppTest {

	@Test
	public void bootsAndKeepsTheLoggedInUserAcrossARestart() {
		FanrApp app = (FanrApp) RuntimeEnvironment.getApplication();
		// Robolectric has already run onCreate before the test starts, so these check its results.
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(app.cacheManager);
		assertNotNull(UnreadMsgManager.Holder.INSTANCE.messages);
		assertNotNull(FanrApp.registerCallback);

		UserBean user = new UserBean();
		user.setId(42);
		user.setVerify("token-42");
		app.accountManager.saveUser(user);

		// Runs onCreate again on the same Application; the assertions below need the saved user to
		// survive it.
		app.onCreate();

		assertTrue(app.accountManager.isLoggedIn());
		assertEquals(42, app.accountManager.getUser().getId());
		assertEquals("token-42", app.accountManager.getUser().getVerify());
		assertNotNull(PushAgent.getInstance(app));
	}
}
