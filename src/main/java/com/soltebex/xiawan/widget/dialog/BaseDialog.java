/*
 * Base for the dialog fragments. A subclass names a layout with getLayoutId and wires its views in
 * initViews, which runs right after inflation with rootView already set. The base gives each
 * dialog a frameless tipsDialog style, a width of the screen less 20 dp per side, a show that does
 * nothing when already added, and a dismissListener call when the view is destroyed.
 */
package com.soltebex.xiawan.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.DensityUtils;

public abstract class BaseDialog extends DialogFragment {
    protected FragmentActivity activity;
    protected View rootView;
    protected DismissListener dismissListener;

    public BaseDialog() {
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container);
        initViews();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is refreshed here, once the fragment is attached.
        this.activity = getActivity();
        int style = STYLE_NO_FRAME;
        int theme = R.style.tipsDialog;
        setStyle(style, theme);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart() {
        super.onStart();
        Display display = getActivity().getWindow().getWindowManager()
                .getDefaultDisplay();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The width is the display width less two 20 dp margins, and the height follows the
            // content.
            dialog.getWindow()
                    .setLayout(
                            display.getWidth() - DensityUtils.dpToPx(20.0F, getActivity()) * 2,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A call while the fragment is already added does nothing, so one instance is never shown
        // twice at once.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void onDestroyView() {
        // The listener fires on every view destruction, before the base class tears the view down.
        if (dismissListener != null)
            dismissListener.onDismiss();
        super.onDestroyView();
    }
}
