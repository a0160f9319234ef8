/*
 * Shows a list of cities loaded from the server and lets the user switch the app's current city.
 * loadCityList fetches the list in the background and only then attaches a CityAdapter over citys,
 * so both the adapter and the click handler depend on that list being set. Picking a city other
 * than FlyApplication.CURRENT_CITY_CODE can store it in static fields and shared preferences, sets
 * cityChanged and closes the screen. Picking the current city does nothing.
 */
package com.pridenix.hljtv.activity.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.LocationCityItemVo;
import com.pridenix.hljtv.beans.LocationCityListVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.ArrayList;

/**
 * 切换城市
 */
public class ChangeCityActivity extends AbstractActivity {

        /** 城市列表 */
        private ListView cityListView;
        /** 当前城市 */
        private TextView currentCityTv;
        /** 城市列表数据 */
        private ArrayList<LocationCityItemVo> citys;
    	/**记录选择的item的position*/
        private int position;
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_citylist);
                titleView.setText("切换城市");
                // The "position" extra defaults to -1 and is used only in the log line of the
                // click handler.
                position=this.getIntent().getIntExtra("position", -1);
                templateButtonRight.setVisibility(View.GONE);
                currentCityTv = (TextView) findViewById(R.id.tv);
                currentCityTv.setText(FlyApplication.ADDRESS);
                cityListView = (ListView) findViewById(R.id.listview);
                loadCityList();
                cityListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						LogUtil.i("cityposition=="+ChangeCityActivity.this.position);
						// Tapping the city that is already current leaves the screen open and
						// changes nothing.
						if(!citys.get(position).getCityId().equals(FlyApplication.CURRENT_CITY_CODE))
						{
							// The city is stored only if FlyApplication.list contains an entry
							// whose id is LOCATION_COL_ID, and the loop stops at the first such
							// entry. Otherwise the city is left unchanged, but cityChanged is
							// still set and the screen still closes.
							for(int i=0;i<FlyApplication.list.size();i++)
							{
								if(Constants.LOCATION_COL_ID.equals(FlyApplication.list.get(i).getId()))
								{
									FlyApplication.CURRENT_CITY_CODE = citys.get(position).getCityId();
									FlyApplication.CURRENT_CITY =  citys.get(position).getCity();
									// Writes the code and name to shared preferences in addition
									// to the static fields.
									SharedPreferenceUtil.saveString(getApplication(), "CURRENT_CITY_CODE", citys.get(position).getCityId());
									SharedPreferenceUtil.saveString(getApplication(), "CURRENT_CITY", citys.get(position).getCity());
									break;
								}
							}
						FlyApplication.cityChanged=true;
						finish();
						}
						
					}
                	
				});
             
        }

 
 
        /**
         * 获取城市列表
         */
        private void loadCityList() {
                new ItktAsyncTaskWithDialog<Void, Void, LocationCityListVo>("加载城市列表..", true, true) {

                        @Override
                        public LocationCityListVo before(Void... params) throws Exception {
                                return RemoteImpl.getInstance().getLocationCityList();
                        }

                        @Override
                        public void after(LocationCityListVo result) {
                                // Until this runs the list has no adapter, so no rows show and no
                                // clicks arrive.
                                citys = result.getCityList() ;
                                cityListView.setAdapter(new CityAdapter());
                        }

                        // On failure nothing happens: the list stays empty, with no message and no
                        // adapter.
                        @Override
                        public void exception() {

                        }


                }.execute();
        }

 

        class CityAdapter extends BaseAdapter {

         /**
          * Overwritten on every getView call, so it holds only the most recently built row.
          */
         TextView tv ;
                public CityAdapter() {
                        super();
                }

                @Override
                public int getCount() {
                        return citys.size();
                }

                @Override
                public Object getItem(int position) {
                        return citys.get(position);
                }

                @Override
                public long getItemId(int position) {
                        return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                       // A fresh row is inflated for every position instead of reusing
                       // convertView. Because of that, no row carries a red color over from
                       // another city, and no color reset is needed.
                       tv = (TextView) LayoutInflater.from(ChangeCityActivity.this).inflate(R.layout.city_item, null);
                       
                       tv.setGravity(Gravity.CENTER_VERTICAL);
                        tv.setText(citys.get(position).getCity());
                        // Marks the row for the current city in red.
                        if(FlyApplication.CURRENT_CITY_CODE.equals(citys.get(position).getCityId()))
                        {
                        	tv.setTextColor(getResources().getColor(R.color.textRed));
                        }
                        return tv;
                }

        }

}
