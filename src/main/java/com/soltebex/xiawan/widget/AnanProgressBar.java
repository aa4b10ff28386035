/*
 * A row that inflates a progress item layout with an animated icon and a text label. The icon's
 * drawable is handed to a runnable posted on the icon, so that code runs after the current UI pass
 * rather than during construction. Callers set the label by resource id and may hide or show the
 * icon.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.xiawan.R;

public class AnanProgressBar extends RelativeLayout {

    private ImageView icon;
    private TextView text;
    private View divider;

    public AnanProgressBar(Context context) {
        super(context);

        initView(context);
    }

    public AnanProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater mLayoutFlater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the inflated root's own layout_ attributes are not applied; addView
        // then gives it default params.
        View view = mLayoutFlater.inflate(R.layout.progressbar_item, null);
        addView(view);
        icon = (ImageView) view.findViewById(R.id.progress_item_image);
        text = (TextView) view.findViewById(R.id.progress_item_text);
        divider = (View) view.findViewById(R.id.footer_top_divider);

        // The icon's drawable must be an AnimationDrawable, or this cast throws during
        // construction.
        AnimationDrawable animationDrawable = (AnimationDrawable) icon
                .getDrawable();
        icon.post(new ProgressStartRunnable(this, animationDrawable));
    }

    public final void setTextResId(int resid) {
        text.setText(resid);
    }

    /**
     * Only GONE and VISIBLE are applied; INVISIBLE or any other value leaves the icon as it is.
     */
    public final void setIconVisibility(int visible_flag) {
        if (visible_flag == View.GONE) {
            icon.setVisibility(visible_flag);
        } else if (visible_flag == View.VISIBLE) {
            icon.setVisibility(visible_flag);
        }
    }

}
