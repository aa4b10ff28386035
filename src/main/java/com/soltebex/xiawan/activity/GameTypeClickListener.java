/*
 * Sends the tapped view's type id back to the calling activity as extra "type_id" with RESULT_OK,
 * then closes the picker.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class GameTypeClickListener implements View.OnClickListener {

  final PickGameTypeActivity activity;

  GameTypeClickListener(PickGameTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    // The tag must be a String holding an integer: a tag of "3" gives 3. A non-numeric tag throws
    // NumberFormatException, and a non-String tag fails the cast.
    int typeId = Integer.parseInt((String) v.getTag());
    Intent intent = new Intent();
    intent.putExtra("type_id", typeId);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
