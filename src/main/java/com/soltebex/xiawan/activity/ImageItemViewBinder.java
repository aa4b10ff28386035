package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.CommentAdapter;

/**
 * Binds Boolean values to a grid cell's selection marker and background. It returns false for
 * other views or values, leaving those to the adapter.
 */
final class ImageItemViewBinder implements CommentAdapter.ViewBinder {
    final SelectPhotoActivity activity;

    ImageItemViewBinder(SelectPhotoActivity selectphotoactivity) {
        activity = selectphotoactivity;
    }

    @Override
    public final boolean setViewValue(View view, Object obj) {
        byte byte0 = 0;
        boolean flag;
        if (view.getId() == R.id.image_grid_item_isselected
                && (obj instanceof Boolean)) {
            byte byte1;
            // True shows the marker (VISIBLE is 0). False hides it with GONE.
            if (((Boolean) obj).booleanValue()) {
                byte1 = byte0;
            } else {
                byte1 = 8;
            }
            view.setVisibility(byte1);
            flag = true;
        } else if (view.getId() == R.id.image_grid_item_bg
                && (obj instanceof Boolean)) {
            view.setSelected(((Boolean) obj).booleanValue());
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
