/*
 * Spins a turntable pointer toward one of six 60-degree sectors and tells a Handler when it lands.
 * A caller sets the target with setStopPlace, then clears the stop flag. The view's thread then
 * steps Angel by 10 degrees, slowing as it nears maxAngel. On reaching maxAngel it stops, resets
 * maxAngel to 0 and posts message 1 to the handler 300 ms later. onDraw reads Angel on the UI
 * thread after each postInvalidate.
 */
package com.pridenix.hljtv.activity.interactive.turntable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.util.DensityUtil;

/**
 * Draws the turntable pointer rotated by Angel. A thread, started in the constructor and ended
 * when the view leaves its window, advances it 10 degrees per step while not stopped.
 */
public class Circleview extends ImageView implements Runnable{

	private Bitmap mHourBitmap;
	private boolean bInitComplete = false;
	// volatile: set on the main thread, read by the turning thread
	private volatile boolean stopRoter=true;
	private Handler mhandler;
	private Thread mThread;
	float Angel = 0f;
	public void setRotate_degree(float rt){
		Angel = rt;
	}
	Matrix matx = new Matrix();
	/**
	 * Target total angle, where 0 means no target yet. While Angel stays non-negative, maxAngel
	 * minus Angel is then under 120, so the thread keeps turning at 30 ms steps until a target is
	 * set.
	 */
	float maxAngel=0;
	int screnWidth=0;
	int screnHeight=0;
	public Circleview(Context context,int width,Handler handler)
	{
		super(context);
		screnWidth=width;
		mhandler=handler;
		init();
		mThread = new Thread(this);
		mThread.start();
	}
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if(mThread == null)
		{
			mThread = new Thread(this);
			mThread.start();
		}
	}
	@Override
	protected void onDetachedFromWindow()
	{
		if(mThread != null)
		{
			mThread.interrupt();
			mThread = null;
		}
		super.onDetachedFromWindow();
	}
	public  void init()
	{
		mHourBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.turntable_pointer_bg);
		bInitComplete = true;
	}
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		matx.reset();
		canvas.drawColor(Color.TRANSPARENT);
		if(bInitComplete)
		{
			Paint localPaint = new Paint();
			localPaint.setAntiAlias(true);
			localPaint.setFilterBitmap(true);
			// Centres the pointer horizontally on the given width. Vertically it sits at half of
			// 388dp, raised by its own height and lowered by 20dp. preRotate turns it about its
			// own centre before that shift applies.
			matx.setTranslate(screnWidth/2-mHourBitmap.getWidth()/2, (DensityUtil.dip2px(getContext(), 388))/2-mHourBitmap.getHeight()+DensityUtil.dip2px(getContext(), 20));
			matx.preRotate(Angel,mHourBitmap.getWidth()/2,mHourBitmap.getHeight()/2);
			canvas.drawBitmap(mHourBitmap, matx, localPaint);
		}
	}

	@Override
	public void run() {
		try {
			while(!Thread.currentThread().isInterrupted())
			{
				if(!isStopRoter())
				{
					if(maxAngel!= 0&&Angel>=maxAngel)
					{
						setStopRoter(true);
						maxAngel=0;
						Message msg=new Message();
						msg.what=1;
						mhandler.sendMessageDelayed(msg,300);
					}else{
						// The step delay grows as the target nears: 10 ms while 360 or more
						// degrees remain, 20 ms under 360, and 30 ms under 120.
						if((maxAngel-Angel)<120)
						{
							setRotate_degree(Angel+=10);
							postInvalidate();
							Thread.sleep(30);
						}else if((maxAngel-Angel)<360){
							setRotate_degree(Angel+=10);
							postInvalidate();
							Thread.sleep(20);
						}else{
							setRotate_degree(Angel+=10);
							postInvalidate();
							Thread.sleep(10);
						}

					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
	public void setStopPlace(int place)
	{
		getRoterByPlace(place);
	}


	void getRoterByPlace(int place)
	{
		float rt=getRoteCenter(place);
		float cu=getCurrentRoter();
		float rot=cu-rt;
		// Five full turns plus one, corrected so the end angle lands on the sector. For example,
		// Angel 370 (cu 10) and place 3 (rt 120) give rot -110 and maxAngel 2640, which is 120
		// modulo 360. Because Angel moves in 10s from 0 and sector angles are multiples of 60, the
		// spin stops exactly on maxAngel.
		maxAngel=Angel+1800+360-rot;

	}
	/**
	 * Places 1 to 6 map to 0, 60, 120, 180, 240 and 300 degrees. Any other place maps to 0, like
	 * place 1.
	 */
	float getRoteCenter(int place)
	{
		float rt=0;
		switch (place) {
			case 1:
				rt=0;
				break;
			case 2:
				rt=60;
				break;
			case 3:
				rt=120;
				break;
			case 4:
				rt=180;
				break;
			case 5:
				rt=240;
				break;
			case 6:
				rt=300;
				break;
			default:
				break;
		}
		return rt;
	}
	float getCurrentRoter()
	{
		// Reduces Angel into 0 to 360 by subtracting whole turns; for example, 730 gives top 2 and
		// value 10.
		int top=((int)Angel)/360;
		float value;
		if(top==0)
		{
			value=Angel;
		}else{
			value=Angel-top*360;
		}
		return value;
	}
	public boolean isStopRoter() {
		return stopRoter;
	}
	public void setStopRoter(boolean stopRoter) {
		this.stopRoter = stopRoter;
	}
    public interface CircleCallback   {
        void complete();
    }
}
