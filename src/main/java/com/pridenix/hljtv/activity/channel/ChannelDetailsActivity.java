package com.pridenix.hljtv.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.home.SpecialListActivity;
import com.pridenix.hljtv.activity.interactive.LeaveActivity;
import com.pridenix.hljtv.adapter.ChannelBannerAdapter;
import com.pridenix.hljtv.adapter.ChannelNewsAdapter;
import com.pridenix.hljtv.adapter.HavePicCommentAdapter;
import com.pridenix.hljtv.adapter.MyGridViewAdapter;
import com.pridenix.hljtv.beans.ChannelAndCompereVo;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.beans.GetChannelDetailsVo;
import com.pridenix.hljtv.beans.GetChannelNewsInfoVo;
import com.pridenix.hljtv.beans.HomeBannerList;
import com.pridenix.hljtv.beans.Info;
import com.pridenix.hljtv.beans.ReviewImageVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.Voice;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * The activity is itself the listener for pull refresh, the input box's editor action, button
 * clicks, long presses on hot comments and scrolling of the news list.
 */
public class ChannelDetailsActivity extends ShareAbstractActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

    /**
     * Header view inflated from channel_details_top and added as the news list's header, so news
     * rows start at list position 1.
     */
    View topView;
    private ListView lvChannelNews;
    PullToRefreshView mPullToRefreshView;
    /**
     * Hot-comment list inside the header; its positions map straight onto hotReviewList because it
     * has no header of its own.
     */
    private ListView lvChannelCommend;
    private TextView tvJumpMsg;
    private TextView tvProgramIntro;
    private ImageView ivChannelPic;
    private TextView tvCompereName;
    private TextView tvChannelInfo;
    private ViewPager viewpagerBanner;
    private HavePicCommentAdapter adapter;
    /**
     * Channel id from the launching intent; sent as the comment objectId and as compereId to
     * LeaveActivity.
     */
    private String channelId;
    private ChannelNewsAdapter channelNewsAdapter;
    /**
     * Rows shown by channelNewsAdapter; setView takes it from the details response and paged loads
     * replace or extend it.
     */
    private List<Info> newsList;
    private GetChannelDetailsVo channelDetailsVo;
    private List<HomeBannerList> slidersList;
    private LinearLayout llBanner;
    /**
     * Index of the banner page on screen; picks which dot is red in setView and is updated by
     * onPageSelected.
     */
    private int currentItem;
    /**
     * Column id copied from the channel in setView; paged news requests need it, so they only work
     * after the details have loaded.
     */
    private String colId;
    private ChannelBannerAdapter bannerAdapter;
    private TextView tvBannerTittle;
    private RelativeLayout rlTop;
    /**
     * Starts true, so paged loads append to the list that setView set up.
     */
    private boolean frist = true;
    /**
     * Page number sent with the next news request. It goes up after a non-empty page, down after
     * an empty one, and back to 1 on header refresh or a successful send.
     */
    private int pageNo = 1;
    private List<CommendResule> hotReviewList;
    /**
     * False while a comment request is in flight, so a second send is ignored; every branch of
     * setReplay sets it back to true.
     */
    private boolean  isSend=true;
    private EditText editView;
    private ImageView voice;
    /**
     * "1" posts a new top-level comment and "2" replies to the long-pressed comment. The reply
     * button sets "2"; a touch scroll or a successful send resets it to "1".
     */
    private String rootLev = "1";
    /**
     * Level of the long-pressed comment; the reply button only accepts "1".
     */
    private String commRootLev;
    private String cContent;
    /**
     * Request path "replay/" plus the doubly URL-encoded JSON built in setReplayData.
     */
    private String saveParam = null;
    private LinearLayout linearlayout_biaoqing;
    private InputMethodManager im;
    private MyGridViewAdapter simpleAdapter;
    private ImageView smile;
    private ImageView pic;
    /**
     * Draft text saved by replayReplace; tapping the input box puts it back if the box is empty.
     */
    private String editContent;
    private LinearLayout llPic;
    private ImageView addPic;
    private ImageView addTake;
    /**
     * Request codes for startActivityForResult: camera capture, gallery pick (which goes on to
     * cropping) and crop result.
     */
    public static final int PHOTOHRAPH = 10;// 拍照
    public static final int PHOTORESOULT = 30;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTOZOOM = 20; // 缩放
    /**
     * "/" plus a timestamp plus ".jpg", relative to the external storage root. takePhotoes sets it
     * and onActivityResult reads it back to find the captured file.
     */
    private String ImageName;
    /**
     * Base64 text of the cropped JPEG, uploaded by updateImage.
     */
    private String picStr;
    private FinalBitmap fb;
    private Bitmap defultPic;
    private PopupWindow pop;
    /**
     * Popup buttons, assigned in initPop the first time a hot comment is long-pressed.
     */
    public TextView btn_reply, btn_copy, btn_transmit;
    /**
     * The fields from here to rContent are copied from the long-pressed hot comment and reused
     * when building a reply.
     */
    private String cUserId;
    private String cCity;
    private String cImage;
    private String cDate;
    private String cUserName;
    private String cPortraitUrl;
    private String cTitle;
    private String cacheSign;
    /**
     * Text put on the clipboard by the copy button.
     */
    private String reContent; 
    private String rUserName;
    private String replayHead;
    private String rContent;
    private String path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before init because init looks views up by id. init must also come
        // before the first load, whose callback writes into those views.
        super.onCreate(savedInstanceState);
        titleView.setText("频道详情");
        templateButtonRight.setVisibility(View.GONE);
        setContentView(R.layout.channel_details_activity);
        scollAble = false;
        im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
        reLoadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a failed first load: shows the loading state again and does a full
                // setView, not only the comment refresh.
                loadChannelDetailsData(false, true,false);
            }
        });
        fb = FinalBitmap.create(this);
        defultPic = BitmapFactory.decodeResource(getResources(), R.drawable.default_square);
        channelId = getIntent().getStringExtra("channelId");
        // Uses the intent extra read on the line above; a missing extra sends a null id to
        // getChannelById.
        loadChannelDetailsData(false, true,false);
        // Must follow init, because it adds the emoji grid into linearlayout_biaoqing.
        createExpressionDialog();
    }

    /**
     * Builds the emoji grid and adds it to the emoji panel. A tapped emoji's name is appended to
     * the input box, with the cursor moved to the end.
     */
    private void createExpressionDialog() {
        GridView gridView = createGridView();
        linearlayout_biaoqing.addView(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                hideInput();
                String str = editView.getText().toString();
                // Only the length before appending is checked: 136 characters still accept an
                // emoji, even if its name takes the text past 137; 137 or more shows the limit
                // toast.
                if(str.length()<137){
                    str += simpleAdapter.getItem(position).getName();
                    editView.setText(str);
                    editView.setSelection(str.length());
                }else{
                    showShortToastMessage("已超过字数限制");
                }
            }
        });
    }
    
    /**
     * Hides the soft keyboard only while the input method reports itself active.
     */
    private void hideInput(){
        if (im.isActive()) {
            im.hideSoftInputFromWindow(editView.getApplicationWindowToken(), 0);
        }
    }
    
    /**
     * Six-column emoji grid. The 1-pixel spacing lets the grey background show through as grid
     * lines.
     */
    private GridView createGridView() {
        GridView view = new GridView(this);
        simpleAdapter = new MyGridViewAdapter(this, ExpressionUtil.parseXML);
        view.setAdapter(simpleAdapter);
        view.setNumColumns(6);
        view.setBackgroundColor(Color.rgb(214, 211, 214));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * 初始化操作
     */
    private void init() {
        // The bottom input bar's views; their clicks go to onClick, and the editor action to
        // onEditorAction.
        editView = (EditText) findViewById(R.id.edit);
        voice = (ImageView) findViewById(R.id.iv1);
        smile = (ImageView) findViewById(R.id.iv3);
        pic = (ImageView) findViewById(R.id.iv4);
        addPic = (ImageView) findViewById(R.id.shoucang);
        addTake = (ImageView) findViewById(R.id.personguanzhu);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
        linearlayout_biaoqing = (LinearLayout) findViewById(R.id.linearlayout_biaoqing);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (linearlayout_biaoqing.getVisibility() == View.VISIBLE) {
                    linearlayout_biaoqing.setVisibility(View.GONE);
                }
                if (llPic.getVisibility() == View.VISIBLE) {
                    llPic.setVisibility(View.GONE);
                }
                // A saved draft comes back only when the box is empty, so text typed since is not
                // overwritten.
                if (!StringUtil.isNullOrEmpty(editContent) && StringUtil.isNullOrEmpty(editView.getText().toString())) {
                    editView.setText(editContent);
                    editView.setSelection(editContent.length());
                }
            }
        });
        editView.setOnEditorActionListener(this);
        voice.setOnClickListener(this);
        smile.setOnClickListener(this);
        pic.setOnClickListener(this);
        addPic.setOnClickListener(this);
        addTake.setOnClickListener(this);

        // Inflated without a parent, because the ListView takes it as a header view, not as part
        // of the activity layout.
        topView = LayoutInflater.from(this).inflate(R.layout.channel_details_top, null);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        tvJumpMsg = (TextView) topView.findViewById(R.id.tv_jump_message);
        tvJumpMsg.setOnClickListener(this);
        rlTop = (RelativeLayout) topView.findViewById(R.id.rl_top);
        llBanner = (LinearLayout) topView.findViewById(R.id.ll_banner);

        viewpagerBanner = (ViewPager) topView.findViewById(R.id.viewpager_top);
        // Banner is as wide as the screen and half as tall, e.g. 720 pixels wide gives 360 high.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FlyApplication.widthPixels,
                FlyApplication.widthPixels / 2);
        viewpagerBanner.setLayoutParams(params);
        bannerAdapter = new ChannelBannerAdapter(this);
        viewpagerBanner.setAdapter(bannerAdapter);
        viewpagerBanner.setCurrentItem(0);
        viewpagerBanner.setOnPageChangeListener(new MyOnPageChangeListener());
        tvBannerTittle = (TextView) topView.findViewById(R.id.tv_channel_detail_banner_tittle);

        tvProgramIntro = (TextView) topView.findViewById(R.id.tv_program_introduce);
        ivChannelPic = (ImageView) topView.findViewById(R.id.iv_channel_pic);
        tvCompereName = (TextView) topView.findViewById(R.id.tv_channel_compere_name);
        tvChannelInfo = (TextView) topView.findViewById(R.id.tv_channel_info);
        lvChannelNews = (ListView) findViewById(R.id.lv_channel_news);
        channelNewsAdapter = new ChannelNewsAdapter(this);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        lvChannelNews.addHeaderView(topView);
        lvChannelNews.setAdapter(channelNewsAdapter);
        lvChannelNews.setOnItemClickListener(new MyChannelNewsItemListener());
        lvChannelCommend = (ListView) topView.findViewById(R.id.lv_channel_commend);
        adapter=new HavePicCommentAdapter(this, true);
        // Long press opens the reply/copy/share popup for a hot comment.
        lvChannelCommend.setOnItemLongClickListener(this);
        // Scroll events from the news list, not the comment list, reach onScrollStateChanged.
        lvChannelNews.setOnScrollListener(this);
        lvChannelCommend.setAdapter(adapter);

    }

    /**
     * 获取频道详情信息
     */
    private void loadChannelDetailsData(final boolean isCache, boolean isLoading, final boolean setValue) {

        // When offline and the toast has not yet been shown, it is shown once and no request is
        // made. Once FlyApplication.netShow is true, the request goes ahead even while offline.
        if ( NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
            showShortToastMessage(getResources().getString(R.string.no_connections));
            FlyApplication.netShow = true;
        } else {
            new AbstractActivity.ItktOtherAsyncTask<Void, Void, GetChannelDetailsVo>(isLoading) {

                @Override
                public GetChannelDetailsVo before(Void... params) throws Exception {
                    return RemoteImpl.getInstance().getChannelById(isCache, channelId, FlyApplication.USER_ID);
                }

                @Override
                public void after(GetChannelDetailsVo result) {
                    // A non-success code only shows a toast, leaving the views as they were.
                    if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
                        showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
                    } else {
                        // With no news at all, pull refresh is switched off for the page.
                        if (result.getNewsInfo().size() == 0) {
                            mPullToRefreshView.setEnablePullTorefresh(false);
                        }
                        channelDetailsVo = result;
                        if (setValue) {
                            setSlidersListValue();
                        } else {
                            setView();
                        }
                    }
                }

                @Override
                public void exception() {
                    // The reload screen is only offered for loads that showed a loading state;
                    // silent refreshes fail quietly.
                    if (isLoading) {
                        showReLoading();
                    }
                }
            }.execute();
        }
    }

    /**
     * 获取频道新闻列表信息
     */
    private void loadChannelDetailsListData(final boolean isCache, boolean isLoading) {

        if ( NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
            showShortToastMessage(getResources().getString(R.string.no_connections));
            FlyApplication.netShow = true;
        } else {
            new AbstractActivity.ItktOtherAsyncTask<Void, Void, GetChannelNewsInfoVo>(isLoading) {

                @Override
                public GetChannelNewsInfoVo before(Void... params) throws Exception {
                    return RemoteImpl.getInstance().getChannelNewsInfo(isCache, colId, String.valueOf(pageNo));
                }

                @Override
                public void after(GetChannelNewsInfoVo result) {
                    // Both spinners are stopped because the same call serves header refresh and
                    // footer load.
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.onHeaderRefreshComplete();
                    if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
                        showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
                    } else {
                        // An empty page steps pageNo back and turns off load-more until a later
                        // page has data.
                        if (result.getNewsInfo().size() < 1) {
                            pageNo--;
                            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                        } else {
                            mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);

                            // frist true appends the page to newsList; false replaces it.
                            // onHeaderRefresh and a successful setReplay set it to false, and the
                            // replacing load sets it back to true.
                            if (!frist) {
                                newsList = result.getNewsInfo();
                                frist = true;
                            } else {
                                newsList.addAll(result.getNewsInfo());
                            }
                            listViewScroll(lvChannelNews);
                            // Moves on to the next page only after rows were added.
                            pageNo++;
                            setNewsValue();
                        }
                    }
                }

                @Override
                public void exception() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.onHeaderRefreshComplete();
                    if (isLoading) {
                        showReLoading();
                    }
                }
            }.execute();
        }
    }


    /**
     * 设置轮播图标题
     */
    private void setBannerBottom(int position) {
        // position must be a valid index into slidersList; callers pass currentItem or the
        // selected page.
        tvBannerTittle.setText(slidersList.get(position).getTitle());

    }

    /**
     * 设置初始显示信息
     */
    @SuppressWarnings("deprecation")
    private void setView() {
        // Fills the header from channelDetailsVo and records colId, which paged news loading
        // needs.
        ChannelAndCompereVo channel = channelDetailsVo.getChannel();
        // The global picture setting chooses between loading the host's picture, with defultPic as
        // placeholder and error image, and the local default.
        if (FlyApplication.isShowPic) {
            fb.display(ivChannelPic, channel.getHostAccessUrl(), defultPic, defultPic);
        } else {
            ivChannelPic.setImageResource(R.drawable.default_square);
        }

        tvProgramIntro.setText(channel.getIntroduce());
        tvCompereName.setText("栏目主持人：" + channel.getHostName());
        tvChannelInfo.setText(channel.getHostIntroduce());
        // newsList points at the response's own list, so later appends in paged loading change
        // that list.
        newsList = channelDetailsVo.getNewsInfo();
        // An empty or null list leaves the adapter's previous rows in place.
        if (null != newsList && !newsList.isEmpty()) {
            channelNewsAdapter.setList(newsList);
        }
        colId = channel.getId();
        hotReviewList = channelDetailsVo.getHotReview();
        adapter.setData(hotReviewList);
       

        // The old slider list is emptied before the field is pointed at the new one.
        if (null != slidersList) {
            slidersList.clear();
        }
        slidersList = channelDetailsVo.getSliders();
        // Hides the whole banner block when there are no slides.
        if (null == slidersList || slidersList.isEmpty() || (slidersList.size() == 0)) {
            rlTop.setVisibility(View.GONE);
        }else{
            rlTop.setVisibility(View.VISIBLE);
        }
        if (null != slidersList && !slidersList.isEmpty()) {
            bannerAdapter.setSlidersList(slidersList);
            int size = slidersList.size();
            // Adds one indicator dot per slide, red for currentItem and black otherwise, each with
            // weight 1 so they share the row.
            for (int i = 0; i < size; i++) {
                ImageView img = new ImageView(FlyApplication.context);
                if (i == currentItem) {
                    img.setImageResource(R.drawable.icon_samll_circle_red);
                } else {
                    img.setImageResource(R.drawable.icon_samll_circle_black);
                }
                img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                img.setPadding(3, 0, 0, 0);
                llBanner.addView(img);

            }
            // Shows the title of the highlighted slide under the banner.
            setBannerBottom(currentItem);
        }
    }
    

	/**
     * 设置初始显示图片信息
     */
    private void setSlidersListValue() {
        // Refreshes only the hot comments, so after a post the banner, host info and news list
        // keep their state.
        hotReviewList = channelDetailsVo.getHotReview();
        adapter.setData(hotReviewList);
    }

    /**
     * 设置刷新后新闻的值
     */
    private void setNewsValue() {
        // Pushes newsList to the adapter after a paged load; an empty list is not pushed.
        if (null != newsList && !newsList.isEmpty()) {
            channelNewsAdapter.setList(newsList);
        }
    }

    /**
     * 设置Banner按钮
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

		@Override
        public void onPageSelected(int position) {
            // Stored so a later setView highlights the same page.
            currentItem = position;

            int size = slidersList.size();
            for (int i = 0; i < size; i++) {
                ImageView img = (ImageView) llBanner.getChildAt(i);
                if (i == position) {
                    img.setImageResource(R.drawable.icon_samll_circle_red);
                } else {
                    img.setImageResource(R.drawable.icon_samll_circle_black);
                }
            }
            setBannerBottom(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads the next page; frist is normally true here, so rows are appended.
        loadChannelDetailsListData(false, false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // frist false makes the next result replace newsList, and pageNo 1 restarts paging.
        frist = false;
        pageNo = 1;
        loadChannelDetailsListData(false, false);
    }


    /**
     * 新闻列表点击监听事件
     * 
     */
    private class MyChannelNewsItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            Intent intent = new Intent();
            // Position 0 is the header view, so row positions are shifted by one: position 3 reads
            // newsList index 2. News types other than the three constants do nothing.
            if (position > 0) {
                int positionInt = position - 1;
                String newsType = newsList.get(positionInt).getNewsType();
                String id = newsList.get(positionInt).getId();
                if (Constants.TYPE_NEWS.equals(newsType)) {
                    intent.setClass(ChannelDetailsActivity.this, NewsDetailsActivity.class);
                    intent.putExtra("objId", id);
                    FlyUtil.intentForward(ChannelDetailsActivity.this, intent);
                } else if (Constants.TYPE_PIC.equals(newsType)) {
                    intent.putExtra("imgId", id);
                    intent.putExtra("image_details", "1");
                    intent.setClass(ChannelDetailsActivity.this, PicShowActivity.class);
                    FlyUtil.intentForward(ChannelDetailsActivity.this, intent);
                } else if (Constants.TYPE_SPECIAL.equals(newsType)) {
                    intent.setClass(ChannelDetailsActivity.this, SpecialListActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("code", "all");
                    FlyUtil.intentForward(ChannelDetailsActivity.this, intent);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        showActiveLaunchPop(x, y);
        btn_reply.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        btn_transmit.setOnClickListener(this);
        cImage = hotReviewList.get(position).getCImage();
        cUserId = hotReviewList.get(position).getCUserId();
        cTitle = hotReviewList.get(position).getTitle();
        cUserName = hotReviewList.get(position).getCUserName();
        cacheSign = hotReviewList.get(position).getCacheSign();
        cDate = hotReviewList.get(position).getCDate();
        cCity = hotReviewList.get(position).getCCity();
        cContent=hotReviewList.get(position).getCContent();
        cPortraitUrl = hotReviewList.get(position).getCPortraitUrl();
        rUserName = hotReviewList.get(position).getRUserName();
        rContent=hotReviewList.get(position).getRContent();
        commRootLev = hotReviewList.get(position).getRootLev();
        // A comment that is itself a reply is copied in forwarded form, e.g. rContent "ok",
        // cUserName "A" and cContent "hi" give "ok // A: hi"; otherwise only cContent is copied.
        if(!StringUtil.isNullOrEmpty(rContent)&&!StringUtil.isNullOrEmpty(cUserName)){
        	reContent=rContent+" // "+cUserName+": "+cContent;
        }else{
            reContent=cContent;
        }
        
        // Returns false, so the long press is not marked as consumed.
        return false;
    }
    
    /**
     * Builds the popup once and reuses it. It is focusable and closes on an outside touch; of the
     * two background drawables set, the transparent ColorDrawable is the one kept.
     */
    public void showActiveLaunchPop(int x, int y) {
        if (pop == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.copy_pop_layout, null);
            initPop(contentView);
            pop = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            pop.setBackgroundDrawable(dw);
            pop.update();
        }
        // x and y are offsets from the top-centre position set by the gravity, not absolute screen
        // coordinates.
        pop.showAtLocation(lvChannelCommend, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
    }

    /**
     * Keeps the popup's three buttons so onClick can match their ids.
     */
    private void initPop(View v) {
        btn_reply = (TextView) v.findViewById(R.id.btn_reply);
        btn_copy = (TextView) v.findViewById(R.id.btn_copy);
        btn_transmit = (TextView) v.findViewById(R.id.btn_transmit);

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv1:
                Voice.getInstance().transition(this, editView);
            break;
            // The picture panel opens only for a logged-in user, and opening it closes the emoji
            // panel so only one panel shows at a time.
            case R.id.iv4:
                hideInput();
                if (isLogin()) {
                    if (llPic.getVisibility() == View.GONE) {
                        llPic.setVisibility(View.VISIBLE);
                        linearlayout_biaoqing.setVisibility(View.GONE);
                    } else {
                        llPic.setVisibility(View.GONE);
                    }
                }
            break;
            // The emoji panel needs no login; opening it closes the picture panel.
            case R.id.iv3:
            	hideInput();
                if (linearlayout_biaoqing.getVisibility() == View.GONE) {
                    linearlayout_biaoqing.setVisibility(View.VISIBLE);
                    llPic.setVisibility(View.GONE);
                } else {
                    linearlayout_biaoqing.setVisibility(View.GONE);
                }

            break;
            // Gallery pick or camera capture; either way the image is cropped and uploaded through
            // onActivityResult.
            case R.id.shoucang:
                setFromPhotoes();
                llPic.setVisibility(View.GONE);
            break;
            case R.id.personguanzhu:
                takePhotoes();
                llPic.setVisibility(View.GONE);
            break;
            // Opens the leave-message screen for this channel, using the same object type "14" as
            // comments.
            case R.id.tv_jump_message:
                Intent intent = new Intent(this, LeaveActivity.class);
                intent.putExtra("objType", "14");
                intent.putExtra("compereId", channelId);
                intent.putExtra("isTemplate", true);
                startActivity(intent);
            break;
            case R.id.btn_reply:
                if (isLogin()) {
                    // Only top-level comments accept replies. Setting rootLev to "2" makes the
                    // next send a reply, and the hint names the person being answered.
                    if ("1".equals(commRootLev)) {
                        replayHead = "对" + cUserName + "回复: ";
                        editView.setHint(replayHead);
                        editView.setText("");
                        editView.requestFocus();
                        im.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
                        im.toggleSoftInput(2, 1);
                        rootLev = "2";
                        pop.dismiss();
                    } else {
                        showShortToastMessage("回复的内容不能进行回复");
                        pop.dismiss();
                    }
                }

            break;
            // Hides the keyboard first so the share dialog is not covered.
            case R.id.btn_transmit:
            	hideInput();
                showShareDialog();
                pop.dismiss();
            	
            break;
            // Copies the text prepared in onItemLongClick, either the plain comment or its
            // forwarded form.
            case R.id.btn_copy:
                TextUtil.copy(reContent, this);
                pop.dismiss();
                showShortToastMessage("新闻内容已复制到剪切板");
            break;
            default:
            break;
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int arg1, KeyEvent arg2) {
        if (StringUtil.isNullOrEmpty(editView.getText().toString())) {
            showShortToastMessage(getString(R.string.no_content));
        } else if (arg1 == EditorInfo.IME_NULL || arg1==EditorInfo.IME_ACTION_SEND) {
            if (isLogin()) {
                if ("1".equals(rootLev)) {
                        setReplayData(editView.getText().toString(), null, null, null);
                    } else {
                        setReplayData(cContent, editView.getText().toString(), cImage, null);
                    } 
            }
            
        }

        return false;
    }
    
    /**
     * 更新图片信息
     */
    public void updateImage() {
        new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, ReviewImageVo>("上传图片中...", true,false) {

            @Override
            public ReviewImageVo before(Void... params) throws Exception {
                Map<String, Object> picParams = new LinkedHashMap<String, Object>();
                picParams.put("image", picStr);
                picParams.put("imageFileName", getStringToday() + ".jpg");
                return RemoteImpl.getInstance().uploadReviewImage(picParams);
            }

            @Override
            public void after(ReviewImageVo result) {
                // A null result and a non-success code show the same failure toast and leave
                // isSend unchanged, since no send was started.
                if (result == null) {
                    showShortToastMessage("上传图片失败!");
                } else {
                    if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
                        path = result.getAttaPath();
                        if ("1".equals(rootLev)) {
                            setReplayData(null, null, path, null);
                        } else {
                            setReplayData(cContent, null, null, path);
                        }
                    } else {
                        showShortToastMessage("上传图片失败!");
                    }
                }
            };

            @Override
            public void exception() {
                dismissWaitingDialog();
                showShortToastMessage("上传图片失败!");
            };
        }.execute();
    }
    
    /**
     * 设置点击的数据
     */
    private void setReplayData(String content, String rContent, String cImage, String rImage) {
    	if(isSend){
    		hideInput();
    	    isSend=false;
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("objectId", channelId);
            params.put("objectType", "14");
            // A top-level comment lists the current user in the c* fields and leaves every r*
            // field null.
            if ("1".equals(rootLev)) {
                params.put("cUserId", FlyApplication.USER_ID);
                params.put("cUserName", SharedPreferenceUtil.getString(this, "nickName"));
                params.put("rUserId", null);
                params.put("rUserName", null);
                params.put("title", null);
                // That location-failure text is sent as a null city rather than a place name.
                if ("定位失败".equals(FlyApplication.ADDRESS)) {
                    params.put("cCity", null);
                } else {
                    params.put("cCity", FlyApplication.ADDRESS);
                }
                params.put("rCity", null);
                params.put("cContent", content);
                params.put("rContent", null);
                params.put("cacheSign", null);
                if (StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(this, "portrait"))) {
                    params.put("cPortraitUrl", null);
                } else {
                    params.put("cPortraitUrl", SharedPreferenceUtil.getString(this, "portrait"));
                }
                params.put("rPortraitUrl", null);
                // Dates are sent as epoch milliseconds.
                params.put("cDate", System.currentTimeMillis());
                params.put("rDate", null);
                params.put("content", null);
                params.put("rootLev", rootLev);
                params.put("rImage", null);
                params.put("cImage", cImage);
            } else {
                // When the replied-to comment is top-level, its author fields are resent as c*,
                // and the current user goes in the r* fields.
                if (commRootLev.equals("1")) {
                    params.put("cUserId", cUserId);
                    params.put("cUserName", cUserName);
                    params.put("title", null);
                    params.put("cCity", cCity);
                    params.put("cContent", content);
                    params.put("cPortraitUrl", cPortraitUrl);
                    params.put("cDate", cDate);
                }
                params.put("rUserId", FlyApplication.USER_ID);
                params.put("rUserName", SharedPreferenceUtil.getString(this, "nickName"));
                if ("定位失败".equals(FlyApplication.ADDRESS)) {
                    params.put("rCity", null);
                } else {
                    params.put("rCity", FlyApplication.ADDRESS);
                }
                params.put("rContent", rContent);
                params.put("cacheSign", cacheSign);
                if (StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(this, "portrait"))) {
                    params.put("rPortraitUrl", null);
                } else {
                    params.put("rPortraitUrl", SharedPreferenceUtil.getString(this, "portrait"));
                }
                params.put("rDate", System.currentTimeMillis());
                params.put("content", null);
                params.put("rootLev", rootLev);
                params.put("rImage", rImage);
                params.put("cImage", cImage);
            }
            // The JSON is URL-encoded twice to become one path segment: "a b" becomes "a+b", then
            // "a%2Bb".
            String jsonString = JSON.toJSONString(params);
            LogUtil.i(jsonString + "............jsonString............");
            try {
                saveParam = "replay/" + URLEncoder.encode(URLEncoder.encode(jsonString, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
    
            // Flag 1 when either image is null, flag 2 only when both are set; on success, flag 1
            // also clears the input box.
            if (cImage == null) {
                setReplay(1, saveParam, false);
            } else if (rImage == null) {
                setReplay(1, saveParam, false);
            } else {
                setReplay(2, saveParam, false);
            }
    	}
    }

    /*
     * 回复
     */
    public void setReplay(final int flag, final String saveParam, boolean isLoading) {
        if (NetWorkUtil.NO_NETWORK) {
            isSend=true;
            showShortToastMessage(getResources().getString(R.string.no_connections));
        } else {
            new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.commenting), true,false) {

                @Override
                public RootVo before(Void... arg0) throws Exception {
                    return RemoteImpl.getInstance().replay(false, saveParam);
                }

                @Override
                public void after(RootVo result) {
                    // A null result releases the guard without any message.
                    if (result == null) {
                        isSend = true;
                        hideInput();
                    } else {
                        showShortToastMessage(result.getMsg());
                        if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
                            // After success, frist false and pageNo 1 make the news reload replace
                            // the list. setValue true refreshes just the hot comments, and rootLev
                            // "1" ends reply mode.
                            isSend = true;
                            // Resets paging and reply state, then reloads the hot comments
                            // (setValue true) and the first news page.
                            frist=false;
                            rootLev="1";
                            pageNo = 1;
                            loadChannelDetailsData(false, false,true);
                            loadChannelDetailsListData(false, false);
                            if (flag == 1) {
                                editView.setText("");
                                editContent = "";
                                replayReplace();
                            }
                            //取消掉软键盘
                            hideInput();
                            completeTask("11", "1");
                        } else {
                            isSend = true;
                            hideInput();
                        }
                    }
                };

                @Override
                public void exception() {
                    // A failed request releases the guard, so the user can send again.
                    isSend = true;
                    dismissWaitingDialog();
                    hideInput();
                    showShortToastMessage(getResources().getString(R.string.comment_fail));
                };
            }.execute();
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            	hideInput();
                rootLev="1";
                replayReplace();
                break;
            default:
                break;
        }
    }
    
    /**
     * Saves non-empty text as the draft before clearing the box; an empty box keeps the earlier
     * draft, and the hint goes back to the default.
     */
    public void replayReplace() {
        if (!StringUtil.isNullOrEmpty(editView.getText().toString())) {
            editContent = editView.getText().toString();
        }
        editView.setText("");
        editView.setHint(getString(R.string.sayMore));
    }
    
    /**
     * The camera writes the full-size photo to ImageName under the external storage root, so
     * onActivityResult can crop it from there.
     */
    public void takePhotoes() {
        ImageName = "/" + getStringToday() + ".jpg";
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                ImageName)));
        // 根据文件地址创建文件
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        startActivityForResult(mIntent, PHOTOHRAPH);
    }

    /**
     * Local time as 14 digits down to the second; two calls in the same second give the same name.
     */
    public static String getStringToday() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Picks an image from the gallery; the result comes back as PHOTOZOOM and is sent to cropping.
     */
    public void setFromPhotoes() {
        Intent tIntent = new Intent(Intent.ACTION_PICK, null);
        tIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(tIntent, PHOTOZOOM);

    }

    /**
     * Crop result comes back as PHOTORESOULT with the cropped bitmap.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 330);
        intent.putExtra("outputY", 220);
        // The cropped bitmap comes back in the result's "data" extra instead of a file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera capture given EXTRA_OUTPUT may return no intent, so PHOTOHRAPH gets through
        // even when data is null; other cancelled requests return null and are skipped.
        if (data != null || requestCode == PHOTOHRAPH) {
            switch (requestCode) {
                case PHOTOHRAPH:
                    // A cancelled capture leaves no new picture to crop.
                    if (resultCode == RESULT_OK) {
                        File picture = new File(Environment.getExternalStorageDirectory() + ImageName);
                        startPhotoZoom(Uri.fromFile(picture));
                    }
                    break;
                case PHOTOZOOM:
                    try {
                        // Any failure reading the picked URI or starting the crop ends in a toast
                        // instead of a crash.
                        startPhotoZoom(data.getData());
                    } catch (Exception e) {
                        Toast.makeText(this, "设置图片失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                case PHOTORESOULT:
                    // Only a crop that returned a bitmap is encoded; anything else is ignored.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.getParcelable("data") != null) {
                            Bitmap photo = extras.getParcelable("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // JPEG at quality 100; flag 0 is Base64.DEFAULT, which wraps lines,
                            // and the text is sent as it is.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            byte[] ba = stream.toByteArray();
                            picStr = Base64.encodeToString(ba, 0, ba.length, 0);
                            updateImage();
                        }
                    }
                    break;
            }
        }
    }

}
