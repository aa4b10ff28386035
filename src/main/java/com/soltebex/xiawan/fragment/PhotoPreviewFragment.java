/*
 * Shows one photo, either a GIF or a zoomable still, from a local path or an http URL given in the
 * fragment arguments. For URLs, a cached "_big" variant is shown first, then the cached normal
 * image; the big image is downloaded through PicLoadCallback whenever it is not cached. The tap
 * and long-click listeners read the singleTapFinish and longClickEnabled flags set here. Toasts
 * raised before setReady(true) are queued and shown once the host marks the fragment ready.
 */
package com.soltebex.xiawan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.FileDownloader;
import com.soltebex.xiawan.util.Logger;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.ImageViewTouch;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PhotoPreviewFragment extends Fragment
{

	public PhotoPreviewFragment()
	{
		// Holds toasts created while ready is false; setReady(true) shows them.
		pendingToasts = new ArrayList<PoastToast>();
		ready = false;
	}

	/**
	 * The view tree is inflated here once per instance, and onCreateView only returns it.
	 * Arguments must be set, otherwise getArguments returns null and the first read throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		url = args.getString("key_url");
		Logger.logVerbose(TAG, (new StringBuilder("url=")).append(url).toString());
		singleTapFinish = args.getBoolean("key_single_tap_finish");
		longClickEnabled = args.getBoolean("key_long_click");
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.photo_preview_fragment, null);
		gifView = (GifImageView)rootView.findViewById(R.id.photo_preview_gif);
		imageView = (ImageViewTouch)rootView.findViewById(R.id.photo_preview_imageview);
		progressBar = (ProgressBar)rootView.findViewById(R.id.photo_preview_pb);
		PhotoTapListener tapListener = new PhotoTapListener(this);
		PhotoLongClickListener longClickListener = new PhotoLongClickListener(this);
		gifView.setOnClickListener(tapListener);
		imageView.setOnClickListener(tapListener);
		// Taps on the background outside the image also reach PhotoTapListener.
		rootView.setOnClickListener(tapListener);
		gifView.setOnLongClickListener(longClickListener);
		imageView.setOnLongClickListener(longClickListener);
		// An empty or null URL only produces a load-failed toast, shown now or queued until ready.
		if(TextUtils.isEmpty(url))
		{
			PoastToast toast = PoastToast.createToast(getActivity(), R.string.load_pic_falied);
			if(ready)
				toast.show();
			else
				pendingToasts.add(toast);
		} else
		{
			// Only the last four characters are compared, case-insensitively, so "x/pic.GIF"
			// counts as a GIF. A URL shorter than four characters makes substring throw.
			isGif = url.substring(url.length() - 4, url.length()).equalsIgnoreCase(".gif");
			// Anything not starting with "http" is treated as a local file path and shown without
			// any download.
			if(!url.startsWith("http"))
			{
				showImage(url, isGif);
			} else
			{
				try
				{
					// If decoding fails, the exception is only printed and the undecoded URL is
					// kept.
					url = URLDecoder.decode(url, "utf-8");
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}
				url = url.trim();
				// Prefer the large variant of the image
				String extension = url.substring(url.lastIndexOf("."));
				bigUrl = (new StringBuilder(String.valueOf(url.substring(0, url.lastIndexOf("."))))).append("_big").append(extension).toString();
				// Both URLs are mapped to local cache paths, and an existing big file is shown
				// without downloading.
				String bigPath = AppUtil.getVcardImagePath(bigUrl);
				if((new File(bigPath)).exists())
				{
					showImage(bigPath, isGif);
				} else
				{
					String normalPath = AppUtil.getVcardImagePath(url);
					// When neither file is cached, the progress bar stays visible until the
					// download result arrives.
					if((new File(normalPath)).exists())
						showImage(normalPath, isGif);
					else
						progressBar.setVisibility(View.VISIBLE);
					// The large image is downloaded to bigPath whether or not the normal one is
					// being shown.
					FileDownloader.startDownload(bigUrl, bigPath, new PicLoadCallback(this));
				}
			}
		}
	}

	/**
	 * When asGif is true the file is drawn as a GIF; any Throwable, including out-of-memory errors,
	 * falls back to the static viewer.
	 */
	final void showImage(String path, boolean asGif)
	{
		if(asGif)
		{
			try
			{
				// The still viewer is hidden before decoding, so on failure showStaticImage makes
				// it visible again.
				imageView.setVisibility(View.GONE);
				gifView.setVisibility(View.VISIBLE);
				GifDrawable drawable = new GifDrawable(path);
				gifView.setImageDrawable(drawable);
			}
			catch(Throwable throwable)
			{
				throwable.printStackTrace();
				showStaticImage(path);
			}
		} else
		{
			showStaticImage(path);
		}
	}

	/**
	 * Returns the single view built in onCreate; every call hands back that same instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return rootView;
	}

	/**
	 * Setting true shows every queued toast. The queue keeps its entries, so each later
	 * setReady(true) shows them again.
	 */
	public final void setReady(boolean ready)
	{
		this.ready = ready;
		if(ready)
		{
			for(PoastToast toast : pendingToasts)
				toast.show();
		}
	}

	private void showStaticImage(String path)
	{
		imageView.setVisibility(View.VISIBLE);
		gifView.setVisibility(View.GONE);
		// The path is wrapped as a file URI, so path must be a local file path, not a URL.
		ImageLoaderUtils.displayGamePost(imageView, ImageDownloader.Scheme.FILE.wrap(path));
		// Zoom is reset each time a new still image is set.
		imageView.resetZoom();
	}

	private static final String TAG = PhotoPreviewFragment.class.getSimpleName();
	private View rootView;
	private String url;
	private String bigUrl;
	private GifImageView gifView;
	ImageViewTouch imageView;
	ProgressBar progressBar;
	/**
	 * Set in onCreate from the URL's last four characters.
	 */
	boolean isGif;
	boolean singleTapFinish;
	boolean longClickEnabled;
	PreviewCallback callback;
	ArrayList<PoastToast> pendingToasts;
	boolean ready;

	public interface PreviewCallback {}

}
