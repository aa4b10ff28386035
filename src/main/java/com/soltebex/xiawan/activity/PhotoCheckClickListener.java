/*
 * Toggles one image's selection from its check mark in SelectPhotoActivity's grid. Selecting goes
 * through AlbumManager.select, which can refuse; deselecting always proceeds. In both cases the
 * preview and finish buttons are updated with the new count, the state is written into the row's
 * map, and the grid is redrawn.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.LocalImageInfo;

import java.util.Map;

final class PhotoCheckClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;
    final LocalImageInfo info;
    /**
     * This is the adapter's data map for this image's row, indexed by entries of activity.keys.
     */
    final Map selectionMap;

    PhotoCheckClickListener(SelectPhotoActivity activity, LocalImageInfo info,
            Map selectionMap) {
        this.activity = activity;
        this.info = info;
        this.selectionMap = selectionMap;
    }

    @Override
    public final void onClick(View v) {
        if (!info.isSelected) {
            // When select returns false, the map, the buttons and the grid are all left unchanged.
            if (!activity.albumManager.select(info)) {
                return;
            }
            // keys[3] is set true here and false on deselect, alongside the keys[2] update at the
            // end.
            selectionMap.put(activity.keys[3], Boolean.valueOf(true));
            activity.previewButton.setEnabled(true);
            activity.finishButton.setEnabled(true);
            activity.previewButton.setText(activity.getString(R.string.preview));
            // finish_count is formatted with the selected count as a string and maxCount; with 3
            // selected and maxCount 9, the arguments are "3" and 9.
            activity.finishButton.setText(activity.getString(R.string.finish_count, new Object[] {
                    (new StringBuilder()).append(activity.albumManager.selectedImages.size())
                            .toString(), activity.maxCount
            }));
        } else {
            selectionMap.put(activity.keys[3], Boolean.valueOf(false));
            activity.albumManager.deselect(info);
            int selectedCount = activity.albumManager.selectedImages.size();
            // With nothing left selected, both buttons go back to their plain labels and are
            // disabled.
            if (selectedCount == 0) {
                activity.previewButton.setText(R.string.preview);
                activity.finishButton.setText(R.string.ok);
                activity.previewButton.setEnabled(false);
                activity.finishButton.setEnabled(false);
            } else {
                activity.previewButton.setText(activity.getString(R.string.preview));
                activity.finishButton.setText(activity.getString(R.string.finish_count, new Object[] {
                        (new StringBuilder()).append(selectedCount).toString(), activity.maxCount
                }));
                activity.previewButton.setEnabled(true);
                activity.finishButton.setEnabled(true);
            }
        }
        // select and deselect have set info.isSelected; keys[2] holds the state the adapter redraws from.
        selectionMap.put(activity.keys[2], Boolean.valueOf(info.isSelected));
        activity.adapter.notifyDataSetChanged();
    }
}
