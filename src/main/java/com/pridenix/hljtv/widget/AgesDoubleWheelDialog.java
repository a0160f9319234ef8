/*
 * Shows a bottom-anchored picker with two wheels, filled from a JSON asset. The first wheel lists
 * the top-level "p" names and the second lists the "n" names under the chosen entry. The
 * constructor only builds the window and wires the listeners. setData must run before the dialog
 * is shown, because it loads the asset, fills mProvinceDatas and mCitisDatasMap, and seeds both
 * wheels. Selecting on the first wheel refills the second, and the end of each fling rewrites the
 * title from the two centred items. The set button sends a combined label, plus the caller's
 * selected tag, to the SelectDataListener.
 */
package com.pridenix.hljtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.findobject.SelectDataListener;
import com.pridenix.hljtv.adapter.findobj.MeetWheelAdapter;
import com.pridenix.hljtv.widget.wheelview1.TosAdapterView;
import com.pridenix.hljtv.widget.wheelview1.TosGallery;
import com.pridenix.hljtv.widget.wheelview1.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgesDoubleWheelDialog extends Dialog implements View.OnClickListener,TosAdapterView.OnItemSelectedListener,TosGallery.OnEndFlingListener {
	private LinearLayout layout;
	private TextView cancel;
	private TextView set;
	private TextView title;
	private WheelView wvFirst;
	private WheelView wvTwo;
	private SelectDataListener sListener;
	private Context context;
	/**
	 * Top-level names in asset order; each index matches a position on the first wheel. Null until
	 * setData runs.
	 */
	private String[] mProvinceDatas;
	/**
	 * Maps each top-level name to its second-level names; an entry without a "c" array gets no
	 * key. The map is never cleared, so keys from earlier setData calls remain.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private String mCurrentProviceName;
	private String mCurrentCityName;
	private JSONObject mJsonObj;
	private  InputStream is;
	private  BufferedReader reader;
	private MeetWheelAdapter proAdapter;
	private MeetWheelAdapter cityAdapter;
	/**
	 * Caller-supplied tag that is passed back unchanged with every result.
	 */
	private int selected;
	/**
	 * Appended to the first name when the second wheel shows LIMITED; LIMITED on both wheels
	 * yields LIMITED alone.
	 */
	private final String ABOVE="以上";
	private final String LIMITED="不限";
	public AgesDoubleWheelDialog(Context context) {
		super(context, R.style.timedialog_style);
		this.context = context;
		initDialog();
		findId();
		initView();
	}
	
	/**
	 * The order matters: the JSON must be read before initDatas parses it, and the first list must
	 * be in place before updateCities(0) reads mProvinceDatas[0]. So the asset's list needs at
	 * least one entry.
	 */
	public void setData(String titleTag,int selected,String assetsName){
		this.selected=selected;
		title.setText(titleTag);
		initJsonData(assetsName);
		initDatas();
		wvFirst.setSelection(0);
		proAdapter.setList(mProvinceDatas);
		updateCities(0);
	}

	private void initDialog() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mate_double_wheel, null);
		getWindow().setContentView(layout);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = FlyApplication.widthPixels;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.persondialog);
	}

	private void findId() {
		cancel = (TextView) layout.findViewById(R.id.tv_cancel);
		set = (TextView) layout.findViewById(R.id.tv_set);
		title = (TextView) layout.findViewById(R.id.tv_title);
		wvFirst = (WheelView) layout.findViewById(R.id.wheel);
		wvTwo = (WheelView) layout.findViewById(R.id.wheel2);
	}

	private void initView() {
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) wvFirst.getLayoutParams();
		// Each wheel gets half the screen width; both wheels are given this same params object.
		layoutParams.width=FlyApplication.widthPixels/2;
		wvFirst.setLayoutParams(layoutParams);
		wvTwo.setLayoutParams(layoutParams);
		proAdapter=new MeetWheelAdapter(context);
		wvFirst.setAdapter(proAdapter);
		cityAdapter = new MeetWheelAdapter(context);
		wvTwo.setAdapter(cityAdapter);
		cancel.setOnClickListener(this);
		set.setOnClickListener(this);
		wvFirst.setOnItemSelectedListener(this);
		// Both wheels report the end of a fling so the title follows either one, but only the
		// first reports item selection, since only its choice changes the second list.
		wvTwo.setOnEndFlingListener(this);
		wvFirst.setOnEndFlingListener(this);
	}
	
	 @Override
	 public void onClick(View v) {
	  switch (v.getId()) {
	  case R.id.tv_cancel:
		  dismiss();
	   break;
	  case R.id.tv_set:
		  // 选项仍在滚动时不做处理
		  if(!wvFirst.isScrolling()&&!wvTwo.isScrolling()){
		   if(sListener!=null){
			   // The second wheel's position indexes the list stored under the current first name;
			   // with no stored list the second name is "". Example: "30" with LIMITED returns
			   // "30"+ABOVE, while "30" with "40" returns "30-40".
			   int pCurrent = wvTwo.getSelectedItemPosition();
			   String[] cities = mCitisDatasMap.get(mCurrentProviceName);
			   mCurrentCityName = cities == null ? "" : cities[pCurrent];
			   if(LIMITED.equals(mCurrentProviceName)&&LIMITED.equals(mCurrentCityName)){
				   sListener.returnData(LIMITED, selected);
			   }else if(LIMITED.equals(mCurrentCityName)){
				   sListener.returnData(mCurrentProviceName+ABOVE,selected);
			   }else{
			   sListener.returnData(mCurrentProviceName+"-"+mCurrentCityName,selected);
			   }
		    }
		    // Reached only when neither wheel is scrolling; a tap during scrolling leaves the
		    // dialog open and sends nothing.
		    dismiss();
		  }
	   break;
	  default:
	   break;
	  }
	 }
	 public void setSelectDataListener(SelectDataListener listener){
	  this.sListener=listener;
	 }
	 
	 @Override
	 public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
		 updateCities(position);
	 }
	 @Override
	 public void onNothingSelected(TosAdapterView<?> parent) {
		 
	 }
	 /**
	  * Records the chosen first-wheel name and swaps in its second list. A name with no stored
	  * list gets a single empty item so the wheel always has one row, and the second wheel returns
	  * to its top item.
	  */
	 private void updateCities(int pCurrent) {
		 mCurrentProviceName = mProvinceDatas[pCurrent];
		 String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		 if (cities == null) {
			 cities = new String[]{""};
		 }
		 cityAdapter.setList(cities);
		 wvTwo.setSelection(0);
	 }
	 
	/**
	 * 解析整个Json对象，完成两级联动的数据
	 */
	private void initDatas() {
		try {
			// Expected shape: {"citylist":[{"p":name,"c":[{"n":name},...]},...]}. An entry without
			// "c" keeps its name in the first list but adds nothing to the map. A JSONException
			// anywhere else ends parsing, and any slots of mProvinceDatas not yet reached stay
			// null.
			JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
			mProvinceDatas = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
				String province = jsonP.getString("p");// 省名字

				mProvinceDatas[i] = province;

				JSONArray jsonCs = null;
				try {
					jsonCs = jsonP.getJSONArray("c");
				} catch (Exception e1) {
					continue;
				}
				String[] mCitiesDatas = new String[jsonCs.length()];
				for (int j = 0; j < jsonCs.length(); j++) {
					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("n");// 市名字
					mCitiesDatas[j] = city;
					try {
						jsonCity.getJSONArray("a");
					} catch (Exception e) {
					}

				}
				// 省-市的数据，保存到mCitisDatasMap
				mCitisDatasMap.put(province, mCitiesDatas);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Drops the parsed object once its contents have been copied into the array and the map;
		// the next setData parses the asset again.
		mJsonObj=null;
	}
	
	/**
	 * Reads the whole asset line by line into one string, without line breaks, then parses it. If
	 * reading or parsing fails, mJsonObj is left null, because it is null before every call.
	 */
	private void initJsonData(String assetsName) {// 解析数据
		try {
			StringBuffer sb = new StringBuffer();
			is = context.getAssets().open(assetsName);
		    reader = new BufferedReader(new InputStreamReader(is));
			String nextLine;
			while ((nextLine = reader.readLine()) != null) {
				sb.append(nextLine);
			}
			// 解析JSON数据
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The reader wraps the stream, and each is closed on its own with its own failure
			// handling.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void onEndFling(TosGallery v) {
		// Builds the title from the text of the centred views, using the same rules as the set
		// button: LIMITED on both gives LIMITED, LIMITED second gives first+ABOVE, and anything
		// else gives "first-second".
		String text = ((TextView)wvFirst.getSelectedView()).getText().toString();
		String text2 = ((TextView)wvTwo.getSelectedView()).getText().toString();
		if(LIMITED.equals(text)&&LIMITED.equals(text2)){
			title.setText(LIMITED);
		}else if(LIMITED.equals(text2)){
			title.setText(text+ABOVE);
		}else{
			title.setText(text+"-"+text2);
		}
	}
}
