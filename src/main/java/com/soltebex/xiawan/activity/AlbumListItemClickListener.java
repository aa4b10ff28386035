/*
 * Opens SelectPhotoActivity when an album row is tapped, passing the album screen's select mode,
 * its rechoose flag and the tapped row position as extras.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AlbumListItemClickListener implements AdapterView.OnItemClickListener {

  final AlbumListActivity activity;

  AlbumListItemClickListener(AlbumListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(activity, SelectPhotoActivity.class);
    intent.putExtra("select_mode", activity.selectMode);
    intent.putExtra("can_rechoose", activity.canRechoose);
    intent.putExtra("position", position);
    activity.startActivity(intent);
  }
}
