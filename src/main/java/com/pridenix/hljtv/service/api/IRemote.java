package com.pridenix.hljtv.service.api;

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

import java.util.Map;

/**
 * 描述：远程接口调用
 * 
 */
public interface IRemote {

	// ///////////////////////////// 主页
	// ////////////////////////////////

	/**
	 * 更新推送消息
	 * 
	 * @throws Exception
	 */
	public InviteUserIdVo getAllInviteUserId(String userId) throws Exception;

	/**
	 * 二维码发送
	 * 
	 * @throws Exception
	 */
	public RootVo sendQrResult(int type, String userId, String code)
			throws Exception;

	/**
	 * 微爆栏目设置
	 * 
	 * @throws Exception
	 */
	public IndexButtonListVo getIndexButton() throws Exception;

	/**
	 * 微爆栏目按钮点击次数设置
	 * 
	 * @throws Exception
	 */
	public RootVo updateBasicInfo(String buttonId) throws Exception;

	/**
	 * 保存用户头像
	 * 
	 * @throws Exception
	 */
	public ReviewImageVo uploadCompereImage(Map<String, Object> params)
			throws Exception;

	/**
	 * 上传用户头像
	 * 
	 * @throws Exception
	 */
	public UserImageVo uploadUserImage(Map<String, Object> params)
			throws Exception;

	/**
	 * 保存用户信息
	 * 
	 * @throws Exception
	 */
	public RootVo updateCompereData(String compereId, String userId,
			String data) throws Exception;

	/**
	 * Returns the same LiveAboutVo type as getLiveAbout, but takes a userId and has no isReflush
	 * flag. A caller moving between the two must supply the user and loses the refresh choice.
	 * Both declare Exception, so callers must catch or rethrow.
	 */
	public LiveAboutVo getLiveRecommend(String newsId, String userId)
			throws Exception;

	/**
	 * 用户登录
	 * 
	 * @param pwd
	 *            密码
	 * @return 用户信息
	 * @throws Exception
	 */
	public LoginVo checkLoginUser(String phone, String pwd) throws Exception;

	/**
	 * 获取验证码
	 * 
	 * @return msgcode
	 * @throws Exception
	 */
	public RegistVo getUserCode(String phone) throws Exception;

	/**
	 * 获取手机验证码
	 * 
	 * @throws Exception
	 */
	public GetPhoneCodeVo getPhoneCode(String phone) throws Exception;

	/**
	 * 获取第三方验证码
	 * 
	 * @return msgcode
	 * @throws Exception
	 */
	public SysUserCodeVo getSysUserVcode(String phone) throws Exception;

	/**
	 * 验证第三方验证码
	 * 
	 * @param phone
	 *            手机号
	 * @param vcode
	 *            验证码
	 * @throws Exception
	 */
	public RootVo isSysUserVcode(String phone, String vcode) throws Exception;

	/**
	 * 用户注册
	 * 
	 * @param phone
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param msgcode
	 *            验证码
	 * @param nickName
	 *            昵称
	 * @param sex
	 *            性别(0:女 1:男)
	 * @param birthday
	 *            出生日期
	 * @param deviceToken
	 *            ios推送唯一标志
	 * @return 用户信息
	 * @throws Exception
	 */
	public BindPhoneVo userRegisterVersion(String phone, String pwd,
			String msgcode, String nickName, String sex, String birthday,
			String deviceToken) throws Exception;

	/**
	 * 用户注册
	 * 
	 * @param phone
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param msgcode
	 *            验证码
	 * @param nickName
	 *            昵称
	 * @param sex
	 *            性别(0:女 1:男)
	 * @param birthday
	 *            出生日期
	 * @param deviceToken
	 *            ios推送唯一标志
	 * @return 用户信息
	 * @throws Exception
	 */
	public BindPhoneVo userRegisterVersionIOS(String phone, String pwd,
			String msgcode, String nickName, String sex, String birthday,
			String deviceToken, String isThird) throws Exception;

	/**
	 * 检测更新
	 * 
	 * @throws Exception
	 */
	public VersionVo getVersion() throws Exception;

	/**
	 * 获取启示页
	 * 
	 * @throws Exception
	 */
	public LoadingVo getLoading() throws Exception;

	/**
	 * 获取城市列表
	 * 
	 * @throws Exception
	 */
	public LocationCityListVo getLocationCityList() throws Exception;

	/**
	 * 保存基本数据
	 * 
	 * @throws Exception
	 */
	public RootVo saveBasicInfo(String userStr) throws Exception;

	/**
	 * 获取节目信息
	 * 
	 * @param isReflush
	 *            是否刷新
	 * @return 节目信息
	 * @throws Exception
	 */
	public GetChannelListVo getAllChannel(boolean isReflush) throws Exception;

	/**
	 * Single-channel form of getAllChannel. It adds the channel id and a userId and returns
	 * GetChannelDetailsVo instead of GetChannelListVo. isReflush keeps the same "whether to
	 * refresh" meaning used by the other calls here.
	 */
	public GetChannelDetailsVo getChannelById(boolean isReflush,
			String channelId, String userId) throws Exception;

	/**
	 * 获取新闻栏目信息
	 * 
	 * @param isReflush
	 *            是否刷新
	 * @param pageNo
	 *            第几页
	 * @return 新闻栏目信息
	 * @throws Exception
	 */
	public NewsTittleVo getAllNewsTitle(boolean isReflush, String channelId,
			String pageNo) throws Exception;

	/**
	 * 获取节目中某一集节目信息
	 * 
	 * @return 某一集节目信息
	 * @throws Exception
	 */
	public GetChannelNewsInfoVo getChannelNewsInfo(boolean isReflush,
			String channelId, String pageNo) throws Exception;

	/**
	 * One of three news-detail calls, each with its own return type: NewsInfoDetailVo here,
	 * HomeSecRespondVo from getNewsInfoDetailMenu and NewsDetailsResponseVo from
	 * getNewsInfoDetailNew. Only this one takes the refresh flag, and only getNewsInfoDetailNew
	 * takes a userId, so switching calls changes both arguments and result handling.
	 */
	public NewsInfoDetailVo getNewsInfoDetail(boolean isReflush, String newsId)
			throws Exception;
	
	/**
	 * 获取微爆新闻详情
	 * 
	 * @throws Exception
	 */
	public HomeSecRespondVo getNewsInfoDetailMenu(String newsId) throws Exception;

	/**
	 * 获取图片咨询详情
	 * 
	 * @throws Exception
	 */
	public PicDetailsVo getNewsImagesDetail(boolean isReflush, String newsId,
			String userId) throws Exception;

	/**
	 * 获取新闻评论
	 * 
	 * @throws Exception
	 */
	public NewReviewsVo getNewReviews(boolean isReflush, String newsId,
			String userId, String pageNo, String pageSize, String sort)
			throws Exception;

	/**
	 * Same parameters and return type as getNewReviews, so the compiler cannot tell the two apart
	 * at a call site; swapping one for the other still compiles, so check which one a caller means
	 * to hit. Paging values and sort are passed as strings, not numbers, so a caller must format
	 * them before the call.
	 */
	public NewReviewsVo getNewReviewsO(boolean isReflush, String newsId,
			String userId, String pageNo, String pageSize, String sort)
			throws Exception;

	/**
	 * Has no refresh flag and no sort argument, and returns NewReviewsNVo rather than the
	 * NewReviewsVo of getNewReviews, so results from the two are not interchangeable. Paging
	 * values are strings.
	 */
	public NewReviewsNVo getNewReviewsN(String newsId, String userId,
			String pageNo, String pageSize) throws Exception;

	/**
	 * Same parameters and return type as getNewReviewsN, with no refresh flag and no sort
	 * argument. Nothing in the signature stops the two from being swapped, so pick by name. pageNo
	 * and pageSize are strings here, so the caller formats the page numbers itself.
	 */
	public NewReviewsNVo getMoreNewReviews(String newsId, String userId,
			String pageNo, String pageSize) throws Exception;

	/**
	 * 回复相关评论接口
	 * 
	 * @throws Exception
	 */
	public NewReviewsVo getReplayCountReviews(boolean isReflush,
			String newsId, String userId, String pageNo, String pageSize,
			String sort) throws Exception;

	/**
	 * 获取新闻热评
	 * 
	 * @throws Exception
	 */
	public HotListVo getPraiseCountReviews(String newsId, String userId,
			String pageNo, String pageSize, String sort) throws Exception;

	/**
	 * 提交评论
	 * 
	 * @param str
	 *            评论
	 * @throws Exception
	 */
	public RootVo comment(String str) throws Exception;

	/**
	 * 获取用户评论
	 * 
	 * @throws Exception
	 */
	public NewReviewsVo getUsereview(boolean isReflush, String userId)
			throws Exception;

	/**
	 * 上传评论图片
	 * 
	 * @throws Exception
	 */
	public ReviewImageVo uploadReviewImage(Map<String, Object> map)
			throws Exception;

	/**
	 * 回复
	 * 
	 * @throws Exception
	 */
	public RootVo replay(boolean isReflush, String str) throws Exception;

	/**
	 * 赞
	 * 
	 * @throws Exception
	 */
	public RootVo zan(String str) throws Exception;

	/**
	 * 举报回复评论
	 * 
	 * @throws Exception
	 */
	public RootVo reportReply(String str) throws Exception;

	/**
	 * 回复评论
	 * 
	 * @throws Exception
	 */
	public RootVo reply(String str) throws Exception;

	/**
	 * 获取专题信息
	 * 
	 * @return 专题信息
	 * @throws Exception
	 */
	public SpecialListVo getSpecialList(boolean isReflush, String specialId)
			throws Exception;

	/**
	 * 新闻直播
	 * 
	 * @return 新闻直播
	 * @throws Exception
	 */
	public NewsLivesVo getNewsLives(boolean isReflush) throws Exception;

	/**
	 * 图片轮切
	 * 
	 * @throws Exception
	 */
	public NewsSlidersVo getLNewsSliders(boolean isReflush) throws Exception;

	/**
	 * 生活
	 * 
	 * @param userId
	 *            登陆用户id
	 * @throws Exception
	 */
	public CompereListData getLogInfos(boolean isReflush, String pageNo,
			String userId) throws Exception;

	/**
	 * 生活
	 * 
	 * @param channelId
	 *            栏目id
	 * @param pageNo
	 *            第几页
	 * @throws Exception
	 */
	public LNewsInfoVo getLNewsInfos(boolean isReflush, String channelId,
			String pageNo, String LNewsSliderId) throws Exception;

	/**
	 * 主播榜、靓图榜
	 * 
	 * @throws Exception
	 */
	public GetCompereListVo getCompereInfos(boolean isReflush) throws Exception;

	/**
	 * 主播榜、靓图榜详情
	 * 
	 * @throws Exception
	 */
	public CompereInfoData getCompereData(boolean isReflush, String pageNo,
			String pageSize) throws Exception;

	/**
	 * 获取系统消息和我的消息
	 * 
	 * @throws Exception
	 */
	public SysAndMeMsgVo getSysAndMeMsg(boolean isReflush, String pageNo,
			String pageSize, String userId, String type) throws Exception;

	/**
	 * Unlike most paged calls in this interface, pageNo and pageSize are int rather than String.
	 * Callers holding string page values must parse them first, and a failed parse throws before
	 * any request is made.
	 */
	public PushListVo getPushNotice(int pageNo, int pageSize) throws Exception;

	/**
	 * 获取系统通知
	 * 
	 * @throws Exception
	 */
	public SysNoticeListVo getSysNotice(int pageNo) throws Exception;

	/**
	 * 获取公告
	 * 
	 * @throws Exception
	 */
	public NoticeVo getHddtNotice() throws Exception;

	/**
	 * 获取系统消息
	 * 
	 * @throws Exception
	 */
	public SysMessageListVo getSysMessage(String phoneNo) throws Exception;

	/**
	 * 获取直播间消息
	 * 
	 * @throws Exception
	 */
	public SysAndMeMsgVo getLiveMseeage(boolean isReflush, String pageNo,
			String pageSize, String channelId) throws Exception;

	/**
	 * 保存直播间消息
	 * 
	 * @throws Exception
	 */
	public RootVo saveLiveMessage(String pageNo, String pageSize,
			String forwardUrl, String channelId) throws Exception;

	/**
	 * 获取邀请码
	 * 
	 * @throws Exception
	 */
	public InviteCodeVo getInviteCode() throws Exception;

	/**
	 * 保存邀请码
	 * 
	 * @throws Exception
	 */
	public RootVo submitInviteCode(String code, String account, String email2,
			String phone2) throws Exception;

	/**
	 * Shares its return type with getLiveRecommend, but is keyed only by newsId plus the refresh
	 * flag and takes no user id. Code that reads a LiveAboutVo cannot tell which of the two calls
	 * produced it.
	 */
	public LiveAboutVo getLiveAbout(boolean isReflush, String newsId)
			throws Exception;

	/**
	 * Keyed the same way as getLiveAbout, by the refresh flag and newsId. It returns only
	 * LiveNumVo, so a screen needing both results makes two calls.
	 */
	public LiveNumVo getLiveNum(boolean isReflush, String newsId)
			throws Exception;

	/**
	 * 修改密码
	 * 
	 * @throws Exception
	 */
	public RootVo updatePassword(String phone, String pwd) throws Exception;

	/**
	 * 修改用户密码
	 * 
	 * @throws Exception
	 */
	public RootVo updateUserPassword(String phone, String pwd)
			throws Exception;

	/**
	 * 保存用户头像
	 * 
	 * @throws Exception
	 */
	public ReviewImageVo uploadImg(Map<String, Object> params) throws Exception;

	/**
	 * 删除图片
	 * 
	 * @throws Exception
	 */
	public RootVo deleteImg(String imageId) throws Exception;

	/**
	 * 获取个人信息
	 * 
	 * @throws Exception
	 */
	public PersonalInfoVo getScore(String userId) throws Exception;

	/**
	 * 随机题库
	 * 
	 * @throws Exception
	 */
	public ExerciseVo getExercise() throws Exception;

	/**
	 * 我的采摘
	 * 
	 * @throws Exception
	 */
	public MyTaskListVo getMyTaskList() throws Exception;

	/**
	 * 完成任务
	 * 
	 * @throws Exception
	 */
	public ScoreVo completeTask(String userId, String taskId)
			throws Exception;

	/**
	 * 采摘
	 * 
	 * @throws Exception
	 */
	public RootVo testPost(String taskId, String taskDetailId, String score,
			String userAnswer, String userId) throws Exception;

	/**
	 * 摇一摇
	 * 
	 * @throws Exception
	 */
	public RootVo sendWaveNum(String userId) throws Exception;

	/**
	 * 获取我的摇一摇次数
	 * 
	 * @throws Exception
	 */
	public WaveNumberVo getWaveNum(String userId) throws Exception;

	/**
	 * 获取瓜分奖池
	 * 
	 * @throws Exception
	 */
	public ScoreVo getGold(String userId, String type) throws Exception;

	/**
	 * 双陪数据展示
	 * 
	 * @throws Exception
	 */
	public LeXiaoYaoVoiceVo getLeXiaoYaoVoice() throws Exception;

	/**
	 * 摇一摇背景介绍
	 * 
	 * @throws Exception
	 */
	public LeXiaoYaoIntruductionVo getYyyBg(String id) throws Exception;

	/**
	 * 大转盘信息
	 * 
	 * @throws Exception
	 */
	public TurntableInfoVo getTurntableInfo(String userId) throws Exception;

	/**
	 * 大转盘结果
	 * 
	 * @throws Exception
	 */
	public TurntableResultVo getTurntableResult() throws Exception;

	/**
	 * 领取奖品
	 * 
	 * @throws Exception
	 */
	public PrizesXqVo getPrizesXq(String prizeId) throws Exception;

	/**
	 * 领取奖品
	 * 
	 * @throws Exception
	 */
	public PrizesXqVo getNoPrizeXq(String userId, String scratchOffPrizeId)
			throws Exception;

	/**
	 * 奖品详情
	 * 
	 * @throws Exception
	 */
	public PrizeDetailsResponseVo prizeDetails(String prizeId)
			throws Exception;

	/**
	 * 获取刮刮卡列表
	 * 
	 * @throws Exception
	 */
	public ScratchOffListVo getScratchOffList() throws Exception;

	/**
	 * 获取刮刮卡中奖信息
	 * 
	 * @throws Exception
	 */
	public WinedScoreVo getScratchOffItemList(String userId) throws Exception;

	/**
	 * 获取刮刮卡奖品
	 * 
	 * @throws Exception
	 */
	public PrizeContentVo getScratchPrize(String userId, String prizeId)
			throws Exception;

	/**
	 * 获取所有节目栏目
	 * 
	 * @throws Exception
	 */
	public ColumnListVo getColumnList() throws Exception;

	/**
	 * 获取某个栏目节目
	 * 
	 * @param isReflash
	 *            是否刷新
	 * @param columnId
	 *            栏目id
	 * @return 栏目信息
	 * @throws Exception
	 */
	public ColumnItemsVo getIndexByOpt(boolean isReflash, String columnId)
			throws Exception;

	/**
	 * 获取所有节目栏目
	 * 
	 * @throws Exception
	 */
	public ColumnAllListVo getColumnAllList(String userId) throws Exception;

	/**
	 * 获取所有节目栏目 和 搜索
	 * 
	 * @param keywords
	 *            用户查询的关键字
	 * @param pageNo
	 *            第几页
	 * @return 搜索到的新闻的信息
	 * @throws Exception
	 */
	public SearchNewsVo searchNews(boolean isReflash, String keywords,
			String pageNo) throws Exception;

	/**
	 * 加载已搜索的图片
	 * 
	 * @param keywords
	 *            用户查询的关键字
	 * @param isReflash
	 *            是否刷新
	 * @return 已搜索的图片
	 * @throws Exception
	 */
	public SearchNewsImagesVo searchNewsImages(boolean isReflash,
			String keywords, String pageNo, String pageSize) throws Exception;

	/**
	 * 每日任务列表
	 * 
	 * @throws Exception
	 */
	public MyTaskListVo getEveryDayList() throws Exception;

	/**
	 * 历史配对
	 * 
	 * @throws Exception
	 */
	public HistoryPairVo getHistoryPair(String userId, String pageNo)
			throws Exception;

	/**
	 * 获取个人统计数量
	 * 
	 * @throws Exception
	 */
	public PersonThreeCountVo getThreeCount(String userId) throws Exception;

	/**
	 * 删除收藏或关注
	 * 
	 * @throws Exception
	 */
	public RootVo delUserCollectOrFocus(String userId, String collectId,
			String type, String coId) throws Exception;

	/**
	 * 添加关注
	 * 
	 * @param newsId
	 *            这里包括图片和新闻两种id,以id开头的为新闻,以picId开头的才是图片
	 * @return 添加关注后的结果
	 * @throws Exception
	 */
	public RootVo addFocus(String newsId, String parameter) throws Exception;

	/**
	 * 点赞
	 * 
	 * @param newsId
	 *            这里包括图片和新闻两种id,以id开头的为新闻,以picId开头的才是图片
	 * @throws Exception
	 */
	public RootVo addPraise(String parameter, String newsId) throws Exception;

	/**
	 * 保存我的收藏
	 * 
	 * @throws Exception
	 */
	public RootVo saveCollectByMe(String str, String str1, String str2)
			throws Exception;

	/**
	 * 保存我的关注
	 * 
	 * @throws Exception
	 */
	public RootVo saveFocusByMe(String str, String str1, String str2)
			throws Exception;

	/**
	 * 获取个人中心二级页面数据
	 * 
	 * @throws Exception
	 */
	public CollectAttentionPageVo getUserMotion(boolean isReflush, String str)
			throws Exception;

	/**
	 * 我的评论
	 * 
	 * @throws Exception
	 */
	public NewReviewsVo getUserReplys(boolean isReflush, String str)
			throws Exception;

	/**
	 * 我的评论
	 * 
	 * @throws Exception
	 */
	public NewReviewsNVo getUserReviewN(String str, String str1) throws Exception;

	/**
	 * 我的回复
	 * 
	 * @throws Exception
	 */
	public NewReviewsNVo getUserReplysN(String str, String str1)
			throws Exception;

	/**
	 * 更新签名
	 * 
	 * @throws Exception
	 */
	public RootVo updateSignature(String str) throws Exception;

	/**
	 * 获取我的收藏数据
	 * 
	 * @throws Exception
	 */
	public CollectionsListVo getCollections(String str1, String str)
			throws Exception;

	/**
	 * 我的足迹默认加载数据
	 * 
	 * @throws Exception
	 */
	public FootPrintListVo getFootPrintListVo(int pageNo, int pageSize)
			throws Exception;

	/**
	 * 删除我的足迹
	 * 
	 * @throws Exception
	 */
	public PersonalInfoVo deleteFootPrint(String str1, String str)
			throws Exception;

	/**
	 * 获取历史记录
	 * 
	 * @throws Exception
	 */
	public HistoryListVo getHistoryList(String str1, String str2, String str)
			throws Exception;

	/**
	 * 获取线索列表
	 * 
	 * @throws Exception
	 */
	public ReleaseListVo getClues(boolean isReflush, String str)
			throws Exception;

	/**
	 * 获取我发布的线索
	 * 
	 * @throws Exception
	 */
	public ReleaseListVo getCluesByMe(boolean isReflush, String str)
			throws Exception;

	/**
	 * 获取线索详情
	 * 
	 * @throws Exception
	 */
	public ClueDetailVo getCluesById(String str) throws Exception;

	/**
	 * 删除我发表的线索
	 * 
	 * @throws Exception
	 */
	public RootVo delCluesByMe(String str1, String str) throws Exception;

	/**
	 * 保存线索
	 * 
	 * @throws Exception
	 */
	public SaveClueVo saveClue(String str, String str1, String str2,
			String str3, String str4) throws Exception;

	/**
	 * 新闻线索上传图片
	 * 
	 * @throws Exception
	 */
	public RootVo uploadClueImage(Map<String, Object> str) throws Exception;

	/**
	 * 上传头像
	 * 
	 * @throws Exception
	 */
	public RootVo uploadBlindHeadPic(Map<String, Object> str) throws Exception;

	/**
	 * 获取举报状态
	 * 
	 * @throws Exception
	 */
	public RootVo getAccusationStatus() throws Exception;

	/**
	 * 获取新闻详情
	 * 
	 * @throws Exception
	 */
	public NewsDetailsResponseVo getNewsInfoDetailNew(String newsId, String userId)
			throws Exception;

	/**
	 * 获取认证状态
	 * 
	 * @throws Exception
	 */
	public AuthStatusVo certStatus(String userId) throws Exception;

	/**
	 * 提交身份认证
	 * 
	 * @throws Exception
	 */
	public RootVo certUserIden(String str, String str1, String str2,
			String str3, String str4, String str5, String str6, String str7,
			String str8) throws Exception;

	// ///////////////////////////// 大学生求职招聘
	// ////////////////////////////////

	/**
	 * 求职招聘首页
	 * 
	 * @param pageNo
	 *            第几页
	 * @param workName
	 *            职业名称
	 * @throws Exception
	 */
	public BringInListResponseVo getRecruitIndex(String pageNo, String workName)
			throws Exception;

	/**
	 * 公司详情
	 * 
	 * @param companyId
	 *            公司id
	 * @throws Exception
	 */
	public CompanyInfoResponseVo getCompanyInfo(String companyId)
			throws Exception;

	/**
	 * 职位详情
	 * 
	 * @param positionId
	 *            职位id
	 * @throws Exception
	 */
	public PositionInfoResponseVo getPositionInfo(String positionId)
			throws Exception;

	/**
	 * 推送配对信息
	 * 
	 * @throws Exception
	 */
	public PairInfoVo pushPairInfo() throws Exception;

	/**
	 * 活动列表
	 * 
	 * @param userId
	 *            用户id
	 * @param pageNo
	 *            第几页
	 * @throws Exception
	 */
	public MeetActiveListResponseVo getXqActivity(String userId, String pageNo)
			throws Exception;

	/**
	 * 个人列表
	 * 
	 * @param userId
	 *            用户id
	 * @param pageNo
	 *            第几页
	 * @throws Exception
	 */
	public MeetPersonalListResponseVo getXqPersonal(String userId, String pageNo)
			throws Exception;

	/**
	 * 活动详情
	 * 
	 * @param activityId
	 *            活动id
	 * @throws Exception
	 */
	public MeetActiveDetailsResponseVo getXqActivityDetails(String userId,
			String activityId) throws Exception;

	/**
	 * 参加活动 1为公司招聘申请或者取消申请 2为个人招聘列表申请或者取消申请 3为活动列表中报名或者取消报名 4为我的活动列表中的取消报名
	 * 
	 * @param actionType
	 *            1取消或报名. 2申请
	 * @param id
	 *            活动或者申请对象的Id
	 * @throws Exception
	 */
	public MeetApplyResponseVo activitySignUp(String actionType, String id)
			throws Exception;

	/**
	 * 个人信息(一次性填写当中的更多信息)
	 * 
	 * @throws Exception
	 */
	public RootVo updateMoreInfo(String str) throws Exception;

	/**
	 * 上传个人信息图片
	 * 
	 * @throws Exception
	 */
	public CompereImgVo uploadXqInfoImage(Map<String, Object> params)
			throws Exception;

	/**
	 * 删除图片
	 * 
	 * @throws Exception
	 */
	public RootVo deleteImages(String str) throws Exception;

	/**
	 * 删除图片
	 * 
	 * @throws Exception
	 */
	public RootVo deleteCompereImages(String str) throws Exception;

	/**
	 * 个人信息(一次性填写当中的个人信息)
	 * 
	 * @throws Exception
	 */
	public RootVo updateUserXqMustInfo(String str) throws Exception;

	/**
	 * 个人信息(一次性填写当中的个人交友宣言)
	 * 
	 * @throws Exception
	 */
	public RootVo updateMateSelection(String userId) throws Exception;

	/**
	 * 个人信息(一次性获取个人信息)
	 * 
	 * @param userId
	 *            获取用户
	 * @throws Exception
	 */
	public PersonInfo getXqPersonalInfo(String userId) throws Exception;

	/**
	 * 个人信息(提交注册信息)
	 * 
	 * @throws Exception
	 */
	public RootVo updateUserRegisterInfo(String str) throws Exception;

	/**
	 * 颐养一夏 获取匹配信息列表
	 * 
	 * @throws Exception
	 */
	public PairingUserInfo getPairingUserInfo(String info) throws Exception;

	/**
	 * 颐养一夏 一次推送
	 * 
	 * @throws Exception
	 */
	public PairCountdownVo sendPairInfo() throws Exception;

	/**
	 * 颐养一夏 二次推送
	 * 
	 * @throws Exception
	 */
	public SmallPrizeVo sendPrizeInfo(String userId) throws Exception;

	/**
	 * 颐养一夏 颐养一夏_推送结果信息
	 * 
	 * @throws Exception
	 */
	public YaoJiang getLeXiaoYao_Result(String userId) throws Exception;

	/**
	 * 颐养一夏 颐养一夏_摇奖结果信息
	 * 
	 * @throws Exception
	 */
	public Prizes getPrize() throws Exception;

	/**
	 * 积分商城首页
	 * 
	 * @throws Exception
	 */
	public ScoreShopResponseVo ScoreShopHomepage(String pageNo, String pageSize,
			String userId) throws Exception;

	/**
	 * 积分商城兑换
	 * 
	 * @throws Exception
	 */
	public ExchangeShopResponseVo exchangeShop(String userId, String id,
			String code) throws Exception;

	/**
	 * 获取用户感受足迹数据
	 * 
	 * @throws Exception
	 */
	public ActiveSpaceVo getActiveSpace(String str1, String str)
			throws Exception;

	/**
	 * 赞一下
	 * 
	 * @throws Exception
	 */
	public RootVo likeInfoTopic(String activeSpaceId) throws Exception;

	/**
	 * 取消赞
	 * 
	 * @throws Exception
	 */
	public RootVo cancelLikeInfo(String topicId) throws Exception;

	/**
	 * 获取点赞评论
	 * 
	 * @throws Exception
	 */
	public CommentByPraiseVo getCommentByPraise(String targetId, String type,
			String str) throws Exception;

	/**
	 * 添加关注或者我的收藏
	 * 
	 * @throws Exception
	 */
	public RootVo saveLove(String userId, String correlationId,
			String correlationType, String title) throws Exception;

	/**
	 * 意见反馈
	 * 
	 * @throws Exception
	 */
	public RootVo saveOpinion(String hideName, String content, String nickname)
			throws Exception;

	/**
	 * w5w下注
	 * 
	 * @throws Exception
	 */
	public BetVo sendBet(String userId, String id, String specialId)
			throws Exception;

	/**
	 * 获取下注用户
	 * 
	 * @throws Exception
	 */
	public BetPerson getBetPerson() throws Exception;

	/**
	 * 双陪页面
	 * 
	 * @throws Exception
	 */
	public LeXiaoYaoContent getLeXiaoYao_Content() throws Exception;

	/**
	 * 投票首页接口
	 * 
	 * @throws Exception
	 */
	public VoteHomepageResponseVo voteHomepage(String userId, String pageNo)
			throws Exception;

	/**
	 * 投票详情接口
	 * 
	 * @throws Exception
	 */
	public VoteDetailsResponseVo voteDetails(String designerId, String userId)
			throws Exception;

	/**
	 * 投票列表接口
	 * 
	 * @throws Exception
	 */
	public VoteListResponseVo voteList(String type, String userId,
			String pageNo, String pageSize) throws Exception;

	/**
	 * 投票接口
	 * 
	 * @throws Exception
	 */
	public BaseVo toVote(String designerId, String userId) throws Exception;

	/**
	 * 投票赠送票数
	 * 
	 * @throws Exception
	 */
	public RootVo transferPlusOne(String ioUserId, String userId)
			throws Exception;

	/**
	 * Takes no user id, key or filter, unlike getHistoryList, which takes three strings. Nothing
	 * in this call narrows what it acts on. It returns only RootVo, so callers get no list of what
	 * was removed.
	 */
	public RootVo deleteAllHistory() throws Exception;
}
