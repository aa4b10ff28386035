/*
 * Lets the user choose interest tags from a grid. The tags that start selected come from the
 * "tag_list" intent extra, or an empty list if it is absent, and are copied into initialTags. The
 * full tag list is requested from the server with tagsCallback as the handler, while
 * TagGridAdapter renders allTags. Each cell is highlighted if it appears in initialTags, and
 * clicks go to InterestTagClickListener. The title bar's done button is wired to
 * InterestTagsSaveClickListener.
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
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.TagListTypeToken;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestTagsActivity extends SwipeBackActivity{
	private GridView tagGrid;
	TagGridAdapter tagAdapter;
	/**
	 * Set to 9 but not read by any code shown in this class.
	 */
	private final int maxSelectCount=9;
	
	ArrayList<TagBean> selectedTags=new ArrayList<TagBean>();//选中的
	ArrayList<TagBean> initialTags=new ArrayList<TagBean>();//初始选中
	ArrayList<TagBean> allTags=new ArrayList<TagBean>();//所有
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleText(R.string.title_select_hobby_tag);
		setContentView(R.layout.activity_interest_tags);
		selectedTags=(ArrayList<TagBean>) getIntent().getSerializableExtra("tag_list");
		if(selectedTags==null){
			selectedTags=new ArrayList<TagBean>();
		}
		// Copies the list so initialTags keeps the starting selection even when selectedTags is
		// changed later; the TagBean objects themselves are shared between the two lists.
		initialTags.addAll(selectedTags);
		tagGrid=(GridView) findViewById(R.id.tag_grid);
		// The adapter wraps allTags directly, so the response handler has to fill that same list
		// for the grid to show tags.
		tagAdapter=new TagGridAdapter(this,allTags);
		tagGrid.setAdapter(tagAdapter);
		if(AppUtil.isNetworkAvailable(this)){
			HttpCallback callback=this.tagsCallback;
			HashMap<String, String> params=new HashMap<String, String>();
			Type type=new TagListTypeToken().getType();
			HttpExecutor.execute(new HttpResponse2(7009, "m=gamev2&a=gameConfInterest",
					params, callback, type, HttpRequest.HttpMethod.GET));
			showLoading();
		}else{
			// Without a network the grid stays empty and no request is sent.
			showToast(R.string.toast_network_unavailable);
		}
	}

	/**
	 * Initialized during construction, so this callback is non-null when onCreate reads it even
	 * though it appears later in the source.
	 */
	HttpCallback tagsCallback=new InterestTagsResponseHandler(this);

	final class TagGridAdapter extends ViewHolderAdapter{
		final InterestTagsActivity activity = InterestTagsActivity.this;

		public TagGridAdapter(Context context, List<?> data) {
			super(context, data,R.layout.inflate_tag_grid_item);
		}

		@Override
		public final void bindView(int position, ViewHolder holder) {
			final TagBean tagBean=allTags.get(position);
			holder.findTextView(R.id.tv_tag_name).setSelected(initialTags.contains(tagBean.getId()));
			holder.findTextView(R.id.tv_tag_name).setText(tagBean.getName());
			// contains compares by TagBean.equals, so a server tag matches a passed-in tag only if
			// equals treats them as equal.
			holder.findView(R.id.tv_tag_name).setSelected(initialTags.contains(tagBean));
			// A new listener is created on every bind, holding this adapter and the tag shown in
			// this cell.
			holder.findView(R.id.tv_tag_name).setOnClickListener(new InterestTagClickListener(this, tagBean));
		}
		
	}
	
	@Override
	protected final View createTitleRightView() {
		TextView rightBtn=getTitleRightView();
		rightBtn.setText(R.string.action_done);
		rightBtn.setOnClickListener(new InterestTagsSaveClickListener(this));
		return rightBtn;
	}
}
