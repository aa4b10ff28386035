/*
 * Shows one game's detail screen. The header view holds the title, organizer, HTML description,
 * crowdfunding panel, counters and join button. Below it is a comment list fed by maps built from
 * comment beans. The GameInfo comes from the intent, or is fetched by game_id when only the id is
 * given. Every server request reports to the single shared responseCallback, and the listener and
 * handler classes drive the screen through this class's static helpers. bindHeaderViews must run
 * before bindGameInfo and initCommentList, because those read headerHolder, joinButton and
 * listView, which bindHeaderViews assigns.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activityresult.LoginClickListener;
import com.soltebex.xiawan.adapter.CommentAdapter;
import com.soltebex.xiawan.beans.GameAdmin;
import com.soltebex.xiawan.beans.GameCommentBean;
import com.soltebex.xiawan.beans.GameFee;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.GameMember;
import com.soltebex.xiawan.beans.gsonwrap.CommentListInfo;
import com.soltebex.xiawan.fragment.EmotionPanelFragment;
import com.soltebex.xiawan.lib.http.GameDetailResponseType;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.CollectionUtils;
import com.soltebex.xiawan.util.CommentFormatter;
import com.soltebex.xiawan.util.FaceManager;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.StringUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.AnanEditText;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.NumberProgressBar;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.ShareMenuWindow;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the view setup, the activity owns the reply state (replyTarget, replyToName,
 * replyDrafts), the praise state (isLiked, praiseCount) and the comment paging offset, all of
 * which the external listeners read and write through package access.
 */
public class GameShowActivity extends SwipeBackActivity implements View.OnClickListener {
	protected static final String TAG = GameShowActivity.class.getSimpleName();

	// views
	TextView memberCountView;
	/**
	 * Unlike the header fields below, this view is not assigned anywhere in the code shown.
	 */
	TextView commentHintView;
	/**
	 * headerView is inflated once and added to listView as its header. replyItemView remembers the
	 * list row whose reply is being composed, set in showCommentInput.
	 */
	View headerView, replyItemView;
	Button joinButton;
	RelativeLayout praisePanel;
	FanrRefreshListView listView;
	/**
	 * Built in initCommentList over commentList, so items added to commentList become rows once
	 * the adapter is notified.
	 */
	CommentAdapter commentAdapter;
	ImageButton backButton, moreButton, forwardButton;
	/**
	 * 底部评论区
	 */
	AnanEditText commentInput;
	View commentInputPanel;
	private ImageView emotionButton;
	private TextView postCommentButton;
	View joinMemberPanel;
	private View outlineMembersView;

	/**
	 * Never null after onCreate returns normally: it is either read from the intent or created
	 * with only game_id set, pending the detail response.
	 */
	GameInfo gameInfo;
	String gameId;
	/**
	 * Only computed when a full GameInfo came in the intent, and bindGameInfo reads it.
	 */
	GameInfo.STATE gameState;

	/**
	 * 已报名成员
	 */
	public List<GameMember> members = new ArrayList<GameMember>();
	/**
	 * members and gameAdmin gate the member-list click in onClick. The members list is cleared and
	 * nulled in onDestroy.
	 */
	public GameAdmin gameAdmin = null;

	/**
	 * 评论人列表
	 */
	List<CommentListInfo.Commenter> commenters = new ArrayList<CommentListInfo.Commenter>();

	/**
	 * 赞助档次列表
	 */
	private List<Integer> feeValues = new ArrayList<Integer>();

	/**
	 * These nine keys are the data keys of the comment row layout. buildCommentItem writes the
	 * same literal strings, so renaming one here without changing it there leaves that row field
	 * unbound.
	 */
	private final String keyAvatarPath = "IMAGE_HEAD_PATH";
	private final String keyCommenterClick = "commenter_click";
	private final String keyCommentTime = "comment_time";
	private final String keyCommentContent = "comment_content";
	private final String keyContentClick = "content_click";
	private final String keyCommentItemClick = "comment_click_item";
	private final String keyContentTouch = "content_touch";
	private final String keyCommenterName = "commenter_name";
	/**
	 * Differs from keyCommenterClick by one letter. It is a separate key bound to the avatar view,
	 * while keyCommenterClick binds to the name view.
	 */
	private final String keyCommenterClick2 = "comenter_click";
	/**
	 * The comment adapter supports several row layouts keyed by layout id, but only this one
	 * layout is registered in initCommentList.
	 */
	private int[] commentLayoutIds = { R.layout.inflate_game_detail_comment_item };
	/**
	 * Read index by index together with commentToViewIds, so both arrays must keep the same length
	 * (nine) and order. For example, index 0 puts the avatar path on commenter_head, and index 1
	 * puts a click listener on that same view.
	 */
	private String[] commentFromKeys = { keyAvatarPath, keyCommenterClick2, keyCommenterName, keyCommenterClick,
			keyCommentTime, keyCommentContent, keyContentClick, keyCommentItemClick, keyContentTouch };
	/**
	 * Several keys target one view. comment_content receives the text, an item click listener and
	 * a touch listener, so each key sets a different aspect of that view.
	 */
	private int[] commentToViewIds = { R.id.commenter_head, R.id.commenter_head, R.id.tv_commenter_name,
			R.id.tv_commenter_name, R.id.comment_time, R.id.comment_content, R.id.rl_comment, R.id.comment_content,
			R.id.comment_content };

	/**
	 * Backing data of commentAdapter. Each entry is the map returned by buildCommentItem.
	 */
	List<Map<String, Object>> commentList = new ArrayList<Map<String, Object>>();

	/**
	 * 已显示的评论总数
	 */
	int commentOffset = 0;

	/**
	 * Unsent comment drafts. The key is the game id for a top-level comment, or the replied
	 * commenter's uid for a reply, as chosen in showCommentInput and hideCommentInput.
	 */
	HashMap<String, String> replyDrafts = new HashMap<String, String>();

	/** "Show more comments" list footer, made by GameShowDataHandler once five comments are shown. */
	TextView contentView;

	/**
	 * Cleared in onDestroy together with the other per-screen collections.
	 */
	private HashMap<String, ImageView> loadedImages = new HashMap<String, ImageView>();

	/**
	 * Converts emotion codes in typed text to HTML before a comment is sent.
	 */
	private FaceManager textCodec = FaceManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below, including the back button and the
		// header lookups in bindHeaderViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_detail);
		setTitleText(R.string.activity_detail);

		// Despite the field name, it stores the status bar height in pixels.
		deviceType = AppUtil.getStatusBarHeight(this);
		// initData must run before the intent check below, since the null test on gameInfo decides
		// between binding at once and fetching the detail first.
		initData();
		gameApi = ServerApi.getInstance(getApplicationContext());
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackPressClickListener(this));

		Intent intent = getIntent();
		if (null != intent) {
			gameId = intent.getStringExtra("game_id");
			// Without a serialized GameInfo, game_id is required. A screen opened with neither
			// extra fails here with a RuntimeException instead of showing an empty page.
			if (null == gameInfo) {
				if (TextUtils.isEmpty(gameId)) {
					throw new RuntimeException("==========you must give me a GameInfo model or game_id");
				} else {
					// A placeholder holding only the id, so requestGameDetail and later handlers
					// can call getGame_id. None of the header binding below runs on this path.
					gameInfo = new GameInfo();
					gameInfo.setGame_id(gameId);
					requestGameDetail();
				}
			} else {
				// The full path: state, header views, header content, comment list, then the
				// network loads. This order matters because each step uses views that the previous
				// step found.
				gameState = GameUtils.getGameState(gameInfo);
				bindHeaderViews();
				bindGameInfo();
				initCommentList();
				loadData();
			}
		}

		// The receiver listens for five local broadcasts (payment, creation, comment change, join,
		// login) for the whole life of the activity. It is unregistered in onDestroy.
		LocalBroadcastHelper.register(this, receiver,
				"com.soltebex.xiawan.game_pay_success",
				"com.soltebex.xiawan.game_created",
				"com.soltebex.xiawan.game_comment_changed",
				"com.soltebex.xiawan.game_joined",
				"com.soltebex.xiawan.logined");
	}

	/** 读取调用方传入的活动信息；没有时由 game_id 请求详情 */
	final void initData() {
		// Returns null when the intent has no game_info extra, which sends onCreate down the
		// game_id path.
		gameInfo = getIntent() == null ? null : (GameInfo) getIntent().getSerializableExtra("game_info");
	}

	/**
	 * The comment being replied to, or null for a top-level comment. It decides the draft key, the
	 * hint restore and the send path in postComment and onActivityResult.
	 */
	GameCommentBean replyTarget;

	/**
	 * When non-empty, sendComment prefixes the "own" text with a reply marker and this name. The
	 * top-level send paths reset it to null first.
	 */
	String replyToName;

	/**
	 * Shown by updatePraiseCount, which prefixes it with the praise label.
	 */
	int praiseCount;

	boolean isLiked;

	boolean pendingSend;

	int deviceType;

	/**
	 * 更多菜单
	 */
	private ShareMenuWindow moreMenu;

	HeaderHolder headerHolder;

	/**
	 * Holds the header's views so later refreshes (refreshFundingPanel, updatePraiseCount,
	 * refreshShareCount) can reach them without another lookup. Most fields are filled only on the
	 * first bindHeaderViews call, and the funding fields on every call.
	 */
	final class HeaderHolder {
		TextView titleView, organizerView, statusView, timeView, readCountView, commentCountView, praiseCountView,
				noCommentView, shareCountView;
		TextView typeView, locationView, costView;
		ImageView organizerHeadView;
		WebView descWebView;
		ImageView postView, postBgView, praiseHeartView, forwardImage, praiseHeartImage;
		TextView fundMoneyView, fundMembersView, fundCommentView, leftDaysView, fundAmountView;
		View fundPanel, fundDividerView;
		Button sponsorButton;
		NumberProgressBar fundProgressBar;
		LinearLayout webContainer;
		View fundMembersPanel, praisePanelView, forwardPanel;
		View commentAreaPanel, organizerRow, commentPanel, praiseRowView;
		View headerActionsView, headerTitleView;
	}

	ServerApi gameApi;

	android.support.v7.view.ViewPropertyAnimatorCompatSet actionMenu;

	boolean isLoading = false, isFirstLoad = true, isCommentMode = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The report menu is inflated only when the relation value is not 1. Otherwise the bar has
		// no options menu.
		if (gameInfo.getRelation() != 1) {
			getMenuInflater().inflate(R.menu.game_detail, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.action_report:
			// Reporting needs a network connection and a logged-in account. The item counts as
			// handled only when the report screen is actually opened.
			if (!AppUtil.isNetworkAvailable(app)) {
				PoastToast.createToast(app, R.string.unwork_checked).show();
			} else {
				if (FanrApp.getInstance().accountManager.checkLogin(app)) {
					openReport();
					result = true;
				}
			}
			break;
		// These two ids are swallowed without any action so they do not reach the superclass.
		case R.id.action_bar:
			result = true;
			break;

		case R.id.action_bar_container:
			result = true;
			break;

		case android.R.id.home:
			result = super.onOptionsItemSelected(item);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	/** 加载成员、评论和阅读数，无网络时显示重试 */
	final void loadData() {
		// With no network, the three loads are replaced by the loading view in state 2 plus a
		// retry listener, so nothing is requested until the user retries.
		boolean networkAvailable = AppUtil.isNetworkAvailable(app);
		if (!networkAvailable) {
			showLoading();
			setLoadingState(2);
			setLoadingListener(new LoadingRetryListener2(this));
		} else {
			// Members, the first comment page (from commentOffset) and the read count are
			// requested together. Each reply arrives at the same responseCallback in any order.
			requestMembers();
			loadComments(String.valueOf(commentOffset));
			gameApi.getGameReadCount(gameInfo.getGame_id(), responseCallback);
		}
	}

	/**
	 * 更新头部的界面组件
	 */
	final void bindHeaderViews() {
		// Popup menu
		moreButton = (ImageButton) findViewById(R.id.btn_more);
		// The bar views below live in the activity layout, not in the header, so they are looked
		// up on every call.
		moreButton.setOnClickListener(new GameShowOnClickListener(this));
		
		praisePanel = (RelativeLayout) findViewById(R.id.btn_game_praise);
		heartPraiseView = (ImageView) findViewById(R.id.btn_game_heart_praise);
		forwardButton = (ImageButton) findViewById(R.id.btn_game_forward);
		
		// The header is inflated and attached to the list only once. Repeated calls, such as after
		// a detail refresh, skip to the funding section and rebind it against the existing header.
		if (null == headerView) {
			headerView = LayoutInflater.from(this).inflate(R.layout.inflate_game_detail_headerview_v2, null);
			headerHolder = new HeaderHolder();
			headerHolder.titleView = (TextView) headerView.findViewById(R.id.tv_game_title);
			headerHolder.statusView = (TextView) headerView.findViewById(R.id.tv_game_status);
			headerHolder.timeView = (TextView) headerView.findViewById(R.id.tv_game_time);
			headerHolder.commentCountView = (TextView) headerView.findViewById(R.id.tv_game_detail_comment_count);
			headerHolder.commentPanel = headerView.findViewById(R.id.panel_game_comment);
			headerHolder.organizerView = (TextView) headerView.findViewById(R.id.tv_organizer);
			headerHolder.organizerRow = headerView.findViewById(R.id.rl_game_organizer);
			headerHolder.noCommentView = (TextView) headerView.findViewById(R.id.tv_game_no_comment);
			headerHolder.praiseCountView = (TextView) headerView.findViewById(R.id.tv_praise_count);
	
			headerHolder.readCountView = (TextView) headerView.findViewById(R.id.tv_read_count);
			headerHolder.shareCountView = (TextView) headerView.findViewById(R.id.tv_share_count);
			headerHolder.typeView = (TextView) headerView.findViewById(R.id.tv_game_type);
			headerHolder.locationView = (TextView) headerView.findViewById(R.id.tv_game_location);
			headerHolder.costView = (TextView) headerView.findViewById(R.id.tv_game_cost);
			headerHolder.descWebView = (WebView) headerView.findViewById(R.id.wv_game_desc);
	
			headerHolder.webContainer = (LinearLayout) headerView.findViewById(R.id.webview_container);
			headerHolder.fundMembersPanel = headerView.findViewById(R.id.panel_game_fund_members);
	
			headerHolder.organizerHeadView = (ImageView) headerView.findViewById(R.id.iv_game_organizer_head);
			headerHolder.postBgView = (ImageView) headerView.findViewById(R.id.iv_game_post_bg);
			headerHolder.postView = (ImageView) headerView.findViewById(R.id.iv_game_post);
			headerHolder.forwardImage = (ImageView) headerView.findViewById(R.id.iv_game_forward);
			headerHolder.praiseRowView = headerView.findViewById(R.id.iv_game_praise);
			// Both heart fields resolve the same view id, so praiseHeartImage and praiseHeartView
			// are one view. updatePraiseHeart and togglePraise therefore act on that single header
			// heart.
			headerHolder.praiseHeartImage = (ImageView) headerView.findViewById(R.id.iv_game_heart_praise);
			headerHolder.praiseHeartView = (ImageView) headerView.findViewById(R.id.iv_game_heart_praise);
			headerHolder.forwardPanel = headerView.findViewById(R.id.panel_game_forward);
			headerHolder.praisePanelView = headerView.findViewById(R.id.panel_game_praise);
			// The header's own praise and forward panels hide while their bar copies are raised.
			headerHolder.headerActionsView = headerHolder.praisePanelView;
			headerHolder.headerTitleView = headerHolder.forwardPanel;
	
			headerHolder.praiseRowView.setOnClickListener(new GameShowHeartPraiseClickListener(this,this));
			headerHolder.forwardImage.setOnClickListener(new GameShowViewClickListener(this));
	
			// join
			joinMemberPanel = headerView.findViewById(R.id.game_join_member_panel);
	
			heartPraiseView.setOnClickListener(clickListener);
			
			// joinButton is found in the activity layout (findViewById on the activity), not in
			// headerView, like the bar heart above.
			joinButton = (Button) findViewById(R.id.btn_join);
			joinButton.setOnClickListener(clickListener);
	
			headerHolder.descWebView.setHorizontalScrollBarEnabled(false);
			headerHolder.descWebView.setVerticalScrollBarEnabled(false);
			headerHolder.descWebView.getSettings().setSupportZoom(false);
			headerHolder.descWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			headerHolder.descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			headerHolder.descWebView.getSettings().setLoadWithOverviewMode(false);
			forwardButton.setOnClickListener(this);
			// The game description is HTML loaded with a null base URL. The prepended style breaks
			// long words and scales images to at most the WebView's width, so wide content does
			// not scroll sideways.
			headerHolder.descWebView.loadDataWithBaseURL(null, "<style type=\"text/css\">p{word-break:break-all} img{max-width:100%;height:auto}</style>" + gameInfo.getGame_desc(), null, "UTF-8", null);
	
			// members
			outlineMembersView = headerView.findViewById(R.id.ll_outline_game_members);
			memberCountView = (TextView) headerView.findViewById(R.id.tv_member_count);
	
			listView = (FanrRefreshListView) findViewById(R.id.plv_game_detail);
	
			headerHolder.postView.setOnClickListener(this);
			headerHolder.organizerRow.setOnClickListener(this);
			outlineMembersView.setOnClickListener(this);
	
			// Adding the header before initCommentList sets the adapter keeps the header as the
			// list's first row.
			listView.addHeaderView(headerView);
		}
		// These funding views are looked up again on every call, so refreshFundingPanel can rely
		// on them being set after the first bind.
		headerHolder.fundPanel = headerView.findViewById(R.id.rl_funding);
		headerHolder.sponsorButton = (Button) headerView.findViewById(R.id.btn_sponsor);
		headerHolder.fundProgressBar = (NumberProgressBar) headerView.findViewById(R.id.numberbar);
		headerHolder.fundMoneyView = (TextView) headerView.findViewById(R.id.tv_money);
		headerHolder.leftDaysView = (TextView) headerView.findViewById(R.id.tv_left_days);
		headerHolder.fundMembersView = (TextView) headerView.findViewById(R.id.tv_funding_members);
		headerHolder.fundAmountView = (TextView) headerView.findViewById(R.id.tv_funding_all_amount);
		headerHolder.fundCommentView = (TextView) headerView.findViewById(R.id.tv_game_detail_comment);
		headerHolder.fundCommentView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		headerHolder.fundDividerView = headerView.findViewById(R.id.view_fund_divier);
		headerHolder.commentAreaPanel = headerView.findViewById(R.id.panel_comment_area);

		headerHolder.sponsorButton.setOnClickListener(clickListener);
		
		// The divider and the funding panel are shown or hidden together.
		if (gameInfo.isCrowdFunding()) {
			headerHolder.fundDividerView.setVisibility(View.VISIBLE);
			headerHolder.fundPanel.setVisibility(View.VISIBLE);
		} else {
			headerHolder.fundDividerView.setVisibility(View.GONE);
			headerHolder.fundPanel.setVisibility(View.GONE);
		}
		// Money values are divided by 100 with integer division, so a fee_total of 12345 shows as
		// 123 yuan.
		headerHolder.fundMoneyView.setText("已筹集" + (gameInfo.getFee_total() / 100) + "元");
		int deadline = 0;
		// getRemainingDays of 0 or less marks funding as over, so the sponsor button is disabled
		// and relabelled instead of showing a day count.
		if ((deadline = GameUtils.getRemainingDays(gameInfo.getDeadline())) > 0) {
			headerHolder.leftDaysView.setText("剩余" + deadline + "天");
		} else {
			headerHolder.sponsorButton.setText(R.string.activity_status_finished);
			headerHolder.sponsorButton.setEnabled(false);
			headerHolder.leftDaysView.setText("已结束");
		}
		headerHolder.fundAmountView.setText(getString(R.string.game_funding_all_amount, gameInfo.getAmount() / 100));
		headerHolder.fundMembersView.setText("已有" + gameInfo.getUids() + "人赞助");
		headerHolder.fundMembersPanel.setOnClickListener(this);
		// The zero check keeps an amount of 0 from producing an infinite or NaN ratio. For
		// example, fee_total 2500 and amount 10000 give 25.
		if (gameInfo.getAmount() > 0) {
			headerHolder.fundProgressBar.setProgress((int) ((float) gameInfo.getFee_total() / gameInfo.getAmount() * 100.0F));
		} else {
			headerHolder.fundProgressBar.setProgress(0);
		}
		LinearLayout.LayoutParams commentParams = (LinearLayout.LayoutParams) headerHolder.commentAreaPanel.getLayoutParams();
		// The comment area's top margin is 0 only when enrollment is not 1 and the game is not
		// crowdfunding, and 12dp otherwise. getEnroll must hold a numeric string, or parseInt
		// throws.
		if (Integer.parseInt(gameInfo.getEnroll()) != 1 && !gameInfo.isCrowdFunding()) {
			commentParams.topMargin = 0;
		} else {
			commentParams.topMargin = DensityUtils.dpToPx(12.0F, this);
		}

		// members
		joinMemberPanel.setVisibility(Integer.valueOf(gameInfo.getEnroll()) == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Fills the header text and images from gameInfo and refreshes the join button. It needs
	 * bindHeaderViews to have run, because it writes through headerHolder and joinButton.
	 */
	final void bindGameInfo() {
		updateJoinButton();
		
		// The club is shown as organizer only when both a non-zero club id and club info exist.
		// Otherwise the creator's name is used, and the avatar below follows the same rule.
		if (gameInfo.getClub_id() != 0 && gameInfo.getClub_info() != null) {
			headerHolder.organizerView.setText(gameInfo.getClub_info().getName());
		} else {
			headerHolder.organizerView.setText(gameInfo.getCreator_name());
		}
		headerHolder.titleView.setText(gameInfo.getGame_name());
		headerHolder.timeView.setText(StringUtils.formatDate(gameInfo.getBegin_time(), "yyyy-MM-dd HH:mm") + "——" + StringUtils.formatDate(gameInfo.getEnd_time(), "yyyy-MM-dd HH:mm"));
		headerHolder.statusView.setText(GameUtils.getBroadcastGameStatusText(this, gameInfo));
		// Stays empty when the chosen logo or avatar path is empty, and that value is then passed
		// to the image loader.
		String avatar = "";
		if (gameInfo.getClub_id() != 0 && gameInfo.getClub_info() != null) {
			if (!TextUtils.isEmpty(gameInfo.getClub_info().getLogo())) {
				avatar = AppUtil.toAbsoluteUrl(gameInfo.getClub_info().getLogo());
			}
		} else {
			if (!TextUtils.isEmpty(gameInfo.getCreator_avatar())) {
				avatar = AppUtil.toAbsoluteUrl(gameInfo.getCreator_avatar());
			}
		}
		ImageLoaderUtils.displayImage2(headerHolder.organizerHeadView, avatar, ImageLoaderUtils.avatarImageOptions);
		headerHolder.typeView.setText(GameInfo.GAME_TYPE.getById(gameInfo.getType()).getTypeName());
		headerHolder.locationView.setText(getString(R.string.game_location_v2, gameInfo.getCoordinate_name(), gameInfo.getSchool_name()));
		// A subscription game with fee grades shows a cost range in yuan. For example, grades 10,
		// 30 and 20 give "10 - 30元", and grades that are all 10 give "10元". Any other game shows
		// as free.
		if (gameInfo.isSubscription() && !CollectionUtils.isEmpty(gameInfo.getGrade_list())) {
			for (GameFee fee : gameInfo.getGrade_list()) {
				feeValues.add(Integer.valueOf(fee.getFee()));
			}
			if (Collections.min(feeValues).equals(Collections.max(feeValues))) {
				headerHolder.costView.setText(getString(R.string.game_cost, String.valueOf(Collections.min(feeValues)) + "元"));
			} else {
				headerHolder.costView.setText(getString(R.string.game_cost, String.valueOf(Collections.min(feeValues)) + " - " + String.valueOf(Collections.max(feeValues)) + "元"));
			}
		} else {
			headerHolder.costView.setText(getString(R.string.game_cost, "免费"));
		}
		headerHolder.readCountView.setText("阅读" + gameInfo.getRead_number());
		headerHolder.praiseCountView.setText("赞" + gameInfo.getLike_count());

		headerHolder.commentCountView.setText(getString(R.string.game_detail_comment_count, String.valueOf(gameInfo.getComment_count())));
		headerHolder.commentPanel.setOnClickListener(new GameShowCommentHintClickListener(this, this));

		refreshShareCount();

		if (gameState != GameInfo.STATE.ON_GOING && gameState != GameInfo.STATE.NOT_START && gameState != GameInfo.STATE.FINISHED) {
			GameInfo.STATE state = gameState;
			GameInfo.STATE interrupted = GameInfo.STATE.INTERRUPTED;
		}

		// The same poster URL is loaded twice: into the tappable poster view with the shared
		// fallback options, and into the background view with its own options and a loading
		// listener.
		String postUrl = AppUtil.toAbsoluteUrl(gameInfo.getDesc_pic());
		ImageLoaderUtils.displayImage2(headerHolder.postView, postUrl, ImageLoaderUtils.gamePostFallbackOptions);
		// Cached in memory and on disk. It shows the default activity image on failure or an empty
		// URI, and no placeholder while loading.
		DisplayImageOptions postOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.showImageOnFail(R.drawable.microtemporal_activity_def_image)
		.showImageForEmptyUri(R.drawable.microtemporal_activity_def_image)
		.showImageOnLoading(0).build();
		ImageLoaderUtils.displayImageWithListener(headerHolder.postBgView, postUrl,postOptions, new GameShowImageLoadingListener(this));
	}

	/**
	 * 初始化评论区
	 */
	final void initCommentList() {
		// The adapter receives per-layout key and view-id tables. Here both contain only the
		// single comment row layout.
		Map<Integer, String[]> datakeysCache = new HashMap<Integer, String[]>();
		datakeysCache.put(commentLayoutIds[0], commentFromKeys);

		Map<Integer, int[]> idsCache = new HashMap<Integer, int[]>();
		idsCache.put(commentLayoutIds[0], commentToViewIds);

		// The two pixel sizes are derived from 32dp and 16dp so they scale with screen density.
		commentAdapter = new CommentAdapter(this, commentList, commentLayoutIds, datakeysCache, idsCache,
				DensityUtils.dpToPx(32.0F, this), DensityUtils.dpToPx(16.0F, this));
		commentAdapter.init();
		commentAdapter.setViewBinder(new GameShowCommentLinkListener(this));
		listView.setAdapter(commentAdapter);
		listView.setKeyboardShiftListener(new GameShowKeyboardScrollListener(this));
		listView.setFooterDividersEnabled(true);

		// Scrolling is watched by an external listener, which receives this activity to reach its
		// state.
		listView.setOnScrollListener(new GameShowScrollListener(this));

		commentInputPanel = findViewById(R.id.comment_input_panel);
		// The input panel starts hidden and is shown only by showCommentInput after a login check.
		commentInputPanel.setVisibility(View.GONE);
		commentInput = (AnanEditText) findViewById(R.id.comment_input);
		commentInput.setOnClickListener(this);
		
		emotionButton = (ImageView) findViewById(R.id.iv_emotion);
		emotionButton.setOnClickListener(this);

		postCommentButton = (TextView) findViewById(R.id.post_comment);
		postCommentButton.setOnClickListener(new GameShowActionClickListener(this));
	}

	/**
	 * Public so code outside this class can update the share counter after a share, without
	 * rebinding the whole header.
	 */
	public final void refreshShareCount() {
		headerHolder.shareCountView.setText("分享" + gameInfo.getShare_number());
	}

	/**
	 * Chooses the join button's visibility, label and enabled state from the current user's
	 * relation to the game. hideCommentInput also calls it to bring the button back after the
	 * input panel hid it.
	 */
	final void updateJoinButton() {
		if (gameInfo.getRelation4me() == GameInfo.Relation.MY_CREATE) { // 我创建
			joinButton.setVisibility(View.GONE);
		} else if (gameInfo.getRelation4me() == GameInfo.Relation.NONE && gameInfo.isEnroll()) { // 可以报名
			joinButton.setVisibility(View.VISIBLE);
			if (GameUtils.hasEnded(gameInfo.getEnd_time())) {
				joinButton.setEnabled(false);
				joinButton.setText(R.string.game_is_expired);
			} else if (GameUtils.isEnrollDeadlinePassed(gameInfo)) { // 过报名截止日期
				joinButton.setEnabled(false);
				joinButton.setText(R.string.abort_enroll);
			} else if (gameInfo.isSubscription()
					|| gameInfo.getLimit_number() == 0
					|| gameInfo.getLimit_number() > gameInfo.getMembers_count()) {
				// Subscription games skip the capacity check entirely.
				joinButton.setEnabled(true);
				joinButton.setText(getText(R.string.btn_game_join) + GameUtils.getEnrollCountdownText(gameInfo));
			} else { // 满员
				joinButton.setEnabled(false);
				joinButton.setText(R.string.full_enroll);
			}
		} else if (gameInfo.getRelation4me() == GameInfo.Relation.MY_JOIN) { // 已报名
			joinButton.setVisibility(View.VISIBLE);
			joinButton.setEnabled(true);
			// A joined subscription game keeps the join label with its countdown, while a plain
			// joined game shows the joined label.
			if (gameInfo.isSubscription()) {
				joinButton.setText(getText(R.string.btn_game_join) + GameUtils.getEnrollCountdownText(gameInfo));
			} else {
				joinButton.setText(R.string.game_joined);
			}
		} else if (gameInfo.getRelation4me() == GameInfo.Relation.MY_JOIN_PAYED) { // 已支付
			joinButton.setVisibility(View.VISIBLE);
			joinButton.setText(R.string.game_joined);
			joinButton.setEnabled(true);
		} else {
			joinButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 发表评论内容到评论列表
	 */
	final void sendComment(String content, String replyToId, String replyToUid, String commenterUid, String reference) {
		// Without a network connection, nothing is sent and a toast is shown. The draft stays in
		// the input.
		if (!AppUtil.isNetworkAvailable(app)) {
			PoastToast.createToast(app, R.string.unwork_checked).show();
		} else {
			// The comment body is a JSON object: "ref" holds the quoted comment, "own" holds the
			// displayed text and "new_own" holds the plain converted text.
			JSONObject commentJson = new JSONObject();
			try {
				// reference must be a JSON object string. If parsing fails, the exception skips
				// every later put, and the request carries only what was added before it.
				if (!TextUtils.isEmpty(reference)) {
					commentJson.putOpt("ref", new JSONObject(reference));
				}
				if (TextUtils.isEmpty(replyToName)) {
					commentJson.putOpt("own", textCodec.convertCodeToHtml(content));
				} else {
					commentJson.putOpt("own", "回复" + replyToName + "：" + textCodec.convertCodeToHtml(content));
				}
				commentJson.putOpt("new_own", textCodec.convertCodeToHtml(content));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The whole JSON is Base64-encoded before sending. Reply paths later decode a
			// comment's content with the matching base64Decode.
			String encodeContent = StringUtils.base64Encode(commentJson.toString().trim());

			gameApi.createGameComment(gameInfo.getGame_id(), replyToId, replyToUid, commenterUid, encodeContent,
					responseCallback);
		}
	}

	/**
	 * 删除某条评论
	 */
	public final void removeComment(GameCommentBean comment) {
		// The result comes back through responseCallback like every other request.
		gameApi.deleteGameComment(comment, gameInfo.getGame_id(), responseCallback);
	}

	private void loadComments(String offset) {
		gameApi.getGameCommentsPage(gameInfo.getGame_id(), offset, responseCallback);
	}

	/**
	 * One handler instance serves every request from this screen and is created as a field
	 * initializer, so it already exists when onCreate starts requesting.
	 */
	HttpCallback responseCallback = new GameShowDataHandler(this);

	/**
	 * 内部使用，只发请求
	 */
	final void requestGameDetail() {
		// Used on the game_id-only path. The loading view appears first, and the response type
		// tells the executor how to parse the detail.
		showLoading();
		String gameId = gameInfo.getGame_id();
		HttpCallback callback = this.responseCallback;
		Type responseType = new GameDetailResponseType().getType();
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("game_id", gameId);
		// Built directly instead of through gameApi, with a fixed request code and query path, as
		// a GET carrying only game_id.
		HttpResponse2 response = new HttpResponse2(7002, "m=gamev2&a=gameDetail", requestParams,
				callback, responseType, HttpRequest.HttpMethod.GET);
		HttpExecutor.execute(response);
	}

	final void requestMembers() {
		// The creator uid is sent along with the game id.
		gameApi.getGameMembers(gameInfo.getGame_id(), gameInfo.getCreator_uid(), responseCallback);
	}

	/**
	 * 显示举报界面
	 */
	public final void openReport() {
		// The report screen receives the whole game and an explicit null for "commentinf", so the
		// report targets the game and not a comment.
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("activityDetail", gameInfo);
		intent.putExtra("commentinf", (Serializable) null);
		startActivity(intent);
	}

	/**
	 * Non-static, so it can reach reportPopup and openReport. showReportPopup creates it through
	 * activity.new.
	 */
	final class ReportClickListener extends LoginClickListener {

		public ReportClickListener(Activity activity) {
			super(activity);
		}

		@Override
		public final void onLoggedInClick(View v) {
			// The popup is dismissed before the network check, so it closes even when no report
			// screen opens.
			if (reportPopup != null) {
				reportPopup.dismiss();
			}
			if (!AppUtil.isNetworkAvailable(app)) {
				PoastToast.createToast(app, R.string.unwork_checked).show();
			} else {
				openReport();
			}
		}
	}

	PopupWindow reportPopup = null;
	boolean hasReported = false;

	/**
	 * Created once with the activity and attached to fragment_container only on the first emotion
	 * click.
	 */
	EmotionPanelFragment emotionFragment = new EmotionPanelFragment();
	boolean isEmotionShown = false;
	
	final void hideEmotionPanel() {
		// Hiding the panel returns focus to the input field so typing can continue.
		getSupportFragmentManager().beginTransaction().hide(this.emotionFragment).commit();
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		isEmotionShown = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_emotion:
			if (isEmotionShown) {
				hideEmotionPanel();
			} else {
				// The first open binds the panel to commentInput and attaches it with replace.
				// Later opens only show the already added fragment.
				if (!emotionFragment.isAdded()) {
					Bundle args = new Bundle();
					args.putBoolean("KEY_JUST_DEFAULT", true);
					emotionFragment.setArguments(args );
					emotionFragment.setEditText(commentInput);
					this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, emotionFragment).commit();
				}
				// The keyboard is hidden before the panel is shown, and the container is made
				// visible.
				AppUtil.hideKeyboard(this);
				this.getSupportFragmentManager().beginTransaction().show(emotionFragment).commit();
				findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
				isEmotionShown = true;
			}
			break;
		case R.id.comment_input:
			// Tapping the input while the emotion panel is open closes the panel.
			if (isEmotionShown) {
				hideEmotionPanel();
			}
			break;
		case R.id.btn_game_forward:
		case R.id.iv_game_forward:
			showMoreMenu(v);
			break;

		case R.id.iv_game_post:
			GameUtils.openPhotoPreview(this, AppUtil.toAbsoluteUrl(gameInfo.getDesc_pic()));
			break;

		case R.id.rl_game_organizer:
			// Organizer taps follow the same club-or-creator rule as bindGameInfo. The creator uid
			// must be numeric for parseInt.
			if (gameInfo.getClub_id() != 0 && gameInfo.getClub_info() != null) {
				AppUtil.openClubHome(this, gameInfo.getClub_info());
			} else {
				AppUtil.openUserIndex(this, Integer.parseInt(gameInfo.getCreator_uid()), gameInfo.getCreator_type());
			}
			break;

		// members
		case R.id.ll_outline_game_members:
			if (!AppUtil.isNetworkAvailable(app)) {
				PoastToast.createToast(app, R.string.unwork_checked).show();
			} else {
					// The member list opens only when an admin or at least one member has been
					// loaded.
					if (this.gameAdmin != null || (this.members != null && this.members.size() > 0)) {
						Intent intent = new Intent(this, JoinListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("game_id", gameInfo.getGame_id());
						bundle.putString("creator_uid", gameInfo.getCreator_uid());
						intent.putExtras(bundle);
						startActivity(intent);
					}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Field-initialized so it exists before bindHeaderViews attaches it to the bar heart, the join
	 * button and the sponsor button.
	 */
	private LoginClickListener clickListener = new GameShowActionClickListener2(this, this);

	ImageView heartPraiseView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Both request codes share one flow: reject empty text, reject text over the byte limit,
		// then send as a reply or as a top-level comment.
		case 1071:
		case 1072:
			if (resultCode == RESULT_OK) {
				// The empty check compares with "" only, so a null extra would pass to the
				// byte-limit check.
				String content = data.getStringExtra("input_content");
				if ("".equals(content)) {
					PoastToast.createToast(this, R.string.activity_detail_comment_none_empty).show();
					break;
				} else if (!StringUtils.isWithinByteLimit(content)) {
					PoastToast.createToast(this, R.string.activity_detail_comment_words_num).show();
					break;
				} else if (null != replyTarget) {

					JSONObject jsonObject = null;
					try {
						// The replied comment's stored content is Base64 JSON. If it does not
						// parse, nothing is sent and no toast is shown.
						jsonObject = new JSONObject(StringUtils.base64Decode(replyTarget.getContent()));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (null != jsonObject) {
						// Unlike postComment, this path always uses the target's own comment id
						// and uid, even when that target is itself a reply.
						sendComment(content, "" + replyTarget.getComment_id(), "" + replyTarget.getCommenter_uid(),
								String.valueOf(replyTarget.getCommenter_uid()), StringUtils.addReference(jsonObject).toString());
					}

				} else { // 正常发评论
					// Cleared so sendComment adds no reply prefix to a top-level comment.
					replyToName = null;
					sendComment(content, "0", "0", "" + FanrApp.getInstance().accountManager.getUser().getId(), "");

				}
				Log.i("-----edit_content", content);
			}
			break;
		default:
			break;
		}

	}

	private void showMoreMenu(View anchor) {
		// The share menu is built and measured once, then reused on later taps.
		if (moreMenu == null) {
			moreMenu = new ShareMenuWindow(this, gameInfo);
			moreMenu.measureScreen();
		}
		moreMenu.showShareWindow(anchor, 100);
	}

	@Override
	protected void onDestroy() {
		// members is nulled after clearing, so any later reader must handle null, as the
		// member-list click check does.
		if (null != members) {
			members.clear();
			members = null;
		}

		if (null != responseCallback) {
			// Marks the shared callback cancelled before the activity goes away, so responses
			// still in flight can be told apart.
			responseCallback.cancelled = true;
		}

		if (null != loadedImages) {
			loadedImages.clear();
		}

		// Unregistered before super.onDestroy, mirroring the registration in onCreate.
		LocalBroadcastHelper.unregister(this, receiver);

		super.onDestroy();
	}
	
	private BroadcastReceiver receiver = new GameShowBroadcastReceiver(this);

	/**
	 * 从第一页重新加载评论
	 */
	static void refreshComments(GameShowActivity activity) {
		// Resets paging to the first page before requesting it, so the next response starts the
		// list over.
		activity.commentOffset = 0;
		activity.gameApi.getGameCommentsPage(activity.gameInfo.getGame_id(), String.valueOf(activity.commentOffset),
				activity.responseCallback);
	}

	/**
	 * Always returns null, so callers can clear the reply target and assign the result in one
	 * expression.
	 */
	static GameCommentBean clearReplyTarget(GameShowActivity activity) {
		activity.replyTarget = null;
		return null;
	}

	static void updatePraiseCount(GameShowActivity activity) {
		// Shows praiseCount after the praise label. The caller must update praiseCount first.
		activity.headerHolder.praiseCountView.setText(activity.getString(R.string.game_praise) + activity.praiseCount);
	}

	static void quitGame(GameShowActivity activity) {
		if (!AppUtil.isNetworkAvailable(activity.app)) {
			PoastToast.createToast(activity.app, R.string.unwork_checked).show();
		} else {
			// Without a network connection, only a toast is shown and no quit request is sent.
			activity.gameApi.quitGame(activity.gameInfo.getGame_id(), activity.responseCallback);
		}
	}

	static void showQuitConfirmDialog(GameShowActivity activity) {
		ConfirmDialog dialog = ConfirmDialog.getInstance();
		// The singleton dialog highlights cancel, and the quit itself runs from the confirm
		// listener.
		dialog.highlightCancel();
		dialog.showDialog(activity.getSupportFragmentManager(), activity.getString(R.string.quit_game_confirm),
				new ConfirmDialogClickListener(activity, dialog));
	}

	/**
	 * 报名成功后更新与活动的关系并刷新成员和按钮
	 */
	static void markJoined(GameShowActivity activity) {
		if (activity.gameInfo.isSubscription()) {
			// Subscription games get relation 3 and others 2 before the members and the join
			// button are refreshed, so updateJoinButton sees the new relation. A broadcast then
			// tells other screens about the change.
			activity.gameInfo.setRelation(3);
		} else {
			activity.gameInfo.setRelation(2);
		}
		activity.requestMembers();
		activity.updateJoinButton();
		GameUtils.broadcastGameInfoChanged(activity.gameInfo);
	}

	/**
	 * 生成一条评论的列表数据，找不到评论人时返回 null
	 */
	static Map<String, Object> buildCommentItem(GameShowActivity activity, GameCommentBean comment) {
		HashMap<String, Object> item = null;
		String commenterUid = comment.getCommenter_uid();
		CommentListInfo.Commenter commenter = null;
		// Linear search of the loaded commenters by uid, compared as strings. If the author is
		// missing from commenters, the method returns null, and callers must skip such comments.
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
			item = new HashMap<String, Object>();
			// Absolute avatar URLs are stored as Uri and other paths as plain strings, and the
			// adapter receives either form under the same key.
			if (commenter.getAvatar().startsWith("http")) {
				item.put("IMAGE_HEAD_PATH", Uri.parse(commenter.getAvatar()));
			} else {
				item.put("IMAGE_HEAD_PATH", commenter.getAvatar());
			}
			item.put("commenter_name", commenter.getUser_nickname());
			item.put("commenter_click", new GameShowPosClickListener(activity, uid, userType));
			item.put("comenter_click", new GameShowPosClickListenerAlt(activity, uid, userType));
			item.put("comment_time", CommentFormatter.formatCommentTime(activity, comment.getCtime()));
			// replied_uid may be a chain joined with "_", and only the last uid is looked up. For
			// example, "5_7" gives "7". A top-level comment carries no match, so the formatter
			// receives null.
			String[] repliedUids = comment.getReplied_uid().split("_");
			String repliedUid = repliedUids[repliedUids.length - 1];
			CommentListInfo.Commenter repliedCommenter = null;
			for (CommentListInfo.Commenter candidate : activity.commenters) {
				if (repliedUid.equals("" + candidate.getUid())) {
					repliedCommenter = candidate;
					break;
				}
			}
			// The content text uses both the comment and the replied commenter, which may be null.
			item.put("comment_content", CommentFormatter.formatCommentContent(activity, repliedCommenter, comment));
			item.put("content_click", new ReplyItemClickListener(activity, uid, comment, item, nickname));
			item.put("comment_click_item", new CommentItemClickListener(activity, uid, comment, item, nickname));
			item.put("content_touch", new GameCommentActivity.SpanTouchListener());
			return item;
		}
		// Reached only when no commenter matched, so item is still null here.
		return item;
	}

	static void showShareMenu(GameShowActivity activity, View anchor) {
		activity.showMoreMenu(anchor);
	}

	static void loadCommentPage(GameShowActivity activity, String offset) {
		activity.loadComments(offset);
	}

	/**
	 * 登录后显示评论输入框，并恢复之前未发送的草稿
	 */
	static void showCommentInput(GameShowActivity activity, String replyName, GameCommentBean target, String hint,
			View itemView) {
		// Does nothing unless the user is logged in. Otherwise it shows the input panel, hides the
		// join button and closes any open emotion panel.
		if (FanrApp.getInstance().accountManager.checkLogin(activity.app)) {
			activity.commentInputPanel.setVisibility(View.VISIBLE);
			activity.joinButton.setVisibility(View.GONE);
			if (activity.isEmotionShown) {
				activity.hideEmotionPanel();
			}
			activity.replyToName = replyName;
			activity.replyTarget = target;
			activity.replyItemView = itemView;
			activity.commentInput.setHint(hint);
			activity.commentInput.setFocusable(true);
			activity.commentInput.setFocusableInTouchMode(true);
			activity.commentInput.requestFocus();
			if (activity.replyTarget == null) {
				// Restores the draft saved by hideCommentInput under the same key: the game id for
				// a top-level comment, or the target commenter's uid for a reply.
				activity.commentInput.setText(activity.replyDrafts.get(activity.gameInfo.getGame_id()));
			} else {
				activity.commentInput.setText(activity.replyDrafts.get(activity.replyTarget.getCommenter_uid()));
			}
			AppUtil.showKeyboard(activity, activity.commentInput);
		}
	}

	/**
	 * Refreshes only the funding section with new values from info. The remaining days still come
	 * from the activity's own gameInfo deadline.
	 */
	static void refreshFundingPanel(GameShowActivity activity, GameInfo info) {
		Log.i(TAG, "=====刷新活动赞助模块");
		if (info.isCrowdFunding()) {
			activity.headerHolder.fundPanel.setVisibility(View.VISIBLE);
		} else {
			activity.headerHolder.fundPanel.setVisibility(View.GONE);
		}
		// Integer division, as in bindHeaderViews. For example, 99 gives 0 yuan.
		activity.headerHolder.fundMoneyView.setText("已筹集" + info.getFee_total() / 100 + "元");
		int leftDays = GameUtils.getRemainingDays(activity.gameInfo.getDeadline());
		if (leftDays > 0) {
			activity.headerHolder.leftDaysView.setText("剩余" + leftDays + "天");
		} else {
			activity.headerHolder.sponsorButton.setText(R.string.activity_status_finished);
			activity.headerHolder.sponsorButton.setEnabled(false);
			activity.headerHolder.leftDaysView.setText("已结束");
		}
		activity.headerHolder.fundMembersView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		activity.headerHolder.fundMembersView.setText("已有" + info.getUids() + "人赞助");
		// Guards against an amount of 0, as in bindHeaderViews.
		if (info.getAmount() > 0) {
			activity.headerHolder.fundProgressBar.setProgress((int) ((float) info.getFee_total() / info.getAmount() * 100.0F));
		} else {
			activity.headerHolder.fundProgressBar.setProgress(0);
		}
	}

	/**
	 * Compares against the logged-in user's id, so a logged-in account is needed for getUser.
	 */
	static boolean isCurrentUser(GameShowActivity activity, int uid) {
		return uid == activity.app.accountManager.getUser().getId();
	}

	static void showReportPopup(GameShowActivity activity) {
		// The popup is built once with a back-key listener and its report item, then reused.
		if (activity.reportPopup == null) {
			View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_report_menu, null);
			popupView.setOnKeyListener(new DialogBackKeyListener(activity));
			((TextView) popupView.findViewById(R.id.tv_game_report))
					.setOnClickListener(activity.new ReportClickListener(activity));
			activity.reportPopup = new PopupWindow(popupView);
			// WRAP_CONTENT for both dimensions. Together with the background drawable,
			// setOutsideTouchable lets a tap outside close the popup.
			activity.reportPopup.setWindowLayoutMode(-2, -2);
			activity.reportPopup.setOutsideTouchable(true);
			activity.reportPopup.setBackgroundDrawable(new ColorDrawable(0));
		}
		int[] location = new int[2];
		// The popup is anchored at the top right, 16dp from the right edge, with its y just below
		// the more button.
		activity.moreButton.getLocationInWindow(location);
		activity.reportPopup.setFocusable(true);
		activity.reportPopup.showAtLocation(activity.headerView, Gravity.TOP | Gravity.RIGHT,
				DensityUtils.dpToPx(16.0F, activity), location[1] + activity.moreButton.getHeight());
	}

	/**
	 * 已赞则取消，未赞则点赞并播放动画
	 */
	static void togglePraise(GameShowActivity activity) {
		// Liking or unliking only sends the request here and never changes isLiked. The heart
		// animation plays only for a new like, on the bar heart when it is shown and on the header
		// heart otherwise.
		if (activity.isLiked) {
			activity.gameApi.dislikeGame(activity.gameInfo.getGame_id(), activity.responseCallback);
		} else {
			activity.gameApi.likeGame(activity.gameInfo.getGame_id(), activity.responseCallback);
			if (activity.heartPraiseView.isShown()) {
				activity.heartPraiseView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan_anim));
			} else {
				activity.headerHolder.praiseHeartView.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.dianzan_anim));
			}
		}
	}

	/**
	 * 隐藏评论输入框，并保存未发送的草稿
	 */
	static void hideCommentInput(GameShowActivity activity) {
		// Hides the panel and returns the join button to its relation-based state before closing
		// the keyboard and the emotion panel.
		activity.commentInputPanel.setVisibility(View.GONE);
		activity.updateJoinButton();
		AppUtil.hideKeyboard(activity);
		if (activity.isEmotionShown) {
			activity.hideEmotionPanel();
		}
		// Only non-empty text is saved as a draft, under the same key that showCommentInput reads.
		// An empty input leaves the earlier draft in place.
		if (!TextUtils.isEmpty(activity.commentInput.getText())) {
			if (activity.replyTarget == null) {
				activity.replyDrafts.put(activity.gameInfo.getGame_id(), activity.commentInput.getText().toString());
			} else {
				activity.replyDrafts.put(activity.replyTarget.getCommenter_uid(), activity.commentInput.getText().toString());
			}
		}
		// The input and hint are cleared after the save, so the next open starts from the stored
		// draft.
		activity.commentInput.setText("");
		activity.commentInput.setHint("");
	}

	/**
	 * Sends the text typed in the bottom input panel. It applies the same empty and byte-limit
	 * checks as onActivityResult, then sends as a reply or a top-level comment.
	 */
	static void postComment(GameShowActivity activity) {
		String content = activity.commentInput.getText().toString();
		if ("".equals(content)) {
			PoastToast.createToast(activity, R.string.activity_detail_comment_none_empty).show();
		} else if (!StringUtils.isWithinByteLimit(content)) {
			PoastToast.createToast(activity, R.string.activity_detail_comment_words_num).show();
		} else if (activity.replyTarget != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(StringUtils.base64Decode(activity.replyTarget.getContent()));
			} catch (JSONException e) {
				e.printStackTrace();
				jsonObject = null;
			}
			if (jsonObject != null) {
				String replyToId;
				String replyToUid;
				// When the target is a top-level comment (replied_id "0"), its own id and uid are
				// used. Otherwise the chain is extended: replied_id "12" with comment id 34 gives
				// "12_34", and replied_uid "5" with uid "7" gives "5_7".
				if ("0".equals(activity.replyTarget.getReplied_id())) {
					replyToId = "" + activity.replyTarget.getComment_id();
					replyToUid = activity.replyTarget.getCommenter_uid();
				} else {
					replyToId = activity.replyTarget.getReplied_id() + "_" + activity.replyTarget.getComment_id();
					replyToUid = activity.replyTarget.getReplied_uid() + "_" + activity.replyTarget.getCommenter_uid();
				}
				activity.sendComment(content, replyToId, replyToUid, String.valueOf(activity.replyTarget.getCommenter_uid()),
						StringUtils.addReference(jsonObject).toString());
			}
		} else {
			// Top-level comments use 0 for both reply fields and the current user's id as
			// commenter.
			activity.replyToName = null;
			activity.sendComment(content, "0", "0", "" + FanrApp.getInstance().accountManager.getUser().getId(), "");
		}
	}

	static void updatePraiseHeart(GameShowActivity activity) {
		// Both hearts, in the bar and in the header, always switch together to the same liked or
		// unliked drawable.
		if (activity.isLiked) {
			activity.heartPraiseView.setBackgroundResource(R.drawable.red_heart);
			activity.headerHolder.praiseHeartImage.setBackgroundResource(R.drawable.red_heart);
		} else {
			activity.heartPraiseView.setBackgroundResource(R.drawable.btn_game_like_heart_sel);
			activity.headerHolder.praiseHeartImage.setBackgroundResource(R.drawable.btn_game_like_heart_sel);
		}
	}
}
