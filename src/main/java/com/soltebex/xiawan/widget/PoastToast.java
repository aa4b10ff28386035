/*
 * A Toast with an inflated custom layout, placed bottom-centre, that is not shown while the
 * application is in the background.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

public final class PoastToast extends Toast {
    private TextView messageView = null;

    private PoastToast(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.poast, null);
        messageView = (TextView) view.findViewById(R.id.text);
        setView(view);
        // The 92 offset is in dp and is converted to pixels: at density 2.0 the toast sits 184 px
        // above the bottom.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (92 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Uses the short duration.
     */
    public static PoastToast createToast(Context context, int resId_message) {
        return createToast(context, context.getString(resId_message), Toast.LENGTH_SHORT);
    }

    public static PoastToast createToast(Context context, CharSequence message, int time) {
        PoastToast toast = new PoastToast(context);
        toast.messageView.setText(message);
        toast.setDuration(time);
        return toast;
    }

    @Override
    public final void show() {
        // Nothing is shown if the FanrApp instance is missing or its status is BACKGROUND.
        if (FanrApp.getInstance() != null && FanrApp.getInstance().appStatus != FanrApp.ApplicationStatus.BACKGROUND) {
            super.show();
        }
    }

    @Override
    public final void setText(CharSequence s) {
        messageView.setText(s);
    }

    @Override
    public final void setText(int resId) {
        messageView.setText(resId);
    }
}
