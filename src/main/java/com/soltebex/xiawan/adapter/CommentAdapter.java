/*
 * Reads rows straight from the list it was given, so callers change that list and then notify.
 * getItemViewType turns a row's "itemType" into an index into layoutIds. getView inflates or
 * reuses a view of that layout and walks the layout's key/view-id pairs. Each value goes first to
 * the ViewBinder and then, if not taken, to bindValue. Image values end in setViewImage, which
 * loads strings and Uris through Universal Image Loader with the options built in the constructor.
 * init stands apart and loads emotion faces on a worker thread.
 */
package com.soltebex.xiawan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.soltebex.xiawan.util.AppUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Rows from maps, like SimpleAdapter but with several layouts: a row's "itemType" value picks its
 * layout from layoutIds, and from/to give, per layout, which key goes to which view. Values are
 * bound by kind: click, touch and long-click listeners are set on the view, Booleans check a
 * Checkable or show/hide a view, text goes to a TextView, and images (resource id, Bitmap,
 * Drawable, Uri, URL, local file or else a path on the download host) to an ImageView. A ViewBinder may take over
 * any binding.
 */
public class CommentAdapter extends BaseAdapter {
	/** Binds one value itself and returns true, or returns false to leave it to the adapter. */
	public interface ViewBinder {
		boolean setViewValue(View view, Object value);
	}

	protected final Context context;
	/**
	 * The caller's own list, stored as given; getCount and getView read it on every call.
	 */
	private final List<? extends Map<String, ?>> data;
	private final int[] layoutIds;
	/**
	 * Keyed by layout resource id, not by view-type index: the row keys to bind for that layout.
	 */
	private final Map<Integer, String[]> from;
	/**
	 * Also keyed by layout id; its view ids are matched by position with from's keys.
	 */
	private final Map<Integer, int[]> to;
	/** Size local image files are decoded to. */
	private final int imageSize;
	protected DisplayImageOptions imageOptions;
	private ViewBinder viewBinder;
	private final LayoutInflater inflater;

	/**
	 * @param imageSize size in pixels local image files are decoded to
	 * @param cornerRadius images are drawn with corners rounded by this many pixels, 0 for none
	 */
	public CommentAdapter(Context context, List<? extends Map<String, ?>> data, int[] layoutIds,
			Map<Integer, String[]> from, Map<Integer, int[]> to, int imageSize, int cornerRadius) {
		this.context = context;
		this.data = data;
		this.layoutIds = layoutIds;
		this.from = from;
		this.to = to;
		this.imageSize = imageSize;
		inflater = LayoutInflater.from(context);
		// Memory and disk caching are both on; corners are rounded only when cornerRadius is
		// positive, so 0 or less means plain display.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(cornerRadius > 0 ? new RoundedBitmapDisplayer(cornerRadius) : new SimpleBitmapDisplayer())
				.build();
	}

	/**
	 * Loads the emotion faces off the main thread and redraws the rows once they are ready, so
	 * face codes in the text show as images.
	 */
	public void init() {
		// The handler is bound to the main looper, so the task's result is handled on the UI
		// thread.
		new Thread(new EmotionInitTask(new EmotionInitHandler(this, Looper.getMainLooper()))).start();
	}

	public void setViewBinder(ViewBinder binder) {
		viewBinder = binder;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Never below 1, since ListView needs at least one view type.
		return Math.max(1, layoutIds.length);
	}

	@Override
	public int getItemViewType(int position) {
		// With one layout or none, itemType is not read at all.
		if (layoutIds.length <= 1) {
			return 0;
		}
		Object type = data.get(position).get("itemType");
		// A missing or non-Integer itemType gives 0.
		int index = type instanceof Integer ? (Integer) type : 0;
		// Out-of-range values fall back to 0: with 3 layouts, itemType 5 gives 0 and itemType 2
		// gives 2.
		return index >= 0 && index < layoutIds.length ? index : 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = layoutIds[getItemViewType(position)];
		// Reuse is safe because ListView only passes back a view of the same item type, and
		// therefore the same layout.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		Map<String, Object> row = (Map<String, Object>) data.get(position);
		// Looked up by layout id; a layout that lacks either array is returned unbound.
		String[] keys = from.get(layoutId);
		int[] ids = to.get(layoutId);
		if (keys != null && ids != null) {
			// Pairs keys and ids by index and stops at the end of the shorter array.
			for (int i = 0; i < keys.length && i < ids.length; i++) {
				View view = convertView.findViewById(ids[i]);
				// Ids not found in this layout are skipped.
				if (view != null) {
					Object value = row.get(keys[i]);
					if (viewBinder == null || !viewBinder.setViewValue(view, value)) {
						bindValue(view, value, row);
					}
				}
			}
		}
		return convertView;
	}

	private void bindValue(View view, Object value, Map<String, Object> row) {
		boolean listener = false;
		// A listener value is only set as a listener and never shown; an object that implements
		// several listener types is set for each of them.
		if (value instanceof View.OnClickListener) {
			view.setOnClickListener((View.OnClickListener) value);
			listener = true;
		}
		if (value instanceof View.OnTouchListener) {
			view.setOnTouchListener((View.OnTouchListener) value);
			listener = true;
		}
		if (value instanceof View.OnLongClickListener) {
			view.setOnLongClickListener((View.OnLongClickListener) value);
			listener = true;
		}
		if (listener) {
			return;
		}
		// Checkable views take the Boolean as checked state; any other view is shown when true and
		// GONE when false.
		if (value instanceof Boolean) {
			if (view instanceof Checkable) {
				((Checkable) view).setChecked((Boolean) value);
			} else {
				view.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
			}
		} else if (view instanceof TextView) {
			((TextView) view).setText(value == null ? "" : value instanceof CharSequence ? (CharSequence) value
					: String.valueOf(value));
		} else if (view instanceof ImageView) {
			setViewImage(view, value, row);
		}
	}

	/** Shows an image value in an ImageView. */
	protected void setViewImage(View targetView, Object data, Map<String, Object> map) {
		ImageView imageView = (ImageView) targetView;
		// An Integer is taken as a drawable resource id.
		if (data instanceof Integer) {
			imageView.setImageResource((Integer) data);
		} else if (data instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) data);
		} else if (data instanceof Drawable) {
			imageView.setImageDrawable((Drawable) data);
		} else if (data instanceof Uri || data instanceof String) {
			String uri = data.toString();
			ImageSize size = null;
			if (new File(uri).isFile()) {
				uri = ImageDownloader.Scheme.FILE.wrap(uri);
				size = imageSize > 0 ? new ImageSize(imageSize, imageSize) : null;
			} else if (!uri.contains("://")) {
				uri = AppUtil.toAbsoluteUrl(uri);
			}
			// ImageViewAware lets the loader notice that a recycled view has since been given
			// another image, so a late result for an old row is not shown.
			ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), imageOptions, size, null, null);
		} else {
			// Any other value, null included, clears the image so a recycled view does not keep an
			// old picture.
			imageView.setImageDrawable(null);
		}
	}
}
