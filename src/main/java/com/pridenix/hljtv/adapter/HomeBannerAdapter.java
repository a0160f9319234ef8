/*
 * Builds the pages of a home-screen banner pager and decides what each page opens when tapped.
 * setData turns a column into page views, either a single location and weather panel or one image
 * view per slider, and stores them in tvList. getCount, instantiateItem and destroyItem then hand
 * out those same views, taking positions modulo the list size so that four or more pages can
 * scroll as an endless loop. The click handlers share the position field with setData, and setData
 * must run before the pager asks for pages.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.home.ChangeCityActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.home.SpecialListActivity;
import com.pridenix.hljtv.beans.ColumnItemsVo;
import com.pridenix.hljtv.beans.HomeBannerList;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.sinostore.activity.FirstActivity;
import com.pridenix.sinostore.activity.GoodsDetailActivity;
import com.pridenix.sinostore.activity.GoodsListActivity;
import com.pridenix.sinostore.activity.SecondKillActivity;

import java.io.InputStream;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 网络图片和图文混排轮播Adapter
 */
public class HomeBannerAdapter extends PagerAdapter {
    /**
     * One view per page, rebuilt on every setData call; it stays null until then, and getCount
     * reports zero pages while it is null.
     */
    private ArrayList<View> tvList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Loader that fills each slider's image view from its remote address in setData.
     */
    FinalBitmap fb;
    Bitmap defaultPic;
    /**
     * Set only by setData, and only to true, when the location column is shown; it makes getCount
     * report exactly one page.
     */
    private boolean isLocal = false;
    /**
     * A single field shared by both kinds of click listener. The location panel writes the
     * location column's index here and sends it to ChangeCityActivity, while image listeners
     * overwrite it with the tapped slider index. Whichever listener ran last decides its value.
     */
    private int position;

    /**
     * Constructor for HomeBannerAdapter
     */
    @SuppressWarnings("deprecation")
    public HomeBannerAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Decodes the default banner with readBitMap's reduced-memory options.
        defaultPic = readBitMap(context, R.drawable.default_banner);
        fb = FinalBitmap.create(context);
    }

    /**
     * 设置数据源
     * @param col
     */
    @SuppressWarnings("deprecation")
    public void setData(final ColumnItemsVo col, String id) {
        // The location column always yields exactly one page, the weather panel, and its sliders
        // are never read. Any other id yields one page per slider. id must not be null, because
        // equals is called on it.
        int count = 0;
        if (id.equals(Constants.LOCATION_COL_ID)) {
            count = 1;
            isLocal = true;
        } else {
            count = col.getSliders().size();
        }
        // Each call builds a fresh list, so views from an earlier call are dropped, not reused.
        tvList = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            // For the location column count is 1, so this branch builds its only page.
            if (id.equals(Constants.LOCATION_COL_ID) && i == 0) {// 第一张本地横栏
                RelativeLayout layout =
                        (RelativeLayout) inflater.inflate(R.layout.home_location_banner, null);
                ImageView weatherIcon = (ImageView) layout.findViewById(R.id.iv_weather_icon);
                TextView locationTv = (TextView) layout.findViewById(R.id.tv_local);
                TextView toDayTv = (TextView) layout.findViewById(R.id.tv_current_time);
                TextView temperatureTv = (TextView) layout.findViewById(R.id.tv_current_temperature);
                TextView wertherTv = (TextView) layout.findViewById(R.id.tv_weather);
                TextView wInfoTv = (TextView) layout.findViewById(R.id.tv_wind);
                // If any step throws, for example when the weather data or FlyApplication.list is
                // null, the error is printed and the panel keeps whatever it had been given up to
                // that point.
                try {
                    // Finds the location column's index in the global column list. If no column
                    // matches, position keeps its previous value, which starts at 0.
                    for (int j = 0; j < FlyApplication.list.size(); j++) {
                        if (Constants.LOCATION_COL_ID.equals(FlyApplication.list.get(j).getId())) {
                            position = j;
                            break;
                        }
                    }
                    locationTv.setText(FlyApplication.CURRENT_CITY);
                    toDayTv.setText(col.getWea().getDate());
                    temperatureTv.setText(col.getWea().getTempertureNow());
                    wertherTv.setText(col.getWea().getWeather());
                    wInfoTv.setText(col.getWea().getWind());
                    // The icon is chosen from the weather text in the order rain, snow, cloud, so
                    // text naming both rain and snow gets the rain icon. Text matching none of
                    // them leaves the layout's own icon.
                    if (col.getWea().getWeather().contains("雨")) {
                        weatherIcon.setImageResource(R.drawable.weather_rain);
                    } else if (col.getWea().getWeather().contains("雪")) {
                        weatherIcon.setImageResource(R.drawable.weather_snow);
                    } else if (col.getWea().getWeather().contains("云")) {
                        weatherIcon.setImageResource(R.drawable.weather_cloud);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position is read when the tap happens, not when the listener is created.
                        Intent intent = new Intent(HomeBannerAdapter.this.context, ChangeCityActivity.class);
                        intent.putExtra("position", position);
                        FlyUtil.intentForward(HomeBannerAdapter.this.context, intent);
                    }
                });

                tvList.add(layout);
            } else {
                // Image page sized to full screen width at half that height; a 1080-pixel-wide
                // screen gives 1080×540.
                ImageView iv = new ImageView(context);
                iv.setBackgroundResource(R.drawable.default_banner);
                iv.setLayoutParams(new ViewGroup.LayoutParams(FlyApplication.widthPixels, FlyApplication.widthPixels / 2));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setClickable(true);
                // The tag holds the slider index, so the listener can find its slider after the
                // loop variable is gone.
                iv.setTag(i);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        // Copies the tapped index into the shared field; the lookup below and the
                        // type-6 check both use it.
                        position = (Integer) v.getTag();
                        HomeBannerList homeBannerVo = col.getSliders().get(position);
                        // Slider type selects the target: "2" opens news details, "1" a picture
                        // set, "3" a special list with code "all", "4" an external address, and
                        // "6" a shop page chosen by shopType. Any other type does nothing.
                        if ("2".equals(homeBannerVo.getType())) { // 新闻的图文展示
                            intent.setClass(HomeBannerAdapter.this.context, NewsDetailsActivity.class);
                            intent.putExtra("objId", homeBannerVo.getObjId());
                            FlyUtil.intentForward(HomeBannerAdapter.this.context, intent);
                        } else if ("1".equals(homeBannerVo.getType())) { // 图集属于图片介绍
                            intent.putExtra("imgId", homeBannerVo.getObjId());
                            intent.putExtra("image_details", "1");
                            intent.setClass(HomeBannerAdapter.this.context, PicShowActivity.class);
                            FlyUtil.intentForward(HomeBannerAdapter.this.context, intent);
                        } else if ("3".equals(homeBannerVo.getType())) { // 专题
                            intent.setClass(HomeBannerAdapter.this.context, SpecialListActivity.class);
                            intent.putExtra("id", homeBannerVo.getObjId());
                            intent.putExtra("code", "all");
                            FlyUtil.intentForward(HomeBannerAdapter.this.context, intent);
                        }
                        else if("4".equals(homeBannerVo.getType())){//外部链接
                            try {
                                intent.setAction(Intent.ACTION_VIEW);
                                // Appends the user id as a query parameter. When no user id is
                                // set, it sends userId=-1.
                                Uri content_url = Uri.parse(homeBannerVo.getAdAddr()+"?userId="+(TextUtil.stringIsNull(FlyApplication.USER_ID)?"-1":FlyApplication.USER_ID));
                                intent.setData(content_url);
                                // startActivity throws when no installed app can handle the view
                                // intent; the catch turns that into the "install a browser" toast.
                                HomeBannerAdapter.this.context.startActivity(intent);
                            }catch (Exception e){// 防止没有安装的情况
                                Toast.makeText(HomeBannerAdapter.this.context, "请安装手机浏览器", Toast.LENGTH_SHORT).show();
                            }
                        }else if ("6".equals(col.getSliders().get(position).getType())) // 商城轮播图
                            {
                            // shopType "1" opens a goods list for the slider's category, "2" a
                            // flash-sale activity, "3" one goods item, "4" the store's first
                            // screen, and "5" a web address. Any other value does nothing.
                            String shopType = homeBannerVo.getShopType();
                            if ("1".equals(shopType)) {
                                intent.setClass(HomeBannerAdapter.this.context, GoodsListActivity.class);
                                intent.putExtra("typeId", homeBannerVo.getClassifyId());
                                intent.putExtra("typeName", homeBannerVo.getClassifyName());
                                intent.putExtra("fromHomePage", false);
                                FlyUtil.intentForward(HomeBannerAdapter.this.context, intent);
                            } else if ("2".equals(shopType)) {
                                intent.setClass(HomeBannerAdapter.this.context, SecondKillActivity.class);
                                intent.putExtra("id", homeBannerVo.getActiveId());
                                intent.putExtra("activityId", homeBannerVo.getActiveCid());
                                FlyUtil.intentForward(HomeBannerAdapter.this.context, intent);
                            } else if ("3".equals(shopType)) {
                                intent.setClass(HomeBannerAdapter.this.context, GoodsDetailActivity.class);
                                intent.putExtra("goodsId", homeBannerVo.getShopId());
                                FlyUtil.intentForward(HomeBannerAdapter.this.context, intent);
                            } else if ("4".equals(shopType)) {
                                intent.setClass(HomeBannerAdapter.this.context, FirstActivity.class);
                                FlyUtil.intentForward(HomeBannerAdapter.this.context, intent);
                            } else if ("5".equals(shopType)) {// url地址跳转
                                try {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    // Unlike slider type "4", this address is used as given, with
                                    // no user id added.
                                    Uri content_url = Uri.parse(homeBannerVo.getShopHtml());
                                    intent.setData(content_url);
                                    HomeBannerAdapter.this.context.startActivity(intent);
                                }catch(Exception e){// 防止没有安装的情况
                                    Toast.makeText(HomeBannerAdapter.this.context, "请安装手机浏览器", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
               
                // 这里显示给各个ImageView设置数据
                if (FlyApplication.isShowPic) {
                     // The remote image loads only when pictures are enabled. Otherwise the
                     // drawable is cleared and the default_banner background set above shows
                     // through.
                     fb.display(iv, col.getSliders().get(i).getAccessUrl());
                } else {
                    iv.setImageDrawable(null);
                }
                tvList.add(iv);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page key is the view itself, since instantiateItem returns the view.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        // With fewer than four views the exact count is returned, so there is no looping. With
        // four or more it reports Integer.MAX_VALUE and the modulo in instantiateItem maps
        // positions back: with five views, position 12 shows view 2.
        if (isLocal) {
            return 1;
        } else {
            return tvList == null ? 0 : (tvList.size() < 4 ? tvList.size() : Integer.MAX_VALUE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same modulo as instantiateItem, so it removes the view that was added for this
        // position.
        container.removeView(tvList.get(position % tvList.size()));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // One view serves many positions (with four views, positions 1 and 5 share one), so it
            // may still be attached elsewhere. Adding a view that already has a parent throws
            // IllegalStateException, hence it is detached first.
            if (tvList.get(position % tvList.size()).getParent() == null) {
                container.addView(tvList.get(position % tvList.size()));
            } else {
                ((ViewGroup) tvList.get(position % tvList.size()).getParent()).removeView(tvList.get(position
                        % tvList.size()));
                container.addView(tvList.get(position % tvList.size()));
            }

        } catch (Exception e) {
            // Failures are only printed, and the view below is still returned as the page key.
            e.printStackTrace();
        }
        return tvList.get(position % tvList.size());
    }

    /**
     * Decodes a drawable resource at RGB_565, two bytes per pixel instead of four for ARGB_8888.
     * inPurgeable and inInputShareable are deprecated flags that let older Android versions
     * reclaim the pixel memory, which is why the constructor suppresses deprecation warnings.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }
}
