/*
 * Custom binding for SelectPhotoActivity's image grid. A Boolean bound to the selected-marker view
 * shows or hides it, and a Boolean bound to the item background sets its selected state. Returning
 * false leaves every other view and value pair to the adapter's default binding.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.CommentAdapter;

final class ImageItemViewBinder implements CommentAdapter.ViewBinder {
    final SelectPhotoActivity activity;

    ImageItemViewBinder(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean setViewValue(View view, Object value) {
        boolean handled;
        if (view.getId() == R.id.image_grid_item_isselected
                && (value instanceof Boolean)) {
            // A byte is enough because View.VISIBLE and View.GONE are 0 and 8.
            byte visibility;
            if (((Boolean) value).booleanValue()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            view.setVisibility(visibility);
            handled = true;
        } else if (view.getId() == R.id.image_grid_item_bg
                && (value instanceof Boolean)) {
            view.setSelected(((Boolean) value).booleanValue());
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
