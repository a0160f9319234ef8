/*
 * The start (stubs/start.sh runs it): starts the stand-in API and push servers of stubs/server, points the
 * app at them, opens the launcher LoadingActivity under Robolectric (the host here), goes on to MainActivity
 * the way the app does, and prints what the first screen shows. Not a test: surefire runs it only when asked.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.LoadingActivity;
import com.pridenix.hljtv.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.pridenix.hljtv.AppTestRunner;

@RunWith(AppTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer api = ApiServer.start(0);
		api.pointAppAt();
		XmppServer push = XmppServer.start(0);
		push.pointAppAt();
		System.out.println("stand-in API server on port " + api.port() + ", push server on port " + push.port());

		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pridenix.hljtv");
		final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return loading.findViewById(R.id.vp_guide) != null
						&& ((android.support.v4.view.ViewPager) loading.findViewById(R.id.vp_guide)).getAdapter().getCount() > 0;
			}
		});
		System.out.println("LoadingActivity shows "
				+ ((android.support.v4.view.ViewPager) loading.findViewById(R.id.vp_guide)).getAdapter().getCount()
				+ " guide pages and: " + Ui.texts(loading.getWindow().getDecorView()).trim());
		loading.findViewById(R.id.tv_enter).performClick();
		Intent next = shadowOf(loading).getNextStartedActivity();
		final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				ListView list = (ListView) main.findViewById(R.id.listview);
				return list != null && list.getChildCount() > 0 && Ui.texts(main.findViewById(R.id.centerLayout)).contains("投票");
			}
		});
		System.out.println("\n==== MainActivity, the first screen ====");
		StringBuilder shown = new StringBuilder();
		onScreen(main.findViewById(R.id.centerLayout), shown);
		System.out.println(shown);
		api.stop();
		push.stop();
	}

	/** The texts of the TextViews that are on the screen (some part inside the window), in layout order. */
	private static void onScreen(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				onScreen(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}
}
