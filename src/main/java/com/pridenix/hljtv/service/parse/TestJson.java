/*
 * Serves canned interface responses by reading text files from the Android assets folder instead
 * of calling the network. Each public method passes one fixed asset name to the private textToJson
 * helper. That helper opens the asset through the application context held in FlyApplication and
 * turns the stream into a String with TextUtil. The asset name usually matches the method name,
 * but several methods read a differently named file. Any failure is printed and handed to the
 * caller as null, so callers must check for null before parsing.
 */
package com.pridenix.hljtv.service.parse;

import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.TextUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 中读取各接口的测试数据
 */
public class TestJson {
	
	/**
	 * 将 assets 中名称对应的文本转化为String
	 * @param fileName
	 * @return 文件内容，读取失败时为 null
	 */
	private static String textToJson(String fileName) {
		// The stream comes from the assets of the static application context; if that context is
		// not yet set, the resulting NullPointerException is caught below and null is returned.
		InputStream is;
		try {
			is = FlyApplication.context.getAssets().open(fileName);
			return TextUtil.InputStreamToString(is);
		} catch (IOException e) {
			// A missing asset name makes open throw a FileNotFoundException, which is an
			// IOException and lands here.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception, so null is the one failure signal callers
		// receive.
		return null;
	}
	
	/**
	 * 获取栏目列表测试接口
	 */
	public static String getColumnList(){
		// Each wrapper starts from null so that a failed read still returns null; the same pattern
		// repeats in every method below.
		String index=null;
		try {
			// Asset names are case-sensitive and carry no extension, so this reads the file named
			// exactly getColumnList in the assets root.
			index = textToJson("getColumnList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}
	
	/**
	 * Reads the full column list from the getColumnAllList asset, returning null if that asset
	 * cannot be read.
	 */
	public static String getColumnAllList(){
		String index=null;
		try {
			index = textToJson("getColumnAllList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}
 
	/**
	 * 首页列表
	 */
	public static String  getIndexByOpt(){
		String index=null;
		try {
			index = textToJson("getIndexByOpt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 获取新闻直播图片详情 
	 */
	public static String  getNewsImagesDetail(){
		String detail=null;
		try {
			detail = textToJson("getNewsImagesDetail");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

	/**
	 * 删除线索
	 */
	public static String  delCluesByMe(){
		String delCluesByMe=null;
		try {
			// Nothing is deleted here; the method only returns the stored response text for a
			// delete call.
			delCluesByMe = textToJson("delCluesByMe");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return delCluesByMe;
	}
	
	/**
	 * 获取线索列表
	 */
	public static String  getClues(){
		String clues=null;
		try {
			clues = textToJson("getClues");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clues;
	}
	/**
	 * 获取新闻标题
	 */
	public static String  getAllNewsTitle(){
		String newTitle=null;
		try {
			newTitle = textToJson("getAllNewsTitle");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newTitle;
	}

	/**
	 * 新闻搜索
	 */
	public static String  searchNews(){
		String search=null;
		try {
			search = textToJson("searchNews");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return search;
	}

	/**
	 * 获取评论列表
	 */
	public static String  getNewReviews(){
		String newReviews=null;
		try {
			newReviews = textToJson("getNewReviews");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newReviews;
	}
	
	/**
	 * 获取黑龙江地级市列表
	 */
	public static String getLocationCityList(){
		String cityList = null;
		try{
			// The asset name differs from the method name: this reads getHLJcityList, so renaming
			// the file means changing this literal, not the method.
			cityList = textToJson("getHLJcityList");
		}catch(Exception e){
			e.printStackTrace();
		}
		return cityList;
	}
	
	/**
	 * 获取首页专题
	 */
	public static String getSpecialList(){
		String datas = null;
		try{
			datas = textToJson("getSpecialList");
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}
 
	
	/**
	 * 用户动态
	 */
	public static String getUserMotion(){
		String userMotion = null;
		try{
			userMotion = textToJson("getUserMotion");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return userMotion;
	}

	/**
	 * 系统消息
	 */
	public static String getSysMessage(){
		String SysMessage = null;
		try{
			
			SysMessage = textToJson("getSysMessage");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return SysMessage;
	}

	/**
	 *  活动列表
	 */
	public static String getNewsLives(){
		String newsLives = null;
		try{
			
			newsLives = textToJson("getNewsLives"); 
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return newsLives;
	}
	
	/**
	 * 去直播列表
	 */
	public static String getLiveAbout(){
		String liveAbout = null;
		try{
			
			liveAbout = textToJson("getLiveAbout");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return liveAbout;
	}
	
	/**
	 *   系统和个人消息
	 */
	public static String getSysAndMeMsg(){
		String getSysAndMeMsg = null;
		try{
			
			getSysAndMeMsg = textToJson("getSysAndMeMsg");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return getSysAndMeMsg;
	}
	
	/**
	 *    要知单个新闻列表
	 */
	public static String getLNewsSliders(){
		String lNewsSliders = null;
		try{
			
			lNewsSliders = textToJson("getLNewsSliders");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return lNewsSliders;
	}

	/**
	 *    要知详情
	 */
	public static String getNewsInfoDetail(){
		String newsInfoDetail = null;
		try{
			
			// Reads the asset named plain json rather than one named after the method, so that
			// file supplies the detail data.
			newsInfoDetail = textToJson("json");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return newsInfoDetail;
	}
	
	/**
	 * 要知列表
	 */
	public static String getLNewsInfos(){
		String lNewsInfos = null;
		try{
			
			lNewsInfos = textToJson("getLNewsInfos");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return lNewsInfos;
	}
 
	/**
	 * 详情菜单
	 */
	public static String getNewsInfoDetailMenu(){
		String getNewsInfoDetail = null;
		try{
			
			// Detail-menu data comes from the getSecData asset, not from a file named after this
			// method.
			getNewsInfoDetail = textToJson("getSecData");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return getNewsInfoDetail;
	}
	
	/**
	 * 图集
	 */
	public static String searchNewsImages(){
		String searchNewsImages = null;
		try{
			
			searchNewsImages = textToJson("searchNewsImages");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return searchNewsImages;
	}

	/**
	 * 直播留言
	 */
	public static String saveLiveMessage(){
		String saveLiveMessage = null;
		try{
			
			// Returns a canned reply from its asset; no message is sent or stored.
			saveLiveMessage = textToJson("saveLiveMessage");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return saveLiveMessage;
	}
 
	
	/**
	 * 获取  投注
	 */
	public static String getBet(){
		String getBet = null;
		try{
			
			getBet = textToJson("getBet");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return getBet;
	}
	
	/**
	 * 获取  头像
	 */
	public static String getTouXiang(){
		String getTouXiang = null;
		try{
			
			getTouXiang = textToJson("getTouXiang");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return getTouXiang;
	}
	
	/**
	 * 获取  邀请码
	 */
	public static String getIntive(){
		String getIntive = null;
		try{
			
			getIntive = textToJson("getIntive");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return getIntive;
	}
	
	/**
	 * 获取  我的任务列表
	 */
	public static String getMyTaskList(){
		String getTaskList = null;
		try{
			getTaskList = textToJson("getMyTaskList");
		}catch(Exception e){
			e.printStackTrace();
		}
		return getTaskList;
	}

	/**
	 * 获取  每日列表
	 */
	public static String getEveryDayList(){
		String getTaskList = null;
		try{
			getTaskList = textToJson("getEveryDayList");
		}catch(Exception e){
			e.printStackTrace();
		}
		return getTaskList;
	}
	/**
	 * 获取  新闻访问列表
	 */
	public static String getNewAccess(){
		String getNewsAceessList = null;
		try{
			// The asset name getNewsAceessList differs from the method name, so the file must
			// carry exactly this name for the read to succeed.
			getNewsAceessList = textToJson("getNewsAceessList");
		}catch(Exception e){
			e.printStackTrace();
		}
		return getNewsAceessList;
	}
	/**
	 * 获取商城列表
	 */
	public static String getShopHomePage(){
		String getShopHomePage = null;
		try{
			getShopHomePage = textToJson("getShopHomePage");
		}catch(Exception e){
			e.printStackTrace();
		}
		return getShopHomePage;
	}
	/**
	 * 获取商城详情
	 */
	public static String getShopDetails(){
		String getShopDetails = null;
		try{
			getShopDetails = textToJson("getShopDetails");
		}catch(Exception e){
			e.printStackTrace();
		}
		return getShopDetails;
	}
	/**
	 * 获取首页列表
	 */
	public static String getHomePageList(){
		String getHomePageList = null;
		try{
			getHomePageList = textToJson("getHomePageList");
		}catch(Exception e){
			e.printStackTrace();
		}
		return getHomePageList;
	}
	/**
	 * 获取专栏详情
	 */
	public static String getBlindNewsDetail(){
		String getBlindNewsDetail = null;
		try{
			getBlindNewsDetail = textToJson("getBlindNewsDetail");
		}catch(Exception e){
			e.printStackTrace();
		}
		return getBlindNewsDetail;
	}
	/**
	 * 获取专栏列表
	 */
	public static String getBlindInfo(){
		String getBlindInfo = null;
		try{
			getBlindInfo = textToJson("getBlindInfo");
		}catch(Exception e){
			e.printStackTrace();
		}
		return getBlindInfo;
	}
	/**
	 * 叠楼评论列表
	 */
	public static String dielouComment(){
		String dielouComment = null;
		try{
			// Like the rest, this yields null when the dielouComment asset is missing or
			// unreadable.
			dielouComment = textToJson("dielouComment");
		}catch(Exception e){
			e.printStackTrace();
		}
		return dielouComment;
	}
	

}
