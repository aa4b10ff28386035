/*
 * Builds the personal tab, keeping its profile header, auth badge, interest and trend tag groups
 * and menu items in sync with the logged-in user. onAttach must run before createContentView,
 * because view setup reads app and attachedActivity, which onAttach sets. A local broadcast
 * receiver registered in onAttach handles login, exit, profile-edit and tag-change actions. It
 * redraws the header or requests tags through ServerApi, and both tag requests use the one
 * dataCallback. onDetach unregisters the receiver, and onDestroyView removes the red-dot listener
 * added in createContentView.
 */
package com.soltebex.xiawan.tab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.InterestTagsActivity;
import com.soltebex.xiawan.activityresult.LoginClickListener;
import com.soltebex.xiawan.beans.TagBean;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.cache.AppCache;
import com.soltebex.xiawan.fragment.TitleBarFragment;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.ItemIndicator;
import com.soltebex.xiawan.widget.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class MyIndexFragment extends TitleBarFragment {

    public static final String TAG = MyIndexFragment.class.getSimpleName();
    /**
     * Edit buttons and empty panels are toggled opposite each other. A non-empty tag list shows
     * the group and its edit button, while an empty one shows only the panel.
     */
    View trendEditButton;
    View interestEditButton;
    View trendEmptyPanel;
    View interestEmptyPanel;
    TagGroup interestTagGroup;
    TagGroup trendTagGroup;
    RelativeLayout userInfoLayout;
    ImageView avatarView;
    TextView nicknameText;
    TextView schoolText;
    ImageView genderIcon;
    /**
     * Games menu item. Its title is my_games after login or a profile edit and main_tab_game after
     * app exit, and app exit also hides its red dot.
     */
    ItemIndicator gamesIndicator;
    private View rootView;
    private ItemIndicator walletIndicator;
    /**
     * One callback instance, created with this fragment at construction, serves both the interest
     * and the trend tag requests.
     */
    private HttpCallback dataCallback = new TrendInterestCallback(this);

    private View setInterestButton;
    private View setTrendButton;
    private ImageView authButton;
    private ImageView authSuccessIcon;
    private LoginStateReceiver loginReceiver;
    /**
     * Set in onAttach from getActivity(). It is the context for broadcast registration and
     * unregistration, the home click listener and the settings screen.
     */
    Activity attachedActivity;
    private LoginClickListener clickListener;
    /**
     * Application instance cast from the attached activity, read for its account manager and
     * red-dot manager.
     */
    FanrApp app;
    private View myInfoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching to it, the usual way a fragment returns
        // its view.
        rootView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_my_index, container, false);
        setTitle("我");
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user_info_area);
        myInfoLayout = rootView.findViewById(R.id.rl_my_info);
        nicknameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        schoolText = (TextView) rootView.findViewById(R.id.tv_user_school);
        genderIcon = (ImageView) rootView.findViewById(R.id.iv_gender);
        interestTagGroup = (TagGroup) rootView.findViewById(R.id.interest_tag_group);
        trendTagGroup = (TagGroup) rootView.findViewById(R.id.trend_tag_group);
        interestEmptyPanel = rootView.findViewById(R.id.interest_empty_panel);
        trendEmptyPanel = rootView.findViewById(R.id.trend_empty_panel);
        setInterestButton = rootView.findViewById(R.id.tv_goto_set_interest);
        setTrendButton = rootView.findViewById(R.id.tv_goto_set_trend);
        interestEditButton = rootView.findViewById(R.id.iv_interest_edit);
        trendEditButton = rootView.findViewById(R.id.iv_trend_edit);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        authSuccessIcon = (ImageView) rootView.findViewById(R.id.iv_auth_success);
        authButton = (ImageView) rootView.findViewById(R.id.btn_auth);
        gamesIndicator = (ItemIndicator) rootView.findViewById(R.id.item_games);
        walletIndicator = (ItemIndicator) rootView.findViewById(R.id.item_mywallet);
        // Must come after the auth views are found, because updateAuthButton dereferences
        // authSuccessIcon and authButton.
        updateAuthButton();

        // A single listener instance is shared by all eight clickable views below.
        clickListener = new HomeItemClickListener(this, attachedActivity);
        setInterestButton.setOnClickListener(clickListener);
        setTrendButton.setOnClickListener(clickListener);
        interestEditButton.setOnClickListener(clickListener);
        trendEditButton.setOnClickListener(clickListener);
        myInfoLayout.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        gamesIndicator.setOnClickListener(clickListener);
        walletIndicator.setOnClickListener(clickListener);
        // onDestroyView removes this listener by the same key, which ties the registration to the
        // view's lifetime.
        app.redDotManager.addListener("KEY_GAME_UNREAD_COUNT", new TabRedDotListener2(this));
        // With a user logged in, fresh user info is requested by id and user type, and
        // UserInfoRefreshCallback gets the reply. With no user, no request is sent.
        if (app.accountManager.getUser() != null) {
            ServerApi.getInstance(getActivity()).getUserInfo(app.accountManager.getUser().getId(),
                    app.accountManager.getUser().getUser_type(), new UserInfoRefreshCallback(this));
        }
        return rootView;
    }

    /**
     * Builds the title bar's right-side settings button, with right padding of 16dp converted
     * through DensityUtils and a SettingClickListener attached.
     */
    @Override
    protected final View createRightView() {
        ImageView mRightButton = new ImageView(activity);
        mRightButton.setClickable(true);
        mRightButton.setPadding(0, 0, DensityUtils.dpToPx(16.0F, activity), 0);
        mRightButton.setBackgroundResource(R.drawable.user_index_setting_sel);
        mRightButton.setOnClickListener(new SettingClickListener(this));
        return mRightButton;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the receiver can later be unregistered with the same activity in onDetach.
        attachedActivity = getActivity();
        app = (FanrApp) attachedActivity.getApplication();
        // A new receiver is created on every attach and registered for five local actions: login,
        // app exit, user-info edit, interest tag change and trend tag change.
        loginReceiver = new LoginStateReceiver();
        LocalBroadcastHelper.register(attachedActivity, loginReceiver, "com.soltebex.xiawan.logined",
                "com.soltebex.xiawan.appexit", "com.soltebex.xiawan.game.edit_user_info",
                "com.soltebex.xiawan.game.interest_tag_changed", "com.soltebex.xiawan.game.trend_tag_changed");
    }

    /**
     * Handles the five local broadcasts registered in onAttach. Every branch is skipped while
     * avatarView is null, which is the case before createContentView has run. Header updates also
     * require isAdded().
     */
    final class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.i(TAG, "-----received login broadcast");
            if (avatarView != null) {
                // Login shows the user's nickname, school, gender icon and avatar. A null user
                // resets the header to the logged-out state instead.
                if (intent.getAction().equals("com.soltebex.xiawan.logined")) {
                    if (isAdded()) {
                        UserBean user = FanrApp.getInstance().accountManager.getUser();
                        if (user != null) {
                            // Avatar clicks are turned off while a user is shown and turned back
                            // on in the logged-out branches.
                            avatarView.setClickable(false);
                            nicknameText.setText(user.getUser_nickname());
                            schoolText.setText(user.getSchool_name());

                            genderIcon.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new TitleWidthLayoutListener(MyIndexFragment.this));
                            // User type 3 gets no gender icon. For other types, sex 1 selects the
                            // boy icon and any other value, including 0, selects the girl icon.
                            if (user.getUser_type() == 3) {
                                genderIcon.setVisibility(View.GONE);
                            } else {
                                genderIcon.setVisibility(View.VISIBLE);
                                if (user.getSex() == 1) {
                                    genderIcon.setImageResource(R.drawable.icon_boy);
                                } else {
                                    genderIcon.setImageResource(R.drawable.icon_girl);
                                }
                            }

                            String avatar = user.getAvatar();
                            // A null or empty avatar path shows the app_def drawable. Otherwise
                            // the path goes through AppUtil.toAbsoluteUrl before the image loader
                            // displays it.
                            if (TextUtils.isEmpty(avatar)) {
                                avatarView.setImageResource(R.drawable.app_def);
                            } else {
                                ImageLoaderUtils.displayAvatar(avatarView, AppUtil.toAbsoluteUrl(avatar));
                            }
                            gamesIndicator.setTitle(getString(R.string.my_games));
                        } else {
                            avatarView.setClickable(true);
                            avatarView.setImageResource(R.drawable.avatar_def);
                            nicknameText.setText("未登录");
                            schoolText.setText("");
                            genderIcon.setVisibility(View.GONE);
                        }
                        // Called in both branches, so the badge follows the current user or is
                        // hidden when there is none.
                        updateAuthButton();
                    }
                    // This block sits outside the isAdded() check, so it runs even when the
                    // fragment is not added. A tag list cached on the user is shown directly, a
                    // null list triggers a server load instead, and an empty list shows the empty
                    // panel.
                    UserBean userBean = FanrApp.getInstance().accountManager.getUser();
                    if (userBean != null) {
                        if (userBean.getTrend_list() != null) {
                            showTrendTags(userBean.getTrend_list());
                        } else {
                            loadTrendTags();
                        }

                        if (userBean.getInterest_list() != null) {
                            showInterestTags(userBean.getInterest_list());
                        } else {
                            loadInterestTags();
                        }
                    } else {
                        // With no user, both tag groups are emptied and every tag-related view,
                        // the empty panels included, is hidden.
                        interestTagGroup.removeAllViews();
                        interestTagGroup.setVisibility(View.GONE);
                        trendTagGroup.removeAllViews();
                        trendTagGroup.setVisibility(View.GONE);
                        interestEditButton.setVisibility(View.GONE);
                        trendEditButton.setVisibility(View.GONE);
                        interestEmptyPanel.setVisibility(View.GONE);
                        trendEmptyPanel.setVisibility(View.GONE);
                    }
                } else if (intent.getAction().equals("com.soltebex.xiawan.appexit")) {
                    // App exit resets the header to the logged-out look without reading the
                    // account. It restores the games title, hides its red dot, and clears and
                    // hides all tag views.
                    if (isAdded()) {
                        nicknameText.setText("未登录");
                        schoolText.setText("");
                        genderIcon.setVisibility(View.GONE);
                        avatarView.setClickable(true);
                        avatarView.setImageResource(R.drawable.avatar_def);
                        gamesIndicator.setTitle(getString(R.string.main_tab_game));
                        gamesIndicator.setRedDotVisible(false);

                        interestTagGroup.removeAllViews();
                        interestTagGroup.setVisibility(View.GONE);
                        trendTagGroup.removeAllViews();
                        trendTagGroup.setVisibility(View.GONE);
                        interestEditButton.setVisibility(View.GONE);
                        trendEditButton.setVisibility(View.GONE);
                        interestEmptyPanel.setVisibility(View.GONE);
                        trendEmptyPanel.setVisibility(View.GONE);

                        updateAuthButton();
                    }
                } else if (intent.getAction().equals("com.soltebex.xiawan.game.edit_user_info")) {
                    // A profile edit redraws the header the same way as login but does not touch
                    // the tags, which change only through their own broadcasts.
                    if (isAdded()) {
                        UserBean user = FanrApp.getInstance().accountManager.getUser();
                        if (user != null) {
                            avatarView.setClickable(false);
                            nicknameText.setText(user.getUser_nickname());
                            schoolText.setText(user.getSchool_name());

                            genderIcon.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new TitleWidthLayoutListener(MyIndexFragment.this));
                            if (user.getUser_type() == 3) {
                                genderIcon.setVisibility(View.GONE);
                            } else {
                                genderIcon.setVisibility(View.VISIBLE);
                                if (user.getSex() == 1) {
                                    genderIcon.setImageResource(R.drawable.icon_boy);
                                } else {
                                    genderIcon.setImageResource(R.drawable.icon_girl);
                                }
                            }

                            String avatar = user.getAvatar();
                            if (!TextUtils.isEmpty(avatar)) {
                                ImageLoaderUtils.displayAvatar(avatarView, AppUtil.toAbsoluteUrl(avatar));
                            } else {
                                avatarView.setImageResource(R.drawable.app_def);
                            }
                            gamesIndicator.setTitle(getString(R.string.my_games));
                        } else {
                            avatarView.setClickable(true);
                            avatarView.setImageResource(R.drawable.avatar_def);
                            nicknameText.setText("未登录");
                            schoolText.setText("");
                            genderIcon.setVisibility(View.GONE);
                        }
                        updateAuthButton();
                    }
                } else if (intent.getAction().equals("com.soltebex.xiawan.game.interest_tag_changed")) {
                    // Tag-change actions always reload from the server rather than using lists
                    // cached on the user. Both loaders read the current user's id, so they need a
                    // logged-in user.
                    loadInterestTags();
                } else if (intent.getAction().equals("com.soltebex.xiawan.game.trend_tag_changed")) {
                    loadTrendTags();
                }
            }
        }
    }

    /**
     * Sets the auth badge from the current user. It is hidden when logged out or for user type 3.
     * Otherwise status 0 or 2 shows the auth image and 3 the pending image, while 1 hides the
     * button and shows the success icon. Any other status leaves the button visible with its
     * previous image. The success icon is hidden first, so only status 1 shows it.
     */
    final void updateAuthButton() {
        authSuccessIcon.setVisibility(View.GONE);
        if (app.accountManager.getUser() != null) {
            UserBean myInfo = app.accountManager.getUser();
            if (myInfo.getUser_type() != 3) {
                authButton.setVisibility(View.VISIBLE);
                switch (myInfo.getAuth_status()) {
                    case 0:
                        authButton.setImageResource(R.drawable.iv_auth_sel);
                        break;

                    case 1:// 认证成功
                        authButton.setVisibility(View.GONE);
                        authButton.setImageResource(R.drawable.iv_auth_finished_sel);
                        authSuccessIcon.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        authButton.setImageResource(R.drawable.iv_auth_sel);
                        break;

                    case 3:// 认证中
                        authButton.setImageResource(R.drawable.iv_auth_pending_sel);
                        break;

                    default:
                        break;
                }
            } else {
                authButton.setVisibility(View.GONE);
            }
        } else {
            authButton.setVisibility(View.GONE);
        }

        // A new AuthStatusClickListener replaces the previous one on every call, whatever the
        // button's visibility.
        authButton.setOnClickListener(new AuthStatusClickListener(this));
    }

    /**
     * Requests the user's interest tags with the id as a decimal string, e.g. id 42 is sent as
     * "42", and the reply goes to dataCallback. getUser() is dereferenced, so a logged-in user is
     * required.
     */
    final void loadInterestTags() {
        ServerApi.GameApi.getUserInterest(FanrApp.getInstance().accountManager.getUser().getId()
                + "", dataCallback);
    }

    /**
     * Requests the user's trend tags with the id turned into a string, also delivering the reply
     * to dataCallback and also requiring a logged-in user.
     */
    final void loadTrendTags() {
        ServerApi.GameApi.getUserTrend(
                FanrApp.getInstance().accountManager.getUser().getId() + "", dataCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        app.redDotManager.removeListener("KEY_GAME_UNREAD_COUNT");
    }

    /**
     * Unregisters the receiver from the activity it was registered with in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastHelper.unregister(attachedActivity, loginReceiver);
    }

    /**
     * An empty list shows the empty panel and hides the group and edit button. Otherwise old tag
     * views are removed and the group is filled with the tag names in list order. isEmpty() is
     * called directly, so the list must not be null.
     */
    void showTrendTags(ArrayList<TagBean> list) {
        if (list.isEmpty()) {
            trendTagGroup.setVisibility(View.GONE);
            trendEmptyPanel.setVisibility(View.VISIBLE);
            trendEditButton.setVisibility(View.GONE);
        } else {
            trendTagGroup.setVisibility(View.VISIBLE);
            trendEditButton.setVisibility(View.VISIBLE);
            trendEmptyPanel.setVisibility(View.GONE);

            List<String> tagsList = new ArrayList<String>();
            for (TagBean bean : list) {
                tagsList.add(bean.getName());
            }
            trendTagGroup.removeAllViews();
            trendTagGroup.setTags(tagsList);
        }
    }

    /**
     * Handles an empty list for a logged-in user in the same way as trends, and may also open
     * InterestTagsActivity. The per-user key is built from the id, e.g. user 7 gives
     * "interest_seted__7". Its flag is read with a default of true, and when it is true the screen
     * opens and clearBoolean is called on that key. The empty panel is shown afterwards either
     * way.
     */
    void showInterestTags(ArrayList<TagBean> list) {
        if (list.isEmpty()) {
            if (FanrApp.getInstance().accountManager.isLoggedIn()) {
                String innerKey = "interest_seted__" + FanrApp.getInstance().accountManager.getUser().getId();
                if (AppCache.getInstance(app).getBoolean(innerKey, true)) {
                    Intent intent = new Intent(activity, InterestTagsActivity.class);
                    startActivity(intent);
                    AppCache.getInstance(app).clearBoolean(innerKey);
                }
            }

            interestTagGroup.setVisibility(View.GONE);
            interestEditButton.setVisibility(View.GONE);
            interestEmptyPanel.setVisibility(View.VISIBLE);
        } else {
            interestTagGroup.setVisibility(View.VISIBLE);
            interestEditButton.setVisibility(View.VISIBLE);
            interestEmptyPanel.setVisibility(View.GONE);

            // Only each TagBean's name is passed to the group, in list order.
            List<String> tagsList = new ArrayList<String>();
            for (TagBean bean : list) {
                tagsList.add(bean.getName());
            }
            interestTagGroup.removeAllViews();
            interestTagGroup.setTags(tagsList);
        }
    }
}
