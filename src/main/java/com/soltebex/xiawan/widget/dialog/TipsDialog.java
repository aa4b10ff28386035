/*
 * A shared single-button message dialog. getInstance returns one instance, showDialog stores the
 * message and an optional dismissListener, and initViews shows that message with a button that
 * only dismisses.
 */
package com.soltebex.xiawan.widget.dialog;

import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.soltebex.xiawan.R;

public class TipsDialog extends BaseDialog {
    private String message;
    protected TextView tipsContent;
    protected static TipsDialog instance;

    private TipsDialog() {
    }

    public static TipsDialog getInstance() {
        synchronized (TipsDialog.class) {
            if (instance == null) {
                instance = new TipsDialog();
            }
            return instance;
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.view_tips_dialog;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        tipsContent = (TextView) rootView.findViewById(R.id.tips_content_tv);
        TextView cancelBtn = (TextView) rootView.findViewById(R.id.dialog_cancel_tv);
        tipsContent.setText(message);
        cancelBtn.setOnClickListener(new TipsCancelListener(this));
    }

    public final void showDialog(FragmentManager manager, String message) {
        // show only commits a fragment transaction that runs later, so the message assigned after
        // it is in place by the time initViews reads it.
        show(manager, message + TipsDialog.class.getName());
        this.message = message;
    }

    /**
     * Only this overload sets dismissListener; the first overload leaves any earlier listener in
     * place.
     */
    public final void showDialog(FragmentManager manager, String message,
                                 DismissListener listener) {
        show(manager, message + TipsDialog.class.getName());
        this.message = message;
        dismissListener = listener;
    }
}
