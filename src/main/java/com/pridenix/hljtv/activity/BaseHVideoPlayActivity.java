/*
 * Plays a video full screen through one MediaPlayer held in the static FlyApplication.mediaPlayer
 * and drawn onto a SurfaceView. findVideoId binds the views, seek bar, volume bar and touch
 * gestures. initSurfaceView waits for the surface before preMediaplayer configures and
 * asynchronously prepares the player, and the prepared callback runs initTimeAndBar and starts
 * playback. Time labels are redrawn through two handlers: mHandler reads the player and re-posts
 * itself until stopUpdate is set, while TimeHandler redraws from currentPosition alone. onPause
 * records whether the player was running, onRestart restores that state through mHandler, and
 * onDestroy stops the refresh loop and releases the player.
 */
package com.pridenix.hljtv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.widget.VerticalSeekBar;

public class BaseHVideoPlayActivity extends Activity implements View.OnClickListener{
	/**
	 * Looked up in findVideoId; until then updateVolume does nothing.
	 */
	protected  AudioManager mAudioManager = null;
	/**
	 * Music-stream volume index, kept within 0 and volumeSeek's maximum by the key and scroll
	 * handlers.
	 */
	protected int currentVolume=0;// 当前音量
	/** 通用宽高 */
	int sur_width;
	int sur_height;
	protected TextView mTostinfo;
	private GestureDetector mGestureDetector;
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
	/**
	 * Filled from the "mediaplay" extra in onActivityResult.
	 */
	protected int currentPosition2;
	/**
	 * Duration in milliseconds cached by getDuration; a positive value is reused, and -1 is stored
	 * when there is no player.
	 */
	protected int mDuration;
	/**
	 * initTimeAndBar sets STATE_PLAY and the error listener sets STATE_ERROR; seek-bar drags only
	 * move the player while this is STATE_PLAY.
	 */
	protected int mCurrentState ;
	protected long lastTimeonProgressChanged = 0;
	protected static long CLICK_INTERVAL = 800;
	protected boolean isBeginPlayer;
	protected boolean isBig;
	protected String url = "http://media.example/video/sample.mp4";// 播放地址
	protected boolean requirePlay = false;                 
	/**
	 * Shared position in milliseconds, but calculationTime overwrites it with whole seconds, so
	 * right after that call it is no longer in milliseconds until the player or seek bar sets it
	 * again.
	 */
	protected int currentPosition = 0;// 当前位置
	/** 视频时间 */
	protected int allHour;
	protected int allMinute;
	protected int allSecond;
	protected Message message;
	/** 更新进度条消息类型 */
	protected final int PROGRESS_CHANGED = 0;
	protected final int PROGRESS_CHANGED1 = 6;
	/** 播放或暂停 */
	protected final int PAUSE = 1;
	protected final int PLAY = 2;
	/** (播放和暂停)按钮、返回按钮、分享、setMax按钮 隐藏和显示的处理消息类型*/
	protected final int SURFACEISVISIABLE = 3;
	/** 手动拖动 */
	protected final int SEEKING = 4;
	/** 上一次播放状态，重新开始播放 */
	protected final int RESTART = 5;
	/** 播放状态 */
	protected final int STATE_ERROR = 0;
	protected	final int STATE_IDLE = 1;
	protected	final int STATE_PLAY = 2;
	protected Button open;
	protected Button play;// 播放暂停
	protected TextView timeNow;
	protected TextView timeAll;
	protected SeekBar seek;// 进度条
	protected VerticalSeekBar volumeSeek;// 音量调节
	/** 视图 */
	protected ImageButton back;
	protected ImageButton share;
	protected SurfaceView surface;
	protected RelativeLayout playRe;
	protected View includeBotton;
	protected View includeTop;
	protected View includeVolume;
	RelativeLayout loading;
	/**
	 * Whether the top, bottom and volume overlays are currently shown; each SURFACEISVISIABLE
	 * message flips it.
	 */
	protected boolean isVisiable = true;
	protected RelativeLayout big;
	/**
	 * isBigBack and isPlay are set from the result returned to onActivityResult.
	 */
	protected boolean isBigBack = false;
	protected boolean isPlay = false;
	/**
	 * Snapshot taken in onPause of whether the player was running, read back by the RESTART
	 * message.
	 */
	boolean isPlayState = true;
	private boolean firstLifecycle = true;
	public boolean stopUpdate = false;
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refreshes from the player and then posts itself again every 800 ms. The loop only
			// ends once stopUpdate is true, which the back button, back key and onDestroy set.
			case PROGRESS_CHANGED:
				calculationTime(true);
				if (stopUpdate == false) {
					mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 800);
				}
				break;
			// All three overlays are hidden or shown together, so they never get out of step with
			// isVisiable.
			case SURFACEISVISIABLE:
				if (isVisiable == true) {
					isVisiable = false;
					includeBotton.setVisibility(View.INVISIBLE);
					includeTop.setVisibility(View.INVISIBLE);
					includeVolume.setVisibility(View.INVISIBLE);
				} else {
					isVisiable = true;
					includeBotton.setVisibility(View.VISIBLE);
					includeTop.setVisibility(View.VISIBLE);
					includeVolume.setVisibility(View.VISIBLE);

				}
				break;
			// Restores the play state from before onPause. If it was playing: pause here, then
			// performClick runs onClick, which sees the player stopped and starts it with the
			// pause icon. If it was paused: start here, then performClick pauses it with the play
			// icon.
			case RESTART:
				if (FlyApplication.mediaPlayer != null && play != null) {
					currentPosition = FlyApplication.mediaPlayer.getCurrentPosition();
					if (isPlayState) {
						FlyApplication.mediaPlayer.pause();
						play.setBackgroundResource(R.drawable.pause);
						seek.setProgress(currentPosition);
					} else {
						FlyApplication.mediaPlayer.start();
						play.setBackgroundResource(R.drawable.play1);
						seek.setProgress(currentPosition);
					}
					play.performClick();
				}
				break;
			default:
				break;
			}
		};
	}; 
	/**
	 * Redraws the time labels from currentPosition without asking the player; used right after a
	 * drag and after preparation.
	 */
	protected Handler TimeHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED1:
				calculationTime(false);
				break;
			default:
				break;
			}
		};
	};
	protected void initSurfaceView() {
		surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surface.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.e("media", "surfaceView创建完成！");
				// Preparing only once the surface exists gives setDisplay a holder that can take
				// video frames.
				preMediaplayer();

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}
		});
	}

	/**
	 * Creates the shared player if none exists, then sets stream, display, source and looping,
	 * starts an asynchronous prepare and attaches the listeners; any exception is logged and skips
	 * every later step, listeners included.
	 */
	protected void preMediaplayer() {
		if (FlyApplication.mediaPlayer == null) {
			FlyApplication.mediaPlayer = new MediaPlayer();
			FlyApplication.mediaPlayer.reset();
		}
		try {
			FlyApplication.mediaPlayer
					.setAudioStreamType(AudioManager.STREAM_MUSIC);
			FlyApplication.mediaPlayer.setDisplay(surface.getHolder());
			// 设置资源路径
			FlyApplication.mediaPlayer.setDataSource(url);
			Log.e("media", url);
			// 音频循环播放
			FlyApplication.mediaPlayer.setLooping(true);
			FlyApplication.mediaPlayer.prepareAsync();
			FlyApplication.mediaPlayer
					.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						public boolean onInfo(MediaPlayer mp, int what,
								int extra) {
							switch (what) {
							// Shows the loading overlay while the player buffers and hides it when
							// buffering ends; returning true marks the info as handled.
							case MediaPlayer.MEDIA_INFO_BUFFERING_START:
								loading.setVisibility(View.VISIBLE);
								break;
							case MediaPlayer.MEDIA_INFO_BUFFERING_END:
								loading.setVisibility(View.INVISIBLE);
								break;
							}
							return true;
						}
					});
			// 处理一下可能发生的错误
			FlyApplication.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				// Returning true tells MediaPlayer the error was handled, so no completion
				// callback follows. For the progressive-playback error the player is reset and the
				// state put back to STATE_PLAY so drags are accepted again.
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// 设置状态错误播放
					mCurrentState = STATE_ERROR;
					Log.e("mediaplay", "发生错误类型：" + what + "错误code" + extra);
					switch (what) {
					case MediaPlayer.MEDIA_ERROR_UNKNOWN:
						Log.e("mediaplay", "发生错误类型：MEDIA_ERROR_UNKNOWN" + "错误code" + extra);
						break;
					case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
						Log.e("mediaplay", "发生错误类型：MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"
								+ "错误code" + extra);
						FlyApplication.mediaPlayer.reset();
						mCurrentState = STATE_PLAY;
						break;
					}
					return true;
				}
			});

			FlyApplication.mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							// Runs before start so the seek bar's maximum and the total time are
							// set before progress updates arrive.
							initTimeAndBar();// 初始化
							mp.start();

						}
					});
		} catch (Exception e) {
			Log.e("media", "preMediaplayer执行失败：" + e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			stopUpdate = true;
			finish();
			break;
		// The overlay toggle is delayed 300 ms rather than run at once.
		case R.id.surface:
			message = new Message();
			message.what = SURFACEISVISIABLE;
			mHandler.sendMessageDelayed(message, 300);
			break;
		case R.id.play:// 播放
			// The button icon shows the action of the next press: play1 while paused, pause while
			// playing.
			if (FlyApplication.mediaPlayer.isPlaying()) {
				FlyApplication.mediaPlayer.pause();
				play.setBackgroundResource(R.drawable.play1);
			} else {
				FlyApplication.mediaPlayer.start();
				play.setBackgroundResource(R.drawable.pause);
			}
			break;
		case R.id.open:// 跳正屏
			finish();
			break;
		case R.id.share_sns:// 分享
			Toast.makeText(this, "分享", Toast.LENGTH_LONG).show();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:// 有返回值正常返回
			if (data != null) {
				String current = data.getStringExtra("mediaplay");
				String getPlay = data.getStringExtra("play");
				if ("true".equals(getPlay)) {
					isPlay = true;
					play.setBackgroundResource(R.drawable.pause);
				} else {
					isPlay = false;
					play.setBackgroundResource(R.drawable.play);
				}
				currentPosition2 = Integer.parseInt(current);
				Log.e("media", "1当前时间" + currentPosition);
				isBigBack = true;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns milliseconds. With a player and an mDuration of 0, it asks the player once and
	 * caches the answer, for example 5400000; without a player it returns -1.
	 */
	public int getDuration() {
		if (isInPlaybackState()) {
			if (mDuration > 0) {
				return this.mDuration;
			}
			mDuration = FlyApplication.mediaPlayer.getDuration();
			return this.mDuration;
		}
		mDuration = -1;
		return this.mDuration;
	}
	/**
	 * True whenever the shared player exists, whatever state it is in.
	 */
	protected boolean isInPlaybackState() {
		if (FlyApplication.mediaPlayer != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Flag 0 changes the music stream volume without showing the system volume panel.
	 */
	protected void updateVolume(int progress) {
		if (mAudioManager != null) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
					0);
			currentVolume = progress;
		}
	}

	/**
	 * Looks up every view by id, so the layout must already be set; the two flags are only stored.
	 * If a player already exists, the bar and labels are synced to it immediately.
	 */
	protected void findVideoId(boolean isBeginPlayer, boolean isBig) {
		this.isBeginPlayer = isBeginPlayer;
		this.isBig = isBig;
		/** GestureDetector初始化部分 */
		mTostinfo = (TextView) findViewById(R.id.Toast_Volume);
		mTostinfo.setVisibility(View.GONE);

		/** surfaceView初始化部分 */
		surface = (SurfaceView) findViewById(R.id.surface);
		includeBotton = (View) findViewById(R.id.include_botton);
		includeTop = (View) findViewById(R.id.include_top);

		/** 播放暂停开发部分 */
		play = (Button) includeBotton.findViewById(R.id.play);
		/** 进度条拖动开发部分 */
		seek = (SeekBar) includeBotton.findViewById(R.id.seekBar);
		/** 声音调节 */
		includeVolume = (View) findViewById(R.id.include_volume);
		volumeSeek = (VerticalSeekBar) includeVolume
				.findViewById(R.id.Volume_SeekBar);

		/** 底部时间部分 */
		timeNow = (TextView) includeBotton.findViewById(R.id.time1);
		timeAll = (TextView) includeBotton.findViewById(R.id.time2);

		/** 划分全屏开发部分 */
		open = (Button) includeBotton.findViewById(R.id.open);

		loading = (RelativeLayout) findViewById(R.id.loading);

		play.setOnClickListener(this);
		open.setOnClickListener(this);
		/** ontouch部分 */
		surface.setOnClickListener(this);
		mGestureDetector = new GestureDetector(this, new MyOnGestureListener());
		// Because this listener returns true, the view's own touch handling does not run, so taps
		// reach the overlay toggle through onSingleTapUp instead of the click listener.
		surface.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});

		/** 顶部返回分享按钮部分 */
		back = (ImageButton) includeTop.findViewById(R.id.back);
		back.setOnClickListener(this);
		share = (ImageButton) includeTop.findViewById(R.id.share_sns);
		share.setOnClickListener(this);

		if (FlyApplication.mediaPlayer != null) {
			Log.i("media", "ddddd");
			initTimeAndBar();// 初始化seekBar的Max;
			currentPosition = FlyApplication.mediaPlayer.getCurrentPosition();
			seek.setProgress(currentPosition);
			calculationTime(true);
			// When video is already running, the bottom bar starts hidden.
			if (FlyApplication.mediaPlayer.isPlaying()) {
				includeBotton.setVisibility(View.INVISIBLE);
			}
		}

		/** 进度条重要方法 */
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Drags are ignored until the player has been prepared, or after an unhandled
				// error.
				if (mCurrentState == STATE_PLAY) {
					Log.e("mediaplayer", "视频拖动到的位置：" + seek.getProgress());
					FlyApplication.mediaPlayer.seekTo(seek.getProgress());
					currentPosition = seek.getProgress();
					TimeHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED1, 0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// A change arriving while currentPosition is 0 redraws the labels straight away.
				if (currentPosition == 0) {
					TimeHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED1, 0);
				}
				currentPosition = progress;

				// Every progress change replaces any queued player refresh with one 100 ms later.
				mHandler.removeMessages(PROGRESS_CHANGED);
				mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
			}

		});
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The volume bar runs from 0 to the music stream's maximum index, and onKeyDown and
		// onScroll clamp to the same range.
		volumeSeek.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeek.setProgress(currentVolume);
		// Writes the level just read back to the stream, so the bar, field and system agree.
		updateVolume(currentVolume);
		volumeSeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
						updateVolume(progress);
					}
				});
	}

	/** 刷新进度条和播放时间（currentPosition 换算为秒） */
	protected void calculationTime(boolean isTime) {
		if (isTime) {
			if (!isInPlaybackState()) {
				FlyApplication.mediaPlayer = new MediaPlayer();
			}
			currentPosition = FlyApplication.mediaPlayer.getCurrentPosition();
			seek.setProgress(currentPosition);
		} else {
			seek.setProgress(currentPosition);
		}
		currentPosition /= 1000;
		int minute = currentPosition / 60;
		int hour = minute / 60;
		int second = currentPosition % 60;
		minute %= 60;
		if (hour > 0) {
			timeNow.setText(String.format("%02d", hour) + ":"
					+ String.format("%02d", minute) + ":"
					+ String.format("%02d", second));
			timeAll.setText("/" + String.format("%02d", allHour) + ":"
					+ String.format("%02d", allMinute) + ":"
					+ String.format("%02d", allSecond));
		} else {
			timeNow.setText(String.format("%02d", minute) + ":"
					+ String.format("%02d", second));
			timeAll.setText("/" + String.format("%02d", allMinute) + ":"
					+ String.format("%02d", allSecond));
		}

	}

	/**
	 * Sets the seek bar maximum to the duration in milliseconds, then splits it for the label.
	 * Example: 5400000 ms is 5400 s, 90 minutes, 1 hour, 0 seconds and 30 minutes, shown as
	 * "/01:30:00". Without a player the maximum is -1 and the total reads "/00:00".
	 */
	protected void initTimeAndBar() {
		int allTime = getDuration();
		Log.e("onCompletion", "总时长：" + allTime);
		seek.setMax(allTime);
		allTime /= 1000;
		allMinute = allTime / 60;// 总的分钟数
		allHour = allMinute / 60;// 小时
		allSecond = allTime % 60;
		allMinute %= 60;
		if (allHour > 0) {
			timeNow.setText(String.format("%02d", 0) + ":"
					+ String.format("%02d", 0) + ":" + String.format("%02d", 0));
			timeAll.setText("/" + String.format("%02d", allHour) + ":"
					+ String.format("%02d", allMinute) + ":"
					+ String.format("%02d", allSecond));
		} else {
			timeNow.setText(String.format("%02d", 0) + ":"
					+ String.format("%02d", 0));
			timeAll.setText("/" + String.format("%02d", allMinute) + ":"
					+ String.format("%02d", allSecond));
		}
		// Marks the player ready for drags, hides the loading overlay and draws the labels at
		// once.
		mCurrentState = STATE_PLAY;
		loading.setVisibility(View.INVISIBLE);
			TimeHandler.sendEmptyMessage(PROGRESS_CHANGED1);
		
	}


	/** 释放播放器 */
	protected void clear() {
		if (FlyApplication.mediaPlayer != null) {
			FlyApplication.mediaPlayer.release();
			FlyApplication.mediaPlayer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = true;
		// Volume keys are handled here and return true, so the system does not also change the
		// volume. The level is clamped to the volume bar's range.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {// 下键判断
			// Example: at volume 0 a down press gives -1, which is clamped back to 0.
			currentVolume--;
			if (currentVolume < 0) {
				currentVolume = 0;
			}
			updateVolume(currentVolume);
			volumeSeek.setProgress(currentVolume);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			currentVolume++;
			Log.i("media", "音量" + currentVolume);
			if (currentVolume > volumeSeek.getMax())
				currentVolume = volumeSeek.getMax();
			updateVolume(currentVolume);
			volumeSeek.setProgress(currentVolume);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// stopUpdate is set before the default handling closes the activity, so the next
				// refresh does not re-post.
				stopUpdate = true;
			}
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e("media","onRestoreInstanceState");
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e("media","onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("media","onDestroy");
		stopUpdate = true;
		// Drops every pending mHandler message before the player is released.
		mHandler.removeCallbacksAndMessages(null);
		clear();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("media","onRestart");
		// RESTART is posted only when a player still exists.
		if (FlyApplication.mediaPlayer!=null ) {
			message = new Message();
			message.what = RESTART;
			mHandler.sendMessage(message);
		}
	}
	@Override
	protected void onPause() {
		Log.e("media","onPause1");
		if (FlyApplication.mediaPlayer != null) {
			if (FlyApplication.mediaPlayer.isPlaying()) {
				isPlayState = true;
			} else {
				isPlayState = false;
			}
			FlyApplication.mediaPlayer.pause();
		}
		super.onPause();
	}
	/** 手势处理部分 */
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Returns an empty string for any action other than down, move or up.
		 */
		private String getActionName(int action) {
			String name = "";
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				name = "ACTION_DOWN";
				break;
			case MotionEvent.ACTION_MOVE:
				name = "ACTION_MOVE";
				break;
			case MotionEvent.ACTION_UP:
				name = "ACTION_UP";
				break;
			}
			return name;
		}

		/**
		 * Hides the info text at the start of each gesture; the false return does not stop later
		 * callbacks, since onTouch passes every event to the detector.
		 */
		public boolean onDown(MotionEvent e) {
			mTostinfo.setVisibility(View.GONE);
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			mTostinfo.setVisibility(View.GONE);
			return true;
		}

		public void onLongPress(MotionEvent e) {
			Log.i(getClass().getName(), "onLongPress-----"+ getActionName(e.getAction()));
		}

		/**
		 * Direction is decided by the total displacement since the gesture began. Example: 200 px
		 * right and 50 px down counts as horizontal, and each scroll callback moves the position
		 * 1000 ms forward. Vertical drags change the volume by one step per callback.
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
			int Scr_Width = Math.abs(Math.round(e2.getX() - e1.getX()));
			int Scr_height = Math.abs(Math.round(e2.getY() - e1.getY()));
			if (Scr_Width > Scr_height) {
				try {
					currentPosition = FlyApplication.mediaPlayer.getCurrentPosition();
					mTostinfo.setVisibility(View.VISIBLE);
					if (e2.getX() > e1.getX()) {
						// Forward steps stop once the player reaches mDuration; backward steps
						// apply only above 1000 ms, so the position does not go below zero.
						if (FlyApplication.mediaPlayer.getCurrentPosition() < mDuration) {
						currentPosition += 1000;
						}
					} else {
						if (currentPosition > 1000)
							currentPosition -= 1000;
					}
					// Shows the label text from before this seek; the label catches up on the next
					// refresh.
					mTostinfo.setText("当前时间:" + timeNow.getText().toString());
					FlyApplication.mediaPlayer.seekTo(currentPosition);
					seek.setProgress(FlyApplication.mediaPlayer.getCurrentPosition());

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				mTostinfo.setVisibility(View.VISIBLE);
				// Moving the finger upward raises the volume.
				if (e1.getY() > e2.getY()) {
					if (currentVolume < volumeSeek.getMax())
						currentVolume++;
				} else {
					if (currentVolume > 0)
						currentVolume--;
				}
				mTostinfo.setText("当前音量:" + currentVolume);
				updateVolume(currentVolume);
				volumeSeek.setProgress(currentVolume);
			}
			return false;
		}

		public void onShowPress(MotionEvent e) {
			Log.i("media", "onShowPress-----"+ getActionName(e.getAction()));
		}

		public boolean onSingleTapUp(MotionEvent e) {
			Log.i("media", "onSingleTapUp-----"+ getActionName(e.getAction()));
			// A tap toggles the overlays 300 ms later, the same path a surface click uses.
			message = new Message();
			message.what = SURFACEISVISIABLE;
			mHandler.sendMessageDelayed(message, 300);
			return false;
		}

		/**
		 * The remaining callbacks only log and report the event as unhandled.
		 */
		public boolean onDoubleTap(MotionEvent e) {
			Log.i("media", "onDoubleTap-----"+ getActionName(e.getAction()));
			return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			Log.i("media", "onDoubleTapEvent-----"+ getActionName(e.getAction()));
			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.i("media", "onSingleTapConfirmed-----"+ getActionName(e.getAction()));
			return false;
		}
	}
}
