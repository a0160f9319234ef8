/*
 * Polls the app server for system messages every fifteen minutes, stores each message in a local
 * database and raises a notification for it. onCreate opens the database first, adding a column to
 * the message table on upgrade when needed, and then starts a daemon Timer. The Timer's task only
 * posts an empty message to handler, and the handler calls getPushInfo. getPushInfo starts an
 * AsyncTask that fetches messages for the stored user id; its result callback saves each message
 * through fd and passes it to showNotification. onDestroy cancels the timer task so no further
 * polls are posted.
 */
package com.pridenix.hljtv.activity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.LoadingActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.beans.SysMessageListVo;
import com.pridenix.hljtv.beans.SysMessageVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

/**
* <p>Description: 轮询获取系统消息通知</p>
 */
public class PushService extends Service {

	/**
	 * Opened in onCreate before the timer is scheduled, so it is set by the time any poll result
	 * is saved.
	 */
	FinalDb fd;
	/**
	 * Overwritten by every showNotification call before it is wrapped in a PendingIntent.
	 */
	private Intent intent2;
	private TimerTask task;
	public static final String DB_NAME = "hlj.db";
	
	/**
	 * 用于查询应用服务器
	 */
	private Handler handler = new Handler(){

		// The timer thread posts here, so getPushInfo and the AsyncTask it starts run on the
		// thread whose looper this handler was built with, not on the timer thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getPushInfo();
		};
		
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started; binding is not offered.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The database is opened at version 2, so the listener runs for a file created at a lower
		// version; any exception inside it is printed, and the upgrade goes on without the column.
		fd = FinalDb.create(this, DB_NAME,true, 2, new FinalDb.DbUpdateListener() {
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				try {
					//旧版本的消息表缺少 newsId 列时补上
					if(checkTableExists(db,"com_pridenix_hljtv_beans_SysMessageVo")&&!checkColumnExists2(db,"com_pridenix_hljtv_beans_SysMessageVo", "newsId")){
						db.execSQL("alter table com_pridenix_hljtv_beans_SysMessageVo add newsId text");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			// The LIKE pattern '%newsId%' matches when the column name appears anywhere in the
			// table's stored CREATE text. A failed query counts as absent, which makes onUpgrade
			// try to add the column.
			private boolean checkColumnExists2(SQLiteDatabase db, String tableName, String columnName) {
				boolean result = false;
				Cursor cursor = null;
				try {
					cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
							new String[]{tableName, "%" + columnName + "%"});
					result = cursor != null && cursor.moveToFirst();
				} catch (Exception e) {
					//查询失败时按列不存在处理
				} finally {
					if(cursor!=null&&!cursor.isClosed()){
						cursor.close();
					}
				}
				return result;
			}

			// True only when sqlite_master has an entry with exactly this name; the cursor is
			// closed on every path.
			private boolean checkTableExists(SQLiteDatabase db, String tableName) {
				boolean result = false;
				Cursor cursor = null;
				try {
					cursor = db.rawQuery("select * from sqlite_master where name = ? ", new String[]{tableName});
					result = cursor != null && cursor.moveToFirst();
				} catch (Exception e) {
					//查询失败时按表不存在处理
				} finally {
					if(cursor!=null&&!cursor.isClosed()){
						cursor.close();
					}
				}
				return result;
			}
		});
        // The delay of 0 polls at once on creation, and the period of 900000 ms is 15 × 60 × 1000.
        Timer timer = new Timer(true);
        // Assigned before the first poll is scheduled, because showNotification uses it.
        notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        task = new TimerTask() {
			public void run()
			{
				handler.sendEmptyMessage(0);    
			}
		};
		timer.schedule(task, 0, 900000);//15分钟执行一次推送
	}

	private void getPushInfo() {
		
		new AsyncTask<Void, Void, SysMessageListVo>(){
			
			protected SysMessageListVo doInBackground(Void... args) {
				SysMessageListVo sysMessage = null;
				try {
					// The user id is read again on every poll. Any exception leaves the result
					// null, and the callback ignores a null result.
					sysMessage = RemoteImpl.getInstance().getSysMessage(SharedPreferenceUtil.getString(FlyApplication.context, "userId"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return sysMessage;
			};
			
			protected void onPostExecute(SysMessageListVo result) {
				// Only a response with the success code and a non-empty list is processed. Null
				// results, failure codes and empty lists produce no writes and no notifications.
				if(result!=null&&Constants.CONNECTION_SUCCESS.equals(result.getCode())&&result.getSysMessageList()!=null&&!result.getSysMessageList().isEmpty()){
					
					for(SysMessageVo sysMessageVo :result.getSysMessageList()){
						// Deleting before saving replaces a stored copy of the same message
						// instead of adding a second row. Each message is notified on its own, so
						// three messages give three notifications.
						fd.delete(sysMessageVo);
						fd.save(sysMessageVo);
						showNotification(sysMessageVo);
					}
					
				}
			};
			
		}.execute();
	}
	/**
	 * Shared by every notification from this service instance; it starts at 0 and starts again
	 * when the service is recreated.
	 */
	int i=0;
	
	  /**
     * 消息通知
     * @param sysMessageVo
     */
	NotificationManager notificationManager;
	public void showNotification(SysMessageVo sysMessageVo){
		Notification notification = new Notification();
		notification.icon = R.drawable.push_logo;
		notification.tickerText = sysMessageVo.getContent();
		// With no newsId, a tap opens LoadingActivity; otherwise it opens that news item, passing
		// objId and the isPush marker.
		if(StringUtil.isNullOrEmpty(sysMessageVo.getNewsId())){
			intent2 = new Intent();
			intent2.setClass(this, LoadingActivity.class);
		}else{
			intent2 = new Intent("hlj.NewsDetailsActivity");
			intent2.setClass(this, NewsDetailsActivity.class);
			intent2.putExtra("objId", sysMessageVo.getNewsId());
			intent2.putExtra("isPush", "isPush");
			LogUtil.i(sysMessageVo.getNewsId() +".................");
		}
		//声明一个 PendingIntent 对象，这样，当用户单击通知信息时系统会响应它，并启动一个 activity。
		//保证每条通知都不同
		i++;
		// i serves as the request code here and as the notification id in notify. The first
		// message gets 1 and the second gets 2, so each has its own PendingIntent (with
		// FLAG_UPDATE_CURRENT, a repeated code would overwrite the earlier extras), and a second
		// notification does not replace the first.
		PendingIntent intent = PendingIntent.getActivity(this, i, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		LogUtil.i("I的值是======="+i);
		//修改要显示的信息,使用构造方法中默认的 Context，但设置了新的标题，和新的 内容。
		notification.setLatestEventInfo(this, "黑龙江新闻",sysMessageVo.getContent(),intent );
		//获取默认通知铃声的Uri
		Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(PushService.this, RingtoneManager.TYPE_NOTIFICATION);
		// A sound is set only when a default notification ringtone exists.
		if (ringUri != null) {
			String ringName = ringUri.toString();
			notification.sound = Uri.parse(ringName);
		}
		// Assignment replaces any earlier flags; auto-cancel removes the notification once it is
		// tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL; 
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// This layout replaces the content view that setLatestEventInfo set. The click
		// PendingIntent from that call stays, so a tap still opens intent2.
		notification.contentView = new RemoteViews("com.pridenix.hljtv", R.layout.notification);
		//设置标题
		notification.contentView.setTextViewText(R.id.nfc_title, sysMessageVo.getTitle());
		//设置消息内容
		notification.contentView.setTextViewText(R.id.nfc_content, sysMessageVo.getContent());
		//发送通知
		notificationManager.notify(i, notification);  
	}
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(task!=null){
			// Cancelling stops further polls from being posted to handler.
			task.cancel();
		}
	}
	

}
