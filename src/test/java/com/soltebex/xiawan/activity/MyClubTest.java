/*
 * Drives the my-clubs screens against the stub backend: each test logs a fresh app in, seeds clubs
 * straight into the server's State, builds MyClubActivity with Robolectric and then acts through
 * list rows, dialogs and the intents the screens start. Assertions check both the views and the
 * server's State, so a step only passes once the server side has changed too. Clubs must be seeded
 * after login, because a club's creator and members are keyed by the logged-in user's id, and
 * before the list is opened, because the list loads once when the activity is set up.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.State;

/** Jobs 4, 5 and 7: my clubs (open, quit, delete, share), edit a club (new code, admin phone), join a club. */
@RunWith(RobolectricTestRunner.class)
public class MyClubTest extends BackendTest {
	/**
	 * Returns a new app pointed at the shared server with a newly registered user logged in;
	 * clubOf reads that user's id, so this has to run first.
	 */
	private static FanrApp login(String phone) throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		ClubTestSupport.loginNew(app, server, phone);
		return app;
	}

	/** A club of 北京大学 that the user made (relation 1) or joined (2). */
	private static State.Club clubOf(FanrApp app, int id, String name, int relation) {
		int uid = app.accountManager.getUser().getId();
		// Relation 1 makes the user the creator; any other relation uses creator 999, so the user
		// is only a member, e.g. relation 2 gives creator 999.
		State.Club c = ClubTestSupport.club(server, id, name, relation == 1 ? uid : 999);
		// Fixed admin phone that the edit test later expects to see as the original number.
		c.adminPhone = "13900000009";
		// Maps the user's id to the relation, so the club lists under my clubs as made (1) or
		// joined (2).
		c.members.put(uid, relation);
		return c;
	}

	private static MyClubActivity openMyClubs(int rows) throws Exception {
		MyClubActivity my = Robolectric.buildActivity(MyClubActivity.class).setup().get();
		// Polls until the list holds exactly `rows` clubs, since the list fills from an
		// asynchronous server call.
		waitUntil(() -> my.clubList.size() == rows);
		return my;
	}

	private static View row(MyClubActivity my, int position) {
		ListView list = my.clubListView.getRefreshableView();
		// Asks the adapter for a new view of the position, so the row reflects the current list
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	private static void confirm() {
		// Runs pending main-looper work so the confirm dialog is showing before its confirm text
		// is looked up and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		ConfirmDialog.getInstance().getDialog().findViewById(R.id.dialog_confirm_tv).performClick();
	}

	@Test
	public void myClubsOpenShareQuitAndDelete() throws Exception {
		FanrApp app = login("13800000031");
		State.Club made = clubOf(app, 3101, "街舞社", 1);
		State.Club joined = clubOf(app, 3102, "吉他社", 2);
		MyClubActivity my = openMyClubs(2);
		// Row 0 is the joined club 吉他社, not the one seeded first, and its edit icon is hidden
		// because the user did not make it.
		assertEquals("吉他社", ((TextView) row(my, 0).findViewById(R.id.tv_club_name)).getText().toString());
		assertEquals(View.GONE, row(my, 0).findViewById(R.id.iv_club_edit).getVisibility());

		// Tapping row 0 opens the club's home with the id passed as the string "3102".
		my.clubListView.getRefreshableView().performItemClick(null, 0, 0);
		Intent home = shadowOf(my).getNextStartedActivity();
		assertEquals(ClubHomeIndexActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("3102", home.getStringExtra("club_id"));

		row(my, 0).findViewById(R.id.iv_club_more).performClick();
		ClubTestSupport.clickDialogRow("分享");
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.tv_sina_weibo).performClick();
		// Polls until the newest entry in OnekeyShare.SHARED carries this club's id, because the
		// share runs after the popup click returns.
		waitUntil(() -> !OnekeyShare.SHARED.isEmpty()
				&& String.valueOf(OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1)).contains("club_id=3102"));

		row(my, 0).findViewById(R.id.iv_club_more).performClick();
		ClubTestSupport.clickDialogRow("退出");
		// Quitting the joined club removes it from the list and removes the user from its members
		// on the server.
		confirm();
		waitUntil(() -> my.clubList.size() == 1);
		assertFalse(joined.members.containsKey(app.accountManager.getUser().getId()));

		// The only row left is now the made club 街舞社, so this delete removes the club itself from
		// the server.
		row(my, 0).findViewById(R.id.iv_club_more).performClick();
		ClubTestSupport.clickDialogRow("删除");
		confirm();
		waitUntil(() -> my.clubList.isEmpty());
		assertFalse(server.state.clubs.containsKey(made.id));
		// Once the list is empty, the empty view is shown in its place.
		assertEquals(View.VISIBLE, my.emptyView.getVisibility());
	}

	@Test
	public void editClubMakesANewCodeAndChangesTheAdminPhoneWithAnSmsCode() throws Exception {
		// The login phone differs in each test, so every test gets its own account on the shared
		// server.
		FanrApp app = login("13800000032");
		State.Club c = clubOf(app, 3201, "话剧社", 1);
		String oldCode = c.uniqueCode;
		MyClubActivity my = openMyClubs(1);
		row(my, 0).findViewById(R.id.iv_club_edit).performClick();
		EditClubActivity edit = Robolectric.buildActivity(EditClubActivity.class,
				shadowOf(my).getNextStartedActivity()).setup().get();
		assertEquals(oldCode, edit.clubNumberView.getText().toString());

		edit.findViewById(R.id.tv_send_club_number).performClick();
		confirm();
		// The new code has to differ from the old one on the server and also appear in the code
		// view before the test goes on.
		waitUntil(() -> !c.uniqueCode.equals(oldCode) && c.uniqueCode.equals(edit.clubNumberView.getText().toString()));
		assertEquals("社团码更改成功", ClubTestSupport.toast());

		edit.findViewById(R.id.rl_phone_number).performClick();
		// The phone screen is started for a result, so its reply is later handed back to edit with
		// receiveResult.
		ShadowActivity.IntentForResult change = ClubTestSupport.forResult(edit);
		EditPhoneActivity phone = Robolectric.buildActivity(EditPhoneActivity.class, change.intent).setup().get();
		assertEquals("原手机号码：13900000009",
				((TextView) phone.findViewById(R.id.tv_phone_number)).getText().toString());
		phone.newPhoneEdit.setText("13800000033");
		phone.sendCodeView.performClick();
		// Waits until the send-code countdown is running, which shows the server has issued a code
		// for the new number.
		waitUntil(() -> phone.counting);
		phone.codeEdit.setText("000000");
		phone.findViewById(R.id.tv_reg_btn).performClick();
		// A wrong code is refused with a toast; the code field is cleared and the admin phone on
		// the server stays the old one.
		waitUntil(() -> "更改手机号失败".equals(ClubTestSupport.toast()));
		assertEquals("", phone.codeEdit.getText().toString());
		assertEquals("13900000009", c.adminPhone);
		// The correct code is read back from the server's SMS outbox for the new number.
		phone.codeEdit.setText(server.state.smsCodes.get("13800000033"));
		phone.findViewById(R.id.tv_reg_btn).performClick();
		waitUntil(phone::isFinishing);
		assertEquals("13800000033", c.adminPhone);
		// Passes the phone screen's result back to edit, which then shows the new number.
		shadowOf(edit).receiveResult(change.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
		assertEquals("13800000033", ((TextView) edit.findViewById(R.id.et_phone_number)).getText().toString());

		edit.manNameEdit.setText("赵六");
		edit.findViewById(R.id.tv_finish_btn).performClick();
		waitUntil(edit::isFinishing);
		// Finishing the edit saves the admin name on the server.
		assertEquals("赵六", c.adminName);
	}

	@Test
	public void joinsAClubByNameAndCodeAndAWrongCodeIsRefused() throws Exception {
		FanrApp app = login("13800000034");
		// Creator 999 with no entry for the user in members, so the user is not yet in the club.
		State.Club c = ClubTestSupport.club(server, 3301, "围棋社", 999);
		MyClubActivity my = openMyClubs(0);
		my.findViewById(R.id.tv_add_club).performClick();
		AddClubActivity add = Robolectric.buildActivity(AddClubActivity.class,
				shadowOf(my).getNextStartedActivity()).setup().get();
		TextView submit = add.findViewById(R.id.tv_finish_btn);
		submit.performClick();
		// With the name empty the refusal comes at once as a toast, without waiting for the
		// server.
		assertEquals("社团名称不能为空", ClubTestSupport.toast());
		add.clubNameEdit.setText("围棋社");
		add.clubNumberEdit.setText("WRONG");
		submit.performClick();
		waitUntil(() -> "名称和社团码不匹配，请重新输入".equals(ClubTestSupport.toast()));
		// A name and code that do not match keep the screen open.
		assertFalse(add.isFinishing());

		add.clubNumberEdit.setText(c.uniqueCode);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the submit is refused with the app's network toast; the saved
		// network info is restored right after.
		shadowOf(cm).setActiveNetworkInfo(null);
		submit.performClick();
		assertEquals(app.getString(R.string.toast_network_unavailable), ClubTestSupport.toast());
		shadowOf(cm).setActiveNetworkInfo(network);
		submit.performClick();
		waitUntil(add::isFinishing);
		assertEquals("添加社团成功", ClubTestSupport.toast());
		// Joining records the user with relation 2, a joined member, and the open my-clubs list
		// then picks the club up.
		assertEquals(Integer.valueOf(2), c.members.get(app.accountManager.getUser().getId()));
		waitUntil(() -> my.clubList.size() == 1);
	}
}
