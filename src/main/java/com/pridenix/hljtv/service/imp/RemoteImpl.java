/*
 * Builds the app's remote requests and parses each reply with fastjson's JSON.parseObject into a
 * typed value object. Most methods take one of three request shapes: a form map whose "por" entry
 * selects the operation, sent with ConnectionUtil.post(Map); a slash-joined relative path sent
 * with ConnectionUtil.send(flag, path, method); or a caller-filled upload map posted to a fixed
 * path with ConnectionUtil.post(path, map). One eagerly built instance is shared through
 * getInstance. User id, coordinates and stored preferences are read from FlyApplication and
 * SharedPreferenceUtil at call time. No method catches exceptions, so anything thrown while
 * sending or parsing reaches the caller.
 */
package com.pridenix.hljtv.service.imp;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.Prizes;
import com.pridenix.hljtv.activity.interactive.PrizesXqVo;
import com.pridenix.hljtv.activity.interactive.SmallPrizeVo;
import com.pridenix.hljtv.activity.interactive.ernie.LeXiaoYaoContent;
import com.pridenix.hljtv.activity.interactive.ernie.YaoJiang;
import com.pridenix.hljtv.activity.interactive.scrach.PrizeContentVo;
import com.pridenix.hljtv.activity.interactive.scrach.ScratchOffListVo;
import com.pridenix.hljtv.activity.interactive.scrach.WinedScoreVo;
import com.pridenix.hljtv.activity.interactive.turntable.TurntableInfoVo;
import com.pridenix.hljtv.activity.interactive.turntable.TurntableResultVo;
import com.pridenix.hljtv.beans.ActiveSpaceVo;
import com.pridenix.hljtv.beans.AuthStatusVo;
import com.pridenix.hljtv.beans.BaseVo;
import com.pridenix.hljtv.beans.BetPerson;
import com.pridenix.hljtv.beans.BetVo;
import com.pridenix.hljtv.beans.BindPhoneVo;
import com.pridenix.hljtv.beans.ClueDetailVo;
import com.pridenix.hljtv.beans.CollectAttentionPageVo;
import com.pridenix.hljtv.beans.CollectionsListVo;
import com.pridenix.hljtv.beans.ColumnAllListVo;
import com.pridenix.hljtv.beans.ColumnItemsVo;
import com.pridenix.hljtv.beans.ColumnListVo;
import com.pridenix.hljtv.beans.CommentByPraiseVo;
import com.pridenix.hljtv.beans.CompereImgVo;
import com.pridenix.hljtv.beans.CompereInfoData;
import com.pridenix.hljtv.beans.CompereListData;
import com.pridenix.hljtv.beans.ExchangeShopResponseVo;
import com.pridenix.hljtv.beans.ExerciseVo;
import com.pridenix.hljtv.beans.FootPrintListVo;
import com.pridenix.hljtv.beans.GetChannelDetailsVo;
import com.pridenix.hljtv.beans.GetChannelListVo;
import com.pridenix.hljtv.beans.GetChannelNewsInfoVo;
import com.pridenix.hljtv.beans.GetCompereListVo;
import com.pridenix.hljtv.beans.GetPhoneCodeVo;
import com.pridenix.hljtv.beans.HistoryPairVo;
import com.pridenix.hljtv.beans.HomeSecRespondVo;
import com.pridenix.hljtv.beans.HotListVo;
import com.pridenix.hljtv.beans.IndexButtonListVo;
import com.pridenix.hljtv.beans.InviteCodeVo;
import com.pridenix.hljtv.beans.InviteUserIdVo;
import com.pridenix.hljtv.beans.LNewsInfoVo;
import com.pridenix.hljtv.beans.LeXiaoYaoIntruductionVo;
import com.pridenix.hljtv.beans.LeXiaoYaoVoiceVo;
import com.pridenix.hljtv.beans.LiveAboutVo;
import com.pridenix.hljtv.beans.LiveNumVo;
import com.pridenix.hljtv.beans.LoadingVo;
import com.pridenix.hljtv.beans.LocationCityListVo;
import com.pridenix.hljtv.beans.LoginVo;
import com.pridenix.hljtv.beans.MyTaskListVo;
import com.pridenix.hljtv.beans.NewReviewsNVo;
import com.pridenix.hljtv.beans.NewReviewsVo;
import com.pridenix.hljtv.beans.NewsDetailsResponseVo;
import com.pridenix.hljtv.beans.NewsInfoDetailVo;
import com.pridenix.hljtv.beans.NewsLivesVo;
import com.pridenix.hljtv.beans.NewsSlidersVo;
import com.pridenix.hljtv.beans.NewsTittleVo;
import com.pridenix.hljtv.beans.NoticeVo;
import com.pridenix.hljtv.beans.PairCountdownVo;
import com.pridenix.hljtv.beans.PairInfoVo;
import com.pridenix.hljtv.beans.PairingUserInfo;
import com.pridenix.hljtv.beans.PersonThreeCountVo;
import com.pridenix.hljtv.beans.PersonalInfoVo;
import com.pridenix.hljtv.beans.PicDetailsVo;
import com.pridenix.hljtv.beans.PrizeDetailsResponseVo;
import com.pridenix.hljtv.beans.PushListVo;
import com.pridenix.hljtv.beans.RegistVo;
import com.pridenix.hljtv.beans.ReleaseListVo;
import com.pridenix.hljtv.beans.ReviewImageVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.SaveClueVo;
import com.pridenix.hljtv.beans.ScoreShopResponseVo;
import com.pridenix.hljtv.beans.ScoreVo;
import com.pridenix.hljtv.beans.SearchNewsImagesVo;
import com.pridenix.hljtv.beans.SearchNewsVo;
import com.pridenix.hljtv.beans.SpecialListVo;
import com.pridenix.hljtv.beans.SysAndMeMsgVo;
import com.pridenix.hljtv.beans.SysMessageListVo;
import com.pridenix.hljtv.beans.SysNoticeListVo;
import com.pridenix.hljtv.beans.SysUserCodeVo;
import com.pridenix.hljtv.beans.UserImageVo;
import com.pridenix.hljtv.beans.VersionVo;
import com.pridenix.hljtv.beans.VoteDetailsResponseVo;
import com.pridenix.hljtv.beans.VoteHomepageResponseVo;
import com.pridenix.hljtv.beans.VoteListResponseVo;
import com.pridenix.hljtv.beans.WaveNumberVo;
import com.pridenix.hljtv.beans.findobj.BringInListResponseVo;
import com.pridenix.hljtv.beans.findobj.CompanyInfoResponseVo;
import com.pridenix.hljtv.beans.findobj.MeetActiveDetailsResponseVo;
import com.pridenix.hljtv.beans.findobj.MeetActiveListResponseVo;
import com.pridenix.hljtv.beans.findobj.MeetApplyResponseVo;
import com.pridenix.hljtv.beans.findobj.MeetPersonalListResponseVo;
import com.pridenix.hljtv.beans.findobj.PersonInfo;
import com.pridenix.hljtv.beans.findobj.PositionInfoResponseVo;
import com.pridenix.hljtv.qr.HistoryListVo;
import com.pridenix.hljtv.service.api.IRemote;
import com.pridenix.hljtv.service.parse.TestJson;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.http.ConnectionUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements IRemote as a single shared instance. The private constructor means code outside this
 * class reaches it only through getInstance.
 */
public class RemoteImpl implements IRemote {

	/**
	 * Built during class initialisation and never reassigned in this class, so getInstance needs
	 * no locking and never returns null. The field is typed as the interface, so callers see only
	 * IRemote methods.
	 */
	private static IRemote remote = new RemoteImpl();

	private RemoteImpl() {
		super();
	}

	/**
	 * Returns the same instance on every call. Methods read globals such as FlyApplication.USER_ID
	 * when they run, not when the instance was built.
	 */
	public static IRemote getInstance() {
		return remote;
	}

	/**
	 * Form request. "por" picks the operation on the server side, and the user id is read from
	 * FlyApplication.USER_ID when the call runs, so a login change between calls is picked up. The
	 * key is lower-case "userid" here, while the LeXiaoYao and turntable calls further down use
	 * "userId". Keep each operation's spelling when copying a map.
	 */
	@Override
	public ScratchOffListVo getScratchOffList() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "200");
		params.put("userid", FlyApplication.USER_ID);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, ScratchOffListVo.class);
	}

	/**
	 * Sends suiji as given together with the current user id. getScratchOffItemList sends the same
	 * two values under a different "por" and parses the reply into WinedScoreVo instead.
	 */
	@Override
	public SmallPrizeVo sendPrizeInfo(String suiji) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "203");
		params.put("userid", FlyApplication.USER_ID);
		params.put("suiji", suiji);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, SmallPrizeVo.class);
	}

	/**
	 * Same two entries as sendPrizeInfo (user id and suiji). Only the "por" value and the reply
	 * type differ.
	 */
	@Override
	public WinedScoreVo getScratchOffItemList(String suiji) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "202");
		params.put("userid", FlyApplication.USER_ID);
		params.put("suiji", suiji);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, WinedScoreVo.class);
	}

	/**
	 * prize_id travels under the key "id". "day" is always put as an empty string, so the server
	 * receives the key with no value rather than no key at all. No user id is sent.
	 */
	@Override
	public PrizesXqVo getNoPrizeXq(String type, String prize_id)
			throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "919");
		params.put("type", type);
		params.put("id", prize_id);
		params.put("day", "");
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, PrizesXqVo.class);
	}

	/**
	 * Parses into the same PrizesXqVo as getNoPrizeXq but with a different "por". Only the id is
	 * sent, with no type, day or user id.
	 */
	@Override
	public PrizesXqVo getPrizesXq(String prize_id) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "922");
		params.put("id", prize_id);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, PrizesXqVo.class);
	}

	/**
	 * classid and fanwei are forwarded unchanged next to the current user id. The reply is parsed
	 * into PrizeContentVo.
	 */
	@Override
	public PrizeContentVo getScratchPrize(String classid, String fanwei)
			throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "201");
		params.put("userid", FlyApplication.USER_ID);
		params.put("classid", classid);
		params.put("fanwei", fanwei);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, PrizeContentVo.class);
	}

	/**
	 * Fixed path with no arguments. The first argument to send is false, the slot that other
	 * methods fill from their saveCache parameter.
	 */
	@Override
	public ColumnListVo getColumnList() throws Exception {
		String json = ConnectionUtil.send(false, "getDefNewsCol", "get");
		return JSON.parseObject(json, ColumnListVo.class);
	}

	@Override
	public ColumnAllListVo getColumnAllList(String sendParams) throws Exception {
		String json = ConnectionUtil.send(false, "getAllColumn/" + sendParams,
				"get");
		return JSON.parseObject(json, ColumnAllListVo.class);
	}

	/**
	 * sendParams is the whole relative path, and saveCache is passed straight through to send.
	 * getClues, getCluesByMe, getSpecialList, getUserMotion and getNewsInfoDetail share this shape
	 * and differ only in the class used to parse the reply.
	 */
	@Override
	public ColumnItemsVo getIndexByOpt(boolean saveCache, String sendParams)
			throws Exception {
		String json = ConnectionUtil.send(saveCache, sendParams, "get");
		return JSON.parseObject(json, ColumnItemsVo.class);
	}

	/**
	 * imgId and userId are concatenated without escaping: imgId "12" and userId "7" give
	 * getNewsImagesDetail/12/7. Each argument must therefore be usable as a single path segment.
	 */
	@Override
	public PicDetailsVo getNewsImagesDetail(boolean isCache, String imgId,
			String userId) throws Exception {
		// getNewsImagesDetail/{imgId}/{userId}
		String url = "getNewsImagesDetail/" + imgId + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, PicDetailsVo.class);
	}

	/**
	 * The deletion goes out as a GET whose path carries userId and then cid, for example
	 * delCluesByMe/7/30. The reply only reports status, through RootVo.
	 */
	@Override
	public RootVo delCluesByMe(String userId, String cid) throws Exception {
		String url = "delCluesByMe/" + userId + "/" + cid;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * The caller-built path is sent with its saveCache flag, and the reply is parsed into
	 * ReleaseListVo.
	 */
	@Override
	public ReleaseListVo getClues(boolean saveCache, String sendParams)
			throws Exception {
		String json = ConnectionUtil.send(saveCache, sendParams, "get");
		return JSON.parseObject(json, ReleaseListVo.class);
	}

	/**
	 * Identical request shape to getClues. Which clues come back depends entirely on the path the
	 * caller passes in sendParams.
	 */
	@Override
	public ReleaseListVo getCluesByMe(boolean saveCache, String sendParams)
			throws Exception {
		String json = ConnectionUtil.send(saveCache, sendParams, "get");
		return JSON.parseObject(json, ReleaseListVo.class);
	}

	@Override
	public NewsTittleVo getAllNewsTitle(boolean isCache, String pageNo,
			String pageSize) throws Exception {
		// pageNo "2" and pageSize "20" give getAllNewsTitle/2/20. Both are strings, so no numeric
		// range is checked here.
		String url = "getAllNewsTitle/" + pageNo + "/" + pageSize;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewsTittleVo.class);

	}

	/**
	 * title goes into the path as given. Unlike checkLoginUser, nothing here escapes it, so the
	 * caller must pass a value already fit for one path segment.
	 */
	@Override
	public SearchNewsVo searchNews(boolean isCache, String type, String title)
			throws Exception {
		String url = "searchNews/" + type + "/" + title;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, SearchNewsVo.class);
	}

	/**
	 * The path puts objectType and objectId before the paging values, which differs from the
	 * parameter order. objectType "1", objectId "42", pageNo "1", pageSize "10" and userId "7"
	 * give getNewReviews/1/42/1/10/7.
	 */
	@Override
	public NewReviewsVo getNewReviews(boolean isCache, String pageNo,
			String pageSize, String objectType, String objectId, String userId)
			throws Exception {
		String url = "getNewReviews/" + objectType + "/" + objectId + "/"
				+ pageNo + "/" + pageSize + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewReviewsVo.class);
	}

	/**
	 * Same segment order as getNewReviews (type, id, page, size, user) under the
	 * getReplayCountReviews prefix, parsed into the same NewReviewsVo.
	 */
	@Override
	public NewReviewsVo getReplayCountReviews(boolean isCache, String pageNo,
			String pageSize, String objectType, String objectId, String userId)
			throws Exception {
		String url = "getReplayCountReviews/" + objectType + "/" + objectId
				+ "/" + pageNo + "/" + pageSize + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewReviewsVo.class);
	}

	/**
	 * The request goes to getHotList with just two segments, objectType then objectId, and the
	 * reply is parsed into HotListVo.
	 */
	@Override
	public HotListVo getPraiseCountReviews(String pageNo, String pageSize,
			String objectType, String objectId, String userId)
			throws Exception {
		String url = "getHotList/" + objectType + "/" + objectId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, HotListVo.class);
	}

	/**
	 * Makes no network call. It parses whatever text TestJson.getLocationCityList returns, so the
	 * city list is fixed in the app rather than fetched.
	 */
	@Override
	public LocationCityListVo getLocationCityList() throws Exception {

		return JSON.parseObject(TestJson.getLocationCityList(),
				LocationCityListVo.class);
	}

	@Override
	public SpecialListVo getSpecialList(boolean saveCache, String sendParams)
			throws Exception {

		String json = ConnectionUtil.send(saveCache, sendParams, "get");
		return JSON.parseObject(json, SpecialListVo.class);
	}

	@Override
	public CollectAttentionPageVo getUserMotion(boolean saveCache,
			String sendParams) throws Exception {
		String json = ConnectionUtil.send(saveCache, sendParams, "get");
		return JSON.parseObject(json, CollectAttentionPageVo.class);
	}

	@Override
	public NewsLivesVo getNewsLives(boolean isCache) throws Exception {
		String url = "getNewsLives";
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewsLivesVo.class);
	}

	/**
	 * A userId of "-1" returns null before any request is built, so callers must handle a null
	 * result. Because the comparison is written "-1".equals(userId), a null userId passes the
	 * guard and, through string concatenation, produces the path getSysMessage/null.
	 */
	@Override
	public SysMessageListVo getSysMessage(String userId) throws Exception {
		if ("-1".equals(userId)) {
			return null;
		}
		String url = "getSysMessage/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, SysMessageListVo.class);
	}

	@Override
	public LiveAboutVo getLiveAbout(boolean isCache, String keyword)
			throws Exception {
		// keyword is placed raw as the single segment after getLiveAbout/.
		String url = "getLiveAbout/" + keyword;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, LiveAboutVo.class);
	}

	@Override
	public SysAndMeMsgVo getSysAndMeMsg(boolean isCache, String liveId,
			String userId, String pageNo, String pageSize) throws Exception {
		// Segment order is liveId, userId, pageNo, pageSize. For example, live 5, user 7, page 1,
		// size 20 give getSysAndMeMsg/5/7/1/20.
		String url = "getSysAndMeMsg/" + liveId + "/" + userId + "/" + pageNo
				+ "/" + pageSize;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, SysAndMeMsgVo.class);
	}

	@Override
	public SysAndMeMsgVo getLiveMseeage(boolean isCache, String liveId,
			String pageNo, String pageSize) throws Exception {
		// Like getSysAndMeMsg without the user segment, and parsed into the same SysAndMeMsgVo.
		// The prefix keeps its spelling getLiveMseeage as the path literal.
		String url = "getLiveMseeage/" + liveId + "/" + pageNo + "/" + pageSize;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, SysAndMeMsgVo.class);
	}

	@Override
	public NewsInfoDetailVo getNewsInfoDetail(boolean saveCache,
			String sendParams) throws Exception {
		// The caller supplies the complete path, and saveCache decides the first argument of send.
		String json = ConnectionUtil.send(saveCache, sendParams, "get");
		return JSON.parseObject(json, NewsInfoDetailVo.class);
	}

	@Override
	public RegistVo getUserCode(String pid) throws Exception {
		// pid is the only segment after getUserCode/. The reply is parsed into RegistVo.
		String url = "getUserCode/" + pid;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, RegistVo.class);
	}

	@Override
	public BindPhoneVo userRegisterVersion(String pid, String userCode,
			String password, String phone, String token, String code,
			String userId) throws Exception {
		// Seven raw segments in parameter order: pid, userCode, password, phone, token, code,
		// userId. An empty argument yields an empty segment ("//"), which shifts how the server
		// splits the path. The request is sent with method "post".
		String url = "userRegisterVersion/" + pid + "/" + userCode + "/"
				+ password + "/" + phone + "/" + token + "/" + code + "/"
				+ userId;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, BindPhoneVo.class);
	}

	@Override
	public SysUserCodeVo getSysUserVcode(String phone) throws Exception {
		// Asks for a verification code for the given phone. isSysUserVcode then sends the same
		// phone together with the code the user typed.
		String url = "getSysUserVcode/" + phone;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, SysUserCodeVo.class);
	}

	@Override
	public RootVo isSysUserVcode(String phone, String vcode) throws Exception {
		// phone then vcode, for example isSysUserVcode/13800000000/1234. The outcome is reported
		// only through RootVo.
		String url = "isSysUserVcode/" + phone + "/" + vcode;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo updatePassword(String phone, String password)
			throws Exception {
		// Posts phone and the new password as two raw path segments.
		String url = "updatePassword/" + phone + "/" + password;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo updateUserRegisterInfo(String sendParams) throws Exception {
		// Posts the caller-built path unchanged. All field values and their encoding are the
		// caller's responsibility.
		String json = ConnectionUtil.send(false, sendParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public LoginVo checkLoginUser(String userName, String passwd)
			throws Exception {
		// android.net.Uri.encode percent-escapes every character outside letters, digits and
		// _-!.~'()*. A "/" in the password becomes %2F and a space becomes %20, so each value
		// stays one path segment.
		String url = "checkLoginUser/" + Uri.encode(userName) + "/" + Uri.encode(passwd);
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, LoginVo.class);
	}

	@Override
	public RootVo testPost(String pid, String userCode, String password,
			String phone, String token) throws Exception {
		// Uses the same userRegisterVersion prefix as userRegisterVersion but ends after token, so
		// the path has five segments instead of seven. The reply is parsed as RootVo rather than
		// BindPhoneVo.
		String url = "userRegisterVersion/" + pid + "/" + userCode + "/"
				+ password + "/" + phone + "/" + token;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public NewsSlidersVo getLNewsSliders(boolean isCache) throws Exception {
		// Fixed path with no arguments, sent as a GET.
		String url = "getLNewsSliders";
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewsSlidersVo.class);
	}

	@Override
	public LNewsInfoVo getLNewsInfos(boolean isCache, String colId,
			String pageNo, String pageSize) throws Exception {
		// colId "3", pageNo "1" and pageSize "10" give getLNewsInfos/3/1/10.
		String url = "getLNewsInfos/" + colId + "/" + pageNo + "/" + pageSize;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, LNewsInfoVo.class);
	}

	@Override
	public RootVo certUserIden(String email, String desc, String certType,
			String uname, String tel, String userId, String renCode,
			String portrait, String renAcount) throws Exception {
		// LinkedHashMap keeps insertion order, so the entries are iterated email, desc, certType,
		// uname, tel, renAcount, userId, renCode, portrait. Note that renAcount sits after tel,
		// not last as in the parameter list.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("email", email);
		params.put("desc", desc);
		params.put("certType", certType);
		params.put("uname", uname);
		params.put("tel", tel);
		params.put("renAcount", renAcount);
		params.put("userId", userId);
		params.put("renCode", renCode);
		params.put("portrait", portrait);
		String jsonString = JSON.toJSONString(params);
		// The JSON is URL-encoded twice with UTF-8, so getting it back takes two decoding passes.
		// A "{" becomes %7B and then %257B, and a space becomes "+" and then %2B. Each byte of a
		// non-ASCII character becomes %XX, and every "%" is then escaped again as %25.
		String url = "certUserIden/"
				+ URLEncoder.encode(URLEncoder.encode(jsonString, "UTF-8"), "UTF-8");
		String json = ConnectionUtil.send(false, url, "post");

		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public ClueDetailVo getCluesById(String sendParams) throws Exception {

		// The caller-built path is sent as a GET, and the reply is parsed into ClueDetailVo.
		String json = ConnectionUtil.send(false, sendParams, "get");
		return JSON.parseObject(json, ClueDetailVo.class);
	}

	@Override
	public RootVo saveCollectByMe(String userId, String type, String optId)
			throws Exception {
		// The path places optId before type, the reverse of the parameter order. userId "5", type
		// "2" and optId "99" give saveCollectByMe/5/99/2.
		String url = "saveCollectByMe/" + userId + "/" + optId + "/" + type;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo saveFocusByMe(String userId, String type, String optId)
			throws Exception {
		// Same segment order as saveCollectByMe (userId, optId, type) under the saveFocusByMe
		// prefix.
		String url = "saveFocusByMe/" + userId + "/" + optId + "/" + type;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo delUserCollectOrFocus(String userId, String optId,
			String type, String optType) throws Exception {
		// Segments follow the parameter order here: userId, optId, type, optType. For example,
		// delUserCollectOrFocus/5/99/2/1.
		String url = "delUserCollectOrFocus/" + userId + "/" + optId + "/"
				+ type + "/" + optType;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public AuthStatusVo certStatus(String userId) throws Exception {
		// userId is the only segment, and the reply is parsed into AuthStatusVo.
		String url = "certStatus/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, AuthStatusVo.class);
	}

	@Override
	public RootVo uploadClueImage(Map<String, Object> par) throws Exception {
		// The caller's map is handed to ConnectionUtil.post with a fixed path. Which entries it
		// must hold is decided by the caller, not here.
		String path = "clue/uploadClueImage";
		String json = ConnectionUtil.post(path, par);
		return JSON.parseObject(json, RootVo.class);
	}

	String arrival;
	String endDay;

	@Override
	public SaveClueVo saveClue(String title, String headPic,
			String clueContent, String city, String penName) throws Exception {
		// The keys are put in the order title, headPic, clueContent, city, penName, userId. The
		// user id comes from FlyApplication.USER_ID rather than from an argument.
		Map<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("title", title);
		params.put("headPic", headPic);
		params.put("clueContent", clueContent);
		params.put("city", city);
		params.put("penName", penName);
		params.put("userId", FlyApplication.USER_ID);
		String jsonString = JSON.toJSONString(params);
		// Same double UTF-8 URL encoding as certUserIden, so "{" reaches the path as %257B.
		String url = "saveClue/"
				+ URLEncoder.encode(
						URLEncoder
								.encode(JSON.toJSONString(params), "UTF-8"),
						"UTF-8");
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, SaveClueVo.class);
	}

	@Override
	public SearchNewsImagesVo searchNewsImages(boolean saveCache, String type,
			String pageNo, String pageSize) throws Exception {
		// type, pageNo and pageSize become the three segments in that order.
		String url = "searchNewsImages/" + type + "/" + pageNo + "/" + pageSize;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, SearchNewsImagesVo.class);
	}

	@Override
	public RootVo zan(String sendParams) throws Exception {
		// Posts the caller-built path unchanged and reports the outcome only through RootVo.
		String json = ConnectionUtil.send(false, sendParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo saveLiveMessage(String userId, String content, String name,
			String liveId) throws Exception {
		// The keys go in the order userId, content, name, liveId.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		params.put("content", content);
		params.put("name", name);
		params.put("liveId", liveId);
		// Encoded only once, unlike certUserIden, saveClue and saveOpinion, so "{" reaches the
		// path as %7B and a space as "+".
		String url = "saveLiveMessage/"
				+ URLEncoder.encode(JSON.toJSONString(params), "UTF-8");
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public NewReviewsVo getUsereview(boolean saveCache, String saveParams)
			throws Exception {
		// saveCache is passed through to send. The reply is parsed into the same NewReviewsVo used
		// by the review listings above.
		String json = ConnectionUtil.send(saveCache, saveParams, "get");
		return JSON.parseObject(json, NewReviewsVo.class);
	}

	@Override
	public NewReviewsVo getUserReplys(boolean saveCache, String saveParams)
			throws Exception {
		// The caller-built path is fetched and parsed into NewReviewsVo.
		String json = ConnectionUtil.send(false, saveParams, "get");
		return JSON.parseObject(json, NewReviewsVo.class);

	}

	@Override
	public RootVo replay(boolean saveCache, String saveParams) throws Exception {
		// Posts the caller-built path and parses a RootVo status reply.
		String json = ConnectionUtil.send(false, saveParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo saveOpinion(String userId, String contack, String content)
			throws Exception {
		// The keys go in the order userId, contack, content, with contack spelled as the server
		// key.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		params.put("contack", contack);
		params.put("content", content);
		// Double-encoded like saveClue, so recovering the JSON takes two decoding passes.
		String url = "saveOpinion/"
				+ URLEncoder.encode(
						URLEncoder
								.encode(JSON.toJSONString(params), "UTF-8"),
						"UTF-8");
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public UserImageVo uploadUserImage(Map<String, Object> par) throws Exception {
		// The upload map goes to the fixed path user/uploadUserImage, and the reply is parsed into
		// UserImageVo.
		String path = "user/uploadUserImage";
		String json = ConnectionUtil.post(path, par);
		return JSON.parseObject(json, UserImageVo.class);
	}

	@Override
	public VersionVo getVersion() throws Exception {
		// Fixed path literal versionAndorid, spelled as the server path expects, with no
		// arguments.
		String json = ConnectionUtil.send(false, "versionAndorid", "get");
		return JSON.parseObject(json, VersionVo.class);
	}

	@Override
	public LoadingVo getLoading() throws Exception {
		// Fixed path getGuides, parsed into LoadingVo.
		String json = ConnectionUtil.send(false, "getGuides", "get");
		return JSON.parseObject(json, LoadingVo.class);
	}

	@Override
	public LiveNumVo getLiveNum(boolean saveCache, String liveId)
			throws Exception {
		// liveId is the single segment after getLiveNum/.
		String url = "getLiveNum/" + liveId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, LiveNumVo.class);
	}

	/**
	 * 转发+1
	 */
	@Override
	public RootVo transferPlusOne(String type, String objId) throws Exception {
		// Posted with type before objId, for example transferPlusOne/1/42.
		String url = "transferPlusOne/" + type + "/" + objId;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * 乐小妖背景说明
	 */
	@Override
	public LeXiaoYaoIntruductionVo getYyyBg(String img_resolution)
			throws Exception {
		// img_resolution is sent under a key of the same name. No user id is included.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "103");
		params.put("img_resolution", img_resolution);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, LeXiaoYaoIntruductionVo.class);
	}

	/**
	 * 获取乐小妖活动信息
	 */
	@Override
	public LeXiaoYaoContent getLeXiaoYao_Content() throws Exception {
		// Sends the user id under camel-case "userId", not the lower-case "userid" used by the
		// scratch-off and pairing calls.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "100");
		params.put("userId", FlyApplication.USER_ID);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, LeXiaoYaoContent.class);
	}

	/**
	 * 摇奖结果
	 * @param id 奖品id
	 */
	@Override
	public YaoJiang getLeXiaoYao_Result(String id) throws Exception {
		// The prize id from the caller goes under "id" next to the current user id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "101");
		params.put("userId", FlyApplication.USER_ID);
		params.put("id", id);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, YaoJiang.class);
	}

	@Override
	public TurntableResultVo getTurntableResult() throws Exception {
		// Only "por" and the current user id are sent. The result comes back in TurntableResultVo.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "402");
		params.put("userId", FlyApplication.USER_ID);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, TurntableResultVo.class);
	}

	@Override
	public TurntableInfoVo getTurntableInfo(String type) throws Exception {
		// Adds the caller's type to the current user id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "401");
		params.put("userId", FlyApplication.USER_ID);
		params.put("type", type);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, TurntableInfoVo.class);
	}

	@Override
	public NewReviewsVo getNewReviewsO(boolean isCache, String pageNo,
			String pageSize, String objectType, String objectId, String userId)
			throws Exception {
		// Same segment order as getNewReviews (objectType, objectId, pageNo, pageSize, userId)
		// under the getNewReviewsO prefix.
		String url = "getNewReviewsO/" + objectType + "/" + objectId + "/"
				+ pageNo + "/" + pageSize + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewReviewsVo.class);
	}

	@Override
	public Prizes getPrize() throws Exception {
		// Only "por" and the current user id are sent. The reply is parsed into Prizes.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "918");
		params.put("userId", FlyApplication.USER_ID);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, Prizes.class);
	}

	@Override
	public RootVo addPraise(String userId, String compereId) throws Exception {
		// The path ends with a slash after compereId: userId "7" and compereId "3" give
		// compere/addPraise/7/3/.
		String url = "compere/addPraise/" + userId + "/" + compereId + "/";
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo addFocus(String userId, String compereId) throws Exception {
		// Same shape as addPraise, including the trailing slash, under compere/addFocus.
		String url = "compere/addFocus/" + userId + "/" + compereId + "/";
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public ActiveSpaceVo getActiveSpace(String userId, String compereId)
			throws Exception {
		// userId then compereId, with no trailing slash.
		String url = "compere/getActiveSpace/" + userId + "/" + compereId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, ActiveSpaceVo.class);
	}

	/**
	 * 上传图片
	 */
	@Override
	public ReviewImageVo uploadReviewImage(Map<String, Object> par)
			throws Exception {
		// The upload map goes to review/uploadReviewImage. uploadCompereImage and uploadImg parse
		// into the same ReviewImageVo.
		String path = "review/uploadReviewImage";
		String json = ConnectionUtil.post(path, par);
		return JSON.parseObject(json, ReviewImageVo.class);
	}

	/**
	 * 上传图片
	 */
	@Override
	public ReviewImageVo uploadCompereImage(Map<String, Object> par)
			throws Exception {
		// Same handling as uploadReviewImage, only the target path differs.
		String path = "compere/uploadCompereImage";
		String json = ConnectionUtil.post(path, par);
		return JSON.parseObject(json, ReviewImageVo.class);
	}

	@Override
	public GetChannelListVo getAllChannel(boolean isCache) throws Exception {
		// Fixed path with no arguments, parsed into GetChannelListVo.
		String url = "channel/getAllChannel";
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, GetChannelListVo.class);
	}

	@Override
	public GetCompereListVo getCompereInfos(boolean isCache) throws Exception {
		// Fixed path under compere/ with no arguments.
		String url = "compere/getCompereInfos";
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, GetCompereListVo.class);
	}

	@Override
	public GetChannelDetailsVo getChannelById(boolean isCache, String channelId,
			String userId) throws Exception {
		// The path segment is getChannelDetail, followed by channelId and userId.
		String url = "channel/getChannelDetail/" + channelId + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, GetChannelDetailsVo.class);
	}

	/**
	 * colId "3" and pageNo "2" give channel/getChannelNews/3/2. No page size is sent.
	 */
	@Override
	public GetChannelNewsInfoVo getChannelNewsInfo(boolean isCache, String colId,
			String pageNo) throws Exception {
		// channel/getChannelNews/{colId}/{pageNo}
		String url = "channel/getChannelNews/" + colId + "/" + pageNo;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, GetChannelNewsInfoVo.class);
	}

	@Override
	public NoticeVo getHddtNotice() throws Exception {
		// Fixed path with no arguments, parsed into NoticeVo.
		String url = "getHddtNotice";
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NoticeVo.class);
	}

	@Override
	public CompereInfoData getCompereData(boolean isCache, String id,
			String userId) throws Exception {
		// id then userId under compere/getCompereData.
		String url = "compere/getCompereData/" + id + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, CompereInfoData.class);
	}

	@Override
	public CompereListData getLogInfos(boolean isCache, String id, String pageNo)
			throws Exception {
		// id and pageNo only, parsed into CompereListData.
		String url = "compere/getLogInfos/" + id + "/" + pageNo;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, CompereListData.class);
	}

	/**
	 * 删除图片
	 */
	@Override
	public RootVo deleteCompereImages(String id) throws Exception {
		// Posts the image id under compere/delCompereImage. deleteImages builds the same path.
		String url = "compere/delCompereImage/" + id;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * 更新主持人资料
	 */
	@Override
	public RootVo updateCompereData(String id, String content, String type)
			throws Exception {
		// HashMap gives no key order, so the JSON text may list id, content and type in any order.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("content", content);
		params.put("type", type);
		String jsonString = JSON.toJSONString(params);
		// The JSON is appended without URL encoding, so its braces, quotes and colons go into the
		// path as they are. This path also starts with "/", unlike the other relative paths here.
		String url = "/compere/updateCompereData/" + jsonString;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * 查积分
	 */
	@Override
	public PersonalInfoVo getScore(String userId) throws Exception {
		// The user id sent is read from the "userId" entry in shared preferences via
		// FlyApplication.context, not from FlyApplication.USER_ID.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "900");
		params.put("userId",
				SharedPreferenceUtil.getString(FlyApplication.context, "userId"));
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, PersonalInfoVo.class);
	}

	// 获取手机验证码
	@Override
	public GetPhoneCodeVo getPhoneCode(String phone) throws Exception {
		// Posts the phone number as the single segment of getPhoneCode.
		String url = "getPhoneCode/" + phone;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, GetPhoneCodeVo.class);
	}

	// 修改密码
	@Override
	public RootVo updateUserPassword(String newPassword, String oldPassword)
			throws Exception {
		// updateUserPassword/{userId}/{pwd}/{oldpwd}
		String url = "updateUserPassword/" + FlyApplication.USER_ID + "/"
				+ newPassword + "/" + oldPassword;
		// The path order is user id from FlyApplication.USER_ID, then newPassword, then
		// oldPassword. For example, updateUserPassword/7/newpw/oldpw.
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	// 获取投票首页数据
	@Override
	public VoteHomepageResponseVo voteHomepage(String pageNo, String pageSize)
			throws Exception {
		// pageNo and pageSize go under the keys "page" and "pagesize".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1101");
		params.put("page", pageNo);
		params.put("pagesize", pageSize);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, VoteHomepageResponseVo.class);
	}

	// 获取投票列表数据
	@Override
	public VoteListResponseVo voteList(String pageNo, String pageSize,
			String id, String userId) throws Exception {
		// Paging uses the same "page"/"pagesize" keys as voteHomepage. The user id comes from the
		// argument and goes under "userid".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1102");
		params.put("page", pageNo);
		params.put("pagesize", pageSize);
		params.put("id", id);
		params.put("userid", userId);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, VoteListResponseVo.class);
	}

	@Override
	public WaveNumberVo getWaveNum(String type) throws Exception {
		// type and the current user id are sent under lower-case "userid".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1205");
		params.put("type", type);
		params.put("userid", FlyApplication.USER_ID);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, WaveNumberVo.class);
	}

	@Override
	public RootVo sendWaveNum(String cishu) throws Exception {
		// cishu is forwarded as given with the current user id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1203");
		params.put("cishu", cishu);
		params.put("userid", FlyApplication.USER_ID);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public BetVo sendBet(String result, String betNum, String sign) throws Exception {
		// betNum travels under the key "jifen". sign is passed through unchanged, so the caller
		// produces it.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1206");
		params.put("userId", FlyApplication.USER_ID);
		params.put("result", result);
		params.put("jifen", betNum);
		params.put("sign", sign);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, BetVo.class);
	}

	@Override
	public VoteDetailsResponseVo voteDetails(String id, String userId)
			throws Exception {
		// id and the caller's userId, sent under "userid".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1103");
		params.put("id", id);
		params.put("userid", userId);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, VoteDetailsResponseVo.class);
	}

	@Override
	public BaseVo toVote(String id, String userId) throws Exception {
		// Same entries as voteDetails with a different "por". The reply is parsed into BaseVo.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1104");
		params.put("id", id);
		params.put("userid", userId);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, BaseVo.class);
	}
	
	@Override
	public BetPerson getBetPerson() throws Exception {
		// Sends only "por", with no user or paging data.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1207");
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, BetPerson.class);
	}

	@Override
	public PairCountdownVo sendPairInfo() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1201");
		// Reads the stored "sex" preference, up to twice. If it matches neither recognised value,
		// for example when unset, no "sex" entry is put and the request goes out without one.
		if ("男".equals(SharedPreferenceUtil.getString(FlyApplication.context,
				"sex"))) {
			params.put("sex", "1");// 1是男,2是女
		} else if ("女".equals(SharedPreferenceUtil.getString(
				FlyApplication.context, "sex"))) {
			params.put("sex", "2");// 1是男,2是女
		}
		params.put("userid", FlyApplication.USER_ID);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, PairCountdownVo.class);
	}

	@Override
	public PairInfoVo pushPairInfo() throws Exception {
		// Only "por" and the current user id are sent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1204");
		params.put("userid", FlyApplication.USER_ID);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, PairInfoVo.class);
	}

	@Override
	public PairingUserInfo getPairingUserInfo(String userIds) throws Exception {
		// userIds is placed as one raw segment, so whatever joining the caller used reaches the
		// server unchanged.
		String url = "getPairingUserInfo/" + userIds;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, PairingUserInfo.class);
	}

	@Override
	public HistoryPairVo getHistoryPair(String page, String pageSize)
			throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// The current user id goes under "userid", and paging under "page"/"pagesize".
		params.put("por", "1202");
		params.put("userid", FlyApplication.USER_ID);
		params.put("page", page);
		params.put("pagesize", pageSize);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, HistoryPairVo.class);
	}

	@Override
	public InviteCodeVo getInviteCode() throws Exception {
		// The user id is read from shared preferences, as in getScore.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1601");
		params.put("userId",
				SharedPreferenceUtil.getString(FlyApplication.context, "userId"));
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, InviteCodeVo.class);
	}

	/**
	 * The user id again comes from shared preferences, and yaoqing, yname, yphone and sign go
	 * under their own names. sign is supplied by the caller.
	 */
	@Override
	public RootVo submitInviteCode(String yaoqing, String yname, String yphone,
			String sign) throws Exception {
		// userId,yaoqing,yname,yphone,sign
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1602");
		params.put("userId",
				SharedPreferenceUtil.getString(FlyApplication.context, "userId"));
		params.put("yaoqing", yaoqing);
		params.put("yname", yname);
		params.put("yphone", yphone);
		params.put("sign", sign);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * pageNo goes under "pagenum", not "page" as in the vote calls, and the user id comes from the
	 * argument.
	 */
	@Override
	public ScoreShopResponseVo ScoreShopHomepage(String userId, String pageNo,
			String pageSize) throws Exception {
		// userId,pagenum,pagesize
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1401");
		params.put("userId", userId);
		params.put("pagenum", pageNo);
		params.put("pagesize", pageSize);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, ScoreShopResponseVo.class);
	}

	/**
	 * shopId is sent under the key "id".
	 */
	@Override
	public PrizeDetailsResponseVo prizeDetails(String shopId) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1402");
		params.put("id", shopId);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, PrizeDetailsResponseVo.class);
	}

	/**
	 * The task id and type are sent with the user id from shared preferences.
	 */
	@Override
	public ScoreVo completeTask(String id, String type) throws Exception {
//		userId 用户Id
//		id 任务id
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1504");
		params.put("userId", SharedPreferenceUtil.getString(FlyApplication.context, "userId"));
		params.put("id", id);
		params.put("type", type);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, ScoreVo.class);
	}
	
	/**
	 * The same request shape as getEveryDayList. Only the "por" value differs, and both parse into
	 * MyTaskListVo.
	 */
	@Override
	public MyTaskListVo getMyTaskList() throws Exception {
		// userId
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1501");
		params.put("userId", SharedPreferenceUtil.getString(FlyApplication.context, "userId"));
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, MyTaskListVo.class);
	}
	
	/**
	 * Same entries as getMyTaskList. The different "por" selects the other list.
	 */
	@Override
	public MyTaskListVo getEveryDayList() throws Exception {
		// userId
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1502");
		params.put("userId", SharedPreferenceUtil.getString(FlyApplication.context, "userId"));
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, MyTaskListVo.class);
	}
	
	/**
	 * The task id and caller-made sign are sent with the stored user id. The reply is parsed into
	 * ScoreVo, like completeTask.
	 */
	@Override
	public ScoreVo getGold(String id, String sign) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1503");
		params.put("userId", SharedPreferenceUtil.getString(FlyApplication.context, "userId"));
		params.put("id", id);
		params.put("sign", sign);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, ScoreVo.class);
	}

	/**
	 * The user id comes from the argument here, not from preferences. shopId goes under "id".
	 */
	@Override
	public ExchangeShopResponseVo exchangeShop(String shopId,String userId,String sign) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1403");
		params.put("id", shopId);
		params.put("userId", userId);
		params.put("sign", sign);
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, ExchangeShopResponseVo.class);
	}

	@Override
	public RootVo uploadBlindHeadPic(Map<String, Object> par) throws Exception {
		// The upload map goes to xquser/uploadHeadPic, and the reply is parsed as a RootVo status.
		String path = "xquser/uploadHeadPic";
		String json = ConnectionUtil.post(path, par);
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo saveLove(String userId, String beUserId, String type,String resaon) throws Exception {
		// The first segment is FlyApplication.USER_ID rather than the userId argument, followed by
		// beUserId, type and resaon in that order.
		String url = "xq/saveLove/" + FlyApplication.USER_ID + "/" + beUserId
				+ "/" + type + "/" + resaon;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public ReviewImageVo uploadImg(Map<String, Object> par) throws Exception {
		// Same upload shape as the other image uploads, sent to xquser/uploadImg.
		String path = "xquser/uploadImg";
		String json = ConnectionUtil.post(path, par);
		return JSON.parseObject(json, ReviewImageVo.class);
	}

	@Override
	public RootVo deleteImages(String id) throws Exception {
		// Builds exactly the same compere/delCompereImage path as deleteCompereImages, so on this
		// side the two calls send identical requests.
		String url = "compere/delCompereImage/" + id;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo updateSignature(String sendParams) throws Exception {
		// Posts the caller-built path. updateBasicInfo, updateMoreInfo and updateMateSelection
		// have the same body, so the path alone decides what is updated.
		String json = ConnectionUtil.send(false, sendParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo updateBasicInfo(String sendParams) throws Exception {
		// Same body as updateSignature.
		String json = ConnectionUtil.send(false, sendParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo updateMoreInfo(String sendParams) throws Exception {
		// Same body as updateSignature.
		String json = ConnectionUtil.send(false, sendParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo updateMateSelection(String sendParams) throws Exception {
		// Same body as updateSignature.
		String json = ConnectionUtil.send(false, sendParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}
	
	@Override
	public RootVo deleteImg(String attaId) throws Exception {
		// Posts attaId as the only segment under xq/deleteImg.
		String url = "xq/deleteImg/" + attaId;
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo likeInfoTopic(String infoId) throws Exception {
		// infoId first, then the current user id, sent as a GET.
		String url = "xq/likeInfoTopic/" + infoId + "/"
				+ FlyApplication.USER_ID;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo cancelLikeInfo(String infoId) throws Exception {
		// Same segment order as likeInfoTopic under xq/cancelLikeInfo.
		String url = "xq/cancelLikeInfo/" + infoId + "/"
				+ FlyApplication.USER_ID;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public LeXiaoYaoVoiceVo getLeXiaoYaoVoice() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends only "por", with no user id.
		params.put("por", "104");
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, LeXiaoYaoVoiceVo.class);
	}

	@Override
	public RootVo sendQrResult(int type, String contentResult, String userId)
			throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "925");
		// The int type becomes a string through concatenation, so 2 is sent as "2".
		params.put("type", type + "");
		params.put("content", contentResult);
		params.put("userId", userId);
		String json = ConnectionUtil.post(params);

		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public RootVo deleteAllHistory() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "928");
		// A guest id of "-1" is replaced by an empty string. Because the comparison is written
		// USER_ID.equals, a null USER_ID would throw NullPointerException here.
		if (FlyApplication.USER_ID.equals("-1")) {
			params.put("userId", "");
		} else {
			params.put("userId", FlyApplication.USER_ID);
		}

		String json = ConnectionUtil.post(params);

		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public HistoryListVo getHistoryList(String userId, String pageNum,
			String pageSize) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "924");
		// Same guest handling as deleteAllHistory. The user id sent comes from
		// FlyApplication.USER_ID, and paging uses "pagenum"/"pagesize".
		if (FlyApplication.USER_ID.equals("-1")) {
			params.put("userId", "");
		} else {
			params.put("userId", FlyApplication.USER_ID);
		}

		params.put("pagenum", pageNum);
		params.put("pagesize", pageSize);
		String json = ConnectionUtil.post(params);

		return JSON.parseObject(json, HistoryListVo.class);
	}

	@Override
	public InviteUserIdVo getAllInviteUserId(String userId) throws Exception {
		// The caller's userId is sent as given, with no guest substitution.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "1603");
		params.put("userId", userId);
		String json = ConnectionUtil.post(params);

		return JSON.parseObject(json, InviteUserIdVo.class);
	}

	@Override
	public IndexButtonListVo getIndexButton() throws Exception {
		// Fixed path with no arguments, parsed into IndexButtonListVo.
		String url = "getIndexButton";
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, IndexButtonListVo.class);
	}

	// 测试拿到测试题
	@Override
	public ExerciseVo getExercise() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends only "por".
		params.put("por", "1701");
		String json = ConnectionUtil.post(params);
		return JSON.parseObject(json, ExerciseVo.class);
	}

	// 删除足迹
	@Override
	public PersonalInfoVo deleteFootPrint(String type, String id)
			throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "929");
		params.put("type", type);
		// Guest "-1" becomes "". The comparison is written "-1".equals, so a null USER_ID is put
		// as null instead of throwing.
		if ("-1".equals(FlyApplication.USER_ID)) {
			params.put("userId", "");
		} else {
			params.put("userId", FlyApplication.USER_ID);
		}
		params.put("id", id);
		String json = ConnectionUtil.post(params);

		return JSON.parseObject(json, PersonalInfoVo.class);
	}

	@Override
	public FootPrintListVo getFootPrintListVo(int pagenum, int pageSize)
			throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("por", "926");
		// Same guest rule as deleteFootPrint. pagenum and pageSize are put as boxed Integer
		// values, not strings as in most form calls.
		if ("-1".equals(FlyApplication.USER_ID)) {
			params.put("userId", "");
		} else {
			params.put("userId", FlyApplication.USER_ID);
		}
		params.put("pagenum", pagenum);
		params.put("pagesize", pageSize);
		String json = ConnectionUtil.post(params);

		return JSON.parseObject(json, FootPrintListVo.class);
	}
	
	@Override
	public SysNoticeListVo getSysNotice(int type) throws Exception {
		// The int type is concatenated into the path, so 3 gives getSysNotice/3.
		String url = "getSysNotice/" + type;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, SysNoticeListVo.class);
	}

	// ios 注册
	@Override
	public BindPhoneVo userRegisterVersionIOS(String pid, String userCode,
			String password, String phone, String token, String code,
			String userId, String channel) throws Exception {
		// userRegisterVersionIOS/{pid}/{userCode}/{password}/{phone}/
		// {token}/{code}/{userId}/{channel}
		String url = "userRegisterVersionIOS/" + pid + "/" + userCode + "/"
				+ password + "/" + phone + "/" + token + "/" + code + "/"
				+ userId + "/" + channel;
		// Eight raw segments in parameter order, ending with channel after userId. It otherwise
		// matches userRegisterVersion and parses into the same BindPhoneVo.
		String json = ConnectionUtil.send(false, url, "post");
		return JSON.parseObject(json, BindPhoneVo.class);
	}
	
	@Override
	public PushListVo getPushNotice(int pagenum, int pageSize)
			throws Exception {
		// The path prefix is getSysMessageListIOS. pagenum 1 and pageSize 20 give
		// getSysMessageListIOS/1/20.
		String url = "getSysMessageListIOS/" + pagenum + "/" + pageSize;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, PushListVo.class);
	}

	// 评论
	@Override
	public RootVo comment(String saveParams) throws Exception {
		// Posts the caller-built path. reply and reportReply below have the same body.
		String json = ConnectionUtil.send(false, saveParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	// 获得评论
	@Override
	public NewReviewsNVo getNewReviewsN(String objectType, String objectId,
			String pageNo, String pageSize) throws Exception {
		// getNewReviewsN/{objectType}/{objectId}/{pageNo}/{pageSize}
		String url = "getNewReviewsN/" + objectType + "/" + objectId + "/"
				+ pageNo + "/" + pageSize;
		// Four segments in the order objectType, objectId, pageNo, pageSize, with no user id.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewReviewsNVo.class);
	}

	// 查看更多评论
	@Override
	public NewReviewsNVo getMoreNewReviews(String objectType, String objectId,
			String pageNo, String pageSize) throws Exception {
		// getMoreNewReviews/{objectType}/{objectId}/{pageNo}/{pageSize}
		String url = "getMoreNewReviews/" + objectType + "/" + objectId + "/"
				+ pageNo + "/" + pageSize;
		// Same segment order as getNewReviewsN under the getMoreNewReviews prefix.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewReviewsNVo.class);
	}

	// 回复
	@Override
	public RootVo reply(String saveParams) throws Exception {
		// Same body as comment, so the caller's path alone sets the target.
		String json = ConnectionUtil.send(false, saveParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	// 举报回复
	@Override
	public RootVo reportReply(String saveParams) throws Exception {
		// Same body as comment.
		String json = ConnectionUtil.send(false, saveParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	// 用户的评论
	@Override
	public NewReviewsNVo getUserReviewN(String pageNo, String pageSize)
			throws Exception {
		// {pageNo}/{pageSize}/{userId}
		String url = "getUserReviewN/" + pageNo + "/" + pageSize + "/"
				+ FlyApplication.USER_ID;
		// The user id is the last segment and is taken from FlyApplication.USER_ID. For example,
		// getUserReviewN/1/10/7.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewReviewsNVo.class);
	}

	// 用户的回复
	@Override
	public NewReviewsNVo getUserReplysN(String pageNo, String pageSize)
			throws Exception {
		// {pageNo}/{pageSize}/{userId}
		String url = "getUserReplysN/" + pageNo + "/" + pageSize + "/"
				+ FlyApplication.USER_ID;
		// Same order as getUserReviewN under the getUserReplysN prefix.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewReviewsNVo.class);
	}

	/**
	 * The reply is parsed into NewReviewsNVo and returned through the RootVo type, so callers see
	 * only RootVo members unless they cast.
	 */
	@Override
	public RootVo getAccusationStatus() throws Exception {
		// getAccusationStatus/{userId}
		String url = "getAccusationStatus/" + FlyApplication.USER_ID;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewReviewsNVo.class);
	}

	// 回复排行
	@Override
	public CommentByPraiseVo getCommentByPraise(String objectType,
			String pageNo, String pageSize) throws Exception {
		// getCommentByPraise/{objectType}/{pageNo}/{pageSize}
		String url = "getCommentByPraise/" + objectType + "/" + pageNo + "/"
				+ pageSize;
		// objectType, pageNo and pageSize in that order, with no object id.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, CommentByPraiseVo.class);
	}

	/**
	 * 获取资讯数据详情
	 */
	@Override
	public NewsDetailsResponseVo getNewsInfoDetailNew(String objId,
			String userId) throws Exception {
		//getNewsInfoDetailNew/{objId}/{userId} 
		String url = "getNewsInfoDetailNew/" + objId + "/"
				+ userId;
		// objId then userId, parsed into NewsDetailsResponseVo.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, NewsDetailsResponseVo.class);
	}

	/**
	 * 我收藏的接口
	 */
	@Override
	public CollectionsListVo getCollections(String pageNo, String pageSize)
			throws Exception {
		// The current user id comes first, then paging. For example, getCollections/7/1/10.
		String url = "getCollections/" + FlyApplication.USER_ID + "/" + pageNo
				+ "/" + pageSize;

		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, CollectionsListVo.class);
	}

	@Override
	public LiveAboutVo getLiveRecommend(String keyword, String liveId)
			throws Exception {
		//getLiveRecommend/{keyword}/{liveId}
		String url = "getLiveRecommend/" + keyword + "/" + liveId;
		// keyword then liveId, sharing LiveAboutVo with getLiveAbout.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, LiveAboutVo.class);
	}

	@Override
	public BringInListResponseVo getRecruitIndex(String pageNo, String id) throws Exception {
		//getRecruitIndex/{pageNo}/{id}
		String url = "getRecruitIndex/" + pageNo + "/" + id;
		// pageNo comes before id in the path.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, BringInListResponseVo.class);
	}

	@Override
	public PositionInfoResponseVo getPositionInfo(String id) throws Exception {
//		getPositionInfo/{id}
		String url = "getPositionInfo/" + id;
		// id is the single segment after getPositionInfo/.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, PositionInfoResponseVo.class);
	}

	@Override
	public CompanyInfoResponseVo getCompanyInfo(String id) throws Exception {
		//getCompanyInfo/{id}
		String url = "getCompanyInfo/" + id;
		// id is the single segment after getCompanyInfo/.
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, CompanyInfoResponseVo.class);
	}

	@Override
	public MeetActiveListResponseVo getXqActivity(String pageNo, String userId) throws Exception {
//		getXqActivity/{longitude}/{latitude}/{pageNo}/{userId}
		String url = "getXqActivity/" + FlyApplication.LONGITUDE + "/" + FlyApplication.LATITUDE + "/" + pageNo + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, MeetActiveListResponseVo.class);
	}

	@Override
	public MeetPersonalListResponseVo getXqPersonal(String pageNo, String userId) throws Exception {
//		getXqPersonal/{longitude}/{latitude}/{pageNo}/{userId}
		String url = "getXqPersonal/" + FlyApplication.LONGITUDE + "/" + FlyApplication.LATITUDE + "/" + pageNo + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, MeetPersonalListResponseVo.class);
	}

	@Override
	public MeetActiveDetailsResponseVo getXqActivityDetails(String activeId, String userId) throws Exception {
//		getXqActivityDetails/{activeId}/{userId}
		String url = "getXqActivityDetails/" + activeId + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, MeetActiveDetailsResponseVo.class);
	}

	@Override
	public MeetApplyResponseVo activitySignUp(String userId, String activityId) throws Exception {
//		activitySignUp/{userId}/{activityId}
		String url = "activitySignUp/" + userId + "/" + activityId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, MeetApplyResponseVo.class);
	}

	/**
	 * 更新必须的资料
	 */
	@Override
	public RootVo updateUserXqMustInfo(String jsonStr) throws Exception {
		// Despite the parameter name, jsonStr is sent as the entire relative path, so the caller
		// must already have added the prefix and any encoding.
		String json = ConnectionUtil.send(false, jsonStr, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	/**
	 * 上传图片
	 */
	@Override
	public CompereImgVo uploadXqInfoImage(Map<String, Object> par) throws Exception {
		// Posts to xqPersonal/uploadImg and parses the reply into CompereImgVo, unlike the other
		// image uploads.
		String path = "xqPersonal/uploadImg";
		String json = ConnectionUtil.post(path, par);
		return JSON.parseObject(json, CompereImgVo.class);
	}

	/**
	 * 上传系统里 基本信息
	 */
	@Override
	public RootVo saveBasicInfo(String saveParams) throws Exception {
		// Posts the caller-built path unchanged.
		String json = ConnectionUtil.send(false, saveParams, "post");
		return JSON.parseObject(json, RootVo.class);
	}

	@Override
	public PersonInfo getXqPersonalInfo(String userId) throws Exception {
		// The current coordinates come first, then userId, as in getXqPersonal.
		String url = "getXqPersonalInfo/" + FlyApplication.LONGITUDE + "/" + FlyApplication.LATITUDE + "/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, PersonInfo.class);
	}

	@Override
	public PersonThreeCountVo getThreeCount(String userId) throws Exception {
		// userId is the single segment, and the reply is parsed into PersonThreeCountVo.
		String url = "getThreeCount/" + userId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, PersonThreeCountVo.class);
	}

	@Override
	public HomeSecRespondVo getNewsInfoDetailMenu(String onemenuId) throws Exception {
		// onemenuId is the single segment after getNewsInfoDetailMenu/.
		String url = "getNewsInfoDetailMenu/" + onemenuId;
		String json = ConnectionUtil.send(false, url, "get");
		return JSON.parseObject(json, HomeSecRespondVo.class);
	}

}
