/*
 * Turns each server call into a request object and hands it to HttpExecutor. Every method fills a
 * string map with the call's arguments and takes a Gson TypeToken for the reply's shape. It then
 * wraps these in an HttpResponse2 together with a numeric request code, an m=...&a=... query (or a
 * full URL), the caller's HttpCallback and GET or POST. All methods are void, so results arrive
 * only through the callback. Instance methods need getInstance first; the static sendVerifyCode
 * and the ClubApi, BaikeApi and GameApi groups do not. The account and wallet calls set
 * needSession on the request before executing it.
 */
package com.soltebex.xiawan.lib.http;

import android.content.Context;
import android.text.TextUtils;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.beans.GameCommentBean;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.util.RsaSigner;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 描述：服务端接口请求的单例，按请求编号和参数构建请求并交给执行器
 */
public class ServerApi {

    private static final String TAG = ServerApi.class.getSimpleName();
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static ServerApi instance;


    private String appKey = "YOUR_APP_KEY";
    /**
     * Holds the application context taken in getInstance, never the context the caller passed.
     */
    Context context;

    private ServerApi(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances. Only the first caller's context is used; contexts passed on later calls are
     * ignored.
     */
    public static synchronized ServerApi getInstance(Context _context) {
        if (instance == null) {
            // Taking the application context keeps the long-lived singleton from holding on to an
            // Activity or other short-lived component.
            Context context = _context.getApplicationContext();
            instance = new ServerApi(context);
        }
        return instance;
    }



    /**
     * All four arguments go into the query as given, with no null checks. The reply is parsed with
     * the OauthLoginResult token under request code 400111.
     */
    public final void oauthLogin(String version, String device, String type, String oauth_data, HttpCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", version);
        params.put("device", device);
        params.put("type", type);
        
        params.put("oauth_data", oauth_data);

        
        // getType on a TypeToken subclass captures the full generic type, which the executor can
        // use to deserialize the reply.
        final Type responseType = new OauthLoginResult(this).getType();
        HttpExecutor.execute( new HttpResponse2(400111, "m=user&a=oauthLogin", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }
    
    /**
     * Takes no callback and always reports to a new UserInfoCallback bound to this instance, so
     * the caller cannot see the result directly. The oauthToken argument is sent as "uid", and the
     * request code 400113 is the same one getUserInfo uses.
     */
    public final void freshVerify(String oauthToken, String pass) {
        HashMap params = new HashMap();
        params.put("uid", oauthToken);
        params.put("user_pass", pass);
        final Type responseType = new FreshVerifyResult(this).getType();
        HttpExecutor.execute( new HttpResponse2(400113, "m=user&a=freshVerify", params, new UserInfoCallback(this), responseType, HttpRequest.HttpMethod.POST));

    }

    /**
     * Builds a partial update: each optional argument is sent only when it is non-null. An empty
     * string still counts as a value and is sent. user_type is always read from the current
     * account, so accountManager must hold a user or the call throws before any request is made.
     */
    public final void modifyUser(String avatar, String nickname, String phone, String email, SchoolBean schoolBean, String desc, String sex, String berithday, String hometown, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("user_type", "" + FanrApp.getInstance().accountManager.getUser().getUser_type());
        if(avatar!=null)
            params.put("avatar", avatar);
        if(nickname!=null)
            params.put("name", nickname);
        if(phone!=null)
            params.put("user_mobile", phone);
        if(email!=null)
            params.put("user_email", email);
        // School name and id travel together. They are both taken from one SchoolBean and are both
        // omitted when it is null.
        if(schoolBean!=null){
            params.put("school_name", schoolBean.getSchool());
            params.put("school_id", "" + schoolBean.getId());
        }
        if(desc!=null)
            params.put("description", desc);
        if(sex!=null)
            params.put("sex", sex);
        if(berithday!=null)
            params.put("birthday", berithday);
        if(hometown!=null)
            params.put("hometown", hometown);
        final Type responseType = new UserModifyResult().getType();
        HttpExecutor.execute( new HttpResponse2(400112, "m=user&a=userModify", params, callback, responseType, HttpRequest.HttpMethod.POST
));
    }



    /**
     * The given url replaces the m=...&a=... query the other calls use. The only parameter is
     * device_type=web, and the reply is read as a ConfigItem list.
     */
    public final void requestUrl(String url, HttpCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("device_type", "web");
        final Type responseType = new ConfigListResult().getType();
        HttpExecutor.execute( new HttpResponse2(100777, url, params, callback, responseType, HttpRequest.HttpMethod.GET));
    }

    /**
     * The int type argument is sent under "hits" as its decimal string, for example 2 becomes "2".
     */
    public final void createGameWithMe(HttpCallback callback,int type,String userId) {
        Type responseType = new WithMeCreateResult(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("hits", String.valueOf(type));
        params.put("uid", userId);
        HttpExecutor.execute( new HttpResponse2(700111, "m=gamev2&a=gameWithmeCreate", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }

    public final void getGameRedTip(HttpCallback callback) {
        Type responseType = new RedTipResult(this).getType();
        // The map is left empty, so the request carries only whatever the executor adds itself.
        HashMap<String, String> params = new HashMap<>();

        HttpExecutor.execute( new HttpResponse2(350, "m=gamev2&a=gameRedTip", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }

    public final void quitGame(String gid, HttpCallback callback) {
        Type responseType = new GameQuitResult(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gid);
        HttpExecutor.execute( new HttpResponse2(320, "m=gamev2&a=gameQuit", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }

    public final void dislikeGame(String gid, HttpCallback callback) {
        Type responseType = new GameDislikeResult(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gid);
        HttpExecutor.execute( new HttpResponse2(332, "m=gamev2&a=gameDislike", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }


    public final void likeGame(String gid, HttpCallback callback) {
        Type responseType = new GameLikeResult(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gid);
        HttpExecutor.execute( new HttpResponse2(331, "m=gamev2&a=gameDolike", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }

    public final void getGameShareCount(String gid, HttpCallback callback) {
        Type responseType = new GameShareCountResult(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gid);
        HttpExecutor.execute( new HttpResponse2(335, "m=gamev2&a=gameShareCount", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }


    /**
     * Reads only the game id from the GameInfo, so game must be non-null.
     */
    public final void deleteGame(GameInfo game, HttpCallback callback) {
        Type responseType = new GameDeleteResult(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game.getGame_id());
        HttpExecutor.execute( new HttpResponse2(306, "m=gamev2&a=gameDelete", params, callback, responseType, HttpRequest.HttpMethod.POST));
    }


    /**
     * All five fields are put even when null, because HashMap stores null values; the executor
     * receives them as given.
     */
    public final void createGameComment(String gid, String repliedId, String repliedUid, String lastRepliedUid, String content, HttpCallback callback) {
        Type responseType = new GameCommentCreateResult(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gid);
        params.put("replied_id", repliedId);
        params.put("replied_uid", repliedUid);
        params.put("last_replied_uid", lastRepliedUid);
        params.put("content", content);

        HttpExecutor.execute( new HttpResponse2(310, "m=gamev2&a=gameCommentCreate", params, callback, responseType, HttpRequest.HttpMethod.POST));
    }

    public final void deleteGameComment(GameCommentBean gameCommentBean, String gid, HttpCallback callback) {
        Type responseType = new GameCommentDeleteResult(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gid);
        // Concatenating with "" turns the comment id into a string whatever its declared type.
        params.put("comment_id", "" + gameCommentBean.getComment_id());
        HttpExecutor.execute( new HttpResponse2(313, "m=gamev2&a=gameCommentDelete", params, callback, responseType, HttpRequest.HttpMethod.POST));
    }


    /**
     * Uses the same endpoint, request code 311 and arguments as getGameCommentsPage; the only
     * difference is the response token used to parse the reply.
     */
    public final void getGameComments(String game_id, String last_id, HttpCallback callback) {
        final Type type = new GameCommentListResult(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("last_id", last_id);
        HttpExecutor.execute( new HttpResponse2(311, "m=gamev2&a=gameCommentShow", params, callback, type, HttpRequest.HttpMethod.POST));
    }

    /**
     * Same request as getGameComments, but the reply is parsed with GameCommentsInfoToken, so the
     * caller picks the method by the reply shape it needs.
     */
    public final void getGameCommentsPage(String game_id, String last_id, HttpCallback callback) {
        final Type type = new GameCommentsInfoToken(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("last_id", last_id);
        HttpExecutor.execute( new HttpResponse2(311, "m=gamev2&a=gameCommentShow", params, callback, type, HttpRequest.HttpMethod.POST));
    }


    /**
     * The second argument is sent as "creator_uid", not as a paging id.
     */
    public final void getGameMembers(String gid, String last_id, HttpCallback callback) {
        final Type responseType = new GameMemberListToken(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gid);
        params.put("creator_uid", last_id);
        HttpExecutor.execute( new HttpResponse2(303, "m=gamev2&a=gameMembers", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }


    /**
     * The second argument is sent as "mail_addr", and the reply is parsed with IntegerResultToken.
     */
    public final void sendGameMembers(String gid, String last_id, HttpCallback callback) {
        final Type responseType = new IntegerResultToken(this).getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gid);
        params.put("mail_addr", last_id);
        HttpExecutor.execute( new HttpResponse2(334, "m=gamev2&a=gameSendMembers", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }

    public final void getGameReadCount(String gid, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("game_id", gid);
        final Type responseType = new IntegerDataToken(this).getType();
        HttpExecutor.execute( new HttpResponse2(700333, "m=gamev2&a=gameReadCount", params, callback, responseType, HttpRequest.HttpMethod.GET));

    }

    public final void authUser(String person_name, String school_id, String auth_pic, HttpCallback callback){
        HashMap params = new HashMap();
        params.put("truename", person_name);
        params.put("school_id", school_id);
        params.put("auth_pic", auth_pic);
        final Type responseType = new StringResultToken(this).getType();
        HttpExecutor.execute( new HttpResponse2(700444, "m=user&a=authUser", params, callback, responseType, HttpRequest.HttpMethod.GET));

    }


    public final void getGameBootImage(HttpCallback callback) {
        HashMap params = new HashMap();
        final Type responseType = new BootImageListToken(this).getType();
        HttpExecutor.execute( new HttpResponse2(1100001, "m=gamev2&a=gameBootImage", params, callback, responseType, HttpRequest.HttpMethod.GET));

    }




    /**
     * Both ints are sent as decimal strings: uid as "uid" and schoolId as "user_type". The request
     * code is 400113, which freshVerify also uses.
     */
    public final void getUserInfo(int uid, int schoolId, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("uid", String.valueOf(uid));
        params.put("user_type", String.valueOf(schoolId));
        final Type responseType = new UserBeanToken(this).getType();
        HttpExecutor.execute( new HttpResponse2(400113, "m=user&a=getUserinfo", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }



    /**
     * Sends the same endpoint and request code as requestAlipayWithSub, just without sub_id. The
     * fee goes out as its decimal string, so 1500 becomes "1500".
     */
    @Deprecated
    public final void requestAlipay(String gameId, int fee, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("game_id", gameId);
        params.put("fee", "" + fee);
        final Type responseType = new PayOrderTokenA(this).getType();
        HttpExecutor.execute( new HttpResponse2(900111, "m=wallet&a=alipayReq2", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }

    /**
     * Adds sub_id to the deprecated variant's game_id and fee, and parses the reply with
     * PayOrderTokenB.
     */
    public final void requestAlipayWithSub(String gameId, String item, int fee, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("game_id", gameId);
        params.put("sub_id", item);
        params.put("fee", "" + fee);
        final Type responseType = new PayOrderTokenB(this).getType();
        HttpExecutor.execute( new HttpResponse2(900111, "m=wallet&a=alipayReq2", params, callback, responseType, HttpRequest.HttpMethod.GET));
    }


    /**
     * Same endpoint and request code 900115 as requestWxpayWithSub, minus the sub_id parameter.
     */
    @Deprecated
    public final void requestWxpay(String gameId, int fee, HttpCallback wxPayCallback) {
        HashMap params = new HashMap();
        params.put("game_id", gameId);
        params.put("fee", "" + fee);
        final Type responseType = new PayOrderTokenC(this).getType();
        HttpExecutor.execute( new HttpResponse2(900115, "m=wallet&a=wxpayReq2", params, wxPayCallback, responseType, HttpRequest.HttpMethod.GET));
    }

    /**
     * Like requestWxpay, but sends sub_id and parses the reply with PayOrderTokenD.
     */
    public final void requestWxpayWithSub(String gameId, String item, int fee, HttpCallback wxPayCallback) {
        HashMap params = new HashMap();
        params.put("game_id", gameId);
        params.put("sub_id", item);
        params.put("fee", "" + fee);
        final Type responseType = new PayOrderTokenD(this).getType();
        HttpExecutor.execute( new HttpResponse2(900115, "m=wallet&a=wxpayReq2", params, wxPayCallback, responseType, HttpRequest.HttpMethod.GET));
    }


    public final void getMyWallet(HttpCallback callback) {
        HashMap params = new HashMap();
        final Type responseType = new WalletInfoToken(this).getType();
        // The request is built into a local variable so that needSession can be set before execute
        // hands it off.
        HttpResponse2 tmpRequest = new HttpResponse2(900112, "m=wallet&a=myWallet", params, callback, responseType, HttpRequest.HttpMethod.POST);
        tmpRequest.needSession = true;
        HttpExecutor.execute( tmpRequest);
    }


    public final void drawMoney(String oauthed_time, HttpCallback callback) {
        HashMap params = new HashMap();
        // TextUtils.isEmpty is true for both null and "", so either one is sent as "0"; for
        // example null becomes oauth_time=0.
        params.put("oauth_time", TextUtils.isEmpty(oauthed_time)?"0":oauthed_time);
        final Type type = new DrawMoneyResult().getType();
        HttpResponse2 tmpRequest = new HttpResponse2(900113, "m=wallet&a=drawMoneyReq", params, callback, type, HttpRequest.HttpMethod.GET);
        tmpRequest.needSession = true;
        HttpExecutor.execute( tmpRequest);
    }


    /**
     * uid and key are used only to compute the signature and are not sent as parameters.
     */
    public final void confirmDrawMoney(int uid,int amount, String alipayAccount, String alipayName, String key, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("fee", String.valueOf(amount));
        params.put("account", alipayAccount);
        params.put("realname", alipayName);
        // The signed text is the four values joined with no separator. For example uid 12, amount
        // 500, account "a" and name "b" give "12500ab". A null account or name is appended as the
        // text "null".
        String sign = RsaSigner.sign(String.valueOf(uid)+String.valueOf(amount)+alipayAccount+alipayName, key);
        params.put("sign", sign);
        final Type type = new ConfirmDrawMoneyResult().getType();

        HttpResponse2 tmpRequest = new HttpResponse2(900114, "m=wallet&a=confirmDrawMoneyReq", params, callback, type, HttpRequest.HttpMethod.GET);
        tmpRequest.needSession = true;
        HttpExecutor.execute( tmpRequest);
    }


    public final void registerUser(String accountNumber, String pwd, String verifyCode, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("account", accountNumber);
        params.put("password", pwd);
        params.put("code", verifyCode);
        // getSessionKey is sent under umeng_token. The same pattern is used in loginUser,
        // changePassword and registerUserWithProfile.
        String umengToken = FanrApp.getInstance().getSessionKey();
        params.put("umeng_token", umengToken);
        final Type type = new RegisterUserResult().getType();
        // Sent by POST with needSession set, like the other account calls that carry a password.
        HttpResponse2 tmpRequest = new HttpResponse2(1200001, "m=user&a=userRegister", params, callback, type, HttpRequest.HttpMethod.POST);
        tmpRequest.needSession = true;
        HttpExecutor.execute( tmpRequest);
    }


    public final void loginUser(String accountNumber, String pwd, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("account", accountNumber);
        params.put("password", pwd);
        String umengToken = FanrApp.getInstance().getSessionKey();
        params.put("umeng_token", umengToken);
        final Type type = new LoginUserResult().getType();
        HttpResponse2 tmpRequest = new HttpResponse2(1200003, "m=user&a=userLogin", params, callback, type, HttpRequest.HttpMethod.POST);
        tmpRequest.needSession = true;
        HttpExecutor.execute( tmpRequest);
    }


    /**
     * Takes the same parameters as registerUser but uses the userChangepwd endpoint and reads a
     * String payload.
     */
    public final void changePassword(String accountNumber, String pwd, String verifyCode, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("account", accountNumber);
        params.put("password", pwd);
        params.put("code", verifyCode);
        String umengToken = FanrApp.getInstance().getSessionKey();
        params.put("umeng_token", umengToken);
        final Type type = new ChangePasswordResult().getType();
        HttpResponse2 tmpRequest = new HttpResponse2(1200004, "m=user&a=userChangepwd", params, callback, type, HttpRequest.HttpMethod.POST);
        tmpRequest.needSession = true;
        HttpExecutor.execute( tmpRequest);
    }


    /**
     * Sends no verification code. Gender is sent as its decimal string, so 1 becomes "1".
     */
    public final void registerUserWithProfile(String accountNumber, String pwd, String headUrl, String nickName, int gender, String schoolName, String schoolId, HttpCallback callback) {
        HashMap params = new HashMap();
        params.put("account", accountNumber);
        params.put("password", pwd);
        params.put("nick_name", nickName);
        params.put("avatar", headUrl);
        params.put("sex", String.valueOf(gender));
        params.put("school_name", schoolName);
        params.put("school_id", schoolId);

        final String umengToken = FanrApp.getInstance().getSessionKey();
        params.put("umeng_token", umengToken);
        final Type type = new RegisterUser2Result().getType();
        HttpResponse2 tmpRequest = new HttpResponse2(1200002, "m=user&a=userRegister2", params, callback, type, HttpRequest.HttpMethod.POST);
        tmpRequest.needSession = true;
        HttpExecutor.execute( tmpRequest);
    }

    /**
     * Unlike the other account calls, this one uses GET and leaves needSession unset.
     */
    public final void updateUmengToken(final String umengToken, HttpCallback callback) {
        final HashMap params = new HashMap();
        params.put("umeng_token", umengToken);
        final Type type = new UpdateUmengTokenResult().getType();
        HttpExecutor.execute(new HttpResponse2(1200005, "m=user&a=updateUToken", params, callback, type, HttpRequest.HttpMethod.GET));
    }


    /**
     * This is static, so it needs no instance. It passes an absolute URL built from
     * HttpConfig.getDownloadUrl() and ending in "?", where the other calls pass only an m=...&a=
     * query.
     */
    public static void sendVerifyCode(final String accountNumber, HttpCallback callback) {

        final HashMap params = new HashMap();
        params.put("number", accountNumber);
        // The raw List means the reply's elements are not bound to any bean class.
        final Type type = new VerifyCodeResult().getType();
        HttpExecutor.execute(new HttpResponse2(11111, HttpConfig.getDownloadUrl() + "fc/validate/obtain.action?", params, callback, type, HttpRequest.HttpMethod.GET));
    }

    /**
     * Static group, so its calls work without getInstance or a context.
     */
    public static final class ClubApi {

        /**
         * startId is sent as "page", and the boolean becomes "1" or "0" in game_count.
         */
        public static void getMyClubs(int startId, int count,  final boolean containsGameNotify,  HttpCallback callback) {
            final HashMap params = new HashMap();
            params.put("page", String.valueOf(startId));
            params.put("count", String.valueOf(count));
            params.put("game_count", containsGameNotify?"1":"0");
            final Type type = new MyClubListResult().getType();
            HttpExecutor.execute(new HttpResponse2(8002, "m=club&a=myClub", params, callback, type, HttpRequest.HttpMethod.GET));
        }
    }

    public static final class BaikeApi {

        /**
         * Page and count are sent as decimal strings by GET.
         */
        public static void getBaikeChannels(int page, int count, HttpCallback callback) {

            final HashMap params = new HashMap();
            params.put("page", String.valueOf(page));
            params.put("count", String.valueOf(count));

            final Type type = new ChannelListTypeAlt().getType();
            HttpExecutor.execute(new HttpResponse2(9002, "m=baike&a=baikeChannel", params, callback, type, HttpRequest.HttpMethod.GET));
        }

        /**
         * baikeId is sent as "topic_id". Unlike getBaikeChannels, this call uses POST.
         */
        public static void getBaikeArticles(int baikeId, int page, int count, HttpCallback callback) {

            final HashMap params = new HashMap();
            params.put("topic_id", String.valueOf(baikeId));
            params.put("page", String.valueOf(page));
            params.put("count", String.valueOf(count));

            final Type type = new ArticleListType().getType();
            HttpExecutor.execute(new HttpResponse2(9003, "m=baike&a=baikeArticle", params, callback, type, HttpRequest.HttpMethod.POST));
        }

    }

    public static final class GameApi {

        /**
         * city_id and school_id are sent only when their argument is above zero, so 0 or a
         * negative value leaves that filter out. For example level 0 and hisCity 3 send city_id=3
         * and no school_id. level is sent as school_id.
         */
        public static void getGameList(int level, int hisCity, int gameType, int sortType, int page, int count, HttpCallback callback) {
            final Type type = new GameListPageType().getType();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", String.valueOf(page));
            params.put("count", String.valueOf(count));
            params.put("sort", String.valueOf(sortType));
            params.put("type", String.valueOf(gameType));
            if (hisCity > 0)
                params.put("city_id", String.valueOf(hisCity));
            if (level > 0)
                params.put("school_id", String.valueOf(level));
            HttpExecutor.execute(new HttpResponse2(7001, "m=gamev2&a=gameList", params, callback, type, HttpRequest.HttpMethod.GET));

        }

        /**
         * Uses the same endpoint and request code 7001 as getGameList with fixed page 1, count 4,
         * sort 1 and type 0. It sends city_id and school_id even when they are 0 and parses the
         * reply with GameListPageTypeAlt.
         */
        public static void getRecommendedGames(int level, int hisCity, HttpCallback callback) {

            final Type type = new GameListPageTypeAlt().getType();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", String.valueOf(1));
            params.put("count", String.valueOf(4));
            params.put("sort", String.valueOf(1));
            params.put("type", String.valueOf(0));
            params.put("city_id", String.valueOf(hisCity));
            params.put("school_id", String.valueOf(level));
            HttpExecutor.execute(new HttpResponse2(7001, "m=gamev2&a=gameList", params, callback, type, HttpRequest.HttpMethod.GET));

        }


        public static void joinGame(String gid, String nickname, String phone, String gender, String department, String inputed_info, String subItemId, int fee, HttpCallback callback) {
            final Type type = new GameJoinResultType().getType();
            HashMap params = new HashMap();
            params.put("game_id", gid);
            params.put("nickname", nickname);
            params.put("mobile", phone);
            // sex and department are sent only when non-empty, while nickname and mobile are
            // always put.
            if (!TextUtils.isEmpty(gender)) {
                params.put("sex", gender);
            }
            if (!TextUtils.isEmpty(department)) {
                params.put("department", department);
            }
            // Null or empty custom info is sent as "[]".
            String customFormatedInfo = TextUtils.isEmpty(inputed_info) ? "[]" : inputed_info;
            // The sub-item pair is added only when subItemId is non-empty and fee is at least 0. A
            // fee of 0 is sent as "0", while a fee of -1 drops both fields.
            if (!TextUtils.isEmpty(subItemId) && fee >= 0) {
                params.put("sub_id", subItemId);
                params.put("sub_fee", "" + fee);
            }
            params.put("custom", customFormatedInfo);
            HttpExecutor.execute(new HttpResponse2(7003, "m=gamev2&a=gameJoin", params, callback, type, HttpRequest.HttpMethod.POST));
        }


        /**
         * The token argument is sent as "uid". The reply is parsed with TagBeanListType under
         * request code 7013.
         */
        public static void getUserTrend(String userTrendToken, HttpCallback callback) {

            final HashMap params = new HashMap();
            params.put("uid", userTrendToken);

            final Type type = new TagBeanListType().getType();
            HttpExecutor.execute(new HttpResponse2(7013, "m=gamev2&a=gameUserTrend", params, callback, type, HttpRequest.HttpMethod.GET));
        }


        /**
         * Same shape as getUserTrend, but it calls gameUserInterest and parses with
         * TagBeanListTypeAlt.
         */
        public static void getUserInterest(String interestToken, HttpCallback callback) {

            final HashMap params = new HashMap();
            params.put("uid", interestToken);

            final Type type = new TagBeanListTypeAlt().getType();
            HttpExecutor.execute(new HttpResponse2(7014, "m=gamev2&a=gameUserInterest", params, callback, type, HttpRequest.HttpMethod.GET));
        }
    }

}
