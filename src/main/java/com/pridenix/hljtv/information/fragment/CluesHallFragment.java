/*
 * Builds an interaction hall screen with three image entries, a scrolling notice banner and
 * animations. On resume the entries are hidden, then after a short delay they play a chained entry
 * sequence. Touching an entry plays a squeeze-and-bounce. A tap plays a two-part exit sequence
 * and, after a further delay, opens the matching activity, with two of the three entries requiring
 * a login check. The inflated view is cached across view recreations, and the notice is re-fetched
 * at most once every five minutes.
 */
package com.pridenix.hljtv.information.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.PublishedCluesActivity;
import com.pridenix.hljtv.activity.clueshall.CluesHallActivity;
import com.pridenix.hljtv.activity.vote.VoteHomepageActivity;
import com.pridenix.hljtv.beans.SysNoticeListVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.MarqueeTextTwo;

public class CluesHallFragment extends BaseFragment implements View.OnTouchListener {

	private ImageView cluesHall, vote, apply;
	private View rootView;
	private Animation set, set2, enterSet1, enterSet2, enterSet3, enterSet0;
	private Animation exitanim1part1, exitanim2part1, exitanim3part1,
			exitanim1part2, exitanim2part2, exitanim3part2;
	/**
	 * x and y hold the ACTION_DOWN position; ux and uy hold the latest position seen on DOWN or
	 * MOVE, and onTouch compares the two on ACTION_UP.
	 */
	private float x = 0, ux = 0;
	private float y = 0, uy = 0;
	/**
	 * Gates every entry: cleared when a tap starts navigation and set again only after gotoClass's
	 * delayed runnable has run, so further taps do nothing meanwhile.
	 */
	private boolean isToNext = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i("CluesHallFragment=====onCreate");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated and wired only once per fragment instance; later calls reuse the
		// same rootView, which onDestroyView detaches so it can be added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_clues, null);
			init();
			LogUtil.i(noticeContent+"上次请求时间============" + beforeTime);
			LogUtil.i("CluesHallFragment=====onCreateView");
		}
		long currentTime = System.currentTimeMillis();
		// beforeTime starts at 0, so the first call always fetches; after that, e.g. a view
		// recreated 200000 ms after the last fetch skips it, and one at 300001 ms fetches again.
		if (currentTime - beforeTime > time) {
			beforeTime = currentTime;
			getNotice();
		}
		titleTv.setText("互动大厅");
		rightBtn.setVisibility(View.GONE);
		// Adding a view that still has a parent throws, which is why onDestroyView must remove
		// rootView before the next onCreateView runs.
		main.addView(rootView);
		return root;
	}

	private AnimatorSet cluesHallSet, voteSet, applySet;
	private MarqueeTextTwo marqueeTv;
	private ItktOtherAsyncTask<Void, Void, SysNoticeListVo> getNotice;
	/**
	 * Notice refresh interval in milliseconds (300000 ms = 5 minutes).
	 */
	private final long time = 300000;
	private long beforeTime;
	/**
	 * Last notice text received, kept so a re-run of init can show it before any new fetch
	 * returns.
	 */
	private String noticeContent;

	private void init() {
		cluesHall = (ImageView) rootView.findViewById(R.id.clues_hall);
		vote = (ImageView) rootView.findViewById(R.id.vote);
		apply = (ImageView) rootView.findViewById(R.id.apply);
		cluesHallSet = new AnimatorSet();
		voteSet = new AnimatorSet();
		applySet = new AnimatorSet();
		marqueeTv = (MarqueeTextTwo) rootView.findViewById(R.id.tv);
		if (noticeContent != null) {
			marqueeTv.setText(noticeContent);
		}
		marqueeTv.startScroll();
		setAnim();
		setTouchAnimation(cluesHallSet, cluesHall);
		setTouchAnimation(voteSet, vote);
		setTouchAnimation(applySet, apply);
		showTouchListener();
	}

	private void showTouchListener() {
		cluesHall.setOnTouchListener(this);
		apply.setOnTouchListener(this);
		vote.setOnTouchListener(this);
	}

	private void setAnim() {
		enterSet1 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hdenteranim1);
		enterSet2 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hdenteranim2);
		enterSet3 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hdenteranim3);
		enterSet0 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.enteranim0);
		set = AnimationUtils.loadAnimation(getActivity(), R.anim.showanim2);
		set2 = AnimationUtils.loadAnimation(getActivity(), R.anim.showanim1);
		exitanim1part1 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hdexitanim1part1);
		exitanim2part1 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hdexitanim2part1);
		exitanim3part1 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hdexitanim3part1);
		exitanim1part2 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hdexitanim1part2);
		exitanim2part2 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hdexitanim2part2);
		exitanim3part2 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hdexitanim3part2);
	}

	/**
	 * Scale keyframes 1.0 → 0.9 → 1.0 → 1.05 → 0.95 → 1.0 over 500 ms on both axes at once, giving
	 * a uniform squeeze then overshoot back to normal size.
	 */
	private void setTouchAnimation(AnimatorSet set, View view) {
		ObjectAnimator bigAnimX = ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { 1.0f, 0.9f, 1.0f, 1.05f, 0.95f, 1.0f });
		bigAnimX.setDuration(500);
		ObjectAnimator bigAnimY = ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1.0f, 0.9f, 1.0f, 1.05f, 0.95f, 1.0f });
		bigAnimY.setDuration(500);
		set.playTogether(bigAnimX, bigAnimY);
	}

	private void outofpage() {
		cluesHall.startAnimation(exitanim1part1);
		apply.startAnimation(exitanim3part1);
		vote.startAnimation(exitanim2part1);
		// Only apply's first-part animation carries the listener, so its end triggers the second
		// part and the hiding for all three views; the listener is attached before that animation
		// can end.
		exitanim3part1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cluesHall.startAnimation(exitanim1part2);
				apply.startAnimation(exitanim3part2);
				vote.startAnimation(exitanim2part2);
				// Hidden right after the second part starts, so the entries stay invisible until
				// onResume shows them again.
				cluesHall.setVisibility(View.INVISIBLE);
				apply.setVisibility(View.INVISIBLE);
				vote.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hidden first so the entries don't show at rest during the 300 ms before the entry
		// animations begin.
		cluesHall.setVisibility(View.INVISIBLE);
		apply.setVisibility(View.INVISIBLE);
		vote.setVisibility(View.INVISIBLE);
		try {
			new Handler().postDelayed(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() {
					cluesHall.setVisibility(View.VISIBLE);
					apply.setVisibility(View.VISIBLE);
					vote.setVisibility(View.VISIBLE);
					cluesHall.startAnimation(enterSet1);
					apply.startAnimation(enterSet3);
					vote.startAnimation(enterSet2);
					// Chain: when apply's entry animation ends, all three play enterSet0, and when
					// that ends all three play set; each stage shares one Animation instance
					// across the three views.
					enterSet3
							.setAnimationListener(new Animation.AnimationListener() {

								public void onAnimationStart(
										Animation animation) {
								}

								public void onAnimationRepeat(
										Animation animation) {

								}

								public void onAnimationEnd(Animation animation) {
									cluesHall.startAnimation(enterSet0);
									apply.startAnimation(enterSet0);
									vote.startAnimation(enterSet0);
								}
							});
					enterSet0
							.setAnimationListener(new Animation.AnimationListener() {

								public void onAnimationStart(
										Animation animation) {
								}

								public void onAnimationRepeat(
										Animation animation) {

								}

								public void onAnimationEnd(Animation animation) {
									cluesHall.startAnimation(set);
									apply.startAnimation(set);
									vote.startAnimation(set);
								}
							});
				}
			}, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With loging true the activity opens only if isLogin() passes; either way isToNext is reset
	 * after the 800 ms delay, so a failed login check re-enables the entries.
	 */
	private void gotoClass(final boolean loging, final Class<?> cls) {
		try {
			// The 800 ms delay lets the exit sequence started by outofpage play before the next
			// screen opens.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (loging) {
						if (isLogin()) {
							FlyUtil.intentForward(getActivity(), cls);
						}
					} else {
						FlyUtil.intentForward(getActivity(), cls);
					}
					isToNext = true;
				}
			}, 800);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
			// Resetting ux and uy on DOWN means a tap with no MOVE events measures zero distance.
			ux = event.getX();
			uy = event.getY();
		}
		if (action == MotionEvent.ACTION_MOVE) {
			ux = event.getX();
			uy = event.getY();
		}
		switch (v.getId()) {
		case R.id.clues_hall:
			if (isToNext) {
				if (action == MotionEvent.ACTION_DOWN) {
					cluesHallSet.start();
				}
				// Movement is judged from the last DOWN/MOVE position, not the UP coordinates;
				// e.g. down at (100,100) with last move (115,108) gives 15 and 8, both under 20,
				// so it counts as a tap.
				if (action == MotionEvent.ACTION_UP
						&& Math.abs(ux - x) < 20
						&& Math.abs(uy - y) < 20) {
					isToNext = false;
					outofpage();
					gotoClass(false, CluesHallActivity.class);
				}
			}
			break;
		case R.id.vote:
			if (isToNext) {
				if (action == MotionEvent.ACTION_DOWN) {
					voteSet.start();
				}
				if (action == MotionEvent.ACTION_UP
						&& Math.abs(ux - x) < 20
						&& Math.abs(uy - y) < 20) {
					isToNext = false;
					outofpage();
					gotoClass(true, VoteHomepageActivity.class);
				}
			}
			break;
		case R.id.apply:
			if (isToNext) {
				if (action == MotionEvent.ACTION_DOWN) {
					applySet.start();
				}
				if (action == MotionEvent.ACTION_UP
						&& Math.abs(ux - x) < 20
						&& Math.abs(uy - y) < 20) {
					isToNext = false;
					outofpage();
					gotoClass(true, PublishedCluesActivity.class);
				}
			}
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this listener after DOWN.
		return true;
	}

	public void getNotice() {
		getNotice = new ItktOtherAsyncTask<Void, Void, SysNoticeListVo>(false) {

			@Override
			public SysNoticeListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getSysNotice(3);
			}

			@Override
			public void after(SysNoticeListVo result) {
				// Only a non-null result with the success code updates the notice; other results
				// are dropped, and since beforeTime was already set, no retry happens until the
				// interval passes.
				if (result != null
						&& Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					noticeContent = result.getSysNotice().getContent();
					marqueeTv.setText(result.getSysNotice().getContent());
				}

			}

			@Override
			public void exception() {
			}
		};
		getNotice.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a notice request still running when the fragment is destroyed.
		if (getNotice != null) {
			getNotice.cancel(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached rootView from the inherited container so the next onCreateView can
		// add it again.
		main.removeView(rootView);
	}
}
