/*
 * Binds a list of footprint records to a timeline list, one row per record, where a horizontal
 * swipe on a row reveals its delete button. The int field deletePosition is the shared state
 * behind that button: getView reads it, while setSelectedPosition, the touch listener and a
 * finished delete write it, and most of these writes call notifyDataSetChanged to re-bind the
 * rows. Deleting runs the activity's inner async task class, which calls the remote delete by
 * record id and, on a success code, drops the record from the list. Rows that share a create_time
 * with the row above hide their date and circle marker, so entries are grouped visually by date.
 */
package com.pridenix.hljtv.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.interactive.FootprintActivity;
import com.pridenix.hljtv.activity.interactive.mall.InviteActivity;
import com.pridenix.hljtv.beans.FootPrintVo;
import com.pridenix.hljtv.beans.PersonalInfoVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.bitmapUtil.BitmapUtiles;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/** 
 * 历史的Adapter 
 */
public class FootprintAdapter extends BaseAdapter{
	/**
	 * Position of the one row whose delete button is shown; -1 means none.
	 */
	int deletePosition = -1;
	FootprintActivity context;
	List<FootPrintVo> data;
	HashMap<String, String> map = null;
	public FootprintAdapter(FootprintActivity context, List<FootPrintVo> data) {
		super();
		this.context = context;
		// A null list becomes an empty one so addData, clearData and getItem never see null; a
		// non-null list is kept by reference, so later edits here change the caller's list too.
		this.data = data==null?new ArrayList<FootPrintVo>():data;
		this.map = ExpressionUtil.loadMap(context);
	}
	public void setData(List<FootPrintVo> data) {
		this.data = data==null?new ArrayList<FootPrintVo>():data;
		notifyDataSetChanged();
	}
	public void addData(List<FootPrintVo> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}
	public void clearData() {
		data.clear();
		notifyDataSetChanged();
	}
	public List<FootPrintVo> getData() {
		return data;
	}
	/**
	 * Sets the delete-button row, not a selection highlight, and re-binds all rows so any other
	 * open button hides.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.deletePosition = selectedPosition;
		notifyDataSetChanged();
	}
	public int getSelectedPosition(){
		return this.deletePosition;
	}
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}
	
	@Override
	public FootPrintVo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Row views are recycled; initInjectedView fills the holder fields from their @ViewInject
		// ids once per inflated view.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.footprint_item, null);
			holder = new ViewHolder();
			FinalActivity.initInjectedView(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final FootPrintVo footPrintVo = getItem(position);
		// Only the first row shows the head line and the wait block.
		if(position==0){
			holder.headLine.setVisibility(View.VISIBLE);
			holder.wait.setVisibility(View.VISIBLE);
		}else{
			holder.headLine.setVisibility(View.GONE);
			holder.wait.setVisibility(View.GONE);
		}
		
		
		// Set on every bind because a recycled view may still carry a visible delete button from
		// another position.
		if(deletePosition==position){
			holder.tvDelete.setVisibility(View.VISIBLE);
		}else{
			holder.tvDelete.setVisibility(View.GONE);
		}
		
		// Listeners are replaced on each bind so the closures capture this position's record, not
		// a recycled one's.
		holder.tvShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				context.showShareDialog();
			}
		});
		
		
		// icon drawable is looked up by footprint type
		holder.ivAction.setImageResource(BitmapUtiles.getDrwableForName(context, "ico_"+footPrintVo.getType()));
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				context.new ItktAsyncTaskWithDialog<Void, Void, PersonalInfoVo>("正在删除...",true,true){
					
					@Override
					public PersonalInfoVo before(Void... params) throws Exception {
						// Deletes by the record id captured at bind time; the first argument is
						// passed through as given.
						return RemoteImpl.getInstance().deleteFootPrint("1", footPrintVo.getId());
					}
					
					@Override
					public void after(PersonalInfoVo result) {
						// A null result shows no message and leaves the row as it is.
						if(result!=null){
							if(Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())){
								//删除成功
								data.remove(footPrintVo);
								deletePosition = -1;
								notifyDataSetChanged();
								context.showShortToastMessage("删除成功");
							}else{
								//删除失败
								context.showShortToastMessage("删除失败,请重试");
							}
						}
						
					}
					@Override
					public void exception() {
						context.showShortToastMessage("删除失败,请重试");
					}
					
				}.execute();
				
			}
		});
		holder.tvDate.setText(footPrintVo.getCreate_time());
		holder.tvDate.setVisibility(View.VISIBLE);
		holder.ivCircle.setVisibility(View.VISIBLE);
		// Date grouping example: create_times "A", "A", "B" at rows 0, 1, 2 hide the date and
		// circle on row 1 only.
		if(position>0&&data.get(position).getCreate_time().equals(data.get(position-1).getCreate_time())){
			holder.tvDate.setVisibility(View.GONE);
			holder.ivCircle.setVisibility(View.GONE);
		}
		holder.tvContent.setText(footPrintVo.getH_title());
		holder.tvTime.setText(footPrintVo.getShi());
		
		// Reattached on every bind so the listener sees the current position.
		setTouchOnConvertView(position, convertView);
		return convertView;
	}

	private void setTouchOnConvertView(final int position, View convertView) {
		convertView.setOnTouchListener(new View.OnTouchListener() {
			// Down coordinates live in the listener instance and are compared against later move
			// and up events.
			float x, y ;
			float ux;
			float uy;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final ViewHolder holder = (ViewHolder) v.getTag();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Keeps the parent list from taking the gesture so this row receives the move
					// and up events.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					x = event.getX();
					y = event.getY();
					LogUtil.i(x + "-------------按下 item了-----------------------" + y);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					LogUtil.i("-------------抬起来了item了-----------------------");
					ux = event.getX();
					uy = event.getY();
					// Swipe example: down at x=100, up at x=30 gives 70 > 40, so the button opens;
					// re-binding first closes any other open row.
					if (holder.tvDelete.getVisibility() == View.GONE && Math.abs(x - ux) > 40) {
						deletePosition = position;
						notifyDataSetChanged();
						holder.tvDelete.setVisibility(View.VISIBLE);
						final Animation animation = AnimationUtils.loadAnimation(context, R.anim.delete_in);
						holder.tvDelete.startAnimation(animation);
					}else if(holder.tvDelete.getVisibility() == View.VISIBLE){
						final Animation animation = AnimationUtils.loadAnimation(context, R.anim.delete_out);
						holder.tvDelete.startAnimation(animation);
						holder.tvDelete.setVisibility(View.GONE);
						deletePosition = -1;
					}else{
						// A plain tap on a type "10" record opens the invite screen; other types
						// do nothing.
						if("10".equals(getItem(position).getType())){
							FlyUtil.intentForward(context, InviteActivity.class);
						}
					}
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					ux = event.getX();
					uy = event.getY();
					LogUtil.i(ux + "-------------移动了"+(Math.abs(x-ux) - Math.abs(y-uy))+"item了-----------------------" + uy);
					// Example: dx=10, dy=12 gives -2 > -5, so the row keeps the gesture; dx=2,
					// dy=20 gives -18, so the list may scroll.
					if(Math.abs(x - ux) - Math.abs(y - uy)>-5 ){
						v.getParent().requestDisallowInterceptTouchEvent(true);
					}else{
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				// Consumes every event, so taps are handled here and not by the view's own click
				// handling.
				return true;
			}
		});
	}
	class ViewHolder{
		@ViewInject(id=R.id.view2)
		View headLine;
		@ViewInject(id=R.id.l3)
		RelativeLayout wait;
		
		@ViewInject(id=R.id.iv2) 
		ImageView ivAction;
		@ViewInject(id=R.id.iv1) 
		ImageView ivCircle;
		@ViewInject(id=R.id.tv1) 
		TextView tvDate;
		@ViewInject(id=R.id.tv2) 
		TextView tvContent;
		@ViewInject(id=R.id.tv3) 
		TextView tvShare;
		@ViewInject(id=R.id.tv5) 
		TextView tvDelete;
		@ViewInject(id=R.id.tv4) 
		TextView tvTime;
		
	}
}
