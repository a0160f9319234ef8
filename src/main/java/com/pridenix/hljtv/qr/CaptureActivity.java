/*
 * Scans QR codes from camera preview frames. The camera is opened once a surface exists, either
 * from surfaceCreated or from onResume while the holder is still set, and onPause releases it.
 * Frames are requested one at a time with a one-shot callback, and each frame is decoded in a
 * background task. A failed decode re-arms the callback, so no more than one decode runs per
 * request. A decoded text is classified with ValidUtil, saved at the front of the stored history,
 * and reported to the server. It is then shown in one of two result activities, and the scanner
 * finishes.
 */
package com.pridenix.hljtv.qr;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.qr.utils.ValidUtil;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;

import java.util.Calendar;

/**
 * 扫一扫:相机预览帧里找二维码,解出后记入历史(本地"historyListStr",最新的在前),报给服务器,
 * 网址打开QrUrlResultActivity,文本打开QrStrResultActivity
 */
public class CaptureActivity extends AbstractActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null whenever no camera is open. startCamera and onPause rely on this to avoid opening twice
	 * or releasing twice.
	 */
	private Camera camera;
	/**
	 * Set only between surfaceCreated and surfaceDestroyed. onResume uses it to reopen the camera
	 * after a pause while the surface survives.
	 */
	private SurfaceHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		titleView.setText("扫一扫");
		templateButtonRight.setText("历史");
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlyUtil.intentForward(CaptureActivity.this, HistoryCodeActivity.class);
			}
		});
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		startCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch the holder is still null here, and surfaceCreated opens the camera
		// instead. The guard in startCamera stops a second open if both paths run.
		if (holder != null) {
			startCamera();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The frame callback is cleared before the camera is stopped and released. Setting
			// camera to null makes a pending decode's after() skip re-arming.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			// Continuous-picture focus is set only when the device lists it. Otherwise the default
			// parameters stay as they are.
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Only the on-screen preview is rotated. The frame bytes passed to onPreviewFrame keep
			// the sensor orientation and are decoded as delivered.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// A one-shot callback delivers a single frame and is then removed. It is armed again
			// only in after() when no code was found.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			showShortToastMessage("无法打开相机");
		}
	}

	/** 一帧(NV21)在后台解码,没有二维码时等下一帧 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera frameCamera) {
		// The size is read from the camera that delivered the frame. The crop starts at 0,0 and
		// covers the whole frame without mirroring.
		final Camera.Size size = frameCamera.getParameters().getPreviewSize();
		new ItktOtherAsyncTask<Void, Void, Result>(false) {
			@Override
			public Result before(Void... params) throws Exception {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
						size.width, size.height, false);
				try {
					return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
				} catch (ReaderException e) {
					return null;
				}
			}

			@Override
			public void after(Result result) {
				if (result != null) {
					showResult(result.getText());
				} else if (camera != null) {
					camera.setOneShotPreviewCallback(CaptureActivity.this);
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	private void showResult(final String text) {
		// "1" 网址, "2" 文本(HistoryListAdapter)
		final String type = TextUtil.stringIsNull(ValidUtil.validUrl(text)) ? "1" : "2";
		// History is written before the report and the navigation, so it is kept even if the
		// server call fails.
		saveHistory(type, text);
		new ItktOtherAsyncTask<Void, Void, RootVo>(false) {
			@Override
			public RootVo before(Void... params) throws Exception {
				// The type string is parsed back to 1 or 2. The response and any exception are
				// ignored.
				return RemoteImpl.getInstance().sendQrResult(Integer.parseInt(type), text, FlyApplication.USER_ID);
			}

			@Override
			public void after(RootVo result) {
			}

			@Override
			public void exception() {
			}
		}.execute();
		// finish() takes the scanner off the back stack, and its onPause then releases the camera.
		Intent intent = new Intent(this, "1".equals(type) ? QrUrlResultActivity.class : QrStrResultActivity.class);
		intent.putExtra("captureResult", text);
		FlyUtil.intentForward(this, intent);
		finish();
	}

	private void saveHistory(String type, String text) {
		String stored = SharedPreferenceUtil.getString(getApplicationContext(), "historyListStr");
		// getString returns "" when nothing was saved, so the first scan starts an empty history.
		HistoryListVo history = TextUtil.stringIsNull(stored) ? new HistoryListVo()
				: JSON.parseObject(stored, HistoryListVo.class);
		HistoryMessageVo item = new HistoryMessageVo();
		Calendar now = Calendar.getInstance();
		item.setType(type);
		item.setContent(text);
		item.setYear(now.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so adding 1 stores months as 1 to 12.
		item.setMonth(now.get(Calendar.MONTH) + 1);
		item.setDay(now.get(Calendar.DAY_OF_MONTH));
		// Inserting at index 0 keeps the newest scan first in the stored list.
		history.getJson().add(0, item);
		SharedPreferenceUtil.saveString(getApplicationContext(), "historyListStr", JSON.toJSONString(history));
	}
}
