/*
 * Drives an endlessly scrolling banner pager for prize banners. setSlidersList creates one
 * ImageView per banner, tags it with its index and appends it to list. Once list is non-empty,
 * getCount reports Integer.MAX_VALUE, and every page position maps to the view at position % size,
 * so one view serves many positions. A click uses the tag index to find its banner: type "1" opens
 * the prize detail with the banner id, type "2" opens its dizhi address with ACTION_VIEW, and any
 * other type does nothing.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.interactive.mall.PointsPrizeDetailActivity;
import com.pridenix.hljtv.beans.PrizeBannerVo;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ScoreShopAdapter extends PagerAdapter implements View.OnClickListener {
    private List<View> list = new ArrayList<View>();
    private Context context;
    /**
     * Only ever refers to the last view created in setSlidersList.
     */
    private ImageView iv;
    FinalBitmap fb;
    /** 滑动图的图片集合 */
    private List<PrizeBannerVo> slidersList;
    /**
     * Set from the clicked view's tag on each click.
     */
    private int position;

    /**
     * @param slidersList
     *            the slidersList to set
     */
    public void setSlidersList(List<PrizeBannerVo> slidersList) {
        // Views are appended on every call while slidersList is replaced, and the pager is not
        // notified here.
        this.slidersList = slidersList;
        int size = slidersList.size();
        for (int i = 0; i < size; i++) {
            iv = new ImageView(context);
            iv.setBackgroundResource(R.drawable.default_banner);
            // Full screen width and half as high; e.g. 1080 px wide gives 540 px high.
            iv.setLayoutParams(new ViewGroup.LayoutParams(FlyApplication.widthPixels, FlyApplication.widthPixels / 2));
            if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(slidersList.get(i).getTupian())){
            	// The image URL is a fixed host prefix followed by the banner's tupian value.
            	fb.display(iv, "http://img.example/" + slidersList.get(i).getTupian());
            }else{
            	iv.setImageDrawable(null);
            }
            iv.setClickable(true);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setTag(i);
            iv.setOnClickListener(this);
            list.add(iv);
        }
    }

    public ScoreShopAdapter(Context context) {
        super();
        this.context = context;
        fb = FinalBitmap.create(context);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Positions wrap around the views; e.g. with 3 banners, position 7 removes view 7 % 3 = 1.
        view.removeView(list.get(position % list.size()));
        LogUtil.i("删除的图片view============" + (position % list.size()));
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        try {
        	// A shared view may still be attached for a nearby position, so it is first detached
        	// from its current parent, because adding a view that already has a parent throws. Any
        	// exception is printed and swallowed, and the view is returned anyway.
        	if(list.get(position % list.size()).getParent() == null){
        		view.addView(list.get(position % list.size()));
        	}else{
        		((ViewGroup)list.get(position % list.size()).getParent()).removeView(list.get(position % list.size()));
        		view.addView(list.get(position % list.size()));
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list.get(position % list.size());
    }

    @Override
    public int getCount() {
        // endless paging only when there is at least one banner
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The tag is the banner index set in setSlidersList, not the pager position.
        position = (Integer) v.getTag();
        if (slidersList != null && !slidersList.isEmpty()) {
            if ("1".equals(slidersList.get(position).getType())) {// 商品详情
                intent.setClass(context, PointsPrizeDetailActivity.class);
                intent.putExtra("shopId", slidersList.get(position).getId());
                FlyUtil.intentForward(context, intent);
            } else if ("2".equals(slidersList.get(position).getType())) {// 外部连接
                try {
                    // If startActivity fails, for instance because no app can handle the address,
                    // a toast asks the user to install a browser.
                    Uri uri = Uri.parse(slidersList.get(position).getDizhi());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                } catch (Exception e) {
                    Toast.makeText(context,"请安装手机浏览器", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // With no banner data, a click only shows a toast.
            Toast.makeText(context, "暂无商品", Toast.LENGTH_SHORT).show();
        }
    }
}
