/*
 * Shows a grid of thumbnails for a list of attachments. The constructor reads display metrics
 * through an Activity cast, so the context passed in must be an Activity. It also starts with an
 * empty list, so getCount works before setPic is called. getView creates a centre-cropped
 * ImageView sized from the screen width, or reuses the recycled one, and then loads the attachment
 * URL through FinalBitmap when pictures are on.
 */
package com.pridenix.hljtv.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.AttaInfosVo;
import com.pridenix.hljtv.util.PxToDp;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 图片列表的适配器
 */
public class ReleasePhotoAdapter extends BaseAdapter {

    private Context context;
    private DisplayMetrics dm = new DisplayMetrics();
    private List<AttaInfosVo> pic;
    FinalBitmap fb;
    public ReleasePhotoAdapter(Context context) {
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.context = context;
        // The field has no initializer, so an empty list is always created here.
        if (pic == null) {
            pic = new ArrayList<AttaInfosVo>();
        }
        fb = FinalBitmap.create(context);
    }

    /**
     * 图片列表 list
     */
    public void setPic(List<AttaInfosVo> pic) {
        // Must not be null, because getCount calls size() on it directly.
        this.pic = pic;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pic.size();
    }

    @Override
    public Object getItem(int position) {
        return pic.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        if (convertView == null) {
            iv = new ImageView(context);
            iv.setBackgroundResource(R.drawable.default_square);
            // Height is a third of the screen less 65dp, minus 6dp; width is 10 px less. E.g. 1080
            // px at density 3: (1080 - 195) / 3 = 295, minus 18 gives 277 high and 267 wide.
            iv.setLayoutParams(new AbsListView.LayoutParams((dm.widthPixels - PxToDp.dip2px(
                    context, 65)) / 3 - PxToDp.dip2px(context, 6)-10,
                    (dm.widthPixels - PxToDp.dip2px(context, 65)) / 3-PxToDp.dip2px(context, 6)));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            iv = (ImageView) convertView;
        }
        // Images load only when pictures are switched on.
        if(FlyApplication.isShowPic){
        	fb.display(iv, pic.get(position).getAccessUrl());
        }
        return iv;
    }

}
