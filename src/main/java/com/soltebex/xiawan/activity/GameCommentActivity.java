/*
 * Shows the comment list for one game passed in the intent, and lets the user post a new comment
 * or reply to an existing one while remembering unsent text per target. Comments are fetched page
 * by page through ServerApi, and all fetches, posts and deletes report to the shared
 * commentCallback handler. buildCommentItem turns each GameCommentBean into a key-to-value map,
 * which CommentAdapter binds to item views through the parallel fromKeys and toViewIds arrays.
 * showReplyInput opens the input panel and restores a draft, and hideCommentInput saves the draft
 * back. submitComment validates the text before postComment encodes and sends it, and onDestroy
 * broadcasts local change notices when commentChanged is set.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.CommentAdapter;
import com.soltebex.xiawan.beans.GameCommentBean;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.gsonwrap.CommentListInfo;
import com.soltebex.xiawan.fragment.EmotionPanelFragment;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.CommentFormatter;
import com.soltebex.xiawan.util.FaceManager;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.widget.AnanEditText;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCommentActivity extends SwipeBackActivity implements View.OnClickListener {
	// keys binding adapter data to item views
	private final String keyHeadImage = "IMAGE_HEAD_PATH";
	/**
	 * keyComenterClick and keyCommenterClick differ by one letter and are two separate keys: the
	 * first binds a click to the avatar view, the second to the name view.
	 */
	private final String keyComenterClick = "comenter_click";
	private final String keyCommenterName = "commenter_name";
	private final String keyCommenterClick = "commenter_click";
	private final String keyCommentTime = "comment_time";
	private final String keyCommentContent = "comment_content";
	private final String keyContentClick = "content_click";
	private final String keyCommentClickItem = "comment_click_item";
	private final String keyContentTouch = "content_touch";
	// members
	List<CommentListInfo.Commenter> commenters = new ArrayList<CommentListInfo.Commenter>();
	List<GameCommentBean> comments = new ArrayList<GameCommentBean>();
	/**
	 * Page number sent with each fetch; refreshComments resets it to 0 so the next request loads
	 * the first page again.
	 */
	int pageIndex = 0;
	boolean replyPending;
	/**
	 * Name used as the reply prefix in the posted text; submitComment sets it to null for a
	 * top-level comment.
	 */
	String replyName;
	/**
	 * Comment being replied to, or null for a comment on the game itself; it picks the draft key
	 * and decides whether submitComment attaches a reference.
	 */
	GameCommentBean replyTarget;
	View anchorView;
	/**
	 * Set through markCommentChanged; when true, onDestroy sends the two change broadcasts.
	 */
	boolean commentChanged = false;
	// UI components
	FanrRefreshListView listView;
	CommentAdapter commentAdapter;
	TextView commentCountView;
	View commentInputPanel;
	AnanEditText commentInput;
	private ImageView emotionButton;
	private TextView postButton;
	GameInfo gameInfo;
	// unsent comment drafts, keyed by game id or commenter uid
	HashMap<String, String> draftComments = new HashMap<String, String>();
	// emotion data
	private FaceManager textEncoder = FaceManager.getInstance();
	/**
	 * Only one item layout is used, and onCreate registers fromKeys and toViewIds under its id.
	 */
	private int[] layoutIds = new int[] { R.layout.inflate_game_comment_item };
	/**
	 * fromKeys and toViewIds are read pairwise by index, so both must keep the same order and
	 * count (nine each); for example index 2 binds the commenter name key to tv_commenter_name,
	 * and several keys may target the same view.
	 */
	private String[] fromKeys = new String[] { keyHeadImage, keyComenterClick, keyCommenterName, keyCommenterClick,
			keyCommentTime, keyCommentContent, keyContentClick, keyCommentClickItem, keyContentTouch };
	private int toViewIds[] = new int[] { R.id.commenter_head, R.id.commenter_head, R.id.tv_commenter_name,
			R.id.tv_commenter_name, R.id.comment_time, R.id.comment_content, R.id.rl_comment, R.id.comment_content,
			R.id.comment_content };
	/**
	 * Backing list handed to CommentAdapter in onCreate.
	 */
	List<Map<String, Object>> adapterData = new ArrayList<Map<String, Object>>();
	private FragmentManager fragmentManager;
	private EmotionPanelFragment emotionFragment;
	/**
	 * Tracks whether the emotion fragment is showing; showReplyInput, hideCommentInput and a tap
	 * on the input check it and hide the panel first.
	 */
	boolean emotionPanelShown;
	HttpCallback commentCallback;

	/**
	 * The response handler and the emotion fragment are built once per activity instance, so every
	 * request made here reports to the same commentCallback.
	 */
	public GameCommentActivity() {
		commentCallback = new GameCommentResponseHandler(this);
		emotionPanelShown = false;
		emotionFragment = new EmotionPanelFragment();
	}

	// builds the adapter item for a comment, or null if its commenter is unknown
	static Map<String, Object> buildCommentItem(GameCommentActivity activity, GameCommentBean bean) {
		HashMap<String, Object> map = null;
		// Commenters arrive as a separate list, so the bean's string uid is compared with each int
		// uid turned into a string in a linear scan, and the first match wins.
		String commenterUid = bean.getCommenter_uid();
		CommentListInfo.Commenter commenter = null;
		for (CommentListInfo.Commenter candidate : activity.commenters) {
			if (commenterUid.equals("" + candidate.getUid())) {
				commenter = candidate;
				break;
			}
		}
		if (commenter != null) {
			int uid = commenter.getUid();
			int userType = commenter.getUser_type();
			String nickname = commenter.getUser_nickname();
			map = new HashMap<String, Object>();
			// Avatars starting with http are stored as a Uri and others as the raw string, so the
			// binder can receive either type under the same key.
			if (commenter.getAvatar().startsWith("http")) {
				map.put("IMAGE_HEAD_PATH", Uri.parse(commenter.getAvatar()));
			} else {
				map.put("IMAGE_HEAD_PATH", commenter.getAvatar());
			}
			map.put("commenter_name", commenter.getUser_nickname());
			// Both the name and the avatar click objects get the commenter's uid and user type.
			map.put("commenter_click", new GameCommentPositionClick(activity, uid, userType));
			map.put("comenter_click", new GameCommentPositionClickAlt(activity, uid, userType));
			map.put("comment_time", CommentFormatter.formatCommentTime(activity, bean.getCtime()));
			// the replied uid may be a chain joined by "_", the last one is the direct target
			String repliedUid;
			// For example, a replied uid of 12_34_56 gives 56; when no commenter matches,
			// repliedCommenter stays null and is still passed to the formatter.
			if (bean.getReplied_uid().contains("_")) {
				String[] parts = bean.getReplied_uid().split("_");
				repliedUid = parts[parts.length - 1];
			} else {
				repliedUid = bean.getReplied_uid();
			}
			CommentListInfo.Commenter repliedCommenter = null;
			for (CommentListInfo.Commenter candidate : activity.commenters) {
				if (repliedUid.equals("" + candidate.getUid())) {
					repliedCommenter = candidate;
					break;
				}
			}
			map.put("comment_content", CommentFormatter.formatCommentContent(activity, repliedCommenter, bean));
			// The content click and item click objects receive this same map along with the bean
			// and the nickname.
			map.put("content_click", new GameCommentReplyClick(activity, uid, bean, map, nickname));
			map.put("comment_click_item", new GameCommentMenuClick(activity, uid, bean, map, nickname));
			// Each row gets a new SpanTouchListener that highlights links inside the content text.
			map.put("content_touch", new SpanTouchListener());
			return map;
		}
		return map;
	}

	/**
	 * True when uid equals the id of the logged-in account from app.accountManager.
	 */
	static boolean isSelf(GameCommentActivity activity, int uid) {
		return uid == activity.app.accountManager.getUser().getId();
	}

	// hides the input panel and keeps the unsent text as a draft
	static void hideCommentInput(GameCommentActivity activity) {
		activity.commentInputPanel.setVisibility(View.GONE);
		AppUtil.hideKeyboard(activity);
		if (activity.emotionPanelShown) {
			activity.hideEmotionPanel();
		}
		// The draft key mirrors showReplyInput: the game id for a top-level comment, the replied
		// commenter uid for a reply. Empty text leaves any older draft in place.
		if (!TextUtils.isEmpty(activity.commentInput.getText())) {
			if (activity.replyTarget == null) {
				activity.draftComments.put(activity.gameInfo.getGame_id(), activity.commentInput.getText().toString());
			} else {
				activity.draftComments.put(activity.replyTarget.getCommenter_uid(),
						activity.commentInput.getText().toString());
			}
		}
		// The input is cleared after saving so that the next target starts from its own draft.
		activity.commentInput.setText("");
		activity.commentInput.setHint("");
	}

	/**
	 * Trimmed text is checked for emptiness and a byte limit, and each failure only shows a toast.
	 * A reply decodes the target's base64 content as JSON and sends it, wrapped by
	 * StringUtils.addReference, as the reference; if that content is not valid JSON, nothing is
	 * posted. A top-level comment clears replyName and posts with tid and puid set to 0 and the
	 * current user's id.
	 */
	static void submitComment(GameCommentActivity activity) {
		String content = activity.commentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			PoastToast.createToast(activity, R.string.activity_detail_comment_none_empty).show();
		} else if (!StringUtils.isWithinByteLimit(content)) {
			PoastToast.createToast(activity, R.string.activity_detail_comment_words_num).show();
		} else if (activity.replyTarget != null) {
			JSONObject replied;
			try {
				replied = new JSONObject(StringUtils.base64Decode(activity.replyTarget.getContent()));
			} catch (JSONException e) {
				e.printStackTrace();
				replied = null;
			}
			if (replied != null) {
				activity.postComment(content, "" + activity.replyTarget.getComment_id(),
						activity.replyTarget.getCommenter_uid(), String.valueOf(activity.replyTarget.getCommenter_uid()),
						StringUtils.addReference(replied).toString());
			}
		} else {
			activity.replyName = null;
			activity.postComment(content, "0", "0", "" + FanrApp.getInstance().accountManager.getUser().getId(),
					"");
		}
	}

	/**
	 * Always returns null, clearing the reply target as a side effect.
	 */
	static GameCommentBean clearReplyTarget(GameCommentActivity activity) {
		activity.replyTarget = null;
		return null;
	}

	/**
	 * Always returns true after setting commentChanged.
	 */
	static boolean markCommentChanged(GameCommentActivity activity) {
		activity.commentChanged = true;
		return true;
	}

	/**
	 * Reads the count from gameInfo, so it shows whatever value gameInfo holds when called.
	 */
	static void refreshCommentCount(GameCommentActivity activity) {
		activity.commentCountView.setText(activity.getString(R.string.game_detail_comment_count,
				activity.gameInfo.getComment_count()));
	}

	/**
	 * Resets paging and requests page 0 for a full reload.
	 */
	static void refreshComments(GameCommentActivity activity) {
		activity.pageIndex = 0;
		ServerApi.getInstance(activity).getGameCommentsPage(activity.gameInfo.getGame_id(),
				String.valueOf(activity.pageIndex), activity.commentCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_comment);
		setTitleText(R.string.title_activity_game_comment);
		Intent intent = getIntent();
		if (intent != null) {
			// The game must arrive as the serializable game_info extra; without it the activity
			// throws at once.
			gameInfo = (GameInfo) intent.getSerializableExtra("game_info");
			if (gameInfo == null) {
				throw new RuntimeException("==========you must give me a GameInfo model");
			}
		}
		fragmentManager = getSupportFragmentManager();
		listView = (FanrRefreshListView) findViewById(R.id.listview);
		// The adapter takes maps from layout id to keys and to view ids, built here for the single
		// layout.
		Map<Integer, String[]> fromMap = new HashMap<Integer, String[]>();
		fromMap.put(layoutIds[0], fromKeys);
		Map<Integer, int[]> toMap = new HashMap<Integer, int[]>();
		toMap.put(layoutIds[0], toViewIds);
		// The two dp values are converted to pixels for the current screen density before they
		// reach the adapter.
		commentAdapter = new CommentAdapter(this, adapterData, // data source
				layoutIds, fromMap, toMap, DensityUtils.dpToPx(32.0F, this), DensityUtils.dpToPx(16.0F, this));
		commentAdapter.init();
		commentAdapter.setViewBinder(new GameCommentLinkHook(this));
		commentCountView = (TextView) LayoutInflater.from(this).inflate(R.layout.header_comment_count, null);
		// The count header is added as a non-selectable header row.
		listView.addHeaderView(commentCountView, null, false);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		listView.setEmptyView(emptyView);
		listView.setKeyboardShiftListener(new GameCommentScrollListener(this));
		listView.setAdapter(commentAdapter);
		listView.setFooterDividersEnabled(true);
		listView.setLoadMoreListener(new GameCommentRefreshListener(this));
		listView.setOnScrollListener(new GameCommentScrollStateListener(this));

		commentInputPanel = findViewById(R.id.comment_input_panel);
		// The input panel starts hidden; showReplyInput makes it visible.
		commentInputPanel.setVisibility(View.GONE);

		commentInput = (AnanEditText) findViewById(R.id.comment_input);
		commentInput.setOnClickListener(this);

		emotionButton = (ImageView) findViewById(R.id.iv_emotion);
		emotionButton.setOnClickListener(this);

		postButton = (TextView) findViewById(R.id.post_comment);
		// The post button gets its own listener object instead of this activity's onClick.
		postButton.setOnClickListener(new GameCommentBackClick(this));

		// do fetch comments stuffs
		ServerApi.getInstance(this).getGameCommentsPage(gameInfo.getGame_id(), String.valueOf(pageIndex),
				commentCallback);
	}

	@Override
	protected void onDestroy() {
		// Two local broadcasts go out only when something changed: one carries the updated
		// gameInfo and the other has no extras.
		if (commentChanged) {
			// broadcast comments in gameInfo number changed
			Intent broadcastIntent = new Intent();
			broadcastIntent.putExtra("game_info", gameInfo);
			broadcastIntent.setAction("com.soltebex.xiawan.game_info_changed");
			LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
			// broadcast game comments changed
			broadcastIntent = new Intent();
			broadcastIntent.setAction("com.soltebex.xiawan.game_comment_changed");
			LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_comment, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The comment action opens a top-level input, with no reply name or target, only when
		// AppUtil reports the user as logged in.
		if (item.getItemId() == R.id.action_comment) {
			if (AppUtil.isLoggedIn(this)) {
				showReplyInput(null, null, getString(R.string.hint_comment_default), null);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Gives press feedback on links in a comment: on down over a ClickableSpan it paints that span
	 * grey, and on up or cancel it removes background spans and the selection. It returns false,
	 * so the view's own touch and click handling still runs.
	 */
	public static final class SpanTouchListener implements View.OnTouchListener {
		@Override
		public final boolean onTouch(View widget, MotionEvent event) {
			TextView text = (TextView) widget;
			int action = event.getAction();
			CharSequence cs = text.getText();
			if (cs.toString().length() == 0) {
				return false;
			}
			if (cs instanceof Spannable) {
				Spannable buffer = (Spannable) cs;
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					BackgroundColorSpan[] links = buffer.getSpans(0, cs.toString().length() - 1,
							BackgroundColorSpan.class);
					for (int i = 0; i < links.length; i++) {
						buffer.removeSpan(links[i]);
					}
					Selection.removeSelection(buffer);
				} else {
					// Touch coordinates are moved into text layout space by subtracting padding
					// and adding scroll, then mapped to a line and a character offset; for
					// example, x 50 with left padding 10 and no scroll gives 40.
					int x = (int) event.getX();
					int y = (int) event.getY();

					x -= text.getTotalPaddingLeft();
					y -= text.getTotalPaddingTop();

					x += text.getScrollX();
					y += text.getScrollY();

					Layout layout = text.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);

					ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

					if (link.length != 0) {
						if (action == MotionEvent.ACTION_DOWN) {
							int start = buffer.getSpanStart(link[0]);
							int end = buffer.getSpanEnd(link[0]);
							if (start >= 0 && end >= start) {
								buffer.setSpan(new BackgroundColorSpan(0xFFD9D9D9), start, end,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					} else {
						// A touch outside any link clears the selection instead.
						Selection.removeSelection(buffer);
					}
				}
			}
			return false;
		}
	}

	/**
	 * Stores the reply state before reading draftComments, because the draft key depends on
	 * replyTarget; a missing draft sets null text. alignView is kept in anchorView.
	 */
	final void showReplyInput(String replyName, GameCommentBean replyTarget, String hint, View alignView) {
		commentInputPanel.setVisibility(View.VISIBLE);
		if (emotionPanelShown) {
			hideEmotionPanel();
		}
		this.replyName = replyName;
		this.replyTarget = replyTarget;
		this.anchorView = alignView;
		commentInput.setHint(hint);
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		if (this.replyTarget == null) {
			commentInput.setText(draftComments.get(gameInfo.getGame_id()));
		} else {
			commentInput.setText(draftComments.get(this.replyTarget.getCommenter_uid()));
		}

		AppUtil.showKeyboard(this, commentInput);
	}

	/**
	 * Hiding the fragment gives focus back to the text input so typing continues there.
	 */
	final void hideEmotionPanel() {
		fragmentManager.beginTransaction().hide(emotionFragment).commit();
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		emotionPanelShown = false;
	}

	/**
	 * Builds a JSON object with an optional ref parsed from prefs, an own field (with a reply
	 * prefix and replyName when one is set) and a plain new_own field, both passed through
	 * FaceManager's code-to-HTML conversion. It then base64-encodes the object's string form and
	 * sends it. With no network it only shows a toast, and a JSON error is printed while the
	 * partial object is still sent.
	 */
	final void postComment(String newComment, String tid, String puid, String pretname, String prefs) {
		if (!AppUtil.isNetworkAvailable(app)) {
			PoastToast.createToast(app, R.string.unwork_checked).show();
		} else {
			JSONObject jo = new JSONObject();
			try {
				if (!TextUtils.isEmpty(prefs)) {
					jo.putOpt("ref", new JSONObject(prefs));
				}
				if (TextUtils.isEmpty(replyName)) {
					jo.putOpt("own", textEncoder.convertCodeToHtml(newComment));
				} else {
					jo.putOpt("own", "回复" + replyName + "：" + textEncoder.convertCodeToHtml(newComment));
				}
				jo.putOpt("new_own", textEncoder.convertCodeToHtml(newComment));
			} catch (Exception e) {
				e.printStackTrace();
			}

			String content = jo.toString().trim();
			String encodeContent = StringUtils.base64Encode(content);
			ServerApi.getInstance(app).createGameComment(gameInfo.getGame_id(), tid, puid, pretname, encodeContent,
					commentCallback);
		}
	}

	/**
	 * Deletion reports to the same commentCallback as fetches and posts.
	 */
	public final void deleteComment(GameCommentBean gb) {
		ServerApi.getInstance(app).deleteGameComment(gb, gameInfo.getGame_id(), commentCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_emotion:
			if (emotionPanelShown) {
				hideEmotionPanel();
			} else {
				// If the emotion fragment isn't added yet, it gets its arguments and the input
				// field once and is placed into fragment_container; later opens only show it
				// again. The keyboard is hidden so the panel takes its place.
				if (!emotionFragment.isAdded()) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("KEY_JUST_DEFAULT", true);
					emotionFragment.setArguments(bundle);
					emotionFragment.setEditText(commentInput);
					fragmentManager.beginTransaction().replace(R.id.fragment_container, emotionFragment).commit();
				}
				AppUtil.hideKeyboard(GameCommentActivity.this);
				fragmentManager.beginTransaction().show(emotionFragment).commit();
				findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
				emotionPanelShown = true;
			}
			break;
		case R.id.comment_input:
			// Tapping the input while the emotion panel is open closes the panel so the keyboard
			// can be used.
			if (emotionPanelShown) {
				hideEmotionPanel();
			}
			break;
		}
	}
}
