/*
 * Plays a run of audio news items with previous, play/pause and next buttons and a seek bar,
 * beside a two-page ViewPager that holds a related-news list and a detail page with icon, collect
 * and share buttons. When the "frag" extra is "1", the whole list comes in as a serialized extra
 * and its voice URLs fill musicList. When it is "2", one item is fetched by objId and setView adds
 * its URL. start() creates the MediaPlayer once, and preMusic() prepares the URL at position
 * asynchronously; onPrepared then starts playback and sizes the seek bar, while a single-thread
 * executor runs this activity's run() loop to push progress to the bar and, through the handler,
 * to the time label.
 */
package com.pridenix.hljtv.activity.listennews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.adapter.ListenNewsRelevenceAdapter;
import com.pridenix.hljtv.adapter.MyViewPagerAdapter;
import com.pridenix.hljtv.beans.LNewsInfoResultVo;
import com.pridenix.hljtv.beans.LNewsInfoVo;
import com.pridenix.hljtv.beans.NewsInfoDetailVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * The activity is itself the player's completion, error and prepared listener, which start()
 * registers. It is also the Runnable that preMusic hands to the executor as the progress loop.
 */
public class ListenNewsRelevenceActivity extends ShareAbstractActivity implements
		View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Runnable,
		MediaPlayer.OnPreparedListener {
	
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private List<View> views; // Tab页面列表
	
	private View relecenceListView;
	private View listenDetailsView;
	
	private ImageView btnFront; // 前一首按键
	private ImageView btnPlay; // 播放按键
	private ImageView btnBehind; // 后一首按键

	private ImageView ivNewsIcon;
	private ImageView ivNewsCollect;
	private ImageView ivNewsTransmit;
	private ImageView ivBack;
	
	private TextView tvNewsTittle;

	
	private ListenNewsRelevenceAdapter adapter;
	private ListView lvNewsRelevence;

	private static final int IDLE = 0; 
	private static final int PAUSE = 1; 
	private static final int START = 2; 
	/**
	 * Message what-code for the current-time text; it is only read by the handler, so sharing the
	 * value 1 with PAUSE does not matter.
	 */
	private static final int CURR_TIME_VALUE = 1; 
	private MediaPlayer mediaPlayer; 
	private SeekBar seekbar; 
	private TextView time1; // 播放的当前时间
	private TextView time2; // 文件总时间
	
	/**
	 * Keeps the progress loop in run() going; run() sets it on entry, and onPause, onDestroy and
	 * the loop's own exit cases clear it.
	 */
	private boolean flag = true;
	
	/**
	 * IDLE until the first track is started; after preMusic succeeds it holds PAUSE while audio
	 * plays, so the next tap pauses, and START while paused, so the next tap resumes.
	 */
	private int currState = IDLE; 

	
	public class mySeekBarListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) { 
			// Only drags by the user seek, because initSeekBar and the progress loop also call
			// setProgress and would otherwise seek the player to its own position every half
			// second.
			if (fromUser == true) { 
				if (mediaPlayer != null) {
					mediaPlayer.seekTo(progress);
				} 
			} 
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) { 
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) { 
		}
	}

	// 初始化文件总时间
	private void initSeekBar() {
		// The duration in milliseconds becomes the bar maximum, so progress uses the same unit as
		// getCurrentPosition and seekTo; this is called from onPrepared, once the duration is
		// known.
		seekbar.setMax(mediaPlayer.getDuration()); 
		seekbar.setProgress(0); 
		seekbar.setOnSeekBarChangeListener(new mySeekBarListener()); 
		time2.setText(toTime(mediaPlayer.getDuration())); 
	}

	// 传入毫秒返回时间：分:秒
	private String toTime(int time) { 
		// Example: 125000 ms gives minute 2 and s 5, returned as "02:05"; 100 minutes or more
		// print all their digits.
		int minute = time / 1000 / 60; 
		int s = time / 1000 % 60; 
		String mm = null;
		if (minute < 10) {
			mm = "0" + minute;
		} else { 
			mm = minute + "";
		} 
		String ss = null;
		if (s < 10) { 
			ss = "0" + s;
		} else { 
			ss = s + "";
		} 
		return mm + ":" + ss; 
	}

	// 不断线程更新播放进度
	@Override
	public void run() { 
		flag = true;
		// Runs on the single-thread executor, so a second execute() waits behind a loop that is
		// still running. The loop ends when the position reaches the seek bar maximum, when the
		// player is gone, or when flag is cleared by onPause or onDestroy.
		while (flag) { 
			if (mediaPlayer != null && seekbar != null) {
				try { 
					if (mediaPlayer.getCurrentPosition() < seekbar
							.getMax()) { 
						seekbar.setProgress(mediaPlayer
								.getCurrentPosition()); // 更新进度条
						Message msg = hander.obtainMessage(
								CURR_TIME_VALUE, toTime(mediaPlayer
										.getCurrentPosition()));
						hander.sendMessage(msg); // 更新当前时间
						Thread.sleep(500); // 每隔0.5秒更新一次
					} else { 
						flag = false;
					} 
				} catch (InterruptedException e) { 
					e.printStackTrace(); 
				} catch (IllegalStateException e3) { 
					e3.printStackTrace(); 
				} 
			} else {
				flag = false;
			} 
		} 
	}
	
	// 前一首
	private void previous() {
		// In mode "2" the list holds a single item, so stepping back is refused outright.
		if ("2".equals(frag)) {
			Toast.makeText(this, "亲,当前已经是第一条新闻了", Toast.LENGTH_SHORT).show();
		} else {
			// position indexes both the server list and musicList, which onCreate fills in the
			// same order, so title, objId and URL stay matched.
			if ((position - 1) >= 0) {
				position--;
				tvNewsTittle.setText(lNewsInfoVo.getNewsInfoPage().getResult()
						.get(position).getTitle());
				// objId must change before the collect fetch, because loadNewsInfoDateForCollect
				// builds its request from it.
				objId = lNewsInfoVo.getNewsInfoPage().getResult().get(position)
						.getId();
				start();
				loadNewsInfoDateForCollect(false, false);
			} else {
				Toast.makeText(this, "亲,当前已经是第一条新闻了", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 后一首
	private void next() {
		if ("2".equals(frag)) {
			Toast.makeText(this, "亲,当前已经是最后一条新闻了", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 当前的音乐位置加1如果小于总的音乐数，则将位置加一否则提示已经是最后音乐文件了
			if (position + 1 < musicList.size()) {
				// Example: with 5 URLs, next() advances up to position 4, and a further tap only
				// shows the last-item toast.
				position++;
				tvNewsTittle.setText(lNewsInfoVo.getNewsInfoPage().getResult()
						.get(position).getTitle());
				objId = lNewsInfoVo.getNewsInfoPage().getResult().get(position)
						.getId();
				start();
				loadNewsInfoDateForCollect(false, false);
			} else {
				Toast.makeText(this, "亲,当前已经是最后一条新闻了", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	// 根据播放器的当前状态切换：
	// IDLE时调用start()开始播放，
	// PAUSE时调用mediaPlayer.pause()暂停播放，
	// START时调用mediaPlayer.start()继续播放
	private void play() {
		switch (currState) {
		case IDLE:
			start();
			break;
		case PAUSE:
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				btnPlay.setImageResource(R.drawable.listen_play);
				currState = START;
			}
			break;
		case START:
			if (mediaPlayer != null) {
				mediaPlayer.start();
				btnPlay.setImageResource(R.drawable.listen_pause);
				currState = PAUSE;
			}
			break;
		default:
			break;
		}
	}

	private void start() {
		// No player is created or prepared while this network flag is set.
		if(NetWorkUtil.NO_NETWORK){
			showShortToastMessage("没有网络");
		}else{
			if (mediaPlayer == null) {
				// Created and wired to the listeners once, then reused; preMusic resets it for
				// each track until onDestroy or onBackPressed releases it and sets the field to
				// null.
				mediaPlayer = new MediaPlayer();
				mediaPlayer.reset();
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnPreparedListener(this);
			}
			preMusic();
		}
		
	}

	// 播放音乐
	private void preMusic() {
		// An empty list or a position past its end gives a toast instead of playback.
		if (musicList.size() > 0 && position < musicList.size()) {
			try {
				// A single cancelable dialog is kept in pd and shown again for each track;
				// onPrepared, onError and the failure paths dismiss it.
				if (pd == null) {
					pd = ProgressDialog.show(this, null, "正在缓冲...", false, true);
				} else {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					pd.show();
				}
				isPlayingNews = false;
				String SongPath = musicList.get(position);	
				// Only non-empty URLs ending in ".mp3" are tried; any other URL resets the player
				// and returns before the progress loop is queued.
				if(TextUtil.stringIsNull(SongPath) || !SongPath.endsWith(".mp3")){
					showShortToastMessage("音频地址错误");
					if (mediaPlayer != null) {
						mediaPlayer.reset();
						isPlayingNews = true;
						pd.dismiss();
					}
					return;
				}
				if (mediaPlayer != null) {
					// reset puts the reused player back in the idle state that setDataSource
					// needs. prepareAsync returns at once, and playback starts in onPrepared.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(SongPath);
					mediaPlayer.prepareAsync();
				}
			} catch (Exception e) {
				e.printStackTrace();
				pd.dismiss();
				mediaPlayer.reset();
				isPlayingNews = true;
				return;
			}
			// Queues run() on the single thread, so if an earlier loop is still running, this one
			// waits behind it.
			executorService.execute(this);
			btnPlay.setImageResource(R.drawable.listen_pause);
			currState = PAUSE;
			loadNewsInfoDateForCollect(false, false);
			isPlayingNews = true;
		} else {
			Toast.makeText(this, "播放列表为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	private ProgressDialog pd;
	private int position; // 当前音乐位置
	private List<String> musicList;
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback begins only here, after asynchronous preparation has finished.
		mediaPlayer.start();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		initSeekBar();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// musicList.size()=0则为空
		if (mediaPlayer != null && pd!=null) {
			if (musicList.size() > 0) {
				next();
			} else {
				Toast.makeText(this, "播放列表为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onPause() {
		// Besides pausing and stopping the progress loop, this finishes the activity, so leaving
		// the screen by any route ends it.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		btnPlay.setImageResource(R.drawable.listen_pause);
		flag = false;
		finish();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The field is set to null after release, so the later null checks in callbacks, the loop
		// and onBackPressed skip the released player.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			flag = false;
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * run() works on the executor thread, so the time label is updated here on the main thread;
	 * msg.obj is the string built by toTime.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) { 
			case CURR_TIME_VALUE: 
				time1.setText(msg.obj.toString());
				break; 
			default:
				break;
			} 
		} 
	};

	
	/**
	 * Single thread, so at most one progress loop runs at a time.
	 */
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	/**
	 * 是否正在播放新闻
	 */
	private boolean isPlayingNews = true;
	private Intent intent;
	/**
	 * 收藏状态
	 */
	private String isCollect;
	private NewsInfoDetailVo newsInfo;
	private LNewsInfoVo lNewsInfoVo;
	/**
	 * "1" means a list passed in the intent and "2" a single item loaded by objId; any other value
	 * loads nothing.
	 */
	private String frag = null;
	private String objId;// 主题id
	FinalBitmap fb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scollAble = false;
		this.titleRelativeLayout.setVisibility(View.GONE);
		setContentView(R.layout.listen_news_relevence_activity);
		intent = getIntent();

		reLoadTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadNewsInfoDate(true, true);
			}
		});

		fb = FinalBitmap.create(this);
		musicList = new ArrayList<String>();
		init();
		frag = getIntent().getStringExtra("frag");
		if ("1".equals(frag)) {
			// The position extra defaults to 0 and must be a valid index into the result list,
			// since it is used straight away.
			lNewsInfoVo = (LNewsInfoVo) getIntent().getSerializableExtra("lNewsInfoVo");
			if (lNewsInfoVo != null) {
				position = getIntent().getIntExtra("position", 0);
				objId = lNewsInfoVo.getNewsInfoPage().getResult().get(position).getId();
				tvNewsTittle.setText(lNewsInfoVo.getNewsInfoPage().getResult().get(position).getTitle());
				List<LNewsInfoResultVo> list = lNewsInfoVo.getNewsInfoPage().getResult();
				adapter.setList(list);
				for (int i = 0; i < list.size(); i++) {
					musicList.add(list.get(i).getVoice());
				}
				String picFace = lNewsInfoVo.getNewsInfoPage().getResult().get(position).getAccessUrl();
				if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(picFace)) {
					fb.display(ivNewsIcon, picFace);
				}
				loadNewsInfoDateForCollect(false, false);
			}
		} else if ("2".equals(frag)) {
			objId = getIntent().getStringExtra("objId");
			if (newsInfo == null) {
				// The first load shows a loading indicator; the reload button repeats it with
				// refresh true.
				loadNewsInfoDate(false, true);
			}
		}

	}

	/**
	 * Full detail fetch for mode "2". On success it stores newsInfo, sets the collect icon and
	 * calls setView, which supplies the audio URL. A null result with showLoading shows the reload
	 * view, and an error code shows a toast.
	 */
	private void loadNewsInfoDate(final boolean refresh, final boolean showLoading) {
		new AbstractActivity.ItktOtherAsyncTask<Void, Void, NewsInfoDetailVo>(showLoading) {

			@Override
			public NewsInfoDetailVo before(Void... params) throws Exception {
				// The request path combines objId and the user id, so objId must be set before
				// this runs.
				sendParams = "getNewsInfoDetail/" + objId + "/" + FlyApplication.USER_ID;
				return RemoteImpl.getInstance().getNewsInfoDetail(refresh, sendParams);
			}

			@Override
			public void after(NewsInfoDetailVo result) {
				if (result == null) {
					if (showLoading) {
						showReLoading();
						templateButtonRight.setEnabled(true);
					}
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				} else {
					newsInfo = result;
					isCollect = result.getIsCollect();
					if ("0".equals(isCollect)) {
						ivNewsCollect.setImageResource(R.drawable.img_colltect_no);
					} else {
						ivNewsCollect.setImageResource(R.drawable.img_colltect_yes);
					}
					setView();
				}
			}

			@Override
			public void exception() {
				if (showLoading) {
					showReLoading();
				}
			}
		}.execute();
	}

	/**
	 * Sends the same request as loadNewsInfoDate but only refreshes isCollect and the icon. It
	 * runs on its own cached pool, so it doesn't wait behind other tasks on the default executor.
	 */
	private void loadNewsInfoDateForCollect(final boolean refresh, final boolean showLoading) {
		new AbstractActivity.ItktOtherAsyncTask<Void, Void, NewsInfoDetailVo>(showLoading) {

			@Override
			public NewsInfoDetailVo before(Void... params) throws Exception {
				sendParams = "getNewsInfoDetail/" + objId + "/" + FlyApplication.USER_ID;
				return RemoteImpl.getInstance().getNewsInfoDetail(refresh, sendParams);
			}

			@Override
			public void after(NewsInfoDetailVo result) {
				if (result == null) {
					if (showLoading) {
						showReLoading();
						templateButtonRight.setEnabled(true);
					}
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				} else {
					isCollect = result.getIsCollect();
					if ("0".equals(isCollect)) {
						ivNewsCollect.setImageResource(R.drawable.img_colltect_no);
					} else {
						ivNewsCollect.setImageResource(R.drawable.img_colltect_yes);
					}
				}
			}

			@Override
			public void exception() {
				if (showLoading) {
					showReLoading();
				}
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Builds a one-entry list from the detail for the adapter and adds the voice URL once per
	 * entry, so once per successful load; musicList is not cleared, so each reload appends another
	 * copy.
	 */
	private void setView() {
		tvNewsTittle.setText(newsInfo.getInfo().getTitle());
		lvNewsRelevence.setAdapter(adapter);
		String picFace = newsInfo.getInfo().getPicFace();
		if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(picFace)) {
			fb.display(ivNewsIcon, picFace);
		}
		LNewsInfoResultVo r = new LNewsInfoResultVo();
		r.setIntro(newsInfo.getInfo().getIntro());
		r.setTitle(newsInfo.getInfo().getTitle());
		List<LNewsInfoResultVo> list = new ArrayList<LNewsInfoResultVo>();
		list.add(r);
		adapter.setList(list);
		for (int i = 0; i < list.size(); i++) {
			musicList.add(newsInfo.getInfo().getVoice());
		}
	}

	/**
	 * Inflates page 0, the related list, and page 1, the details, then finds every view. It must
	 * run before anything touches these fields, as onCreate ensures.
	 */
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		views = new ArrayList<View>();

		// 获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 获得视图层
		relecenceListView = inflater.inflate(R.layout.relecence_list_view, null);
		listenDetailsView = inflater.inflate(R.layout.listen_details_view, null);
		// 将视图装入ArrayList
		views.add(relecenceListView);
		views.add(listenDetailsView);
		// 向VierPager填入View
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		ivNewsIcon = (ImageView) listenDetailsView.findViewById(R.id.iv_listen_news_icon);
		ivNewsCollect = (ImageView) listenDetailsView.findViewById(R.id.iv_listen_news_collect);
		ivNewsTransmit = (ImageView) listenDetailsView.findViewById(R.id.iv_listen_news_transmit);
		ivNewsCollect.setOnClickListener(this);
		ivNewsTransmit.setOnClickListener(this);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		tvNewsTittle = (TextView) findViewById(R.id.tv_listen_news_tittle);
		lvNewsRelevence = (ListView) relecenceListView.findViewById(R.id.lv_listen_news_relevence);
		adapter = new ListenNewsRelevenceAdapter(this);
		lvNewsRelevence.setAdapter(adapter);
		lvNewsRelevence.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// A tap sets position and highlights the row. In mode "1" it also switches title,
				// objId, collect state and icon to that item.
				position = pos;
				adapter.setPosition(pos);
				if ("1".equals(frag)) {
					tvNewsTittle.setText(lNewsInfoVo.getNewsInfoPage().getResult().get(pos).getTitle());
					objId = lNewsInfoVo.getNewsInfoPage().getResult().get(pos).getId();
					// 获取收藏状态
					loadNewsInfoDateForCollect(false, false);
					String picFace = lNewsInfoVo.getNewsInfoPage().getResult().get(pos).getAccessUrl();

					if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(picFace)) {
						fb.display(ivNewsIcon, picFace);
					}
				} else if ("2".equals(frag)) {
					tvNewsTittle.setText(newsInfo.getInfo().getTitle());
					String picFace = newsInfo.getInfo().getPicFace();
					if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(picFace)) {
						fb.display(ivNewsIcon, picFace);
					}
				}
				// Playback restarts only while isPlayingNews is true.
				if (isPlayingNews) {
					start();
				}
			}
		});

		seekbar = (SeekBar) findViewById(R.id.seekbar); 
		time1 = (TextView) findViewById(R.id.time1); 
		time2 = (TextView) findViewById(R.id.time2); 
		

		btnFront = (ImageView) findViewById(R.id.btn_front); 
		btnPlay = (ImageView) findViewById(R.id.btn_play); 
		btnBehind = (ImageView) findViewById(R.id.btn_behind); 
		btnFront.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnBehind.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_listen_news_collect:
			// Requires login; "0" collects and "1" cancels, so a null or other state does nothing.
			if (isLogin()) {
				if ("0".equals(isCollect)) {
					loadCollectDate(true, true);
				} else if ("1".equals(isCollect)) {
					loadCancelCollect(false, false);
				}
			}
			break;
		case R.id.iv_listen_news_transmit:
			showShareDialog();
			break;
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_front:
			previous();
			break;
		case R.id.btn_play:
			play();
			break;
		case R.id.btn_behind:
			next();
			break;

		default:
			break;
		}
	}

	/**
	 * 取消收藏
	 * 
	 * @param refresh
	 * @param showLoading
	 */
	private void loadCancelCollect(final boolean refresh, final boolean showLoading) {
		// Removes the collect entry. On success it reports result code 1 with extra isCollect 2
		// and flips the local state to "0".
		new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>() {

			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().delUserCollectOrFocus(FlyApplication.USER_ID, objId,
						Constants.TYPE_LISTEN, "2");
			}

			@Override
			public void after(RootVo result) {
				if (result == null) {
					showReLoading();
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMsg());
				} else {
					intent.putExtra("isCollect", 2);
					setResult(1, intent);
					showShortToastMessage("取消收藏成功");
					isCollect = "0";
					ivNewsCollect.setImageResource(R.drawable.img_colltect_no);
				}
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
			}
		}.execute();
	}
	
	/**
	 * 收藏
	 * @param refresh
	 * @param showLoading
	 */
	private void loadCollectDate(final boolean refresh, final boolean showLoading) {
		// Saves objId as a collected item. On success it reports result code 1 with extra
		// isCollect 0 and sets the local state to "1".
		new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>() {

			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().saveCollectByMe(FlyApplication.USER_ID, Constants.TYPE_LISTEN, objId);
			}

			@Override
			public void after(RootVo result) {
				if (result == null) {
					showReLoading();
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMsg());
				} else {
					showShortToastMessage("收藏成功");
					intent.putExtra("isCollect", 0);
					setResult(1, intent);
					isCollect = "1";
					ivNewsCollect.setImageResource(R.drawable.img_colltect_yes);
				}
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
			}
		}.execute();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (pd != null) {
			pd.dismiss();
		}
		isPlayingNews = true;
		mp.reset();
		return false;
	}
	

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			// Page 0 sets one sliding-menu touch mode and every other page sets the other.
			if (page == 0) {
				MainActivity.mSlidingMenu.setTouchModeAbove(1);
			} else {
				MainActivity.mSlidingMenu.setTouchModeAbove(2);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Releases the player after the base back handling; onDestroy then finds the field null
		// and skips stop and release.
		super.onBackPressed();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		finish();
	}
	
}
