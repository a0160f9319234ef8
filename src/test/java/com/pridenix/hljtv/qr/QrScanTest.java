/*
 * Drives CaptureActivity with synthetic camera preview frames. frame() paints a QR code into an
 * NV21 buffer, and openScanner() builds the scanner and fires its surface callbacks so the camera
 * starts previewing. scan() hands a frame to the camera's preview callback and waits for the
 * activity the decode starts. The single test checks four things: a blank frame starts nothing and
 * a preview callback is registered again; text and a link open different result screens; both
 * scans reach the server under user 1001; and the scanner's history button lists them newest
 * first.
 */
package com.pridenix.hljtv.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pridenix.hljtv.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The camera's preview frames hold a QR code; the scan opens its result screen and is kept in the history. */
@RunWith(AppTestRunner.class)
public class QrScanTest {

	/**
	 * frame() sizes and indexes its buffer from W and H, so these must match the preview size the
	 * scanner decodes.
	 */
	private static final int W = 640, H = 480;
	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.get();
	}

	@Before
	public void setUp() throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = "1001";
		app = RuntimeEnvironment.getApplication();
	}

	/** An NV21 preview frame (the camera's 640x480) with the QR code of text on white, or blank. */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds a W*H luminance plane followed by interleaved chroma at quarter resolution
		// (W*H/2 bytes), so 640*480*3/2 = 460800 bytes.
		byte[] nv21 = new byte[W * H * 3 / 2];
		// Luminance 255 makes every pixel white.
		Arrays.fill(nv21, 0, W * H, (byte) 255);
		// Chroma 128 is neutral, which keeps the image grey-scale.
		Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
		if (text != null) {
			// Encodes a 400x400 matrix with the UTF-8 character set, so the Chinese test text is
			// encoded as UTF-8.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < 400; y++) {
				for (int x = 0; x < 400; x++) {
					if (code.get(x, y)) {
						// A dark module sets luminance to 0 (black). The offsets centre the code
						// in the frame: (640-400)/2 = 120 across and (480-400)/2 = 40 down. Only
						// the luminance plane is written.
						nv21[(y + 40) * W + x + 120] = 0;
					}
				}
			}
		}
		return nv21;
	}

	/** The scanner as the game hall opens it, with its preview surface up; its camera. */
	private Camera openScanner() {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(app, CaptureActivity.class)).setup().get();
		// The fake holder only records callbacks, so the test calls surfaceCreated on each one
		// itself. That call is what lets the activity open the camera and start the preview.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Reads the activity's private field camera by reflection, so renaming that field breaks
		// this helper.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		return camera;
	}

	/** Shows the camera a frame with the code of text and returns the screen the scan opens. */
	private Intent scan(Camera camera, String text) throws Exception {
		// Delivers the bytes to the callback the activity registered on the camera, as one preview
		// frame.
		shadowOf(camera).invokePreviewCallback(frame(text));
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				// peek leaves the intent queued so getNextStartedActivity below can take it. The
				// decode's result comes later, hence the wait.
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aTextAndALinkOpenTheirScreensAndAreKeptInTheHistory() throws Exception {
		final Camera camera = openScanner();
		// a frame without a code opens nothing and asks for the next frame
		shadowOf(camera).invokePreviewCallback(frame(null));
		// Clears the callback, so a non-null callback seen afterwards can only mean the scanner
		// registered a new one for the next frame.
		camera.setOneShotPreviewCallback(null);
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null;
			}
		});
		// The blank frame started no activity.
		assertNull(shadowOf(app).peekNextStartedActivity());

		Intent text = scan(camera, "黑龙江新闻 扫一扫");
		assertEquals(QrStrResultActivity.class.getName(), text.getComponent().getClassName());
		QrStrResultActivity result = Robolectric.buildActivity(QrStrResultActivity.class, text).setup().get();
		assertEquals("黑龙江新闻 扫一扫", ((TextView) result.findViewById(R.id.result_content)).getText().toString());
		assertEquals("文本信息", ((TextView) result.findViewById(R.id.title_text)).getText().toString());
		assertEquals(View.GONE, result.findViewById(R.id.go_text_btn).getVisibility());

		// The link is scanned with a newly built scanner and its own camera.
		Intent link = scan(openScanner(), "https://m.example.com/news?id=5");
		assertEquals(QrUrlResultActivity.class.getName(), link.getComponent().getClassName());
		QrUrlResultActivity page = Robolectric.buildActivity(QrUrlResultActivity.class, link).setup().get();
		// The link screen loads the scanned URL unchanged in its WebView.
		assertEquals("https://m.example.com/news?id=5", shadowOf((WebView) page.findViewById(R.id.qr_web)).getLastLoadedUrl());

		// the server has both scans: 2 text, 1 link
		assertEquals(JSON.parseArray("[{type:'2',content:'黑龙江新闻 扫一扫',userId:'1001'},{type:'1',content:'https://m.example.com/news?id=5',userId:'1001'}]"),
				TestServer.get().data("qrResults"));

		// the scanner's 历史 opens the history, newest first
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// A scanner built without an intent still has the history button, and clicking it starts
		// HistoryCodeActivity.
		capture.findViewById(R.id.title_but_right).performClick();
		Intent history = shadowOf(app).getNextStartedActivity();
		assertEquals(HistoryCodeActivity.class.getName(), history.getComponent().getClassName());
		HistoryCodeActivity list = Robolectric.buildActivity(HistoryCodeActivity.class, history).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.history_list);
		// Both scans were also stored on the phone. The link, scanned last, is row 0, and both
		// rows carry today's label.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("网址\n今天\nhttps://m.example.com/news?id=5\n", Ui.texts(rows.getAdapter().getView(0, null, rows)));
		assertEquals("文本信息\n今天\n黑龙江新闻 扫一扫\n", Ui.texts(rows.getAdapter().getView(1, null, rows)));
	}
}
