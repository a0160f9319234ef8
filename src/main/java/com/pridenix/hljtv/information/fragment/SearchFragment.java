/*
 * Shows a search screen inside the base fragment's shell. On creation it fetches the first page of
 * news titles into a default list. A typed keyword is URL-encoded and sent with the chosen content
 * type to a remote search, whose results fill a second list that takes the first one's place on
 * screen. Tapping a result opens a screen picked by that result's news type, each with its own
 * intent extras. Both loads show a no-connection toast instead of requesting when the network flag
 * is set and FlyApplication.netShow is still false, then set netShow so later calls go ahead with
 * the request.
 */
package com.pridenix.hljtv.information.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.direct.DirectActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.listennews.ListenNewsRelevenceActivity;
import com.pridenix.hljtv.adapter.SearchContentAdapter;
import com.pridenix.hljtv.adapter.SearchListViewAdapter;
import com.pridenix.hljtv.beans.Info;
import com.pridenix.hljtv.beans.LNewsInfoResultVo;
import com.pridenix.hljtv.beans.LNewsInfoVo;
import com.pridenix.hljtv.beans.NewsInfos;
import com.pridenix.hljtv.beans.NewsTittleVo;
import com.pridenix.hljtv.beans.Pager;
import com.pridenix.hljtv.beans.SearchNewsVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener,TextView.OnEditorActionListener{
	
	private LinearLayout llSearchType;
	private ImageView ivSearchNewsType,ivSearch;
	private TextView tvAll,tvNews,tvDirect,tvPic,tvListenNews;//全部内容
	private EditText etSearch;
	/**
	 * Sent with every search; only the type tabs in onClick change it, so a new type applies from
	 * the next search on.
	 */
	private String newsType=Constants.TYPE_ALL;//默认类型为全部内容
	/**
	 * Backing list handed to SearchListViewAdapter in init(); setView refills this same instance,
	 * so replacing it would leave the adapter on a stale list.
	 */
	private List<NewsInfos> newsInfoList;
	private ListView lv_watching;
	private SearchListViewAdapter adapter;
	/**
	 * Last successful title-list response, kept so onActivityCreated can refill the list from it
	 * without another request when the view is rebuilt.
	 */
	private NewsTittleVo newsTittleVo;
	/**
	 * Holds the URL-encoded keyword, not the typed text; the search task reads it when the request
	 * is built.
	 */
	private String searchContent;
	/**
	 * Last successful search response; the result-list click handler indexes its info list by the
	 * clicked position, which works because the same list is given to contentAdapter.
	 */
	private SearchNewsVo searchNewsVo;
	private LNewsInfoVo lNewsInfoVo;
	private SearchContentAdapter contentAdapter;
	private ListView lv_search_content;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must stay first: the lines below use titleTv, rightBtn, main, reLoadTv and root from the
		// base fragment.
		super.onCreateView(inflater, container, savedInstanceState);
		titleTv.setText("搜索");
		rightBtn.setVisibility(View.GONE);
		// The search layout goes into the base container, and init() finds its views through main,
		// so init() must run after this.
		main.addView(inflater.inflate(R.layout.search_layout, null));
		init();
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reloads the default title list, not the last search, with isLoading true
				// so a further failure shows the reload view again.
				loadData(false,true);
			}
		});
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first creation nothing is cached, so the title list is fetched; when the view is
		// recreated later, the cached response refills the new list instead.
		if(newsTittleVo==null){
			loadData(true,false);
		}else{
			setView();
		}
	}
	
	/**
	 * 设置数据
	 */
	private void setView() {
		// Replaces the shared list's contents in place and then notifies the adapter so the
		// default list redraws.
		List<NewsInfos> tempList = newsTittleVo.getNewsInfos().getResult();
		if(tempList!=null){
			newsInfoList.clear();
		}
		newsInfoList.addAll(tempList);
	
		adapter.notifyDataSetChanged();
	}

	private void init() {
		lv_search_content = (ListView) main.findViewById(R.id.lv_search_content);
		// Created here but attached to lv_search_content only in setSearchContentView, once a
		// search has succeeded.
		contentAdapter = new SearchContentAdapter(getActivity());
		ivSearchNewsType = (ImageView) main.findViewById(R.id.iv_search_news_type);
		ivSearchNewsType.setOnClickListener(this);
		ivSearch = (ImageView) main.findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
		etSearch = (EditText) main.findViewById(R.id.et_search);
		llSearchType = (LinearLayout) main.findViewById(R.id.ll_search_type);
		tvAll = (TextView) main.findViewById(R.id.tv_all);
		tvNews = (TextView) main.findViewById(R.id.tv_news);
		tvDirect = (TextView) main.findViewById(R.id.tv_direct);
		tvPic = (TextView) main.findViewById(R.id.tv_pic);
		tvListenNews = (TextView) main.findViewById(R.id.tv_listen_news);
		tvAll.setOnClickListener(this);
		tvNews.setOnClickListener(this);
		tvDirect.setOnClickListener(this);
		tvPic.setOnClickListener(this);
		tvListenNews.setOnClickListener(this);
		etSearch.setOnEditorActionListener(this);
		
		lv_watching = (ListView) main.findViewById(R.id.lv_watching);
		newsInfoList=new ArrayList<NewsInfos>();
		adapter = new SearchListViewAdapter(getActivity(), newsInfoList);
		lv_watching.setAdapter(adapter);
		// Opens a detail screen by the result's news type; types matching none of the four
		// constants, such as TYPE_ALL, do nothing on tap.
		lv_search_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Info info = searchNewsVo.getInfo().get(position);
				if(Constants.TYPE_LISTEN.equals(info.getNewsType())){
					// A listen result is wrapped as a one-entry page inside an LNewsInfoVo, with
					// picFace stored as accessUrl, and passed under "lNewsInfoVo" with "frag" set
					// to "1".
					lNewsInfoVo = new LNewsInfoVo();
					LNewsInfoResultVo lNewsInfoResultVo = new LNewsInfoResultVo();
					lNewsInfoResultVo.setId(info.getId());
					lNewsInfoResultVo.setTitle(info.getTitle());
					lNewsInfoResultVo.setAccessUrl(info.getPicFace());
					lNewsInfoResultVo.setVoice(info.getVoice());
					lNewsInfoResultVo.setIntro(info.getIntro());
					Pager<LNewsInfoResultVo>  pager = new Pager<LNewsInfoResultVo>();
					ArrayList<LNewsInfoResultVo> arrayList =new ArrayList<LNewsInfoResultVo>();
					arrayList.add(lNewsInfoResultVo);
					pager.setResult(arrayList);
					lNewsInfoVo.setNewsInfoPage(pager);
					Intent intent = new Intent();
					intent.putExtra("lNewsInfoVo",lNewsInfoVo);
					intent.putExtra("frag", "1");
					FlyUtil.intentForward(getActivity(), ListenNewsRelevenceActivity.class, intent);
				}else if(Constants.TYPE_DIRECT.equals(info.getNewsType())){
					// Live results pass the title under the key "tittle", spelled as shown, along
					// with num, id and keyword.
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("tittle", info.getTitle());
					b.putString("num", info.getNum());
					b.putString("id", info.getId());
					b.putString("keyword", info.getKeyword());
					intent.putExtras(b);
					FlyUtil.intentForward(getActivity(), DirectActivity.class, intent);
				}else if(Constants.TYPE_NEWS.equals(info.getNewsType())){
					String id = info.getId();
					Intent intent = new Intent();
					intent.putExtra("objId", id);
					FlyUtil.intentForward(getActivity(), NewsDetailsActivity.class, intent);
				}else if(Constants.TYPE_PIC.equals(info.getNewsType())){
					String id = info.getId();
					Intent intent = new Intent();
					intent.putExtra("imgId", id);
					intent.putExtra("image_details","1");
					FlyUtil.intentForward(getActivity(), PicShowActivity.class, intent);
				}
				
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_news_type:
			// The type icon toggles the picker; picking a type in changeTextColor also hides it.
			if (llSearchType.getVisibility() == View.GONE) {
				llSearchType.setVisibility(View.VISIBLE);
			}else{
				llSearchType.setVisibility(View.GONE);
				
			}
			break;
		case R.id.iv_search:
			search();
			break;
		// Each type tab highlights itself, stores its type and switches back to the default list,
		// hiding any earlier results.
		case R.id.tv_all:
			changeTextColor(1);
			newsType = Constants.TYPE_ALL;//全部内容
			lv_search_content.setVisibility(View.GONE);
			lv_watching.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_news://新闻内容
			changeTextColor(2);
			newsType = Constants.TYPE_NEWS;
			lv_search_content.setVisibility(View.GONE);
			lv_watching.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_direct://直播内容
			changeTextColor(3);
			newsType = Constants.TYPE_DIRECT;
			lv_search_content.setVisibility(View.GONE);
			lv_watching.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_pic://图片内容
			changeTextColor(4);
			newsType = Constants.TYPE_PIC;
			lv_search_content.setVisibility(View.GONE);
			lv_watching.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_listen_news://听新闻内容
			changeTextColor(5);
			newsType = Constants.TYPE_LISTEN;
			lv_search_content.setVisibility(View.GONE);
			lv_watching.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void search() {
		// The keyword is trimmed, then percent-encoded as UTF-8, so "a b" becomes "a+b". Input of
		// only spaces trims to "", stays "" after encoding and reaches the toast branch.
		searchContent = etSearch.getText().toString().trim();
		try {
			searchContent = URLEncoder.encode(searchContent,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(!"".equals(searchContent) && searchContent!=null){
			lv_search_content.setVisibility(View.VISIBLE);
			lv_watching.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the request so the result list is not covered.
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			loadSearchNewsDate(false,true);
		}else{
			showShortToastMessage("请输入搜索关键字");
		}
	}

	
	
	private void loadSearchNewsDate(boolean isCache,boolean isLoading) {
		// Offline and no notice shown yet: toast once and skip this request; later calls go ahead
		// even while the flag stays set.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
		}else{
			// The dialog variant of the task runs the remote search with the current newsType and
			// encoded keyword; after() updates the result list.
			new ItktAsyncTaskWithDialog<Void, Void, SearchNewsVo>() {
				@Override
				public SearchNewsVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().searchNews(false,newsType,searchContent);
				}
				@Override
				public void after(SearchNewsVo result) {
					// A non-success code only toasts, so the results already on screen stay.
					if(!Constants.CONNECTION_SUCCESS.equals(result.getCode())){
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					}else{
						// An empty successful result is still stored and shown, so the list
						// empties along with the toast.
						if(result.getInfo().size()<1){
							showShortToastMessage(Constants.LIST_NO_DATA);
						}
						searchNewsVo = result;
						setSearchContentView();
					}
				}
				@Override
				public void exception() {
					// isLoading is captured from the caller; search() passes true, so a failed
					// request shows the reload view.
					if (isLoading) {
						showReLoading();
					}
				}
			}.execute();
		}
	}
	/**
	 * 搜索结果数据
	 * contentAdapter
	 */
	private void setSearchContentView() {
		contentAdapter.setList(searchNewsVo.getInfo());
		lv_search_content.setAdapter(contentAdapter);
		// Clears the box once results show; searchContent still holds the encoded keyword.
		etSearch.setText("");
	}

	private void loadData(boolean isCache,boolean isLoading) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
		}else{
			// isLoading goes to the task: false on the first automatic load, true from the reload
			// button.
			new ItktOtherAsyncTask<Void, Void, NewsTittleVo>(isLoading) {
				@Override
				public NewsTittleVo before(Void... params) throws Exception {
					// Always requests page "1" with page size "20", passed as strings.
					return RemoteImpl.getInstance().getAllNewsTitle(false, "1", "20");
				}
				@Override
				public void after(NewsTittleVo result) {
					// A null result is ignored without any message, while an empty list toasts and
					// shows the reload view.
					if(result!=null){
						if(!Constants.CONNECTION_SUCCESS.equals(result.getCode())){
							showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
						}else if(result.getNewsInfos().getResult().size()<1){
							showShortToastMessage(Constants.LIST_NO_DATA);
							showReLoading();
						}else{
							newsTittleVo=result;
							setView();
						}
					}
				}
				@Override
				public void exception() {
					if (isLoading) {
						showReLoading();
					}
				}
			}.execute();
		}
	}
	
	/**
	 * tabIndex 1 to 5 follows the order all, news, live, picture, listen, as passed from onClick.
	 * Any other value leaves the colors unchanged and sets a null hint. The picker is hidden in
	 * every case.
	 */
	private void changeTextColor(int tabIndex){
		String searchText=null;
		switch (tabIndex) {
		case 1:
			tvAll.setTextColor(getResources().getColor(R.color.textRed));
			tvNews.setTextColor(getResources().getColor(R.color.textBlack));
			tvDirect.setTextColor(getResources().getColor(R.color.textBlack));
			tvPic.setTextColor(getResources().getColor(R.color.textBlack));
			tvListenNews.setTextColor(getResources().getColor(R.color.textBlack));
			searchText = "搜索全部内容";
			break;
		case 2:
			tvAll.setTextColor(getResources().getColor(R.color.textBlack));
			tvNews.setTextColor(getResources().getColor(R.color.textRed));
			tvDirect.setTextColor(getResources().getColor(R.color.textBlack));
			tvPic.setTextColor(getResources().getColor(R.color.textBlack));
			tvListenNews.setTextColor(getResources().getColor(R.color.textBlack));
			searchText = "搜索新闻内容";
			break;
		case 3:
			tvAll.setTextColor(getResources().getColor(R.color.textBlack));
			tvNews.setTextColor(getResources().getColor(R.color.textBlack));
			tvDirect.setTextColor(getResources().getColor(R.color.textRed));
			tvPic.setTextColor(getResources().getColor(R.color.textBlack));
			tvListenNews.setTextColor(getResources().getColor(R.color.textBlack));
			searchText = "搜索直播内容";
			break;
		case 4:
			tvAll.setTextColor(getResources().getColor(R.color.textBlack));
			tvNews.setTextColor(getResources().getColor(R.color.textBlack));
			tvDirect.setTextColor(getResources().getColor(R.color.textBlack));
			tvPic.setTextColor(getResources().getColor(R.color.textRed));
			tvListenNews.setTextColor(getResources().getColor(R.color.textBlack));
			searchText = "搜索图片内容";
			break;
		case 5:
			tvAll.setTextColor(getResources().getColor(R.color.textBlack));
			tvNews.setTextColor(getResources().getColor(R.color.textBlack));
			tvDirect.setTextColor(getResources().getColor(R.color.textBlack));
			tvPic.setTextColor(getResources().getColor(R.color.textBlack));
			tvListenNews.setTextColor(getResources().getColor(R.color.textRed));
			searchText = "搜索听新闻内容";
			break;
		}
		etSearch.setHint(searchText);
		llSearchType.setVisibility(View.GONE);
	}
	@Override
	public void onPause() {
		// The typed keyword is cleared whenever the fragment pauses.
		etSearch.setText("");
		super.onPause();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
		}
		// Returning false leaves the editor's own handling of the action in place.
		return false;
	}
	

}
