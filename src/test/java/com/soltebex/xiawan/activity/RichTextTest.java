/*
 * Checks the rich-text editors for event details and club descriptions: styled input made with the
 * toolbar toggles leaves as HTML in the RESULT_OK intent and comes back when that HTML is
 * reopened. type puts text at the cursor and drains the main looper, so each toggle takes effect
 * between two pieces of input. The HTML assertions look for escaped text because the saved markup
 * writes non-ASCII characters as entities.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Html;
import android.widget.EditText;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.TestMediaStore;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Rich text in the introduction editors (DroidWriterEditText): bold, large and coloured text from
 * the toolbars, returned as HTML to the screen that opened the editor, and shown again when reopened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RichTextTest {
	private FanrApp app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.freshApp();
	}

	/** Text as Html.toHtml writes it (characters beyond ASCII as entities). */
	private static String esc(String text) {
		// Html.escapeHtml turns non-ASCII characters into numeric entities, the same form the
		// saved HTML has, so expected words are escaped before being searched for.
		return Html.escapeHtml(text);
	}

	/** Types at the cursor, as the keyboard does. */
	private static void type(EditText editor, String text) {
		// Inserting at the selection end works like typing; idling the main looper lets anything
		// the editor posted in response run before the next step.
		editor.getText().insert(editor.getSelectionEnd(), text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eventDetailsAreWrittenInBoldLargeAndBlue() throws Exception {
		GameIntroductionActivity editor = Robolectric.buildActivity(GameIntroductionActivity.class,
				new Intent().putExtra("detail", "")).setup().get();
		// The editor needs focus, or toggles and typing have no cursor to act on.
		editor.richEditor.requestFocus();
		type(editor.richEditor, "时间");
		// Bold is switched on before 周六 and off after it, so only that word is bold; the size
		// toggle brackets 操场 the same way.
		editor.boldCheck.performClick();
		type(editor.richEditor, "周六");
		editor.boldCheck.performClick();
		editor.fontCheck.performClick();
		type(editor.richEditor, "操场");
		editor.fontCheck.performClick();
		editor.findViewById(R.id.rl_game_desc_rich_color).performClick();
		// The colour menu stays in effect, so 报名 is the only blue word.
		editor.colorMenuView.findViewById(R.id.rl_game_desc_color_blue).performClick();
		type(editor.richEditor, "报名");
		screenshot(editor, "rich-text-event");

		// The title's right view returns the HTML under "detail" with RESULT_OK.
		editor.getTitleRightView().performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		String html = shadowOf(editor).getResultIntent().getStringExtra("detail");
		assertTrue(html, html.contains("<b>" + esc("周六") + "</b>"));
		assertTrue(html, html.contains("font-size:1.25em;\">" + esc("操场")));
		assertTrue(html, html.contains("color:#3680B9;\">" + esc("报名")));

		GameIntroductionActivity again = Robolectric.buildActivity(GameIntroductionActivity.class,
				new Intent().putExtra("detail", html)).setup().get();
		// Reopening with the saved HTML gives back all four words in order; trim leaves
		// surrounding whitespace out of the comparison.
		assertEquals("时间周六操场报名", again.richEditor.getText().toString().trim());
	}

	@Test
	public void clubDescriptionKeepsItsPictureAndBoldText() throws Exception {
		File photo = new File(app.getCacheDir(), "club.jpg");
		TestMediaStore.writeJpeg(photo, 80, 60, Color.RED);
		ClubIntroductionActivity editor = Robolectric.buildActivity(ClubIntroductionActivity.class,
				new Intent().putExtra("detail", "")).setup().get();
		editor.richEditor.requestFocus();
		editor.boldCheck.performClick();
		type(editor.richEditor, "欢迎");
		// insertImage takes a file path; the saved HTML must carry that same path as the img src.
		editor.richEditor.insertImage(photo.getAbsolutePath());
		screenshot(editor, "rich-text-club");

		editor.getTitleRightView().performClick();
		String html = shadowOf(editor).getResultIntent().getStringExtra("detail");
		assertTrue(html, html.contains("<b>" + esc("欢迎") + "</b>"));
		assertTrue(html, html.contains("<img src=\"" + photo.getAbsolutePath() + "\">"));

		ClubIntroductionActivity again = Robolectric.buildActivity(ClubIntroductionActivity.class,
				new Intent().putExtra("detail", html)).setup().get();
		// Exactly one ImageSpan after reloading means the img tag became a picture again.
		assertEquals(1, again.richEditor.getText().getSpans(0, again.richEditor.length(),
				android.text.style.ImageSpan.class).length);
	}

	@Test
	public void leavingChangedEventDetailsAsksToSave() throws Exception {
		GameIntroductionActivity editor = Robolectric.buildActivity(GameIntroductionActivity.class,
				new Intent().putExtra("detail", "<p>旧的</p>")).setup().get();
		// The cursor is moved to the end so the new text follows the loaded paragraph.
		editor.richEditor.setSelection(editor.richEditor.length());
		type(editor.richEditor, "新的");
		editor.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Back with unsaved changes keeps the editor open and shows a ConfirmDialog, expected as
		// the activity's first fragment.
		assertTrue(!editor.isFinishing());
		com.soltebex.xiawan.widget.dialog.ConfirmDialog dialog = (com.soltebex.xiawan.widget.dialog.ConfirmDialog)
				editor.getSupportFragmentManager().getFragments().get(0);
		assertTrue(dialog.isAdded());
	}
}
