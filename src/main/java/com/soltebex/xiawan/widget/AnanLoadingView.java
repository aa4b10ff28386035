/*
 * A layout that shows one of three inflated panels, empty, loading or failed, chosen by setState.
 * The loading panel holds an 80dp square GIF view that starts animating while loading is shown and
 * stops otherwise. The view starts in the loading state. The retry button's click handler receives
 * this view, and setRetryListener stores the callback in a package-visible field.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.DensityUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AnanLoadingView extends RelativeLayout {
    /**
     * Holds the last value passed to setState; the initial 1 matches the loading state the
     * constructor sets.
     */
    int state = 0x0001;
    RetryListener retryListener;
    private View emptyPanel;
    private RelativeLayout loadingPanel;
    private View failedPanel;
    private GifImageView loadingImage;
    
    
    public AnanLoadingView(Context context) {
        this(context, null);
    }

    public AnanLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnanLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        retryListener = null;
        emptyPanel = null;
        loadingPanel = null;
        
        // Inflating with this as the root attaches the layout's views directly to this layout, so
        // the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.progress_view, this);

        emptyPanel = this.findViewById(R.id.empty_panel);
        failedPanel = this.findViewById(R.id.failed_panel);
        loadingPanel = (RelativeLayout) this.findViewById(R.id.loading_panel);
        
        loadingImage =((GifImageView)this.findViewById(R.id.loading_img));
        // The dp size is converted to pixels so the image has the same physical size on every
        // density.
        int loading_img_width = DensityUtils.dpToPx(80.0f, context);
        loadingImage.getLayoutParams().width = loading_img_width;
        loadingImage.getLayoutParams().height = loading_img_width;
 
        loadingImage.setImageResource(R.drawable.loading_default);
        
        
        Drawable gifDrawable = loadingImage.getDrawable();
        if (gifDrawable instanceof GifDrawable){
        	GifDrawable gif = (GifDrawable)gifDrawable;
        	// In this GIF library a loop count of 0 means the animation repeats without end.
        	gif.setLoopCount(0);
        }

        // Must come after all three panels and the image are found, since setState touches each of
        // them.
        setState(1);
        ImageButton retry_btn = (ImageButton) this.findViewById(R.id.failed_btn);
        retry_btn.setOnClickListener(new LoadingClickListener(this));

    }

    // 0: empty, 1: loading, 2: failed
    public final void setState(int new_state) {
        state = new_state;
        // A value other than 0, 1 or 2 is stored in state but changes no visibility.
        switch (state) {
            case 0: {
                emptyPanel.setVisibility(View.VISIBLE);
                loadingPanel.setVisibility(View.GONE);
               
                // Stops the GIF while its panel is hidden; the same check appears in the failed
                // case.
                Drawable gifDrawable = loadingImage.getDrawable();
                if (gifDrawable instanceof pl.droidsonroids.gif.GifDrawable){
                	GifDrawable gif = (GifDrawable)gifDrawable;
                	gif.stop();
                }
                failedPanel.setVisibility(View.GONE);
                break;
            }

            case 1: {
                emptyPanel.setVisibility(View.GONE);
                failedPanel.setVisibility(View.GONE);

                loadingPanel.setVisibility(View.VISIBLE);
                
                Drawable gifDrawable = loadingImage.getDrawable();
                if (gifDrawable instanceof pl.droidsonroids.gif.GifDrawable){
                	GifDrawable gif = (GifDrawable)gifDrawable;
                	gif.start();
                }
                
                

                break;
            }

            case 2: {
                emptyPanel.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.GONE);
                Drawable gifDrawable = loadingImage.getDrawable();
                if (gifDrawable instanceof pl.droidsonroids.gif.GifDrawable){
                	GifDrawable gif = (GifDrawable)gifDrawable;
                	gif.stop();
                }
                failedPanel.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public final void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    public interface RetryListener {
        public void onRetry();
    }
}
