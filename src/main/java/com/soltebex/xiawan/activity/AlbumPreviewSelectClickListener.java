/*
 * Toggles selection of the image on the current preview page and swaps the tapped ImageView's
 * checkmark icon to match. It then records the change in the app-wide cache manager, either in its
 * previewSelected set or through select and deselect.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.ImageView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

final class AlbumPreviewSelectClickListener implements View.OnClickListener
{
    final AlbumPreviewActivity activity;

    AlbumPreviewSelectClickListener( AlbumPreviewActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        // The image comes from the pager's current item rather than from this listener, so one
        // listener serves every page.
        int current = activity.pager.getCurrentItem();
        activity.images.get( current ).isSelected = !activity.images.get( current ).isSelected;
        ( ( ImageView ) v ).setImageResource( activity.images.get( current ).isSelected ? R.drawable.preview_checked : R.drawable.preview_unchecked );
        // This tests the state after the toggle above: true means the image was just selected.
        if ( activity.images.get( current ).isSelected )
        {
            // When localPreviewFrom is 1, only the preview's own set changes; otherwise selection
            // goes through select and deselect.
            if ( activity.localPreviewFrom == 1 )
            {
                FanrApp.getInstance().cacheManager.previewSelected.add( activity.images.get( current ) );
            }
            else
            {
                FanrApp.getInstance().cacheManager.select( activity.images.get( current ) );
            }
        }
        else
        {
            // Removal uses the same localPreviewFrom test as adding, so an image leaves the same
            // place it was added to.
            if ( activity.localPreviewFrom == 1 )
            {
                FanrApp.getInstance().cacheManager.previewSelected.remove( activity.images.get( current ) );
            }
            else
            {
                FanrApp.getInstance().cacheManager.deselect( activity.images.get( current ) );
            }
        }
    }

}
