/*
 * Opens AlbumPreviewActivity from SelectPhotoActivity in local-album mode, passing
 * PreviewType.LOCALALBUM's value under the previewType extra.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class OpenAlbumPreviewClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    OpenAlbumPreviewClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putExtra("previewType", AlbumPreviewActivity.PreviewType.LOCALALBUM.getValue());
        activity.startActivity(intent);
    }
}
