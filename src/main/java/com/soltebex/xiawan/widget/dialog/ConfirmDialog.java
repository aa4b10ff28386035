/*
 * A shared yes/no dialog. getInstance hands out one instance; each showDialog overload stores the
 * message, button texts and click listeners in fields, and initViews applies them once the view is
 * inflated. Each button's listener runs the stored callback and then dismisses.
 */
package com.soltebex.xiawan.widget.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltebex.xiawan.R;

public class ConfirmDialog extends BaseDialog {
    private TextView tipsContent;
    private String message;
    private String confirmText;
    private String cancelText;
    View.OnClickListener confirmListener;
    View.OnClickListener cancelListener;
    private boolean cancelHighlighted;
    /**
     * Shared by every caller, so each showDialog call overwrites what the previous caller stored.
     */
    protected static ConfirmDialog instance;

    private ConfirmDialog() {
    }

    public static ConfirmDialog getInstance() {
        // Creation is locked on the class, so concurrent first calls still produce only one
        // instance.
        synchronized (ConfirmDialog.class) {
            if (instance == null) {
                instance = new ConfirmDialog();
            }
            return instance;
        }
    }
    /**
     * No showDialog overload clears this flag, so once it is set it applies to each later showing
     * of the shared instance.
     */
    public final void highlightCancel() {
        cancelHighlighted = true;
    }
    @Override
    protected final int getLayoutId() {
        return R.layout.view_alert_dialog;
    }
    @Override
    protected final void initViews() {
        super.initViews();
        tipsContent = (TextView) rootView.findViewById(R.id.tips_content_tv);
        TextView cancelBtn = (TextView) rootView.findViewById(R.id.dialog_cancel_tv);
        tipsContent.setText(message);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        TextView confirmBtn = (TextView) rootView.findViewById(R.id.dialog_confirm_tv);
        // The cancel button copies the confirm button's text colours and takes the selected
        // background.
        if (cancelHighlighted) {
            cancelBtn.setTextColor(confirmBtn.getTextColors());
            cancelBtn.setBackground(getResources().getDrawable(R.drawable.dialog_btn_bg_sel));
        }
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the string
        // resource.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
        } else {
            cancelBtn.setText(R.string.cancel);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmBtn.setText(confirmText);
        } else {
            confirmBtn.setText(R.string.confirm);
        }
    }
    /**
     * Resets button texts to the defaults and clears any cancelListener from an earlier call.
     */
    public final void showDialog(FragmentManager manager, String message,
                                 View.OnClickListener listener) {
        this.message = message;
        confirmListener = listener;
        cancelListener = null;
        confirmText = null;
        cancelText = null;
        // The tag joins the message and the class name, so "Delete?" gives
        // "Delete?com.soltebex.xiawan.widget.dialog.ConfirmDialog". Because BaseDialog.show skips
        // while the dialog is added, a call while it is open swaps the callbacks the buttons read
        // at click time but not the text already shown.
        show(manager, message + ConfirmDialog.class.getName());
    }
    /**
     * Same as the first overload, but it also stores a cancel callback; the button texts fall back
     * to the defaults.
     */
    public final void showDialog(FragmentManager manager, String message,
                                 View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        this.message = message;
        confirmText = null;
        cancelText = null;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        show(manager, message + ConfirmDialog.class.getName());
    }
    /**
     * Takes custom button texts; a null or empty one still falls back to its default.
     */
    public final void showDialog(FragmentManager manager, String confirmText, String cancelText, String message,
                                 View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        show(manager, message + ConfirmDialog.class.getName());
    }
}
