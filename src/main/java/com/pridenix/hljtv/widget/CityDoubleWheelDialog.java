/*
 * Bottom dialog with two linked wheels. setData loads the asset, fills the province wheel and
 * then, through updateCities, the city wheel. Turning the province wheel calls onChanged, which
 * rebuilds the city list, so mCurrentCities always matches the current province. The confirm
 * button reads both wheels and passes the joined text, together with the caller's selected tag, to
 * SelectDataListener.
 */
package com.pridenix.hljtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.findobject.SelectDataListener;
import com.pridenix.hljtv.widget.wheelview.ArrayWheelAdapter;
import com.pridenix.hljtv.widget.wheelview.OnWheelChangedListener;
import com.pridenix.hljtv.widget.wheelview.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部省市两级滚轮对话框。数据来自 assets 下的 JSON：
 * {"citylist":[{"p":省名,"c":[{"n":市名}, ...]}, ...]}。
 * 第一列选省，第二列随之换成该省的市；确定后交回 "省-市"，没有市时只交回省名。
 */
public class CityDoubleWheelDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
	private TextView title;
	private WheelView wvProvince;
	private WheelView wvCity;
	private SelectDataListener sListener;
	/**
	 * Caller's tag, handed back unchanged with the chosen text.
	 */
	private int selected;
	/**
	 * Starts empty so that onClick and updateCities work before any data is loaded.
	 */
	private String[] mProvinceDatas = new String[0];
	/**
	 * Maps a province name to its cities; when a name appears twice, the last list read wins.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * Array behind the city wheel; the index from wvCity.getCurrentItem points into it.
	 */
	private String[] mCurrentCities;

	public CityDoubleWheelDialog(Context context) {
		super(context, R.style.timedialog_style);
		View layout = LayoutInflater.from(context).inflate(R.layout.city_double_wheel, null);
		title = (TextView) layout.findViewById(R.id.tv_title);
		wvProvince = (WheelView) layout.findViewById(R.id.wheel);
		wvCity = (WheelView) layout.findViewById(R.id.wheel2);
		layout.findViewById(R.id.tv_cancel).setOnClickListener(this);
		layout.findViewById(R.id.tv_set).setOnClickListener(this);
		// Only the province wheel is watched, because turning the city wheel needs no reaction.
		wvProvince.addChangingListener(this);
		getWindow().setContentView(layout);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Full screen width, anchored to the bottom.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.persondialog);
	}

	/**
	 * 显示前调用：读入 assets 中的省市数据，两列都回到第一项。selected 原样交回监听。
	 */
	public void setData(String titleTag, int selected, String assetsName) {
		this.selected = selected;
		title.setText(titleTag);
		initDatas(assetsName);
		// The province wheel must be set before updateCities reads its current item.
		wvProvince.setAdapter(new ArrayWheelAdapter(mProvinceDatas));
		wvProvince.setCurrentItem(0);
		updateCities();
	}

	public void setSelectDataListener(SelectDataListener listener) {
		this.sListener = listener;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateCities();
	}

	/**
	 * 第二列换成当前省的市；没有市的省给一个空项，滚轮不会为空
	 */
	private void updateCities() {
		String[] cities = null;
		if (mProvinceDatas.length > 0) {
			cities = mCitisDatasMap.get(mProvinceDatas[wvProvince.getCurrentItem()]);
		}
		// A province without a "c" array gets one empty item, which onClick treats as having no
		// city.
		if (cities == null || cities.length == 0) {
			cities = new String[] { "" };
		}
		mCurrentCities = cities;
		wvCity.setAdapter(new ArrayWheelAdapter(cities));
		wvCity.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_set:
			// 选项仍在滚动时不做处理
			if (!wvProvince.isScrolling() && !wvCity.isScrolling()) {
				// An empty province list means no data was loaded and mCurrentCities may still be
				// null, so nothing is returned; the dialog still closes.
				if (sListener != null && mProvinceDatas.length > 0) {
					String province = mProvinceDatas[wvProvince.getCurrentItem()];
					String city = mCurrentCities[wvCity.getCurrentItem()];
					// Province "A" with city "B" returns "A-B"; with the empty item it returns
					// just "A".
					sListener.returnData(city.length() == 0 ? province : province + "-" + city, selected);
				}
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 读取并解析 assets 中的 JSON
	 */
	private void initDatas(String assetsName) {
		// Cleared first, so neither a reload nor a failed load mixes in old entries.
		mCitisDatasMap.clear();
		mProvinceDatas = new String[0];
		BufferedReader reader = null;
		try {
			InputStream is = getContext().getAssets().open(assetsName);
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			JSONArray jsonArray = new JSONObject(sb.toString()).getJSONArray("citylist");
			String[] provinces = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);
				provinces[i] = jsonP.getString("p");
				JSONArray jsonCs = jsonP.optJSONArray("c");
				String[] cities = new String[jsonCs == null ? 0 : jsonCs.length()];
				for (int j = 0; j < cities.length; j++) {
					cities[j] = jsonCs.getJSONObject(j).getString("n");
				}
				mCitisDatasMap.put(provinces[i], cities);
			}
			// Assigned only after the whole array has parsed, so a parse error leaves the province
			// wheel empty.
			mProvinceDatas = provinces;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
