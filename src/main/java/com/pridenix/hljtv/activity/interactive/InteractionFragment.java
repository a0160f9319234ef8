/*
 * Shows a game-hall screen of seven image buttons that animate in, respond to taps and open other
 * screens, plus a scrolling notice. onCreateView inflates and wires the layout once, caching it in
 * rootView, and refetches the notice and the user's score at most once every five minutes.
 * onResume replays a chained entrance animation. onTouch turns a short press into a tap, plays an
 * exit animation and opens the target screen 800 ms later. The shared isToNext flag blocks further
 * taps until that delayed launch has run, and onDestroyView detaches the cached view so it can be
 * attached again.
 */
package com.pridenix.hljtv.activity.interactive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.pridenix.hljtv.activity.FloorCommentActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.ernie.ShakeChangeActivity;
import com.pridenix.hljtv.activity.interactive.scrach.ScratchSelectionActivity;
import com.pridenix.hljtv.activity.interactive.turntable.Turntable;
import com.pridenix.hljtv.beans.NoticeVo;
import com.pridenix.hljtv.beans.PersonalInfoVo;
import com.pridenix.hljtv.information.fragment.BaseFragment;
import com.pridenix.hljtv.qr.CaptureActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.MarqueeTextTwo;
import com.pridenix.sinostore.activity.FirstActivity;

public class InteractionFragment  extends BaseFragment  implements View.OnTouchListener  {
	
	private View rootView;
	private MarqueeTextTwo marquee;
	private ImageView red;// 摇一摇
	private ImageView blue;// 大转盘
	private ImageView green_blue;// 我的积分
	private ImageView purple;// 有奖评论
	private ImageView yellow;// 扫一扫
	private ImageView green;// 刮刮卡
	private ImageView bigred; //优惠券
	
	/**
	 * Touch point of the last ACTION_DOWN. It is shared by all seven buttons, so only one gesture
	 * is tracked at a time.
	 */
	private float x=0;
	/**
	 * Latest touch point, updated on DOWN and MOVE and compared with x and y on ACTION_UP.
	 */
	private float ux=0;
	private float y=0;
	private float uy=0;
	/**
	 * Cleared when a tap starts a launch and set again by the delayed runnable, so taps made
	 * during the exit animation are ignored.
	 */
	private boolean isToNext = true;
	private ItktOtherAsyncTask<Void, Void, NoticeVo> getNotice;
	private ItktOtherAsyncTask<Void, Void, PersonalInfoVo> getScore;
	/**
	 * One press-bounce set per button, filled by setTouchAnimation and restarted on every
	 * ACTION_DOWN.
	 */
	private AnimatorSet redBig = new AnimatorSet();
	private AnimatorSet blueBig = new AnimatorSet();
	private AnimatorSet greenBlueBig = new AnimatorSet();
	private AnimatorSet purpleBig = new AnimatorSet();
	private AnimatorSet yellowBig = new AnimatorSet();
	private AnimatorSet greenBig = new AnimatorSet();
	private AnimatorSet bigRedBig = new AnimatorSet();
	/**
	 * Looping show animation (showanim2), started on every button once the entrance chain
	 * finishes.
	 */
	private Animation set;
	private Animation enterSet1;
	private Animation enterSet2;
	private Animation enterSet3;
	private Animation enterSet4;
	private Animation enterSet5;
	private Animation enterSet6;
	private Animation enterSet7;
	private Animation enterSet0;
	private Animation exitanim1part1;
	private Animation exitanim1part2;
	private Animation exitanim2part1;
	private Animation exitanim2part2;
	private Animation exitanim3part1;
	private Animation exitanim3part2;
	private Animation exitanim4part1;
	private Animation exitanim4part2;
	private Animation exitanim5part1;
	private Animation exitanim5part2;
	private Animation exitanim6part1;
	private Animation exitanim6part2;
	private Animation exitanim7part1;
	private Animation exitanim7part2;
	/**
	 * Time of the last notice and score fetch. It starts at 0, so the first onCreateView always
	 * fetches.
	 */
	private long beforeTime;
	/**
	 * Refresh interval in milliseconds: 300000 ms is five minutes.
	 */
	private long time = 300000 ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept across view recreation, so the view lookups, listeners and
		// animation loading happen only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_interaction, container,false);
			init();
		}
		long currentTime = System.currentTimeMillis();
		// Example: with a fetch at t and a view recreated at t + 200000 ms, the difference is not
		// above 300000, so no request is sent.
		if( currentTime - beforeTime > time ){
			beforeTime = currentTime ;
			setNotice();
		}
		
		titleTv.setText("游戏大厅");
		leftBtn.setText("更多");
		rightBtn.setVisibility(View.GONE);
		// rootView must have no parent here; onDestroyView removes it from main so this addView
		// does not fail on the reused view.
		main.addView(rootView);
		return root;
	}

	
	private void init() {
		marquee = (MarqueeTextTwo) rootView.findViewById(R.id.tv);
		// The marquee scrolls from the start; setNotice later only replaces its text.
		marquee.startScroll();
		findviewById();

	}

	/**
	 * The order matters: setAnim must load the entrance animations before onResume starts them,
	 * and each AnimatorSet must be filled before a touch can start it.
	 */
	private void findviewById() {
		red = (ImageView) rootView.findViewById(R.id.red);
		blue = (ImageView) rootView.findViewById(R.id.blue);
		green_blue = (ImageView) rootView.findViewById(R.id.green_blue);
		purple = (ImageView) rootView.findViewById(R.id.purple);
		yellow = (ImageView) rootView.findViewById(R.id.yellow);
		green = (ImageView) rootView.findViewById(R.id.green);
		bigred = (ImageView) rootView.findViewById(R.id.bigred);
		showTouchListener();
		setAnim();
		setTouchAnimation(redBig, red);
		setTouchAnimation(blueBig, blue);
		setTouchAnimation(greenBlueBig, green_blue);
		setTouchAnimation(purpleBig, purple);
		setTouchAnimation(yellowBig, yellow);
		setTouchAnimation(greenBig, green);
		setTouchAnimation(bigRedBig, bigred);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// All buttons are hidden first so they do not appear before their entrance animation.
		// Hiding them also undoes the INVISIBLE state left by outofpage.
		red.setVisibility(View.INVISIBLE);
		blue.setVisibility(View.INVISIBLE);
		green_blue.setVisibility(View.INVISIBLE);
		purple.setVisibility(View.INVISIBLE);
		yellow.setVisibility(View.INVISIBLE);
		green.setVisibility(View.INVISIBLE);
		bigred.setVisibility(View.INVISIBLE);
		
		try {
			// The 300 ms delay lets the fragment finish showing before the staggered entrance
			// starts.
			new Handler().postDelayed(new Runnable() {
				
				@SuppressLint("NewApi")
				@Override
				public void run() {
					red.setVisibility(View.VISIBLE);
					blue.setVisibility(View.VISIBLE);
					green_blue.setVisibility(View.VISIBLE);
					purple.setVisibility(View.VISIBLE);
					yellow.setVisibility(View.VISIBLE);
					green.setVisibility(View.VISIBLE);
					bigred.setVisibility(View.VISIBLE);
					
					
					purple.startAnimation(enterSet2);
					yellow.startAnimation(enterSet1);
					red.startAnimation(enterSet6);
					blue.startAnimation(enterSet3);
					green_blue.startAnimation(enterSet4);
					green.startAnimation(enterSet5);
					bigred.startAnimation(enterSet7);
					// The chain is keyed on green_blue's animation alone: when enterSet4 ends,
					// every button switches to enterSet0, whatever state its own entrance
					// animation is in. The listener is set again on every resume and replaces the
					// earlier one.
					enterSet4.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							red.startAnimation(enterSet0);
							blue.startAnimation(enterSet0);
							green_blue.startAnimation(enterSet0);
							purple.startAnimation(enterSet0);
							yellow.startAnimation(enterSet0);
							green.startAnimation(enterSet0);
							bigred.startAnimation(enterSet0);
						}
					});
					// Second step of the chain: when enterSet0 ends, every button moves on to the
					// looping show animation.
					enterSet0.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							red.startAnimation(set);
							blue.startAnimation(set);
							green_blue.startAnimation(set);
							purple.startAnimation(set);
							yellow.startAnimation(set);
							green.startAnimation(set);
							bigred.startAnimation(set);
						}
					});
				}
			},300);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * This uses getActivity(), so it must run while the fragment is attached, as it does from
	 * onCreateView.
	 */
	private void setAnim() {
		enterSet1 = AnimationUtils.loadAnimation(getActivity(), R.anim.enteranim1);
		enterSet2 = AnimationUtils.loadAnimation(getActivity(), R.anim.enteranim2);
		enterSet3 = AnimationUtils.loadAnimation(getActivity(), R.anim.enteranim3);
		enterSet4 = AnimationUtils.loadAnimation(getActivity(), R.anim.enteranim4);
		enterSet5 = AnimationUtils.loadAnimation(getActivity(), R.anim.enteranim5);
		enterSet6 = AnimationUtils.loadAnimation(getActivity(), R.anim.enteranim6);
		
		enterSet0 = AnimationUtils.loadAnimation(getActivity(), R.anim.enteranim0);
		enterSet7 = AnimationUtils.loadAnimation(getActivity(), R.anim.enteranim7);
		set = AnimationUtils.loadAnimation(getActivity(), R.anim.showanim2);
		
		exitanim1part1 = AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim1part1);
		exitanim2part1= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim2part1);
		exitanim3part1= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim3part1);
		exitanim4part1= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim4part1);
		exitanim5part1= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim5part1);
		exitanim6part1= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim6part1);
		exitanim7part1= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim7part1);
		
		exitanim1part2 = AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim1part2);
		exitanim2part2= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim2part2);
		exitanim3part2= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim3part2);
		exitanim4part2= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim4part2);
		exitanim5part2= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim5part2);
		exitanim6part2= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim6part2);
		exitanim7part2= AnimationUtils.loadAnimation(getActivity(), R.anim.exitanim7part2);
	}

	/**
	 * 设置监听
	 */
	private void showTouchListener() {
		red.setOnTouchListener(this);
		blue.setOnTouchListener(this);
		green_blue.setOnTouchListener(this);
		purple.setOnTouchListener(this);
		yellow.setOnTouchListener(this);
		green.setOnTouchListener(this);
		bigred.setOnTouchListener(this);
	}

	/**
	 * Builds a 500 ms squash-and-bounce: scale runs 1 → 0.9 → 1 → 1.05 → 0.95 → 1 on both axes
	 * together, so the view ends at its normal size.
	 */
	private void setTouchAnimation(AnimatorSet set, View view) {
		ObjectAnimator bigAnimx = ObjectAnimator.ofFloat(view, "scaleX", 1f,
				0.9f, 1f, 1.05f, 0.95f, 1f).setDuration(500);
		ObjectAnimator bigAnimy = ObjectAnimator.ofFloat(view, "scaleY", 1f,
				0.9f, 1f, 1.05f, 0.95f, 1f).setDuration(500);
		set.playTogether(bigAnimx, bigAnimy);
	}

	/**
	 * 出页面退场动画
	 */
	private void outofpage() {

		// Each button plays its own first exit phase. The exit animations are paired with buttons
		// in the same way as the entrance animations.
		red.startAnimation(exitanim6part1);
		blue.startAnimation(exitanim3part1);
		green_blue.startAnimation(exitanim4part1);
		purple.startAnimation(exitanim2part1);
		yellow.startAnimation(exitanim1part1);
		green.startAnimation(exitanim5part1);
		bigred.startAnimation(exitanim7part1);
		// Green's first phase drives the second phase for all buttons. After the second phase
		// starts, the buttons are hidden, and onResume shows them again on return.
		exitanim5part1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				red.startAnimation(exitanim6part2);
				blue.startAnimation(exitanim3part2);
				green_blue.startAnimation(exitanim4part2);
				purple.startAnimation(exitanim2part2);
				yellow.startAnimation(exitanim1part2);
				green.startAnimation(exitanim5part2);
				bigred.startAnimation(exitanim7part2);
				red.setVisibility(View.INVISIBLE);
				blue.setVisibility(View.INVISIBLE);
				green_blue.setVisibility(View.INVISIBLE);
				purple.setVisibility(View.INVISIBLE);
				yellow.setVisibility(View.INVISIBLE);
				green.setVisibility(View.INVISIBLE);
				bigred.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * @param isneedlogin 是否需要登录
	 * @param cls         页面
	 */
	private void gotoClass(final boolean isneedlogin, final Class<?> cls) {
		try {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (getActivity() == null) {
						isToNext = true;
						return;
					}
					// When login is required and isLogin() returns false, no screen opens, but
					// isToNext is still reset below, so the hall accepts taps again.
					if(isneedlogin){
						if(isLogin()){
							FlyUtil.intentForward(getActivity(), cls);
						}
					}else{
						FlyUtil.intentForward(getActivity(), cls);
					}
					isToNext=true;
				}
			},800);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// DOWN records the start point and resets the latest point to it, so a press with no MOVE
		// counts as zero movement.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
			ux = event.getX();
			uy = event.getY();
		}
		if (action == MotionEvent.ACTION_MOVE) {
			ux = event.getX();
			uy = event.getY();
		}
		// Each case follows the same pattern: the bounce plays on DOWN, and on UP a short press
		// becomes a tap that clears isToNext, starts outofpage and schedules the launch. While
		// isToNext is false, all of this is skipped.
		switch (v.getId()) {
			case R.id.yellow:// 扫一扫
				if (isToNext) {
					if ( action == MotionEvent.ACTION_DOWN ) {
						if( null != yellowBig ){
							yellowBig.start();
						}
					}
					if( action == MotionEvent.ACTION_UP ){
		                // A tap needs less than 20 px of movement on each axis. Example: down at
		                // (100,100) and up at (115,90) gives 15 and 10, so it is a tap. Up at
		                // (125,100) gives 25, so no launch happens.
		                if( ( Math.abs( ux - x ) ) < 20.0f && ( Math.abs( uy - y ) ) < 20.0f ){//实现点击效果
		                	isToNext = false;
		                	outofpage();
							// The scan screen opens without a login check.
							gotoClass(false , CaptureActivity.class);
		                }
					}
				}
				break;
			case R.id.green:// 刮刮卡
				if (isToNext) {
					if ( action == MotionEvent.ACTION_DOWN ) {
						if( null != greenBig ){
							greenBig.start();
						}
					}
					if( action == MotionEvent.ACTION_UP ){
		                if( ( Math.abs( ux - x ) ) < 20.0f && ( Math.abs( uy - y ) ) < 20.0f ){//实现点击效果
		                	isToNext = false;
		                	outofpage();
							gotoClass(true, ScratchSelectionActivity.class);
		                }
					}
				}
				break;
			case R.id.red: // 摇一摇
				if (isToNext) {
					if ( action == MotionEvent.ACTION_DOWN ) {
						if( null != redBig ){
							redBig.start();
						}
					}
					if( action == MotionEvent.ACTION_UP ){
		                if( ( Math.abs( ux - x ) ) < 20.0f && ( Math.abs( uy - y ) ) < 20.0f ){//实现点击效果
		                	isToNext = false;
		                	outofpage();
							gotoClass(false , ShakeChangeActivity.class);
		                }
					}
				}
				break;
			case R.id.purple: // 有奖评论
				if (isToNext) {
					if ( action == MotionEvent.ACTION_DOWN ) {
						if( null != purpleBig ){
							purpleBig.start();
						}
					}
					if( action == MotionEvent.ACTION_UP ){
		                if( ( Math.abs( ux - x ) ) < 20.0f && ( Math.abs( uy - y ) ) < 20.0f ){//实现点击效果
		                	isToNext=false;
		                	outofpage();
		                	// The comment screen is launched inline rather than through gotoClass,
		                	// because it needs extras. It uses the same 800 ms delay and the same
		                	// detached-fragment guard.
		                	try {		
		                		new Handler().postDelayed(new Runnable() {		
		                			public void run() {
		                				if (getActivity() == null) {
		                					isToNext = true;
		                					return;
		                				}
		                				Intent intent=new Intent(getActivity(),FloorCommentActivity.class);	
		                				// objType and objId are both passed the fixed value "13".
		                				intent.putExtra("objType","13");
		                				intent.putExtra("objId", "13");	
		                				FlyUtil.intentForward(getActivity(), intent);		
		                				isToNext=true;						
		                			}						
		                		},800);		
		                	} catch (Exception e) {		
		                		e.printStackTrace();		
		                	}
		                }
					}
				}
				break;
			case R.id.green_blue: // 我的积分
				if (isToNext) {
					if ( action == MotionEvent.ACTION_DOWN ) {
						if( null != greenBlueBig ){
							greenBlueBig.start();
						}
					}
					if( action == MotionEvent.ACTION_UP ){
		                if( ( Math.abs( ux - x ) ) < 20.0f && ( Math.abs( uy - y ) ) < 20.0f ){//实现点击效果
		                	isToNext = false;				
		                	outofpage();
		                	//判断是否登录
		                	gotoClass(true , PersonalScoreActivity.class);
		                }
					}
				}
				break;
			case R.id.blue: // 大转盘
				if (isToNext) {
					if ( action == MotionEvent.ACTION_DOWN ) {
						if( null != blueBig ){
							blueBig.start();
						}
					}
					if( action == MotionEvent.ACTION_UP ){
		                if( ( Math.abs( ux - x ) ) < 20.0f && ( Math.abs( uy - y ) ) < 20.0f ){//实现点击效果
		                	isToNext = false;
		                	outofpage();
		                	//判断是否登录
		                	gotoClass(true , Turntable.class);
		                }
					}
				}
				break;
			case R.id.bigred: // 优惠券
				if (isToNext) {
					if ( action == MotionEvent.ACTION_DOWN ) {
						if( null != bigRedBig ){
							bigRedBig.start();
						}
					}
					if( action == MotionEvent.ACTION_UP ){
						if( ( Math.abs( ux - x ) ) < 20.0f && ( Math.abs( uy - y ) ) < 20.0f ){//实现点击效果
							isToNext = false;
							outofpage();
							//判断是否登录
							gotoClass(true, FirstActivity.class);
						
						}
					}
				}
				break;
		default:
			break;
		}
		// Returning true consumes every event, so this view keeps receiving the MOVE and UP events
		// that the tap test needs.
		return true;
	}
	/**
	 * Starts the notice fetch and, for a known user, the score fetch. Both run through
	 * ItktOtherAsyncTask, whose before() makes the remote call and whose after() receives the
	 * result.
	 */
	public void setNotice(){
		getNotice = new ItktOtherAsyncTask<Void, Void, NoticeVo>(false) {

			@Override
			public NoticeVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getHddtNotice(); 
			}

			@Override
			public void after(NoticeVo result) {
				// The text changes only for a non-null result whose code equals
				// CONNECTION_SUCCESS; otherwise the marquee keeps its previous text.
				if( null != result && Constants.CONNECTION_SUCCESS.equals( result.getCode() ) ){
					marquee.setText( result.getContent() );
				}
			}
			// Failures are swallowed, leaving the current notice in place.
			@Override
			public void exception() {
			}
		};
		getNotice.execute();
		// A USER_ID of "-1" skips the score request entirely.
		if(!"-1".equals(FlyApplication.USER_ID))
		{
			getScore = new ItktOtherAsyncTask<Void,Void,PersonalInfoVo>(false) {
				
				@Override
				public PersonalInfoVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getScore(FlyApplication.USER_ID);
				}
				
				@Override
				public void after(PersonalInfoVo result) {
					if( result != null ){
						// The score response is checked against PHP_CONNECTION_SUCCESS, not the
						// constant used for the notice.
						if(Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())){
							// An empty or null points value is stored as "0", so USER_BI and the
							// saved "score" preference never hold an empty string.
							FlyApplication.USER_BI = (TextUtils.isEmpty(result.getJifen()))?"0":result.getJifen();
							SharedPreferenceUtil.saveString(FlyApplication.context, "score", FlyApplication.USER_BI);
						}
					}
				}
				
				@Override
				public void exception() {
				}
			};
			getScore.execute();
		}
	}
	
	/**
	 * Cancels any fetch that is still running so its after() does not touch views that are being
	 * torn down. It then detaches the cached rootView from main so the next onCreateView can add
	 * it again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if( null != getNotice ){
			getNotice.cancel(true);
		}
		if(null!=getScore){
			getScore.cancel(true);
		}
		main.removeView(rootView);
	}

}
