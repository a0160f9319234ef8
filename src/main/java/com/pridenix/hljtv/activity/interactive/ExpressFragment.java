/*
 * Fragment for the express-delivery form used when claiming a prize.
 */
package com.pridenix.hljtv.activity.interactive;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridenix.hljtv.R;

/**
 * 领取方式:快递到家(领奖页 prize 不为0时显示)
 */
public class ExpressFragment extends Fragment {

	/**
	 * Each call returns a new fragment instance.
	 */
	public static Fragment newFragment(Context context) {
		return new ExpressFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.express_view, container, false);
	}
}
