/*
 * Holds app-wide keys and codes: intent extras, preference names, content and object type ids,
 * share targets, report reasons, image step codes and status values. Most codes are Strings, so
 * compare them with equals, not ==. Many fields are public static but not final, so an assignment
 * anywhere changes the value that every later reader sees.
 */
package com.pridenix.hljtv.util.constants;

public class Constants {
	public static String flight = "flight"; // 子线程传递值取得的intent

	public static int ADDPASSENGER = 2;

	public static String target = "object"; // 传值

	public static String FROM_ACTIVITY = "from_activity"; // 记录Activity的来源

	public static String LOCATION_COL_ID = "2"; // 基础出行栏目ID

	/**
	 * Holds the HTTP OK status as text, so it must be compared against a status string, not an
	 * int.
	 */
	public static String CONNECTION_SUCCESS = "200"; // 请求连接成功

	public static String PHP_CONNECTION_SUCCESS = "0"; // php返回错误码，成功时为0

	/**
	 * Differs from the success code "0", so a caller that checks only for "0" treats an empty
	 * result as not successful.
	 */
	public static String PHP_CONNECTION_EMPTY = "2"; // 返回数据为空

	public static String TYPE_ALL = "0"; // 类型,全部

	public static String TYPE_NEWS = "1"; // 类型,新闻

	public static String TYPE_PIC = "2"; // 类型,图文

	public static String TYPE_SPECIAL = "3"; // 类型,专题

	public static String TYPE_TOPIC = "4"; // 类型,话题

	public static String TYPE_DIRECT = "4"; // 类型,直播

	public static String TYPE_LISTEN = "5"; // 类型,收听

	public static String TYPE_CLUE = "6"; // 类型,线索

	public static String TYPE_COMMENT = "9"; // 类型,评论

	public static String CONNECTION_FAILD_MSG = "服务器都去哪了"; // 返回错误提示

	public static String LIST_NO_DATA = "暂无数据"; // 暂无数据

	/**
	 * Kept as text; parse it with Integer.parseInt before using it as a count.
	 */
	public static String PAGESIZE = "10"; // 每次加载十条数据

	public static final String DATE_SUB = "-"; // 日期符号

	public static String XMPPSERVICENAME = "xmpp.example"; // 聊天室服务器

	public static String XMPPHOST = "192.168.30.4"; // 聊天室服务器

	public static String PROJECTNAME = "hlj"; // 项目名称

	/**
	 * 5222 is the standard XMPP client port.
	 */
	public static int XMPPPORT = 5222; // 聊天室端口号

	public static boolean CHANNELTYPE = true; // 频道新闻

	public static String EXTRA_IMAGE_LIST = "imagelist";// 大图浏览

	public final static String BLANK = " ";// 空格

	public final static String BLANK_ES = "";// 空字符串

	public final static int CACHE_DIR_SD = 0x0a;// SDCardCache

	public static final String SHARED_PREF_NAME = "userInfor";// 用户信息

	public static final String SHARED_PREF_LOGIN_ACCOUNT_ID = "uId";// userId

	public static final int TAKEPICTURE = 0; // 拍照
	public static final String COMMENT = "11"; // 栏目评论、下拉菜单为11
	public static final String INTERACTIVE = "12"; // 栏目互动、下拉菜单为12
	public static final String VOTE = "9"; // 投票


	/**
	 * These three values are 10, 20 and 30 in decimal and differ from one another, so each step
	 * can be told apart by its code; TAKEPICTURE uses 0.
	 */
	public static final int PHOTOHRAPH = 0x0a; // 拍照
	public static final int PHOTOZOOM = 0x14; // 缩放
	public static final int PHOTORESOULT = 0x1e; // 结果
	/**
	 * A MIME wildcard that matches any image type.
	 */
	public static final String IMAGEUNSPECIFIED = "image/*";
	/**
	 * Starts with a slash so it can be appended directly to a directory path.
	 */
	public static final String PICTURENAME = "/picture.jpg";

	public final static String OPEN_APP = "13";// 打开APP
	public final static String IMG_JUMP = "1";// 图片跳转
	public final static String GOTO_IMG = "image_details";// 图片加载途径
	public final static String NEWS_IMG_JUMP = "2";// 新闻图片跳转
	public final static String EVERYDAYTASK = "1";// 每日任务
	public final static String ONETASK_TYPE = "2";// 一次性任务
	/**
	 * 1000 ms × 60 × 30 = 1,800,000 ms, which is 30 minutes; the product is computed in int and
	 * then widened to long, and it fits well within int range.
	 */
	public static final long EXPIRATION_TIME = 1000 * 60 * 30;// 缓存时间

	public final static String EVERYDAYTASK_TYPE = "1";// 首页任务类型

	public final static String LEXIAOYAO = "15";// 乐逍遥
	public final static String TURNTABLE = "16";// 转盘抽奖
	public final static String SCRACH = "17";// 刮刮乐
	public static final String DIRECT_TYPE_ING = "0"; // 直播状态 进行中
	public static final String DIRECT_TYPE_SOON = "1"; // 直播状态 即将开始
	public static final String DIRECT_TYPE_END = "2"; // 直播状态 已结束

	// 互动
	public static final String COMMPERE_INTERACTIVE = "10"; // 主持人互动

	// 统一对象id类型start
	public static final String OBJTYPE_NEWS = "4";// 新闻
	public static final String OBJTYPE_WONDERFUL = "6";// 精彩
	public static final String OBJTYPE_TODAY = "7";// 今日新闻
	public static final String OBJTYPE_WEEK = "8";// 七日热点
	public static final String OBJTYPE_THREAD = "9"; // 帖子
	public static final String OBJTYPE_COMMENT = "10"; // 问政板块的评论
	public static final String OBJTYPE_WATCH = "11"; // 问政板块的关注
	public static final String OBJTYPE_PIC = "12"; // 图片
	public static final String OBJTYPE_INTER = "15";// 通用互动
	/**
	 * Ids in this block cover 4 to 18, each used once, but they are listed out of order; check the
	 * whole block for a free value before adding one.
	 */
	public static final String OBJTYPE_CLUBS = "5";// 圈子
	public static final String OBJTYPE_LEAVE = "13";// 我要留言
	public static final String OBJTYPE_COMPERELEAVE = "16";// 我要留言主持人id
	public static final String OBJTYPE_VOTE = "17";// 投票
	public static final String OBJTYPE_CHANNEL = "14";// 频道
	public static final String OBJTYPE_BLINDLEAVE = "18";// 留言牆
	// 统一对象id类型end

	// 圈子约束值开始
	public static final String TENCENT_SHARE = "3"; // 分享到腾讯微博
	public static final String TENCENT_STATE = "tencent_state"; // 腾讯授权状态
	public static final String SINA_SHARE = "4"; // 分享到新浪微博
	public static final String QQ_SHARE = "5"; // 分享到QQ
	public static final String QQQZONE_SHARE = "6"; // 分享到QQ空间
	public static final String WECHAT_SHARE = "7"; // 分享到微信
	public static final String WECHAT_CIRCLE_SHARE = "8";// 分享到微信朋友圈
	public static final String SINA_STATE = "sina_state"; // 新浪微博授权状态
	public static final String PREFERENCE_AUTO_LOGIN = "auto_login";
	// 圈子约束值结束

	// 问政举报
	public static final String REPORT_TYPE_YELLOW = "1";// 涉黄
	public static final String REPORT_TYPE_ATTACK = "2";// 人身攻击
	public static final String REPORT_TYPE_SWINDLE = "3";// 诈骗广告
	public static final String REPORT_TYPE_ELSE_REASON = "4";// 其他原因

	// 评论类
	public static final String REPORT_COMMENT = "1";// 评论

	/**
	 * Same value as PREFERENCE_AUTO_LOGIN, so both names read and write the same preference key.
	 */
	public static final String SHARED_PREF_AUTO_LOGIN = "auto_login";// 自动登陆

	public static final String ImageUrl = "http://m.game.example/"; // 抽奖中奖纪录图片地址
	public static final String UUID = "uuid"; // 唯一标识

	/**
	 * Only "1" means another page exists; both "0" and "2" mean the last page, so an end-of-list
	 * check must accept either.
	 */
	public static final String HAS_NEXT = "1"; // 还有下一页
	public static final String WITHOUT_NEXT = "0"; // 没有下一页
	public static final String WITHOUT_NEXT_TOW = "2"; // 没有下一页

	public static final String COMPLETEINFO = "2"; // 圈子首页弹出框2，完善资料
	public static final String COMPARE_SIZE = "14"; // 频道缓存回调值

	/**
	 * A fraction between 0 and 1, where 0.3f means 30 percent.
	 */
	public static final float NIGHT_SCREEN_VALUE = 0.3f; // 夜间模式透明值

	public static final String MONTH="月";

	/**
	 * 手机号码
	 */
	public static final String TEL = "tel:";

}
