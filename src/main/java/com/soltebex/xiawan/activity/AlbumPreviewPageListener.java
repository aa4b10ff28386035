/*
 * Page-change listener for the album preview pager. Each time a page is selected, it updates the
 * position label, updates the checkmark for local album previews, and tells nearby fragments
 * whether they are ready. Scroll events are ignored.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.soltebex.xiawan.R;

final class AlbumPreviewPageListener implements ViewPager.OnPageChangeListener
{
    final AlbumPreviewActivity activity;

    AlbumPreviewPageListener( AlbumPreviewActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected( int position )
    {
        Log.v( AlbumPreviewActivity.TAG , "onPageSelected " + position );
        // With a single image the label is blank. Otherwise it shows a 1-based index: position 2
        // of 5 gives "3/5".
        activity.positionText.setText( ( activity.totalCount == 1 ) ? "" : ( position + 1 ) + "/" + activity.totalCount );

        if ( activity.previewType == AlbumPreviewActivity.PreviewType.LOCALALBUM )
        {
            // Only local album previews show the checkmark, and images must be indexed in the same
            // order as the pager pages.
            activity.checkedView.setImageResource( activity.images.get( position ).isSelected ? R.drawable.preview_checked : R.drawable.preview_unchecked );
        }
        // mark the current page active and its neighbours inactive
        if ( activity.pagerAdapter.getFragment( position ) != null )
        {
            // getFragment can return null for pages the adapter has not created, so each neighbour
            // is checked first. This includes position - 1 on the first page.
            activity.pagerAdapter.getFragment( position ).setReady( true );
        }
        if ( activity.pagerAdapter.getFragment( position - 1 ) != null )
        {
            activity.pagerAdapter.getFragment( position - 1 ).setReady( false );
        }
        if ( activity.pagerAdapter.getFragment( position + 1 ) != null )
        {
            activity.pagerAdapter.getFragment( position + 1 ).setReady( false );
        }
    }

    @Override
    public final void onPageScrolled( int arg0 , float arg1 , int arg2 )
    {
    }

    @Override
    public final void onPageScrollStateChanged( int arg0 )
    {
    }
}
