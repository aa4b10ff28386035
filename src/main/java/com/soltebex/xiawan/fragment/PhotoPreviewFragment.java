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

/**
 * Shows one image from a local path or URL, as a GIF when the path ends in ".gif". Reads key_url,
 * key_single_tap_finish and key_long_click.
 */
public class PhotoPreviewFragment extends Fragment
{

	public PhotoPreviewFragment()
	{
		pendingToasts = new ArrayList<PoastToast>();
		ready = false;
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Bundle bundle1 = getArguments();
		// getArguments() must be non-null; arguments have to be set before onCreate runs.
		url = bundle1.getString("key_url");
		Logger.logVerbose(TAG, (new StringBuilder("url=")).append(url).toString());
		singleTapFinish = bundle1.getBoolean("key_single_tap_finish");
		longClickEnabled = bundle1.getBoolean("key_long_click");
		// Inflated in onCreate so loading can start before the view is requested; onCreateView
		// returns this same view.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.photo_preview_fragment, null);
		gifView = (GifImageView)rootView.findViewById(R.id.photo_preview_gif);
		imageView = (ImageViewTouch)rootView.findViewById(R.id.photo_preview_imageview);
		progressBar = (ProgressBar)rootView.findViewById(R.id.photo_preview_pb);
		PhotoTapListener phototaplistener = new PhotoTapListener(this);
		PhotoLongClickListener photolongclicklistener = new PhotoLongClickListener(this);
		gifView.setOnClickListener(phototaplistener);
		imageView.setOnClickListener(phototaplistener);
		// The root view is also tappable, so taps outside the image count as well.
		rootView.setOnClickListener(phototaplistener);
		gifView.setOnLongClickListener(photolongclicklistener);
		imageView.setOnLongClickListener(photolongclicklistener);
		if(TextUtils.isEmpty(url))
		{
			PoastToast poasttoast = PoastToast.createToast(getActivity(), R.string.load_pic_falied);
			// Toasts are queued until setReady(true), so only a ready page shows them.
			if(ready)
				poasttoast.show();
			else
				pendingToasts.add(poasttoast);
		} else
		{
			// Needs at least 4 characters; a shorter non-empty url throws
			// StringIndexOutOfBoundsException.
			isGif = url.substring(url.length() - 4, url.length()).equalsIgnoreCase(".gif");
			// Anything that does not start with "http" is treated as a local file path.
			if(!url.startsWith("http"))
			{
				showImage(url, isGif);
			} else
			{
				try
				{
					// If decoding fails, the still-encoded url is kept.
					url = URLDecoder.decode(url, "utf-8");
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}
				url = url.trim();
				// Prefer the large variant of the image
				String s = url.substring(url.lastIndexOf("."));
				// E.g. ".../b.jpg" becomes ".../b_big.jpg". A url with no dot throws, because
				// lastIndexOf returns -1.
				bigUrl = (new StringBuilder(String.valueOf(url.substring(0, url.lastIndexOf("."))))).append("_big").append(s).toString();
				String s1 = AppUtil.getVcardImagePath(bigUrl);
				// A cached large image wins. Otherwise the cached normal image, or the spinner, is
				// shown meanwhile.
				if((new File(s1)).exists())
				{
					showImage(s1, isGif);
				} else
				{
					String s2 = AppUtil.getVcardImagePath(url);
					if((new File(s2)).exists())
						showImage(s2, isGif);
					else
						progressBar.setVisibility(View.VISIBLE);
					// The large image is downloaded to s1 whether or not the normal one is being
					// shown.
					FileDownloader.startDownload(bigUrl, s1, new PicLoadCallback(this));
				}
			}
		}
	}

	/**
	 * When flag is true the file is drawn as a GIF; any Throwable, including out-of-memory errors,
	 * falls back to the static viewer.
	 */
	final void showImage(String s, boolean flag)
	{
		if(flag)
		{
			try
			{
				imageView.setVisibility(View.GONE);
				gifView.setVisibility(View.VISIBLE);
				GifDrawable gifdrawable = new GifDrawable(s);
				gifView.setImageDrawable(gifdrawable);
			}
			catch(Throwable throwable)
			{
				throwable.printStackTrace();
				showStaticImage(s);
			}
		} else
		{
			showStaticImage(s);
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		return rootView;
	}

	/**
	 * Each call with true shows every queued toast again; the queue is never emptied.
	 */
	public final void setReady(boolean flag)
	{
		ready = flag;
		if(flag)
		{
			for(PoastToast poasttoast : pendingToasts)
				poasttoast.show();
		}
	}

	private void showStaticImage(String s)
	{
		imageView.setVisibility(View.VISIBLE);
		gifView.setVisibility(View.GONE);
		// The path is wrapped as a file URI, so s must be a local file path, not a URL.
		ImageLoaderUtils.displayGamePost(imageView, ImageDownloader.Scheme.FILE.wrap(s));
		imageView.resetZoom();
	}

	private static final String TAG = PhotoPreviewFragment.class.getSimpleName();
	private View rootView;
	private String url;
	private String bigUrl;
	private GifImageView gifView;
	ImageViewTouch imageView;
	ProgressBar progressBar;
	boolean isGif;
	boolean singleTapFinish;
	boolean longClickEnabled;
	PreviewCallback callback;
	ArrayList<PoastToast> pendingToasts;
	boolean ready;

	public interface PreviewCallback {}

}
