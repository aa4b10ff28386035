/*
 * Wraps a PopupWindow that holds a ListView. Callers set anchorView and an adapter, then call show
 * to drop it below the anchor. Tapping the layout's placeholder view dismisses the popup.
 */
package com.soltebex.xiawan.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soltebex.xiawan.R;

public final class PopupListWindow {
    public View anchorView;

    public PopupWindow popupWindow;

    private ListView listView;

    private View contentView;

    private View placeHolderView;

    public PopupListWindow(Context context) {
        popupWindow = new PopupWindow(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_list_layout, null);
        listView = (ListView) contentView.findViewById(R.id.listview);
        placeHolderView = contentView.findViewById(R.id.place_holder);
        placeHolderView.setOnClickListener(new PopupDismissClickListener(this));
        popupWindow.setContentView(contentView);
        // Outside touches dismiss the popup. A background drawable is set below because
        // PopupWindow needs one for this on older Android releases.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Semi-transparent black background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x8C000000));
        // Width and height start as WRAP_CONTENT; setPopupWidth can replace the width later.
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
    }

    public final void setPopupWidth(int width) {
        popupWindow.setWidth(width);
    }

    public final void setAdapter(BaseAdapter listAdapter) {
        listView.setAdapter(listAdapter);
    }

    /**
     * anchorView must be assigned before this call.
     */
    public final void show() {
        popupWindow.showAsDropDown(anchorView);
    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener l) {
        popupWindow.setOnDismissListener(l);
    }
    
    
}
