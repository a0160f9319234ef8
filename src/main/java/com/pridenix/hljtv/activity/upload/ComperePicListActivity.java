/*
 * Lists every image in the external media store, newest first, in a grid where a tap toggles
 * selection. Selection is capped so that pictures already in Bimp.bmp plus those chosen here come
 * to at most 8. The "完成" button appends the chosen paths to Bimp.drr and finishes; leaving any
 * other way adds nothing.
 */
package com.pridenix.hljtv.activity.upload;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.beans.ImageItem;
import com.pridenix.hljtv.util.bitmapUtil.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙的相册: the phone's pictures, several of which can be chosen. "完成" puts the chosen paths
 * in Bimp.drr; CompereActivity uploads them when it comes back to the front. The wall holds at
 * most 8 pictures.
 */
public class ComperePicListActivity extends AbstractActivity {

	/**
	 * One entry per media store row, read once in onCreate; the isSelected flag on each item is
	 * the only selection state.
	 */
	private List<ImageItem> items = new ArrayList<ImageItem>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compere_pic_list);
		titleView.setText("选择图片");
		templateButtonRight.setText("完成");
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ImageItem item : items) {
					if (item.isSelected) {
						// Paths are appended after whatever drr already holds.
						Bimp.drr.add(item.imagePath);
					}
				}
				finish();
			}
		});
		// Only the DATA column, the file path, is read, sorted by DATE_ADDED in descending order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imagePath = cursor.getString(0);
			items.add(item);
		}
		cursor.close();
		GridView gvPic = (GridView) findViewById(R.id.gv_pic);
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.compere_pic_list_item, parent, false);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoding at one eighth of each side, about 1/64 of the pixels, keeps thumbnails
				// small; each bind decodes the file again.
				options.inSampleSize = 8;
				((ImageView) convertView.findViewById(R.id.iv_pic)).setImageBitmap(BitmapFactory.decodeFile(
						items.get(position).imagePath, options));
				// The selected marker follows isSelected, so notifyDataSetChanged after a toggle
				// redraws it.
				convertView.findViewById(R.id.tv_selected).setVisibility(items.get(position).isSelected ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		gvPic.setAdapter(adapter);
		gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = items.get(position);
				// Deselecting is always allowed; selecting is refused once the existing plus
				// chosen pictures reach 8. Example: with 5 in Bimp.bmp and 3 chosen, 5 + 3 = 8
				// blocks a fourth.
				if (!item.isSelected && Bimp.bmp.size() + selectedCount() >= 8) {
					showShortToastMessage("照片墙最多8张图片");
				} else {
					item.isSelected = !item.isSelected;
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Selections are counted by scanning all items on each tap.
	 */
	private int selectedCount() {
		int n = 0;
		for (ImageItem item : items) {
			if (item.isSelected) {
				n++;
			}
		}
		return n;
	}
}
