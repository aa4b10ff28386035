/*
 * Builds each page as a new EmotionGridView with its own EmotionGridAdapter for that page and
 * sends picks to the panel through a new EmotionPanelListener. The grid is removed when the pager
 * drops the page.
 */
package com.soltebex.xiawan.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.xiawan.adapter.EmotionGridAdapter;
import com.soltebex.xiawan.util.FaceManager;

/**
 * One EmotionGridView per page of an emotion package in EmotionSelectPanel.
 */
final class EmotionPagerAdapter extends PagerAdapter {
	private final EmotionSelectPanel panel;
	private final FaceManager.FaceEntry[] faces;
	private final EmotionGridAdapter.EmotionType type;
	private final int pageCount;

	EmotionPagerAdapter(EmotionSelectPanel panel, FaceManager.FaceEntry[] faces, EmotionGridAdapter.EmotionType type) {
		this.panel = panel;
		this.faces = faces;
		this.type = type;
		// A throwaway adapter over the same faces and type gives the page count once; the count
		// does not change afterwards.
		pageCount = new EmotionGridAdapter(faces, panel.context, type).getPageCount();
	}

	@Override
	public final int getCount() {
		return pageCount;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The grid view returned by instantiateItem is itself the page key.
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		EmotionGridAdapter adapter = new EmotionGridAdapter(faces, panel.context, type);
		// Pager position 0 is passed as page 1.
		adapter.setPage(position + 1);
		EmotionGridView grid = new EmotionGridView(panel.context);
		grid.setNumColumns(adapter.getColumns());
		grid.setAdapter(adapter);
		grid.setOnEmotionListener(new EmotionPanelListener(panel));
		container.addView(grid);
		return grid;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
