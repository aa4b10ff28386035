/*
 * Walks through game creation and its checks. `open` starts the screen launched last from a
 * parcelled copy of its intent, `returnResult` hands a step screen's result back, and `pickTime`
 * answers the wheel time picker. The first test fills every step from the "+" tab, publishes, and
 * checks the stored game, sharing and the link to My games. `fillForm` gives a valid form for the
 * rule tests: empty name, past start, end before start, no network, publishing removing only this
 * account's draft, and a draft kept on back.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.tab.MainActivity;
import com.soltebex.xiawan.widget.timeselector.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Creating a game from the "+" tab, with every step screen, and the rules the form checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameCreateTest extends BackendTest {
	/** Hands the result of the screen started last back to the screen that started it. */
	static void returnResult(Activity from, Activity to) {
		// Takes the start it reads, so each call pairs with one started screen; the class check
		// catches a screen handed back to the wrong step.
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(to.getClass().getName(), started.getComponent().getClassName());
		shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** Opens the screen started last, with its intent passed through a Parcel as the system does. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// Only peeks, leaving the start in place, so a later `returnResult` for the same screen
		// can still take it; `open` must come before `returnResult`.
		Intent next = shadowOf(from).peekNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The parcel round trip means every extra must survive parcelling, and the new screen gets
		// a copy rather than the caller's objects, as on a device.
		Parcel parcel = Parcel.obtain();
		next.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
	}

	/** Picks the day `days` after the first one the open time picker offers, and confirms. */
	static void pickTime(int days) {
		// Reads the application's latest popup, so the picker must be the last popup opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		((WheelView) content.findViewById(R.id.days)).setCurrentItem(days);
		content.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void createGameWithEveryStepThenShareAndOpenMyGames() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		Intent start = OrganiserSupport.signIn(app, server);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		main.findViewById(R.id.rl_game_add).performClick();
		GameCreateActivity create = open(main, GameCreateActivity.class);

		((EditText) create.findViewById(R.id.tv_game_name)).setText("周末登山");
		((EditText) create.findViewById(R.id.tv_game_location)).setText("香山");
		create.findViewById(R.id.rl_game_type).performClick();
		// This type choice is shown as "比赛", and the published game must hold it as type 4.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_bs).performClick();
		assertEquals("比赛", create.typeText.getText().toString());

		create.findViewById(R.id.rl_game_school).performClick();
		SchoolListActivity schools = open(create, SchoolListActivity.class);
		ListView schoolList = schools.findViewById(R.id.listview);
		// The second row of the school list is the school expected below.
		schoolList.performItemClick(schoolList.getChildAt(1), 1, 1);
		returnResult(create, schools);
		assertEquals("清华大学", create.schoolText.getText().toString());

		create.findViewById(R.id.rl_game_creator).performClick();
		SelectCreatorActivity creators = open(create, SelectCreatorActivity.class);
		ListView creatorList = creators.findViewById(R.id.creator_list);
		creatorList.getChildAt(0).performClick();
		returnResult(create, creators);

		create.findViewById(R.id.rl_game_detail).performClick();
		GameIntroductionActivity intro = open(create, GameIntroductionActivity.class);
		intro.richEditor.setText("带上水和午饭");
		// The first view in the title bar's right container is the confirm action; the same
		// pattern recurs on the other step screens.
		intro.getTitleBar().rightContainer.getChildAt(0).performClick();
		returnResult(create, intro);
		assertEquals("带上水和午饭", create.detailText.getText().toString().trim());

		create.findViewById(R.id.rl_start_time).performClick();
		pickTime(1);
		// the end picker opens by itself while no end is set
		pickTime(1);
		// The first pick is the start and the second is the end; a non-empty end text shows the
		// second picker was the end one.
		assertTrue(create.endTimeText.getText().length() > 0);

		// Writes a 400×300 PNG into the cache directory to serve as the picked photo.
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		create.findViewById(R.id.select_photo_from_album).performClick();
		assertEquals(AlbumListActivity.class.getName(),
				shadowOf(create).getNextStartedActivity().getComponent().getClassName());
		// The album screen's start is checked, but the pick is answered by calling `pickCallback`
		// directly with the file's path. That leads to `GamePreviewActivity`.
		app.cacheManager.pickCallback.onImagePicked(false, photo.getAbsolutePath());
		GamePreviewActivity preview = open(create, GamePreviewActivity.class);
		AppTestSupport.screenshot(preview, "game-poster-preview");
		preview.getTitleBar().rightContainer.getChildAt(0).performClick();
		returnResult(create, preview);
		// After the preview the local poster is a generated file whose name contains "game_post_".
		assertTrue(create.gameInfo.getPic_local().contains("game_post_"));

		create.needSponsorSwitch.findViewById(R.id.switch_btn).performClick();
		// The sponsor panel's appearance is waited for rather than checked at once.
		waitUntil(() -> create.sponsorPanel.getVisibility() == View.VISIBLE);
		// Opens one more time picker, answered the same way.
		create.findViewById(R.id.ll_end_time).performClick();
		pickTime(1);

		GridView signUp = create.findViewById(R.id.game_sign_up_options);
		// The last cell of the sign-up grid holds the add button for a custom field.
		signUp.getChildAt(signUp.getChildCount() - 1).findViewById(R.id.game_sign_up_add).performClick();
		ContentInputActivity input = open(create, ContentInputActivity.class);
		input.getTitleBar().rightContainer.getChildAt(0).performClick();
		// An empty input is refused with a toast and the screen stays open, so the same screen is
		// confirmed again once text is entered.
		assertEquals("请输入内容", OrganiserSupport.lastToast());
		input.inputView.setText("学号");
		input.getTitleBar().rightContainer.getChildAt(0).performClick();
		returnResult(create, input);

		create.findViewById(R.id.game_fee_add).performClick();
		// The fee row just added is the first child of `feePanel`.
		View fee = create.feePanel.getChildAt(0);
		((EditText) fee.findViewById(R.id.et_fee_name)).setText("车费");
		((EditText) fee.findViewById(R.id.et_fee_price)).setText("20");
		((EditText) fee.findViewById(R.id.et_fee_num_limit)).setText("30");

		create.publishButton.performClick();
		waitUntil(() -> create.isFinishing());
		// `reduce((a, b) -> b)` keeps the last game in iteration order, and `get` throws if the
		// server has none.
		stubs.server.State.Game game = server.state.games.values().stream().reduce((a, b) -> b).get(); // the newest
		assertEquals("周末登山", game.name);
		assertEquals("香山", game.place);
		assertEquals(4, game.type);
		assertEquals("1", game.enroll);
		assertEquals(30, game.limit);
		assertTrue(game.custom.contains("学号"));
		assertEquals("车费", game.grades.get(0).name);
		// The poster was uploaded, so its stored picture points into the stub's upload folder.
		assertTrue(game.descPic.contains("/files/upload/"));

		GameCreateFinishActivity finish = open(create, GameCreateFinishActivity.class);
		finish.findViewById(R.id.tv_sinaweibo).performClick();
		// Sharing to Weibo is counted on the server as one share of this game.
		waitUntil(() -> game.shares == 1);
		finish.findViewById(R.id.tv_finish_btn).performClick();
		assertEquals(MyGamesActivity.class.getName(),
				shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
	}

	/** A new game's form filled through its rows, times from the pickers: tomorrow to the day after. */
	static GameCreateActivity fillForm() {
		return fillForm(Robolectric.buildActivity(GameCreateActivity.class));
	}

	/**
	 * Taking the controller lets callers drive the rest of the lifecycle later, as the draft test
	 * does with destroy. Both pickers use index 1, so the start comes before the end.
	 */
	static GameCreateActivity fillForm(ActivityController<GameCreateActivity> controller) {
		GameCreateActivity create = controller.setup().get();
		((EditText) create.findViewById(R.id.tv_game_name)).setText("读书会");
		((EditText) create.findViewById(R.id.tv_game_location)).setText("图书馆");
		create.findViewById(R.id.rl_game_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_jz).performClick();
		create.findViewById(R.id.rl_game_detail).performClick();
		GameIntroductionActivity intro = open(create, GameIntroductionActivity.class);
		intro.richEditor.setText("一起读书");
		intro.getTitleBar().rightContainer.getChildAt(0).performClick();
		returnResult(create, intro);
		create.findViewById(R.id.rl_start_time).performClick();
		pickTime(1);
		pickTime(1);
		return create;
	}

	/**
	 * Adds `days` whole days to now and formats to the minute in the China locale. The `1000L`
	 * makes the product a long; for example, -1 gives -86,400,000 ms, the same clock time
	 * yesterday.
	 */
	static String day(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000L));
	}

	@Test
	public void emptyNamePastStartAndEndBeforeStartAreRefused() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		OrganiserSupport.signIn(app, server);
		GameCreateActivity create = fillForm();

		// Each rule is broken alone, then repaired before the next one, so each toast comes from
		// the check under test.
		create.nameEdit.setText("");
		create.publishButton.performClick();
		assertEquals("请填写活动名称", OrganiserSupport.lastToast());
		create.nameEdit.setText("读书会");

		// a start that has passed, as a draft kept since yesterday holds
		create.startTimeText.setText(day(-1));
		// The start text is set directly, since the picker does not offer past days.
		create.publishButton.performClick();
		assertEquals("开始时间不能早于当前时间", OrganiserSupport.lastToast());

		// a start picked again after the end
		create.findViewById(R.id.rl_start_time).performClick();
		// The end is already set, so only the start picker opens. Index 5 puts the start after the
		// end chosen at index 1.
		pickTime(5);
		create.publishButton.performClick();
		assertEquals("开始时间不能晚于结束时间", OrganiserSupport.lastToast());
		// None of the three refused publishes reached the server.
		assertTrue(server.state.games.values().stream().noneMatch(g -> g.name.equals("读书会")));
	}

	@Test
	public void withoutNetworkPublishingIsRefusedAndCanBeTriedAgain() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		OrganiserSupport.signIn(app, server);
		GameCreateActivity create = fillForm();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network, to be restored for the retry.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network makes the app treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		create.publishButton.performClick();
		assertEquals("网络不可用，请检查网络设置", OrganiserSupport.lastToast());
		// The button stays clickable after the refusal, which is what makes the second attempt
		// below possible.
		assertTrue(create.publishButton.isClickable());

		shadowOf(cm).setActiveNetworkInfo(network);
		create.publishButton.performClick();
		waitUntil(() -> create.isFinishing());
		assertTrue(server.state.games.values().stream().anyMatch(g -> g.name.equals("读书会")));
	}

	@Test
	public void publishingDropsOnlyThisAccountsDraft() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		OrganiserSupport.signIn(app, server);
		// Builds a draft key for a different account id, using the same "info_" form.
		String otherAccount = "info_" + (app.accountManager.getUser().getId() + 1);
		SharedPreferences drafts = app.getSharedPreferences("game_draft", Context.MODE_PRIVATE);
		// `commit` writes synchronously, so the other draft exists before the screen starts.
		drafts.edit().putString(otherAccount, "{\"name\":\"别人的草稿\"}").commit();
		ActivityController<GameCreateActivity> controller = Robolectric.buildActivity(GameCreateActivity.class);
		GameCreateActivity create = fillForm(controller);
		create.nameEdit.setText("诗歌会");
		create.publishButton.performClick();
		waitUntil(() -> create.isFinishing());
		// The preferences are checked only after the screen's whole lifecycle has run, so anything
		// it writes on pause, stop or destroy is included.
		controller.pause().stop().destroy();
		// Only the other account's draft remains: this account's draft is gone, and nothing new
		// was stored.
		assertEquals(Collections.singleton(otherAccount), drafts.getAll().keySet());
	}

	@Test
	public void backOffersTheDraftWhichTheNextNewGameStartsFrom() throws Exception {
		FanrApp app = AppTestSupport.freshApp();
		AppTestSupport.useServer(app, server);
		OrganiserSupport.signIn(app, server);
		GameCreateActivity create = Robolectric.buildActivity(GameCreateActivity.class).setup().get();
		create.nameEdit.setText("草稿活动");
		create.locationEdit.setText("操场");

		// Back on a form with content asks what to do, and choosing to save as draft finishes the
		// screen.
		create.onBackPressed();
		OrganiserSupport.choose("存为草稿");
		assertTrue(create.isFinishing());

		// A new creation screen starts from the saved draft's name and place.
		GameCreateActivity again = Robolectric.buildActivity(GameCreateActivity.class).setup().get();
		assertEquals("草稿活动", again.nameEdit.getText().toString());
		assertEquals("操场", again.locationEdit.getText().toString());
	}
}
