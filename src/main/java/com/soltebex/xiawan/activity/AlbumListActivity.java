/*
 * Lists the device's photo albums and at once opens SelectPhotoActivity on top for the first
 * album. Albums come from the shared cacheManager. Each one is turned by toItemMap into a map
 * whose fromKeys values CommentAdapter draws into the matching toIds views. The activity registers
 * a load listener and itself with cacheManager in onCreate and removes both in onDestroy. Leaving
 * through back or shouldFinish clears that cache.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.CommentAdapter;
import com.soltebex.xiawan.beans.AlbumInfo;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.manager.AlbumManager;
import com.soltebex.xiawan.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumListActivity extends SwipeBackActivity {
    private ListView listView;

    /**
     * Only one row layout; the adapter's from and to maps are keyed by this layout id.
     */
    private int[] itemLayout = new int[]{
            R.layout.album_list_item
    };

    /**
     * The order must match toIds: fromKeys[i] is drawn into the view toIds[i].
     */
    String[] fromKeys = new String[]{
            "IMAGE_CONTENT_PATH",
            "name",
            "count"
    };

    private int[] toIds = new int[]{
            R.id.album_list_item_image,
            R.id.album_list_item_name,
            R.id.album_list_item_count
    };

    List<AlbumInfo> albumList = new ArrayList<AlbumInfo>();

    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    CommentAdapter adapter;
    int selectMode;
    private boolean isForZone;
    boolean canRechoose; //是否可以重新选择

    // 相册列表项: 封面、名称和张数
    static Map toItemMap(AlbumListActivity activity, AlbumInfo info) {
        Map map = new HashMap<String, Object>();
        // An empty album gets no cover entry, so its image view is left without a path rather than
        // failing on get(0).
        if (!info.imageList.isEmpty()) {
            map.put(activity.fromKeys[0], info.imageList.get(0).imagePath);
        }
        map.put(activity.fromKeys[1], info.albumName);
        // The count is formatted through the page string resource, for example 12 images give that
        // resource filled with 12.
        map.put(activity.fromKeys[2], activity.getString(R.string.page, Integer.valueOf(info.count)));
        return map;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 222 when the caller gave no select mode, and that value is passed on to
        // SelectPhotoActivity.
        selectMode = getIntent().getIntExtra("select_mode", 222);
        isForZone = getIntent().getBooleanExtra("is_for_zone", false);
        canRechoose = getIntent().getBooleanExtra("can_rechoose", false);
        setContentView(R.layout.activity_album_list);
        setTitleText(R.string.add_activity_albumSelect);

        listView = (ListView) findViewById(R.id.album_list_listview);
        listView.setOnItemClickListener(new AlbumListItemClickListener(this));
        Map<Integer, String[]> from = new HashMap<Integer, String[]>();
        from.put(itemLayout[0], fromKeys);

        Map<Integer, int[]> to = new HashMap<Integer, int[]>();
        to.put(itemLayout[0], toIds);

        // The size argument is 60 dp in pixels, for example density 2.0 gives 120.
        adapter = new CommentAdapter(this, data, itemLayout, from, to, (int) (60.0F * AppUtil.getScreenDensity(this)), 0);
        listView.setAdapter(adapter);

        FanrApp.getInstance().cacheManager.loadAlbums(true, new AlbumLoadCallback(this));

        // Opened straight away at album position 0, so this list sits behind the photo picker and
        // is reached by going back.
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("can_rechoose", canRechoose);

        startActivity(intent);

        // albumManager is shared through FanrApp, so both registrations are undone in
        // onDestroy.
        FanrApp.getInstance().cacheManager.addListener(albumLoadCallback);
        FanrApp.getInstance().cacheManager.addActivity(this);
    }


    private AlbumManager.AlbumLoadCallback albumLoadCallback = new AlbumsLoadedCallback(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FanrApp.getInstance().cacheManager.removeListener(albumLoadCallback);
        FanrApp.getInstance().cacheManager.removeActivity(this);
    }


    @Override
    public void onBackPressed() {
        // Clears the shared album cache before finishing, so the next picker session starts empty.
        FanrApp.getInstance().cacheManager.clear();
        finish();
    }

    @Override
    protected final boolean shouldFinish() {
        // Routes the base class's finish request through the same cache-clearing back path and
        // reports it handled.
        onBackPressed();
        return true;
    }

}
