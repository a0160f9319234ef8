/*
 * Shows one picture category as a paged list with pull-to-refresh. The category number sent to
 * RemoteImpl.searchNewsImages is the tab position plus one. The adapter and the loaded
 * SearchNewsImagesVo stay on the fragment instance across view rebuilds. A rebuilt view that
 * already has rows is redrawn without a request. pageNo and frist decide, as in the other list
 * fragments, which page is fetched and whether it replaces or extends the list. A scroll listener
 * records the first visible row, and setView restores it after each redraw.
 */
package com.pridenix.hljtv.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.adapter.PicListViewAdapter;
import com.pridenix.hljtv.beans.ImagesVo;
import com.pridenix.hljtv.beans.SearchNewsImagesVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

/**
 * 图片导航sub
 *
 */
public class PicSubFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private static final String ARG_POSITION = "position";

    private int position;
    private int currentItem;

    public static PicSubFragment newInstance(int position) {
    	PicSubFragment f = new PicSubFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    private int pageNo = 1;
	private boolean frist = true;
    /*
     * 下拉刷新
     */
    PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private PicListViewAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        position = getArguments().getInt(ARG_POSITION);//选中的栏目位置
        super.onCreate(savedInstanceState);
    }
    private View view;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        titleLayout.setVisibility(View.GONE);
        view = inflater.inflate(R.layout.pic_label_layout, container, false);
        // Creating the adapter only once lets a rebuilt view reuse the list it already showed.
        if(adapter == null){
        	adapter = new PicListViewAdapter(getActivity());
        }
        reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(true, true);
			}
		});
        mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
        listView = (ListView)view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				// Reads the id from the loaded result at the clicked index. This relies on the
				// adapter's rows matching columnItemsVo's result list, which setView keeps in
				// step.
				i.putExtra("imgId", ((ImagesVo) columnItemsVo.getPage().getResult().get(position)).getId());
				i.putExtra("image_details", "1");
				FlyUtil.intentForward(getActivity(),PicShowActivity.class, i);
			}
		});
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
       
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Stored continuously so setView can return to this row after replacing the
				// adapter's list, both after an appended page and after a view rebuild.
				num = listView.getFirstVisiblePosition();
			}
		});

        main.addView(view);
        return root;
    }
    
    private int num;
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A held result with at least one row is redrawn as it is. Otherwise a load with isLoading
		// is started.
		if(columnItemsVo != null&&columnItemsVo.getPage().getResult()!=null&&columnItemsVo.getPage().getResult().size()>=1){
			setView();
		}else{
			loadData(true, true);
		}
	}
	private SearchNewsImagesVo columnItemsVo;
	private void loadData(final boolean isCache, final boolean isLoading) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			
			// Both indicators are stopped here, so an offline pull in either direction does not
			// leave a spinner running.
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktOtherAsyncTask<Void, Void, SearchNewsImagesVo>(isLoading) {
				boolean isScroll = false;
				@Override
				public SearchNewsImagesVo before(Void... params) throws Exception {
					// Tab positions count from zero and categories from one. For example, position
					// 0 requests category "1", at page pageNo with Constants.PAGESIZE rows.
					return RemoteImpl.getInstance().searchNewsImages(isCache, (position+1)+"", pageNo+"", Constants.PAGESIZE);
				}

				@Override
				public void after(SearchNewsImagesVo result) {
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					if (result == null) {
						showReLoading();// 返回数据为空时显示重新加载
					} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);

					} else {
						// Unlike the listen-news list, an empty page is not rejected here. It is
						// stored or appended and still advances pageNo.
						if (frist) {

							columnItemsVo = result;
							frist = false;
							isScroll = false;
						} else {
							columnItemsVo.getPage().getResult()
									.addAll(result.getPage().getResult());
							isScroll = true;
						}
						if(Boolean.valueOf(result.getPage().getHasNext())){//有下一页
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
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					if(isLoading){
						// pageNo is still 1 only while no page has loaded since the last reset.
						// The reload prompt therefore replaces an empty screen and never covers
						// rows already shown.
						if(pageNo == 1){
							showReLoading();
						}
					}
				}
			}.execute();
		}
	}
	private void setView() {
		// A null result leaves the adapter unchanged.
		if(columnItemsVo.getPage().getResult() == null){
		}else{
			adapter.setList(columnItemsVo.getPage().getResult());
			// Jumps to the row recorded by the scroll listener. After a view rebuild, this brings
			// back the last position the user saw.
			listView.setSelection(num);
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData(true, false);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both values are reset before loadData because the task reads pageNo when it runs and
		// frist when the reply arrives.
		frist = true;
		pageNo = 1;
		loadData(true, false);
	}
}
