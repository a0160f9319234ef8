/*
 * Shows a version-update prompt and, when the user accepts, gets the new APK through the system
 * DownloadManager and opens the package installer on it. showDialog fills the dialog from a
 * VersionVo and wires its buttons; the OK path calls downLoad, which installs at once if a file
 * named after the URL's last segment already sits on external storage, or else enqueues a
 * download. The download id is kept in default SharedPreferences under DL_ID, and a
 * DownloadReceiver registered for ACTION_DOWNLOAD_COMPLETE reads it back in queryDownloadStatus to
 * install on success or clear the entry on failure.
 */
package com.pridenix.hljtv.widget;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.VersionVo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 更新版本对话框  */
public class UpdateDialog extends Dialog{

	private Context context;
	private String appName;
	private SharedPreferences prefs;
	private final String TAG="下载";
	/**
	 * Preferences key for the id of the most recently enqueued download; removed when that
	 * download fails.
	 */
	private static final String DL_ID = "downloadIdsdfs";
	private long id;
	private DownloadManager downloadManager;
	private DownloadReceiver downloadReceiver;


	public UpdateDialog(Context context,String appName) {
		super(context,R.style.dialog);
		this.context  = context;
		this.appName = appName;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public DownloadReceiver getDownloadReceiver() {
		return downloadReceiver;
	}

	public void showDialog(final VersionVo result){
		View layout = LayoutInflater.from(context).inflate(R.layout.version_dialog, null);
		TextView tvVersion = (TextView)layout.findViewById(R.id.update_version);
		TextView tvContent = (TextView)layout.findViewById(R.id.update_content);
		TextView tvCancel = (TextView)layout.findViewById(R.id.update_cancel);
		TextView tvOk = (TextView)layout.findViewById(R.id.update_ok);

		tvVersion.setText(context.getResources().getString(R.string.upadte_go)+result.getVersionName());
		tvContent.setText(result.getContent());

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateDialog.this.dismiss();
			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only URLs ending in ".apk" (case-sensitive) start a download; any other address
				// shows an error toast and closes the dialog.
				if(!result.getAdDownloadUrl().endsWith(".apk")){
					Toast.makeText(context, "下载地址错误", Toast.LENGTH_SHORT).show();
					UpdateDialog.this.dismiss();
					return;
				}
				downLoad(result.getAdDownloadUrl());
				UpdateDialog.this.dismiss();
			}
		});

		try{
			// The window is set up after show(); any exception here is printed and not rethrown.
			this.show();
			// Width is 80% of the stored screen width, e.g. 1080 px gives 864 px; height wraps the
			// content.
			int screenWidth = (int)(FlyApplication.widthPixels * 0.8); 
			this.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.getWindow().setContentView(layout);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

/************************************* 更新相关方法 ************************************************/
	private void downLoad(String url){
		// null means external storage is not mounted and a toast was already shown.
		File apkFileDir = getPathExists(url);
		if(apkFileDir == null){
			return;
		}else if(apkFileDir.exists()){
			installApk(apkFileDir.getAbsolutePath());
			return;
		}

		Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
		Uri resource = Uri.parse(encodeGB(url));
		downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

		DownloadManager.Request request = new DownloadManager.Request(resource);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setVisibleInDownloadsUi(true);

		// An empty directory type puts the file under the external storage root, named by the
		// URL's last segment, the path getPathExists checks.
		request.setDestinationInExternalPublicDir("",getAppName(url));
		request.setTitle(appName);
		id = downloadManager.enqueue(request);
		prefs.edit().putLong(DL_ID, id).commit();

		downloadReceiver = new DownloadReceiver();
		context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
	
	public static String getAppName(String download_url_str) {
		int startnum = download_url_str.lastIndexOf("/") + 1;
		String name = download_url_str.substring(startnum, download_url_str.length());
		return name;
	}

	public File getPathExists(String url){
		File sdDir = null;
		if(isSDCard()){
			sdDir = new File(Environment.getExternalStorageDirectory()+File.separator+getAppName(url));
			Log.e(TAG, sdDir.getAbsolutePath()+"~~~~~~~~~~~~");
		}else{
			Toast.makeText(context, "请先安装sd存储卡", Toast.LENGTH_SHORT).show();
		}
		return sdDir;
	}

	public boolean isSDCard(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public String encodeGB(String string)  
	{  
		//转换中文编码  
		String split[]  = string.split("/");  
		for (int i = 1; i < split.length; i++) {  
			try {  
				// 只转换路径部分,主机和端口(split[2])保持原样
				if (i > 2) {
					split[i] = URLEncoder.encode(split[i],"GB2312");  
				}
			} catch (UnsupportedEncodingException e) {  
				e.printStackTrace();  
			}  
			split[0] = split[0]+"/"+split[i];  
		}  
		// URLEncoder writes spaces as "+" and a literal "+" as "%2B", so in the path only encoded
		// spaces are rewritten.
		split[0] = split[0].replaceAll("\\+", "%20");  
		return split[0];
	} 

	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(prefs.getLong(DL_ID, 0));
		Cursor c = downloadManager.query(query);
		// An empty cursor, meaning no download with the stored id, changes nothing.
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				break;
			case DownloadManager.STATUS_PENDING:
				break;
			case DownloadManager.STATUS_RUNNING:
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				Log.v(TAG, "下载完成");
				String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				installApk(filename);
				Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
				break;
			case DownloadManager.STATUS_FAILED:
				// clear download database entrance
				Log.v(TAG, "STATUS_FAILED");
				// Removes the failed download and its saved id, so later queries find nothing.
				downloadManager.remove(prefs.getLong(DL_ID, 0));
				prefs.edit().remove(DL_ID).commit();
			}
		}
	}

	private void installApk(String filename) {
		File file=new File(filename);
		Intent intent=new Intent();
		//执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		String type="application/vnd.android.package-archive";
		// A file Uri with the package-archive MIME type makes ACTION_VIEW open the package
		// installer.
		intent.setDataAndType(Uri.fromFile(file),type);
		context.startActivity(intent);
	}

	public class DownloadReceiver extends BroadcastReceiver {

		DownloadReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Logs the broadcast's download id (0 if absent); the status lookup uses the stored id
			// instead.
			Log.v(TAG, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)+"");
			queryDownloadStatus();
		}
	}

}
