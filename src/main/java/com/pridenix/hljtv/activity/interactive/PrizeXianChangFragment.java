/*
 * Shows the on-site claim details of one prize: the address, addressee, phone number, time and
 * remark. The factories store their arguments in static fields shared by every instance, and
 * onCreateView reads the static result when the view is built. A later factory call therefore
 * changes what any fragment not yet drawn will show.
 */
package com.pridenix.hljtv.activity.interactive;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridenix.hljtv.R;

public class PrizeXianChangFragment extends Fragment {

	/**
	 * Static, so there is one value for all instances and the most recent factory call wins.
	 */
	private static Context context;
	private static PrizesXqVo result;
	private static PrizeXianChangFragment fragment;

	/**
	 * Leaves result as an earlier two-argument call set it, so the fragment shows that earlier
	 * prize, or empty fields if there was none.
	 */
	public static Fragment newFragment(Context context) {
		PrizeXianChangFragment.context = context;
		return new PrizeXianChangFragment();
	}

	/**
	 * Each call replaces the shared context and result, so the new fragment shows the prize just loaded.
	 */
	public static Fragment newFragment(Context context, PrizesXqVo result) {
		PrizeXianChangFragment.context = context;
		PrizeXianChangFragment.result = result;
		fragment = new PrizeXianChangFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the static result. Only the two-argument factory sets result.
		View view = inflater.inflate(
				R.layout.xianchangprize_view, null);
		TextView dizhi = (TextView) view.findViewById(R.id.dizhi);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView phone_num = (TextView) view.findViewById(R.id.phone_num);
		TextView prize_time = (TextView) view.findViewById(R.id.prize_time);
		TextView remarks = (TextView) view.findViewById(R.id.remarks);
		// With no result, the five text views keep whatever the layout defines.
		if (result != null) {
			dizhi.setText(result.getAddress());
			name.setText(result.getAddressee());
			phone_num.setText(result.getTel());
			prize_time.setText(result.getTime());
			remarks.setText(result.getRemark());
		}
		return view;
	}
}
