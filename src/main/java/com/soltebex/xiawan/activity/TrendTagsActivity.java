/*
 * Shows a grid of trend tags loaded from the server so the user can choose among them. Tags that
 * were already chosen arrive in the intent extra "tag_list" and are copied into initialTags, which
 * decides the selected look of each cell. The adapter is bound to allTags, which starts empty and
 * is given to tagsCallback's request when the network is up. The title bar's right view is a done
 * button whose listener is built with this activity.
 */
package com.soltebex.xiawan.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.TagBean;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders.ViewHolder;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.TagTypeHolder;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrendTagsActivity extends SwipeBackActivity {

    private GridView tagGrid;
    TagGridAdapter adapter;
    /**
     * A cap of 3 kept as a field; the listeners built with this activity can read it.
     */
    private final int maxTags = 3;

    ArrayList<TagBean> selectedTags = new ArrayList<TagBean>();
    /**
     * A separate list that takes a copy of the starting selection, so later changes to
     * selectedTags do not change it. The TagBean objects inside are shared.
     */
    ArrayList<TagBean> initialTags = new ArrayList<TagBean>();

    ArrayList<TagBean> allTags = new ArrayList<TagBean>();
    HttpCallback tagsCallback = new TrendTagsResponseHandler(this);

    final class TagGridAdapter extends ViewHolderAdapter {
        /**
         * A reference to the outer activity, reachable by the listeners that are built with this
         * adapter.
         */
        final TrendTagsActivity activity = TrendTagsActivity.this;

        public TagGridAdapter(Context context, List<?> data) {
            super(context, data, R.layout.inflate_tag_grid_item);
        }

        @Override
        public final void bindView(int position, ViewHolder holder) {
            // Reads from allTags, the same list passed to the constructor, so cells follow
            // whatever that list holds.
            TagBean tag = allTags.get(position);
            holder.findTextView(R.id.tv_tag_name).setSelected(initialTags.contains(tag.getId()));
            holder.findTextView(R.id.tv_tag_name).setText(tag.getName());
            // The selected state comes from contains, so it depends on TagBean's equals against
            // the starting selection.
            holder.findView(R.id.tv_tag_name).setSelected(initialTags.contains(tag));
            // A new listener is built on each bind, holding this adapter and the tag for this
            // position.
            holder.findTextView(R.id.tv_tag_name).setOnClickListener(new TrendTagSelectListener(this, tag));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.title_select_trend_tag);
        setContentView(R.layout.activity_trend_tags);
        // This is an unchecked cast of the serialized extra; if the extra is missing, it becomes
        // an empty list.
        selectedTags = (ArrayList<TagBean>) this.getIntent().getSerializableExtra("tag_list");
        if (selectedTags == null) {
            selectedTags = new ArrayList<TagBean>();
        }
        initialTags.addAll(selectedTags);
        tagGrid = (GridView) findViewById(R.id.tag_grid);
        // The adapter shares the allTags list object rather than a copy.
        adapter = new TagGridAdapter(this, allTags);
        tagGrid.setAdapter(adapter);
        // Without a network no request is sent and the grid stays empty; only a toast is shown.
        if (AppUtil.isNetworkAvailable(this)) {
            HashMap<String, String> params = new HashMap<String, String>();
            Type type = new TagTypeHolder().getType();
            HttpExecutor
                    .execute(new HttpResponse2(7010, "m=gamev2&a=gameConfTrend", params, tagsCallback, type,
                            HttpRequest.HttpMethod.GET));
            // The loading dialog appears after the request is handed to HttpExecutor.
            showLoadingDialog();
        } else {
            showToast(R.string.toast_network_unavailable);
        }
    }

    @Override
    protected final View createTitleRightView() {
        TextView subbmitButton = getTitleRightView();
        subbmitButton.setText(R.string.action_done);
        subbmitButton.setOnClickListener(new TrendTagSubmitListener(this));
        return subbmitButton;
    }
}
