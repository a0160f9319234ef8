/*
 * Shows a host's profile screen: portrait, focus, praise and comment counts, name and intro
 * fields, a photo-wall grid, and a paged list of activity entries below them. onCreate reads
 * compereId, isFocus and isPraise from the intent, findIds builds the views, and initViewContent
 * starts loadCompereInfoData, whose result goes to setView, which starts disposePic to download
 * wall images into the static Bimp.bmp list. The grid, the upload code and the delete code all
 * index Bimp.bmp and compereInfoDataVo's image list together, with upIndex marking the next bitmap
 * to upload. When the viewer's USER_ID equals compereId, editing and long-press actions are
 * enabled, and photos queued in Bimp.drr are uploaded in onRestart. A portrait change runs capture
 * or pick, then crop (request 30), then updateBigPic, then updataCompereData with type "4".
 */
package com.pridenix.hljtv.activity.channel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.LeaveActivity;
import com.pridenix.hljtv.activity.upload.ComperePicListActivity;
import com.pridenix.hljtv.activity.upload.PhotoActivity;
import com.pridenix.hljtv.adapter.CompereTrendsAdapter;
import com.pridenix.hljtv.beans.CompereImgVo;
import com.pridenix.hljtv.beans.CompereInfoData;
import com.pridenix.hljtv.beans.CompereListData;
import com.pridenix.hljtv.beans.CompereVo;
import com.pridenix.hljtv.beans.LogInfosVo;
import com.pridenix.hljtv.beans.ReviewImageVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.UserImageVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FileUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.bitmapUtil.Bimp;
import com.pridenix.hljtv.util.bitmapUtil.BitmapUtiles;
import com.pridenix.hljtv.util.bitmapUtil.FileUtils;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.MyGridView;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 主持人详情主类
 * 
 */
public class CompereActivity extends ShareAbstractActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private String compereId; // 主持人id
	/**
	 * Decoded from the cropped portrait file in onActivityResult case 30, then JPEG-compressed and
	 * Base64-encoded into picStr.
	 */
	private Bitmap photoRound;
	private FinalBitmap fb;
	private ImageView photo; // 主持人头像
	/**
	 * Count labels; heart and praise are parsed as integers and raised by one after a successful
	 * focus or praise, so their text must stay plain digits.
	 */
	private TextView heart, praise, comment;
	/**
	 * Both are enabled by the edit icons and disabled together again after any successful update.
	 */
	private EditText name, introduce;
	private MyGridView photoesGridView; // 相册GridView
	private GridAdapter compereInfoAdapter; // 图片列表适配器
	private ListView actionsListView; // 动态列表
	private CompereTrendsAdapter compereTrendsAdapter; // 动态列表适配器
	private PullToRefreshView mPullToRefreshView;

	private View topView;
	/**
	 * Latest successful profile; its image list is kept index-aligned with Bimp.bmp so a grid
	 * position maps to a server image id.
	 */
	private CompereInfoData compereInfoDataVo;
	/**
	 * True when the chooser dialog was opened from the portrait long press, false from the grid's
	 * add cell; onClick uses it to pick the portrait path or the photo-wall path.
	 */
	public boolean picOrPics;
	private Thread thread;
	private List<CompereImgVo> imgList;
	private int size;
	/**
	 * Cleared in onDestroy so the disposePic thread stops adding bitmaps after the screen is gone.
	 */
	private boolean exit = true;
	private String img;
	/**
	 * upIndex is the Bimp.bmp index of the next bitmap to upload: it starts at the server image
	 * count, rises per upload and falls per delete. upIndex1 counts successful uploads in the
	 * current batch and drives the progress bar.
	 */
	private int upIndex, upIndex1;
	/**
	 * updataType selects the field updataCompereData changes: "1" name, "2" intro, "4" portrait
	 * URL. updataContent holds the value after two rounds of URL encoding.
	 */
	private String imageUrl, picStr, updataContent, updataType;
	/**
	 * Held only so onDestroy can cancel it.
	 */
	private AbstractActivity.ItktOtherAsyncTask<Void, Void, CompereInfoData> asyncCompere;
	/**
	 * While true, the next page from loadCompereListData replaces compereListData instead of being
	 * appended; onHeaderRefresh sets it back to true.
	 */
	private boolean frist = true;
	/**
	 * Page number sent with the next list request; it rises after each non-empty page.
	 */
	private int pageNo = 1;
	private CompereListData compereListData;
	private ProgressDialog pd;
	private LinearLayout layout;
	/**
	 * Chooser dialog from initDialog; each of its buttons routes to onClick, which dismisses it.
	 */
	private Dialog dialog;
	/**
	 * Grid index picked for deletion, then used by loadDelComperePicData to remove the same slot
	 * from both lists.
	 */
	private int position;
	private String picId;
	private AsyncTask<Void, Void, RootVo> delPic;
	/**
	 * "0" means not yet focused or praised; any other value blocks the matching button in onClick.
	 */
	private String isFocus, isPraise;
	private ImageView ivNameEdit, ivIntroEdit, ivHeart, ivZan, ivComent;
	/**
	 * 1 allows grid add and delete actions; 2 means wall images are still downloading in
	 * disposePic.
	 */
	private int isLongClick = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scollAble = false;
		setContentView(R.layout.activity_compere);
		// compereId may be absent; initViewContent checks it for null before comparing.
		compereId = getIntent().getStringExtra("compereId");
		isFocus = getIntent().getStringExtra("isFocus");
		isPraise = getIntent().getStringExtra("isPraise");
		findIds();
		initViewContent();
	}

	/**
	 * 初始化控件内容
	 */
	private void initViewContent() {
		templateButtonRight.setBackgroundResource(R.drawable.share);
		titleView.setText("主持人资料");
		// Only the host viewing their own profile gets edit icons, portrait long press and photo
		// deletion.
		if (compereId != null && compereId.equals(FlyApplication.USER_ID)) {
			ivNameEdit.setVisibility(View.VISIBLE);
			ivIntroEdit.setVisibility(View.VISIBLE);
			photo.setOnLongClickListener(new MyPhotoLongClickListener());
			photoesGridView.setOnItemLongClickListener(new PhotoesGridViewItemLongListenr());
		}

		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		// Must exist before loadCompereInfoData, because setView and the portrait update display
		// through fb.
		fb = FinalBitmap.create(this);
		// The retry button repeats the same profile load with the loading indicator.
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCompereInfoData(false, true);
			}
		});
		loadCompereInfoData(false, true);
	}

	/**
	 * 初始化控件
	 */
	private void findIds() {
		// Inflated without a parent and added at 190 as the list header, so the profile block
		// scrolls together with the activity entries.
		topView = LayoutInflater.from(this).inflate(R.layout.compere_details_top, null);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		photo = (ImageView) topView.findViewById(R.id.compere_photo);
		heart = (TextView) topView.findViewById(R.id.tv_heart);
		praise = (TextView) topView.findViewById(R.id.tv_praise);
		comment = (TextView) topView.findViewById(R.id.tv_comment);
		name = (EditText) topView.findViewById(R.id.compere_name);
		name.setOnEditorActionListener(new NameEditorActionListener());
		introduce = (EditText) topView.findViewById(R.id.compere_introduce);
		introduce.setOnEditorActionListener(new IntroduceEditorActionListener());
		photoesGridView = (MyGridView) topView.findViewById(R.id.compere_photoes);
		compereInfoAdapter = new GridAdapter(this);
		// Configured once here and shown by upload for each batch of local photos.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进度条
		pd.setMessage("正在上传图片...");
		pd.setCancelable(true);
		photoesGridView.setAdapter(compereInfoAdapter);
		photoesGridView.setOnItemClickListener(new PhotoesGridViewItemListenr());
		actionsListView = (ListView) findViewById(R.id.compere_actions);
		// Added before setAdapter, which older ListView versions require for header views.
		actionsListView.addHeaderView(topView);
		compereTrendsAdapter = new CompereTrendsAdapter(this, false);
		actionsListView.setAdapter(compereTrendsAdapter);

		ivHeart = (ImageView) topView.findViewById(R.id.iv_heart);
		ivZan = (ImageView) topView.findViewById(R.id.iv_zan);
		ivComent = (ImageView) topView.findViewById(R.id.iv_coment);
		ivHeart.setOnClickListener(this);
		ivZan.setOnClickListener(this);
		ivComent.setOnClickListener(this);
		ivNameEdit = (ImageView) topView.findViewById(R.id.iv_name_edit);
		ivNameEdit.setOnClickListener(this);
		ivIntroEdit = (ImageView) topView.findViewById(R.id.iv_intro_edit);
		ivIntroEdit.setOnClickListener(this);
	}

	/**
	 * 加载主持人信息内容
	 * 
	 * @param isLoading
	 *            :是否显示加载框
	 */
	private void loadCompereInfoData(final boolean isCache, final boolean isLoading) {
		// With no network, the first attempt only shows a toast and sets the shared flag; later
		// attempts still send the request.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			asyncCompere = new AbstractActivity.ItktOtherAsyncTask<Void, Void, CompereInfoData>(isLoading) {
				@Override
				public CompereInfoData before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getCompereData(isCache, compereId, FlyApplication.USER_ID);// 获取主持人信息
				}

				@Override
				public void after(CompereInfoData result) {
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					} else {
						// 主持人动态小于3条,关闭上拉功能
						if (result.getLogInfos().size() < 3) {
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
						// Stored before setView, which reads every value from this field.
						compereInfoDataVo = result;
						setView();
					}
				}

				@Override
				public void exception() {
					if (isLoading) {
						showReLoading();
					}
				}
			};
			asyncCompere.execute();
		}

	}

	/**
	 * 加载主持人动态列表
	 */
	private void loadCompereListData(final boolean isCache, final boolean isLoading) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new AbstractActivity.ItktOtherAsyncTask<Void, Void, CompereListData>(isLoading) {
				boolean isScroll = false;
				@Override
				public CompereListData before(Void... params) throws Exception {
					// The first pull-up after opening asks for page 1 with frist still true, so it
					// replaces the entries set by setView.
					return RemoteImpl.getInstance().getLogInfos(isCache, compereId, String.valueOf(pageNo));// 获取主持人动态列表
				}

				@Override
				public void after(CompereListData result) {
					// Both indicators are stopped because this one method serves header and footer
					// refresh.
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					} else if (result.getLogInfos().size() < 1) {
						// pageNo was not raised for this request, so it drops one below the
						// requested page; for example, an empty page 3 leaves pageNo at 2.
						pageNo--;
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					} else {
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
						// Each later page is appended to the first, and the list is scrolled by
						// listViewScroll to show the new rows.
						if (frist) {
							compereListData = result;
							frist = false;
							isScroll = false;
						} else {
							compereListData.getLogInfos().addAll(result.getLogInfos());
							isScroll = true;
						}
						pageNo++;
						setListValue();
						if(isScroll){
							listViewScroll(actionsListView);
						}
					}
				}

				@Override
				public void exception() {
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					if (isLoading) {
						showReLoading();
					}
				}
			}.execute();
		}
	}

	/**
	 * 删除主持人照片
	 * 
	 * @param isLoading
	 *            :是否显示加载框
	 */
	private void loadDelComperePicData(final boolean isLoading) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			delPic = new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>("删除中...", true, true) {
				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().deleteCompereImages(picId);
				}

				@Override
				public void after(RootVo result) {
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					} else {
						// The same index is removed from Bimp.bmp and from the profile image list
						// so the two stay aligned; upIndex is lowered so the next upload index
						// stays at the end of the server-backed bitmaps.
						Bimp.bmp.remove(position);
						Bimp.drr.clear();
						Bimp.max = 0;
						upIndex--;
						compereInfoDataVo.getImages().remove(position);
						compereInfoAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void exception() {
					// Waiting dialog is dismissed here explicitly on failure.
					dismissWaitingDialog();
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				}
			};
			delPic.execute();
		}
	}

	/**
	 * 修改主持人信息
	 * 
	 * @param isLoading
	 *            :是否显示加载框
	 */
	private void updataCompereData(final boolean isLoading) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new AbstractActivity.ItktOtherAsyncTask<Void, Void, RootVo>(isLoading) {
				@Override
				public RootVo before(Void... params) throws Exception {
					// Sends whatever updataContent and updataType hold, so every caller sets both
					// fields first.
					return RemoteImpl.getInstance().updateCompereData(compereId, updataContent, updataType);// 更新主持人信息
				}

				@Override
				public void after(RootVo result) {
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					} else {
						// Only a portrait change stores the URL and redraws the photo view.
						if ("4".equals(updataType)) {
							SharedPreferenceUtil.saveString(CompereActivity.this, "portrait", imageUrl);
							if (FlyApplication.isShowPic) {
								fb.display(photo, imageUrl);
							}
						}
						// Both fields are locked again whichever one was edited.
						name.setEnabled(false);
						introduce.setEnabled(false);
						showShortToastMessage("修改成功!");
					}
				}

				@Override
				public void exception() {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				}
			}.execute();
		}
	}

	/**
	 * 加载照片墙的网络图片
	 */
	private void disposePic() {
		imgList = compereInfoDataVo.getImages();
		size = imgList.size();
		// New uploads go after the images already on the server; with 4 server images, the first
		// upload uses index 4.
		upIndex = size;
		LogUtil.i(upIndex + "....................");
		if (size == 0) {
			isLongClick = 1;
		}
		thread = new Thread(new Runnable() {
			public void run() {
				// While images remain, grid actions are blocked; with size 3, isLongClick is 2 for
				// i=0 and i=1 and becomes 1 as the last download starts.
				for (int i = 0; i < size; i++) {
					if (i >= size - 1) {
						isLongClick = 1;
					} else {
						isLongClick = 2;
					}
					Bitmap bmp = BitmapUtiles.getNetBitmap(imgList.get(i).getAccessUrl(), CompereActivity.this);
					// Checked after each download, so a bitmap fetched after onDestroy is dropped.
					if (exit) {
						Bimp.bmp.add(bmp);
						// Posted to handlerNotify so the grid refresh runs on the main thread that
						// created the handler.
						handlerNotify.sendEmptyMessage(-1);// 加载网络图片
					}
				}
			}
		});
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Camera: a portrait goes to takePhotoes (request 10, then crop), a wall photo to
		// takePhoto (request 0, queued for upload).
		case R.id.tv_take_picture:
			if (picOrPics) {
				takePhotoes();
			} else {
				takePhoto();
			}
			dialog.dismiss();
			break;
		// Gallery: a portrait uses the system picker (request 20); wall photos are chosen in
		// ComperePicListActivity.
		case R.id.tv_gallery:
			// 头像从相册选取
			if (picOrPics) {
				setFromPhotoes();
				// 照片墙图片列表
			} else {
				Intent intentPhoto = new Intent(this, ComperePicListActivity.class);
				startActivity(intentPhoto);
			}
			dialog.dismiss();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;

		case R.id.iv_zan:
			// Only allowed when the intent said the viewer has not praised yet.
			if ("0".equals(isPraise)) {
				setZan();
			} else {
				showShortToastMessage("已点赞,不能重复点赞!");
			}
			break;
		case R.id.iv_heart:
			if ("0".equals(isFocus)) {
				setFcous();
			} else {
				showShortToastMessage("已关注,不能重复关注!");
			}
			break;
		// Opens the message screen for this host with object type "16".
		case R.id.iv_coment:
			Intent intent = new Intent(CompereActivity.this, LeaveActivity.class);
			intent.putExtra("objType", "16");
			intent.putExtra("compereId", compereId);
			intent.putExtra("isTemplate", true);
			FlyUtil.intentForward(CompereActivity.this, intent);
			break;
		case R.id.iv_name_edit:
			// Enables editing; the editor listener sends the change when the keyboard action
			// fires.
			name.setEnabled(true);
			name.setFocusable(true);
			updataType = "1";
			break;
		case R.id.iv_intro_edit:
			introduce.setEnabled(true);
			introduce.setFocusable(true);
			updataType = "2";
			break;
		default:
			break;
		}
	}

	/**
	 * 赞
	 */
	private void setZan() {
		// Runs only when isLogin passes.
		if (isLogin()) {
			new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.zaning), true, true) {
				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().addPraise(FlyApplication.USER_ID, compereId);
				}

				@Override
				public void after(RootVo result) {
					if (result != null) {
						// Code "201" is treated as an earlier praise; success changes the icon and
						// raises the label, for example "12" to "13", then calls completeTask.
						if ("201".equals(result.getCode())) {
							showShortToastMessage("已点赞,不能重复点赞!");
						} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage(getResources().getString(R.string.zan_fail));
						} else {
							ivZan.setImageResource(R.drawable.host_zan);
							showShortToastMessage(getResources().getString(R.string.zan_ok));
							praise.setText(String.valueOf(Integer.valueOf(praise.getText().toString()) + 1));
							completeTask("10", "1");
						}
					}
				}

				@Override
				public void exception() {
					showShortToastMessage(getResources().getString(R.string.zan_fail));
				}

			}.execute();
		}
	}

	/**
	 * 关注
	 */
	private void setFcous() {
		// Same flow as setZan, plus recording the focus on the application object.
		if (isLogin()) {
			new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.attening), true, true) {
				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().addFocus(FlyApplication.USER_ID, compereId);
				}

				@Override
				public void after(RootVo result) {
					if (result != null) {
						if ("201".equals(result.getCode())) {
							showShortToastMessage("已关注,不能重复关注!");
						} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage(getResources().getString(R.string.atten_fail));
						} else {
							ivHeart.setImageResource(R.drawable.host_collect);
							application.setIsAttCompere(true);
							showShortToastMessage(getResources().getString(R.string.atten_ok));
							heart.setText(String.valueOf(Integer.valueOf(heart.getText().toString()) + 1));
							completeTask("10", "1");
						}
					}
				}

				@Override
				public void exception() {
					showShortToastMessage(getResources().getString(R.string.atten_fail));
				}

			}.execute();
		}
	}

	/**
	 * 调用系统相机拍照
	 */
	private void takePhoto() {
		// 下面这句指定调用相机拍照后的照片存储的路径
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The camera writes to the fixed file from createPicPath; result code 0 later queues
			// that path for upload.
			Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, createPicUri(createPicPath()));
			startActivityForResult(mIntent, 0);
		} else
			showShortToastMessage("内存卡不存在");
	}

	/**
	 * 返回图片文件的路径
	 * 
	 * @return 图片的路径
	 */
	private String createPicPath() {
		// Every capture, gallery copy and crop in this screen uses this single file, so each one
		// overwrites the last.
		return Environment.getExternalStorageDirectory() + "/picture.jpg";
	}

	/**
	 * 由图片路径返回图片的uri
	 * 
	 * @param picPath
	 *            图片的路径
	 * @return 图片的uri
	 */
	private Uri createPicUri(String picPath) {
		return Uri.fromFile(new File(picPath));
	}

	// 上传网络图片
	private synchronized ReviewImageVo update() throws Exception {
		LogUtil.i(upIndex + "第一次~~~~~~~~~~~~~~~~~~~~~~~~~~");
		img = uploadImgForBase64(Bimp.bmp.get(upIndex));
		Map<String, Object> picParams = new HashMap<String, Object>();
		picParams.put("image", img);
		picParams.put("objId", compereId);
		picParams.put("imageFileName", upIndex);
		final ReviewImageVo reviewImageVo = RemoteImpl.getInstance().uploadCompereImage(picParams);
		upIndex++;
		CompereImgVo compereImgVo = new CompereImgVo();
		compereImgVo.setId(reviewImageVo.getAttaId());
		// A record with the new attachment id is appended so the profile image list stays aligned
		// with Bimp.bmp for later deletes.
		compereInfoDataVo.getImages().add(compereImgVo);
		return reviewImageVo;
	}

	/**
	 * 上传本地图片
	 */
	private void upload(final List<String> list) {
		// Resets the batch counter; the progress maximum is the number of queued paths, for
		// example 3.
		upIndex1 = 0;
		pd.setMax(list.size());
		try {
			pd.show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		pd.setProgress(0);
		pd.setCancelable(false);
		try {
			// For each path, a scaled bitmap is appended to Bimp.bmp and a task is started whose
			// update call uploads the bitmap at upIndex.
			for (int i = 0; i < list.size(); i++) {
				final int m = i;
				String path = null;
				Bitmap bm = null;
				try {
					path = Bimp.drr.get(i);
					bm = Bimp.revitionImageSize(path);
					Bimp.bmp.add(bm);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				new AsyncTask<Void, Void, RootVo>() {
					ReviewImageVo vo = null;
					@Override
					protected void onPostExecute(RootVo result) {
						if (result != null) {
							if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
								pd.setProgress(++upIndex1);
								// The batch ends when the success count reaches the list size or
								// the task for the last index succeeds; with 3 paths, that is
								// upIndex1 == 3 or m == 2.
								if (upIndex1 > list.size() - 1 || m == list.size() - 1) {
									handlerNotify.sendEmptyMessage(-1);
									Bimp.drr.clear();
									Bimp.max = 0;
									try {
										pd.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							// Skipped when result is null, that is when update threw.
							super.onPostExecute(result);
						}
					}

					protected void onPreExecute() {
						super.onPreExecute();
					};

					@Override
					protected RootVo doInBackground(Void... params) {
						try {
							// vo stays null on failure, so onPostExecute gets null and counts
							// nothing.
							vo = update();
						} catch (Exception e) {
							try {
								// On failure the bitmap at index upIndex, the one that failed, is
								// dropped. When the failing task is the last one, the number of
								// successes so far is posted. For example, 3 picked with the third
								// failing posts 2.
								Bimp.bmp.remove(upIndex);
								if (m == list.size() - 1) {
									handlerNotify.sendEmptyMessage(upIndex1);
									pd.dismiss();
								}
							} catch (Exception e2) {
								e.printStackTrace();
							}
						}
						return vo;
					}
				}.execute();
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	// 当可编辑输入框点击完成后的监听
	private class NameEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// An empty name only shows a toast, and nothing is sent.
			if (StringUtil.isNullOrEmpty(name.getText().toString())) {
				showShortToastMessage(CompereActivity.this.getString(R.string.no_content));
			} else if ((actionId == 0 || actionId == 6)) {
				updataContent = name.getText().toString().trim();
				try {
					// Encoded twice; a space becomes "+" and then "%2B". UTF-8 is always
					// supported, so the catch does not run in practice.
					updataContent = URLEncoder.encode(URLEncoder.encode(updataContent, "UTF-8"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				updataType = "1";
				updataCompereData(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				name.setFocusable(false);
			}
			// Returning false leaves the default editor handling in place.
			return false;
		}
	}

	// 当可编辑输入框点击完成后的监听
	private class IntroduceEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Same as the name listener, except that an empty intro is not rejected and is sent as
			// an empty string.
			if ((actionId == 0 || actionId == 6)) {
				updataContent = introduce.getText().toString().trim();
				try {
					updataContent = URLEncoder.encode(URLEncoder.encode(updataContent, "UTF-8"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				updataType = "2";
				updataCompereData(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				introduce.setFocusable(false);
			}
			return false;
		}
	}

	/**
	 * 照片墙点击监听
	 */
	private class PhotoesGridViewItemListenr implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A position equal to the bitmap count is the trailing add cell; any smaller position
			// opens that image in PhotoActivity.
			if (position == Bimp.bmp.size()) {
				try {
					if (isLongClick != 2) {
						picOrPics = false;
						initDialog();
					} else {
						showShortToastMessage("耐心等待图片加载完成,再进行操作");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showShortToastMessage("亲，抱歉，您的手机可能不支持该操作哦！");
				}
			} else {
				Intent intent = new Intent(CompereActivity.this, PhotoActivity.class);
				intent.putExtra("ID", position);
				intent.putExtra("compereActivity", true);
				startActivity(intent);
			}
		}
	}

	/**
	 * 照片墙长点击监听
	 */
	private class PhotoesGridViewItemLongListenr implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			// Values other than 1 and 2 do nothing; true is returned in every case so no normal
			// click follows.
			switch (isLongClick) {
			case 1:
				CompereActivity.this.position = position;
				if (compereInfoDataVo.getImages() != null && !compereInfoDataVo.getImages().isEmpty()
						&& CompereActivity.this.position < compereInfoDataVo.getImages().size()) {// 该图片被上传过
					picId = compereInfoDataVo.getImages().get(position).getId();
					// The dialog shows a 1-based number: position 0 reads as the first photo.
					showDeleteDialog(CompereActivity.this.position + 1);
				} else {
					showShortToastMessage("没有可删除的图片");
				}
				break;
			case 2:
				showShortToastMessage("耐心等待图片加载完成,再进行操作");
				break;
			}
			return true;
		}
	}

	// 头像长点击监听
	private class MyPhotoLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			picOrPics = true;
			initDialog();
			return true;
		}
	}

	// 填充控件的数据
	private void setView() {
		CompereVo compere = compereInfoDataVo.getCompere();
		// Portrait loads only when image display is enabled in the application settings.
		if (FlyApplication.isShowPic) {
			fb.display(photo, compere.getPortrait());
		}
		// Counts are shown as the server sends them; setZan and setFcous later parse these labels.
		heart.setText(compereInfoDataVo.getFocusNum());
		praise.setText(compereInfoDataVo.getPraiseNum());
		comment.setText(compereInfoDataVo.getRevCount());
		name.setText(compere.getRealName());
		introduce.setText(compere.getDescribe());
		if ("0".equals(isFocus)) {
			ivHeart.setImageResource(R.drawable.compere_collect);
		} else {
			ivHeart.setImageResource(R.drawable.host_collect);
		}
		if ("0".equals(isPraise)) {
			ivZan.setImageResource(R.drawable.compere_zan);
		} else {
			ivZan.setImageResource(R.drawable.host_zan);
		}
		// Starts the wall image download after the other fields are filled.
		disposePic();
		List<LogInfosVo> logInfos = compereInfoDataVo.getLogInfos();
		if (logInfos != null && !logInfos.isEmpty()) {
			compereTrendsAdapter.setData(logInfos);
		}
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;
		private int selectedPosition = -1;
		Context context;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// Viewers see only bitmaps; the owner gets one extra add cell unless exactly 8 bitmaps
			// are present; for example, 5 bitmaps give 6 cells.
			if (Bimp.bmp.size() == 8 || !compereId.equals(FlyApplication.USER_ID)) {
				return (Bimp.bmp.size());// 已限制最新的可以上传8张照片
			} else {
				return (Bimp.bmp.size() + 1);// 需要显示最后一个添加按钮
			}
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Rows are recycled through ViewHolder, so every path below sets the scale type and image
		 * again.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida1, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position >= Bimp.bmp.size()) {// 最后一个加号图片
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.send_addphoto));
				// The add cell shows only for the owner below position 8; with 9 bitmaps, position
				// 9 is hidden.
				if (position < 8 && compereId.equals(FlyApplication.USER_ID)) {// 已限制最新的可以上传8张照片
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			return convertView;
		}

		/**
		 * 上传待上传的本地图片
		 */
		public void loading() {
			try {
				// Runs the upload only when paths are queued; any exception is printed and
				// ignored.
				if (Bimp.drr.size() > 0) {
					upload(Bimp.drr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void setListValue() {
		// compereListData holds every page loaded so far, so the adapter gets the whole list each
		// time.
		List<LogInfosVo> logInfos = compereListData.getLogInfos();
		if (logInfos != null && !logInfos.isEmpty()) {
			compereTrendsAdapter.setData(logInfos);
		}
	}

	/**
	 * 提示更换头像的弹窗
	 */
	public void initDialog() {
		LayoutInflater inflater = LayoutInflater.from(CompereActivity.this);
		// 实例化Dialog
		dialog = new AlertDialog.Builder(CompereActivity.this).create();
		// Shown before its window is adjusted and given the custom layout, which then replaces the
		// dialog's default content.
		dialog.show();// 显示Dialog
		dialog.getWindow().setGravity(Gravity.BOTTOM);// 设置显示位置
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Full screen width from the application, anchored at the bottom.
		lp.width = FlyApplication.widthPixels;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.persondialog);// 在这里设置dialog的动画效果
		layout = (LinearLayout) inflater.inflate(R.layout.auth_popwindow_picture, null);
		TextView btPicture = (TextView) layout.findViewById(R.id.tv_take_picture);
		TextView btGallery = (TextView) layout.findViewById(R.id.tv_gallery);
		TextView btCancel = (TextView) layout.findViewById(R.id.tv_cancel);
		// 设置监听
		btPicture.setOnClickListener(this);
		btGallery.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		dialog.getWindow().setContentView(layout);// 添加该布局显示出来
	}

	/**
	 * 展示删除照片弹出对话框
	 */
	private void showDeleteDialog(int position) {
		// The position shown is 1-based; the delete itself uses the picId and position fields set
		// before this call.
		AlertDialog.Builder builder = new AlertDialog.Builder(CompereActivity.this);
		builder.setMessage("确认删除第" + position + "张照片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadDelComperePicData(true);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected String uploadImgForBase64(Bitmap bm) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// Quality 100 JPEG; Base64.DEFAULT adds line breaks every 76 characters.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bao);
		byte[] ba = bao.toByteArray();
		String ba1 = Base64.encodeToString(ba, 0, ba.length, Base64.DEFAULT);
		return ba1;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Each request code stands for one step of the capture, pick and crop flows started in
		// this class.
		case 0:// 拍照返回时,加入待上传列表
			if (resultCode == RESULT_OK) {
				Bimp.drr.add(createPicPath());
			}
			break;
		case 10:// 头像拍照返回后裁剪
			if (resultCode == RESULT_OK) {
				// The 900x600 output matches the 3:2 aspect set in startPhotoZoom.
				startPhotoZoom(createPicUri(createPicPath()), 900, 600);
			}
			break;
		case 20:
			if (data != null) {
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the picked content URI to a file path through the DATA column,
					// copies it over the working file, then crops that copy.
					Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					String pictureName = createPicPath();
					FileUtil.copyFile(path, pictureName);
					startPhotoZoom(createPicUri(pictureName), 900, 600);
				} catch (Exception e) {
					showShortToastMessage(getString(R.string.setpic_fail));
					e.printStackTrace();
				}
			}
			break;
		case 30:
			if (data != null) {
				// Reads the cropped result back from the working file, where startPhotoZoom wrote
				// it.
				photoRound = decodeUriAsBitmap(createPicUri(createPicPath()));
				// 将要上传的图片转成字符串
				java.io.ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photoRound.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] ba = stream.toByteArray();
				picStr = Base64.encodeToString(ba, 0, ba.length, Base64.DEFAULT);
				// The upload reads picStr, so it must be set first.
				updateBigPic();

			}
			break;
		default:
			break;
		}
	}

	private void updateBigPic() {
		// Sends picStr under the host id with a timestamp file name of the form
		// yyyyMMddHHmmss.jpg.
		new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, UserImageVo>(getString(R.string.sending), true, true) {
			@Override
			public UserImageVo before(Void... params) throws Exception {
				Map<String, Object> picParams = new HashMap<String, Object>();
				picParams.put("image", picStr);
				picParams.put("userId", compereId);
				picParams.put("imageFileName", getStringToday() + ".jpg");
				return RemoteImpl.getInstance().uploadUserImage(picParams);
			}

			@Override
			public void after(UserImageVo result) {
				if (result != null) {
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(result.getMsg());
					} else {
						imageUrl = result.getImageUrl();
						// On success the new URL becomes the content of a type "4" profile update,
						// which follows at 1053.
						updataType = "4";
						SharedPreferenceUtil.saveString(CompereActivity.this, "portrait", imageUrl);
						try {
							updataContent = URLEncoder.encode(URLEncoder.encode(imageUrl, "UTF-8"), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						updataCompereData(true);
					}
				}
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(R.string.setpic_fail));
				dismissWaitingDialog();
			}

		}.execute();
	}

	public void startPhotoZoom(Uri uri, int outputX, int outputY) {
		// Crop intent that writes its output over the input URI and returns no data in the result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪切
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);

		// outputX,outputY 是剪切的图片的宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);

		// 将剪切的图片保存到目标Uri中
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		// With return-data false the crop goes only to the file, which case 30 decodes.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		intent.putExtra("scaleUpIfNeeded", true);// 黑边
		startActivityForResult(intent, 30);
	}

	// 从照相机获取
	public void takePhotoes() {
		Intent mIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, createPicUri(createPicPath()));
		// Result code 10 sends the photo to cropping for the portrait.
		startActivityForResult(mIntent, 10);
	}

	// 从相册获取
	public void setFromPhotoes() {
		Intent tIntent = new Intent(Intent.ACTION_PICK, null);
		tIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Result code 20 makes onActivityResult copy the picked image and crop it.
		startActivityForResult(tIntent, 20);
	}

	// 当前日期
	public static String getStringToday() {
		Date currentTime = new Date();
		// A new formatter per call, in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	@Override
	protected void onRestart() {
		// Coming back from the camera or the picture list uploads whatever was queued in Bimp.drr.
		compereInfoAdapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		if (thread != null) {
			// Clears the flag so the loader thread stops adding bitmaps; the thread itself is not
			// stopped.
			exit = false;
		}
		if (asyncCompere != null) {
			asyncCompere.cancel(true);
		}
		if (delPic != null) {
			delPic.cancel(true);
		}
		// Static Bimp data outlives the activity, so it is cleared here before the next profile
		// opens.
		Bimp.clearCahe();
		FileUtils.deleteDir();
		super.onDestroy();
	}

	private Handler handlerNotify = new Handler() {
		public void handleMessage(Message msg) {
			// -1 only refreshes the grid; any other value is a success count, shown in a toast
			// after the pending queue is cleared; for example, 2 shows that 2 images were
			// uploaded.
			if (msg.what == -1) {
				compereInfoAdapter.notifyDataSetChanged();
			} else {
				compereInfoAdapter.notifyDataSetChanged();
				Bimp.drr.clear();
				Bimp.max = 0;
				showShortToastMessage("成功上传" + msg.what + "张图!");
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// 设置EditText失去焦点
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when some view holds focus.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the page in pageNo without the cache.
		loadCompereListData(false, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts over at page 1 with frist set, so the result replaces the list, and asks for
		// cached data.
		frist = true;
		pageNo = 1;
		loadCompereListData(true, false);
	}

	// 获取URI中的图片对象
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Returns null when the file is missing; decodeStream also gives null for data it
			// cannot decode.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

}
