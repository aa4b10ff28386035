/*
 * Holds one AnanViewPager that fills the panel; showPackage gives it a new EmotionPagerAdapter for
 * the chosen faces and grid type. context, editText and panelListener are package-private, so
 * other classes of this package can reach them, and context also serves the pager adapter.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soltebex.xiawan.adapter.EmotionGridAdapter;
import com.soltebex.xiawan.beans.EmotionListItem;
import com.soltebex.xiawan.util.FaceManager;

/**
 * Pages of emoticon grids for one emotion package; a picked emoticon goes into the edit text set
 * with setEditText, the delete cell removes the face before the cursor.
 */
public class EmotionSelectPanel extends LinearLayout {
	/** Implemented by the screen that hosts the panel. */
	public interface SelectListener {
	}

	/** Told about picks that are not inserted as text. */
	public interface PanelListener {
	}

	final Context context;
	EditText editText;
	final AnanViewPager emotionPager;
	PanelListener panelListener;
	private SelectListener selectListener;

	public EmotionSelectPanel(Context context) {
		this(context, null);
	}

	public EmotionSelectPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		emotionPager = new AnanViewPager(context);
		addView(emotionPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void setSelectListener(SelectListener listener) {
		selectListener = listener;
	}

	/**
	 * Shows a package: with no item, built-in package type (0 is the face table); otherwise a
	 * downloaded package. Only the face table has entries in this app.
	 */
	public void showPackage(EmotionListItem item, int type) {
		FaceManager.FaceEntry[] faces;
		EmotionGridAdapter.EmotionType emotionType;
		// Only item == null with type 0 loads faces, from group 0 of FaceManager, in small grids.
		// Every other call gets an empty face array: EMOTION_MEDIA when item is null,
		// EMOTION_DOWNLOAD_BIG when an item is given.
		if (item == null && type == 0) {
			faces = FaceManager.getInstance().getFaceGroup(0);
			emotionType = EmotionGridAdapter.EmotionType.EMOTION_SMALL;
		} else {
			faces = new FaceManager.FaceEntry[0];
			emotionType = item == null ? EmotionGridAdapter.EmotionType.EMOTION_MEDIA
					: EmotionGridAdapter.EmotionType.EMOTION_DOWNLOAD_BIG;
		}
		// Each call replaces the pager's adapter, so the pages of the previous package are
		// dropped.
		emotionPager.setAdapter(new EmotionPagerAdapter(this, faces, emotionType));
	}
}
