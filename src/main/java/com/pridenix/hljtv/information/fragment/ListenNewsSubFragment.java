/*
 * Shows one listen-news column as a paged list with pull-to-refresh. The column id and position
 * come from the arguments built by newInstance. loadData requests page pageNo from RemoteImpl. The
 * frist flag decides whether the reply replaces lNewsInfoVo or is appended to its result list.
 * Each successful non-empty page advances pageNo. Pulling down resets to page 1. Pulling up
 * fetches the next page and scrolls the list. Tapping a row opens ListenNewsRelevenceActivity with
 * the whole loaded list and the tapped index.
 */
package com.pridenix.hljtv.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.listennews.ListenNewsRelevenceActivity;
import com.pridenix.hljtv.adapter.ListenNewsSubListViewAdapter;
import com.pridenix.hljtv.beans.LNewsInfoVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

/**
 * 听闻sub
 *
 */
public class ListenNewsSubFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private static final String ARG_POSITION = "position";

    private int position;
    private int currentItem;

    /**
     * The id and position are carried in the arguments Bundle, so they are still there when the
     * framework recreates the fragment and onCreate reads them back.
     */
    public static ListenNewsSubFragment newInstance(int position,String id) {
    	ListenNewsSubFragment f = new ListenNewsSubFragment();
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    
    private String id;
    private int pageNo = 1;
	private boolean frist = true;
    /*
     * 下拉刷新
     */
    PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private ListenNewsSubListViewAdapter adapter;
    private LNewsInfoVo lNewsInfoVo;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	id = getArguments().getString("id");//选中的栏目ID
        position = getArguments().getInt(ARG_POSITION);//选中的栏目位置
         
        super.onCreate(savedInstanceState);
    }
    private View view;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        titleLayout.setVisibility(View.GONE);
        view = inflater.inflate(R.layout.home_label_layout, container, false);
        reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(true, true);
			}
		});
        mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
        listView = (ListView)view.findViewById(R.id.listview);
        adapter = new ListenNewsSubListViewAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows only exist once a page has loaded, so lNewsInfoVo is normally set here. The
				// position passed is the clicked row's index, which shadows the field of the same
				// name.
				if(lNewsInfoVo != null){
					Intent i = new Intent();
					i.putExtra("frag", "1");//判断调用哪里的
					i.putExtra("lNewsInfoVo", lNewsInfoVo);
					i.putExtra("position", position);
					FlyUtil.intentForward(getActivity(), ListenNewsRelevenceActivity.class, i);
				}
			}
		});
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        main.addView(view);
        return root;
    }
    
    
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This requests page pageNo, which is 1 on first creation and after onDestroyView.
		loadData(false, true);
	}
	private void setView() {
		// An empty or null page leaves the adapter with whatever it last showed.
		if(lNewsInfoVo.getNewsInfoPage().getResult() == null||lNewsInfoVo.getNewsInfoPage().getResult().isEmpty()){
		}else{
			adapter.setList(lNewsInfoVo.getNewsInfoPage().getResult());
		}
	}
	
	
	private void loadData(final boolean isCache, final boolean isLoading) {
		// The no-network branch ends only the header animation, so a pull-up started while offline
		// relies on the later request to stop its footer.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			mPullToRefreshView.onHeaderRefreshComplete();
		} else {
			new ItktOtherAsyncTask<Void, Void, LNewsInfoVo>(isLoading) {
				boolean isScroll = false;
				@Override
				public LNewsInfoVo before(Void... params) throws Exception {
					// pageNo is read when the background call runs, so callers must set pageNo and
					// frist before calling loadData.
					return RemoteImpl.getInstance().getLNewsInfos(isCache, id, String.valueOf(pageNo), Constants.PAGESIZE);
				}

				@Override
				public void after(LNewsInfoVo result) {
					// Both refresh indicators are stopped first, whichever gesture started the
					// load.
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					// On an error code or an empty page, pageNo is not advanced, so the next
					// pull-up asks for the same page again.
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					} else if (result.getNewsInfoPage().getResult().size() < 1) {
						showReLoading();
					} else {
						// After a reset, frist makes the reply the new base object. Later pages
						// are appended to that object's list. For example, after pages 1 and 2
						// with 20 rows each, the adapter holds 40 rows and pageNo is 3.
						if (frist) {
							lNewsInfoVo = result;
							frist = false;
							isScroll = false;
						} else {
							lNewsInfoVo.getNewsInfoPage().getResult()
									.addAll(result.getNewsInfoPage().getResult());
							isScroll = true;
						}
						// Pull-up loading is switched on only while the server reports another
						// page.
						if(Boolean.valueOf(result.getNewsInfoPage().getHasNext())){//有下一页
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
						}else{
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
						pageNo++;
						setView();
						if(isScroll){
							listViewScroll(listView);//listView滚动
						}
					}

				}
				@Override
				public void exception() {
					// The reload prompt appears only for loads started with isLoading, meaning the
					// first load and the reload button. Failed pull gestures just stop their
					// indicators.
					if(isLoading){
						showReLoading();
					}
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			}.execute();
		}
	}
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next load after the view is recreated starts again at page 1 and replaces the list
		// instead of appending to it.
		pageNo = 1;
		frist = true;

	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData(true, false);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both values are reset before loadData because the task reads pageNo when it runs and
		// frist when the reply arrives.
		pageNo = 1;
		frist = true;
		loadData(true, false);
	}
}
