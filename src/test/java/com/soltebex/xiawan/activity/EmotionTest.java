/*
 * Opens `GameCommentActivity` for a game with id "1", shows the reply input, and opens the
 * emoticon panel from its button. It finds the first `EmotionGridView` inside the fragment
 * container and taps cells with real touch events. The first cell must put the first face code of
 * group 0 into the input, drawn as one `ImageSpan`. The last cell must empty the input again.
 */
package com.soltebex.xiawan.activity;

import static com.soltebex.xiawan.AppTestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.soltebex.xiawan.AppTestSupport;
import com.soltebex.xiawan.BackendTest;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.util.FaceManager;
import com.soltebex.xiawan.widget.EmotionGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The emoticon panel of the comment input (EmotionPanelFragment, EmotionSelectPanel,
 * EmotionGridView): a tapped face goes into the input as its code, drawn by FaceManager; the
 * delete cell takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmotionTest extends BackendTest {
	/**
	 * Sends a down event and then an up event 50 ms later at the cell's centre, so the grid's own
	 * touch handling works out the position, as a finger tap would. Idling the main looper
	 * afterwards runs the posted click handling before the caller asserts. `position` is a child
	 * index, so only laid-out cells can be tapped.
	 */
	private static void tap(GridView grid, int position) {
		View cell = grid.getChildAt(position);
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches depth first in child order and returns the first grid found, or null if the tree
	 * holds none.
	 */
	private static EmotionGridView firstGrid(View view) {
		if (view instanceof EmotionGridView) {
			return (EmotionGridView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EmotionGridView grid = firstGrid(group.getChildAt(i));
				if (grid != null) {
					return grid;
				}
			}
		}
		return null;
	}

	@Test
	public void tappedFaceGoesIntoTheCommentAndDeleteTakesItOut() throws Exception {
		AppTestSupport.useServer(AppTestSupport.freshApp(), server);
		GameInfo game = new GameInfo();
		game.setGame_id("1");
		GameCommentActivity comments = Robolectric.buildActivity(GameCommentActivity.class,
				new Intent().putExtra("game_info", game)).setup().get();
		comments.showReplyInput(null, null, "说点什么", null);
		comments.findViewById(R.id.iv_emotion).performClick();
		// Idles so the panel's fragment is attached before its views are searched.
		shadowOf(Looper.getMainLooper()).idle();

		EmotionGridView grid = firstGrid(comments.findViewById(R.id.fragment_container));
		// A second idle lets the grid lay out its cells, so `getChildAt` in `tap` returns cells
		// with real bounds.
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(comments, "emotion-panel");
		EditText input = comments.findViewById(R.id.comment_input);
		// The expected text is read from `FaceManager` itself, so the check holds whatever codes
		// the face table uses.
		String code = FaceManager.getInstance().getFaceGroup(0)[0].code;
		tap(grid, 0);
		assertEquals(code, input.getText().toString());
		// Exactly one `ImageSpan` over the input shows the code is drawn as a picture, not left as
		// plain text.
		assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

		// The last child is taken to be the delete cell. One delete removes the whole code, not
		// one character, leaving an empty input.
		tap(grid, grid.getChildCount() - 1);
		assertEquals("", input.getText().toString());
	}
}
