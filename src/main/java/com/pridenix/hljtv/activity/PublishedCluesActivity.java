/*
 * Clue-reporting form. It checks the title and content and requires login, then one background
 * task saves the clue and uploads each picked photo under the returned clueId before after()
 * reports the result. Photos are decoded at reduced size and kept in memory; the grid shows them
 * with a trailing add cell, and tapping a photo removes it.
 */
package com.pridenix.hljtv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.beans.SaveClueVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我要爆料:标题、内容、图片、城市和笔名。先用saveClue发布线索,再把每张图片(Base64 JPEG)
 * 用clue/uploadClueImage传到这条线索(clueId)下。
 */
public class PublishedCluesActivity extends AbstractActivity {
	/**
	 * Request code that marks a gallery pick in onActivityResult.
	 */
	private static final int PICK_PHOTO = 1;
	private EditText title, content, city, penName;
	private ArrayList<Bitmap> photos = new ArrayList<Bitmap>();
	private BaseAdapter photoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_clues);
		titleView.setText("我要爆料");
		templateButtonRight.setText("发布");
		title = (EditText) findViewById(R.id.clue_title);
		content = (EditText) findViewById(R.id.clue_content);
		city = (EditText) findViewById(R.id.clue_city);
		penName = (EditText) findViewById(R.id.clue_pen_name);
		// If the located address equals that string resource, the current city name is used
		// instead.
		city.setText(getString(R.string.input_location2_tips).equals(FlyApplication.ADDRESS) ? FlyApplication.CURRENT_CITY
				: FlyApplication.ADDRESS);
		penName.setText(SharedPreferenceUtil.getString(this, "nickName"));
		GridView grid = (GridView) findViewById(R.id.clue_photos);
		photoAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// One extra cell for the add button, so with no photos the grid still shows one
				// cell.
				return photos.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views are reused, so the layout params (200 px high) and the image are
				// reset on each call.
				ImageView iv = convertView == null ? new ImageView(PublishedCluesActivity.this) : (ImageView) convertView;
				iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// 最后一格是添加图片
				if (position < photos.size()) {
					iv.setImageBitmap(photos.get(position));
				} else {
					iv.setImageResource(R.drawable.send_addphoto);
				}
				return iv;
			}
		};
		grid.setAdapter(photoAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With two photos, positions 0 and 1 are photos and position 2 is the add cell.
				if (position == photos.size()) {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
				} else {
					// 点已选的图片把它去掉
					photos.remove(position);
					photoAdapter.notifyDataSetChanged();
				}
			}
		});
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result is ignored.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, a sixteenth of the pixels: a
				// 4000x3000 image becomes 1000x750.
				options.inSampleSize = 4;
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				if (bitmap != null) {
					photos.add(bitmap);
					photoAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				showShortToastMessage("图片读取失败");
			}
		}
	}

	private void publish() {
		final String titleText = title.getText().toString().trim();
		final String contentText = content.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(titleText)) {
			showShortToastMessage("请填写标题");
		} else if (StringUtil.isNullOrEmpty(contentText)) {
			showShortToastMessage("请填写线索内容");
		} else if (isLogin()) {
			// The back key cannot cancel this dialog.
			new ItktAsyncTaskWithDialog<Void, Void, SaveClueVo>("正在发布…", true, false) {
				@Override
				public SaveClueVo before(Void... params) throws Exception {
					SaveClueVo result = RemoteImpl.getInstance().saveClue(titleText,
							SharedPreferenceUtil.getString(PublishedCluesActivity.this, "portrait"), contentText,
							city.getText().toString().trim(), penName.getText().toString().trim());
					// The success check runs on every pass, so a failed save uploads no photos.
					// Upload results are not read; an exception from any upload ends the task
					// through exception(), and photos already sent stay sent.
					for (int i = 0; Constants.CONNECTION_SUCCESS.equals(result.getCode()) && i < photos.size(); i++) {
						ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
						// JPEG at quality 80, then Base64 text in the request.
						photos.get(i).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("clueId", result.getClueId());
						map.put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT));
						// The name is the current milliseconds plus the index, e.g. <millis>_2.jpg
						// for the third photo.
						map.put("imageFileName", System.currentTimeMillis() + "_" + i + ".jpg");
						RemoteImpl.getInstance().uploadClueImage(map);
					}
					return result;
				}

				@Override
				public void after(SaveClueVo result) {
					// Only a success code closes the form; any other code shows the server's
					// message.
					if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage("发布成功");
						finish();
					} else {
						showShortToastMessage(result.getMsg());
					}
				}

				@Override
				public void exception() {
					showShortToastMessage("发布失败");
				}
			}.execute();
		}
	}
}
