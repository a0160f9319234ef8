/*
 * Profile form required before the matchmaking home page: picture, nickname, sex and birthday, all
 * prefilled from preferences. A new picture is uploaded as soon as it is chosen, and the address
 * the server returns becomes portrait. save() refuses until all four are set, then sends them, and
 * on success writes them back to preferences and opens MeetHomePageActivity. A single onClick
 * handles the rows, both dialogs' buttons and the title save button by view id.
 */
package com.pridenix.hljtv.activity.findobject;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CircleImageView;
import com.pridenix.hljtv.widget.PictureDialog;
import com.pridenix.hljtv.widget.SexDialog;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 相亲模块 -- 完善必填资料：第一眼要头像、昵称、性别和生日都有（首页宫格入口检查的四项），
 * 保存后记入本地，进入相亲首页
 */
public class MeetAboutMeActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * Request codes that tell camera results apart from gallery results in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int TAKE_ALBUMS = 2;

	private CircleImageView headPic;
	private EditText etNickname;
	private TextView tvSex, tvBirth;
	/**
	 * The server-side picture address, taken from preferences or from the upload reply; save()
	 * sends this value, never a local image.
	 */
	private String portrait;
	private SexDialog sexDialog;
	private PictureDialog pictureDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_about_me_layout);
		titleView.setText("完善资料");
		templateButtonRight.setText("保存");
		templateButtonRight.setOnClickListener(this);
		headPic = (CircleImageView) findViewById(R.id.img_photo);
		etNickname = (EditText) findViewById(R.id.et_nickname);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvBirth = (TextView) findViewById(R.id.tv_birth);
		findViewById(R.id.rl_head).setOnClickListener(this);
		findViewById(R.id.rl_sex).setOnClickListener(this);
		findViewById(R.id.rl_birth).setOnClickListener(this);

		portrait = SharedPreferenceUtil.getString(this, "portrait");
		if (TextUtil.stringIsNotNull(portrait)) {
			FinalBitmap.create(this).display(headPic, portrait);
		}
		etNickname.setText(SharedPreferenceUtil.getString(this, "nickName"));
		tvSex.setText(SharedPreferenceUtil.getString(this, "sex"));
		tvBirth.setText(SharedPreferenceUtil.getString(this, "birth"));

		// Both dialogs are built once, and their buttons are routed to this activity's onClick.
		sexDialog = new SexDialog(this);
		sexDialog.man.setOnClickListener(this);
		sexDialog.girl.setOnClickListener(this);
		pictureDialog = new PictureDialog(this);
		pictureDialog.takePhoto.setOnClickListener(this);
		pictureDialog.takeAlbums.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_head:
			pictureDialog.show();
			break;
		case R.id.take_photo:
			pictureDialog.dismiss();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.take_albums:
			pictureDialog.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), TAKE_ALBUMS);
			break;
		case R.id.rl_sex:
			sexDialog.show();
			break;
		case R.id.tv_man:
		case R.id.tv_girl:
			// Shows the label of the pressed button; save() later sends "2" for "女" and "1" for
			// any other text.
			tvSex.setText(((TextView) v).getText());
			sexDialog.dismiss();
			break;
		case R.id.rl_birth:
			Calendar c = Calendar.getInstance();
			// The picker opens at today's date minus 25 years.
			c.add(Calendar.YEAR, -25);
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// The picker's month is zero-based, so month 0 and day 5 format as -01-05.
					tvBirth.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.title_but_right:
			save();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery action returns here with nothing changed.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == TAKE_PHOTO) {
				// Without an output URI, the camera returns a small thumbnail in the "data" extra.
				bitmap = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == TAKE_ALBUMS) {
				// The gallery image is decoded at full size.
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the image cannot be read, bitmap stays null and nothing is uploaded or shown.
		if (bitmap != null) {
			uploadHead(bitmap);
		}
	}

	/**
	 * 上传头像；成功时服务器在 msg 里交回头像地址
	 */
	private void uploadHead(final Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		final Map<String, Object> picParams = new HashMap<String, Object>();
		// JPEG at quality 80, sent as Base64 with a millisecond-based file name.
		picParams.put("image", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
		picParams.put("userId", FlyApplication.USER_ID);
		picParams.put("imageFileName", System.currentTimeMillis() + ".jpg");
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getString(R.string.sending), true, true) {

			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().uploadBlindHeadPic(picParams);
			}

			@Override
			public void after(RootVo result) {
				if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					portrait = result.getMsg();
					// The local bitmap is shown right away; the new address reaches preferences
					// only after save() succeeds.
					headPic.setImageBitmap(bitmap);
				} else {
					showShortToastMessage(result.getMsg());
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("头像上传失败");
			}
		}.execute();
	}

	private void save() {
		final String nickname = etNickname.getText().toString().trim();
		final String sex = tvSex.getText().toString();
		final String birth = tvBirth.getText().toString();
		// The nickname is trimmed; sex and birth stay empty until chosen or prefilled.
		if (TextUtil.stringIsNull(portrait) || nickname.length() == 0 || sex.length() == 0 || birth.length() == 0) {
			showShortToastMessage("请完善头像、昵称、性别和生日");
			return;
		}
		// LinkedHashMap keeps the keys in insertion order in the JSON.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", FlyApplication.USER_ID);
		params.put("nickName", nickname);
		params.put("sex", "女".equals(sex) ? "2" : "1");
		params.put("birth", birth);
		params.put("portrait", portrait);
		try {
			// The JSON is URL-encoded twice and appended to the method path, so "{" becomes "%7B"
			// and then "%257B".
			sendParams = "updateUserXqMustInfo/" + URLEncoder.encode(URLEncoder.encode(JSON.toJSONString(params), "UTF-8"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getString(R.string.sending), true, true) {

			@Override
			public RootVo before(Void... values) throws Exception {
				return RemoteImpl.getInstance().updateUserXqMustInfo(sendParams);
			}

			@Override
			public void after(RootVo result) {
				showShortToastMessage(result.getMsg());
				if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					// The displayed texts are stored, so sex is kept as its label and not as the
					// "1"/"2" code.
					SharedPreferenceUtil.saveString(MeetAboutMeActivity.this, "portrait", portrait);
					SharedPreferenceUtil.saveString(MeetAboutMeActivity.this, "nickName", nickname);
					SharedPreferenceUtil.saveString(MeetAboutMeActivity.this, "sex", sex);
					SharedPreferenceUtil.saveString(MeetAboutMeActivity.this, "birth", birth);
					// The form closes after opening the home page, so the back key does not return
					// to it.
					FlyUtil.intentForward(MeetAboutMeActivity.this, MeetHomePageActivity.class);
					finish();
				}
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(R.string.modify_fail));
			}
		}.execute();
	}
}
