/*
 * Shows one job posting and its company on two tabbed panels, fetching each record through
 * RemoteImpl using the ids passed in the launching intent. The position loads when the screen is
 * created, and the company loads the first time its tab is opened. A successful fetch stores the
 * record in positionVo or companyVo, fills the text views from it and points a web view at the
 * record's page path. Which of the two scroll panels is visible decides what the reload button
 * fetches, which numbers the phone chooser shows and which number its buttons dial.
 */
package com.pridenix.hljtv.activity.findobject;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.findobj.CompanyInfoResponseVo;
import com.pridenix.hljtv.beans.findobj.PositionInfoResponseVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.MyWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BringInInfoActivity extends AbstractActivity implements
		OnClickListener {
	private String companyId;
	private String positionId;
	/**
	 * Extra that picks the header layout: "100" shows the top navigation and divider, "200" hides
	 * them, and any other value or null leaves the layout's own setting.
	 */
	private String coming;

	private TextView tvPositionInfo; // 职位信息标签
	
	private TextView tvCompanyInfo; 
	
	private LinearLayout ll_top_navigation;
	private LinearLayout ll_xian;
	
	
	private ScrollView svPositionInfo;
	private ScrollView svCompanyInfo;
	private TextView tvPositionName;// 职位名称
	
	/**
	 * Opens the list screen for the same companyId.
	 */
	private TextView tv_all_position;
	
	private TextView tvPoTime; // 发布日期
	private TextView tvPoPay; // 月薪
	private TextView tvPoPositionName; // 公司名称
	private TextView tvPoNature; // 所属性质
	private TextView tvWorkExpre; // 工作经验
	private TextView tvBringNum; // 招聘人数
	private TextView tvEducation; // 学历
	private TextView tvPoAdress; // 工作地点
	private TextView tvPoPhone1; // 固定电话1
	private TextView tvPoPhone2; // 固定电话2
	private TextView tvPoPhoneIcon; // 电话icon
	private TextView tvPoResumeAdress; // 简历投递地址
	private TextView tvPoResumeIcon; // 简历icon
	private MyWebView poWebView; // 职位个性化信息

	private TextView tvComName; // 公司名称
	private TextView tvIndustry; // 行业
	private TextView tvNature; // 所属性质
	private TextView tvScale; // 公司人数
	private TextView tvAdress; // 公司地址
	private TextView tvPhone1; // 固定电话1
	private TextView tvPhone2; // 固定电话2
	private TextView tvPhoneIcon; // 电话icon
	private TextView tvResumeAdress; // 简历投递地址
	private TextView tvResumeIcon; // 简历icon
	private MyWebView webView; // 公司个性化信息

	/**
	 * Built anew on each showPhonePop call, so it stays null until the chooser has been shown
	 * once.
	 */
	PopupWindow phonePop; // 电话号码弹出框
	private TextView phone1Select; // 电话号码1
	private TextView phone2Select; // 电话号码2
	private TextView phoneDismiss; // 电话号码取消

	/**
	 * positionVo and companyVo are set only after a successful fetch. The icon click handlers that
	 * read them do nothing until a load has succeeded.
	 */
	PositionInfoResponseVo positionVo;
	CompanyInfoResponseVo companyVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("招聘");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.bring_in_info_layout);
		// The extras are read before initView and before the first load, because the fetch tasks
		// read positionId and companyId.
		companyId = getIntent().getStringExtra("companyId");
		positionId = getIntent().getStringExtra("positionId");
		coming = getIntent().getStringExtra("coming");
		initView();
		if("100".equals(coming)){
			ll_top_navigation.setVisibility(View.VISIBLE);
			ll_xian.setVisibility(View.VISIBLE);
		}else if("200".equals(coming)){
			ll_top_navigation.setVisibility(View.GONE);
			ll_xian.setVisibility(View.GONE);
		}
		
		// Retries the load for whichever panel is currently visible, so a failure on the company
		// tab does not refetch the position.
		reLoadTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (svPositionInfo.getVisibility() == View.VISIBLE) {
					loadPositionInfo(false, true);
				}else if(svCompanyInfo.getVisibility() == View.VISIBLE){
					loadCompanyInfo(false, true);
				}
			}
		});
		
		// Only the position is fetched up front; the company panel waits until its tab is first
		// tapped.
		loadPositionInfo(false, true);
	}

	/**
	 * Looks up every view once and wires this activity as the click listener for the tabs, icons
	 * and "all positions" link; onClick then tells them apart by view id.
	 */
	private void initView() {
		ll_top_navigation = (LinearLayout) findViewById(R.id.ll_top_navigation);
		ll_xian = (LinearLayout) findViewById(R.id.ll_xian);
		
		tvPositionInfo = (TextView) findViewById(R.id.tv_position_info);
		tvCompanyInfo = (TextView) findViewById(R.id.tv_company_info);
		tvPositionInfo.setOnClickListener(this);
		tvCompanyInfo.setOnClickListener(this);

		svPositionInfo = (ScrollView) findViewById(R.id.sv_position_info);
		svCompanyInfo = (ScrollView) findViewById(R.id.sv_company_info);
		
		tvPositionName = (TextView) findViewById(R.id.tv_position_name);
		
		tvPoTime = (TextView) findViewById(R.id.tv_po_time);
		tvPoPay = (TextView) findViewById(R.id.tv_po_pay);
		tvPoPositionName = (TextView) findViewById(R.id.tv_po_position_name);
		tvPoNature = (TextView) findViewById(R.id.tv_po_nature);
		tvWorkExpre = (TextView) findViewById(R.id.tv_work_expre);
		tvBringNum = (TextView) findViewById(R.id.tv_bring_num);
		tvEducation = (TextView) findViewById(R.id.tv_education);
		tvPoAdress = (TextView) findViewById(R.id.tv_po_adress);
		tvPoPhone1 = (TextView) findViewById(R.id.tv_po_phone1);
		tvPoPhone2 = (TextView) findViewById(R.id.tv_po_phone2);
		tvPoPhoneIcon = (TextView) findViewById(R.id.tv_po_phone_icon);
		tvPoPhoneIcon.setOnClickListener(this);
		tvPoResumeAdress = (TextView) findViewById(R.id.tv_po_resume_adress);
		tvPoResumeIcon = (TextView) findViewById(R.id.tv_po_resume_icon);
		tvPoResumeIcon.setOnClickListener(this);

		poWebView = (MyWebView) findViewById(R.id.po_web_view);
		poWebView.setLayerType(View.LAYER_TYPE_NONE, null);
		// Network images stay blocked while a page loads, so its text lays out first;
		// onPageFinished below lifts the block and the images are then fetched.
		poWebView.getSettings().setBlockNetworkImage(true);
		poWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// Setting a WebViewClient keeps any links the page loads inside this web view.
		poWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				poWebView.getSettings().setBlockNetworkImage(false);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		tvComName = (TextView) findViewById(R.id.tv_com_name);
		tvIndustry = (TextView) findViewById(R.id.tv_industry);
		tvNature = (TextView) findViewById(R.id.tv_nature);
		tvScale = (TextView) findViewById(R.id.tv_scale);
		tvAdress = (TextView) findViewById(R.id.tv_adress);
		tvPhone1 = (TextView) findViewById(R.id.tv_phone1);
		tvPhone2 = (TextView) findViewById(R.id.tv_phone2);
		tvPhoneIcon = (TextView) findViewById(R.id.tv_phone_icon);
		tvPhoneIcon.setOnClickListener(this);
		tvResumeAdress = (TextView) findViewById(R.id.tv_resume_adress);
		tvResumeIcon = (TextView) findViewById(R.id.tv_resume_icon);
		tvResumeIcon.setOnClickListener(this);
		
		tv_all_position = (TextView) findViewById(R.id.tv_all_position);
		tv_all_position.setOnClickListener(this);
		
		webView = (MyWebView) findViewById(R.id.web_view);
		webView.setLayerType(View.LAYER_TYPE_NONE, null);
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webView.getSettings().setBlockNetworkImage(false);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});
	}

	/**
	 * isLoading goes to the task constructor and decides whether a thrown error shows the reload
	 * view. The network check only returns early while the one-time flag is unset, so the toast
	 * appears once, and later calls go ahead with the fetch even offline.
	 */
	public void loadPositionInfo(boolean isCache, boolean isLoading) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			// The flag is shared application-wide, so after one toast, other screens using the
			// same check skip their warning as well.
			FlyApplication.netShow = true;
			return;
		}
		new ItktOtherAsyncTask<Void, Void, PositionInfoResponseVo>(isLoading) {

			@Override
			public PositionInfoResponseVo before(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().getPositionInfo(positionId);
			}

			// A null result shows the reload view; a result whose code is not CONNECTION_SUCCESS
			// only shows a toast and leaves positionVo as it was, so the icons keep using any
			// earlier data.
			@Override
			public void after(PositionInfoResponseVo result) {
				if (result == null) {
					showReLoading();
				} else if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					positionVo = result;
					setPositionView();
				} else {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				}
			}

			// Runs when before() throws; without isLoading the failure gives no feedback.
			@Override
			public void exception() {
				if (isLoading) {
					showReLoading();
				}
			}
		}.execute();
	}

	
	/**
	 * Assumes positionVo is non-null; it is called only right after a successful fetch.
	 */
	private void setPositionView() {
		tvPositionName.setText(positionVo.getPosition());
		

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// updateDate must be a decimal string of epoch milliseconds, or Long.valueOf throws. For
		// example, "86400000" is one day after the epoch and formats as 1970-01-02 in UTC; other
		// time zones can shift the date.
		Date date = new Date(Long.valueOf(positionVo.getUpdateDate()));
		String authTime = TimeUtil.parseDateToString(df, date);
		tvPoTime.setText(authTime);
		tvPoPay.setText(positionVo.getPay());
		tvPoPositionName.setText(positionVo.getCompanyName());
		tvPoNature.setText(positionVo.getNature());
		tvWorkExpre.setText(positionVo.getWorkExp());
		tvBringNum.setText(positionVo.getNumber());
		tvEducation.setText(positionVo.getEducation());
		tvPoAdress.setText(positionVo.getAddress());
		tvPoPhone1.setText(positionVo.getPhoneOne());
		tvPoPhone2.setText(positionVo.getPhoneTwo());
		tvPoResumeAdress.setText(positionVo.getEmail());
		
		// The web view is shown only after a URL has been given to it.
		poWebView.loadUrl(positionVo.getPath());
		poWebView.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Mirrors loadPositionInfo for the company record, storing the result in companyVo and filling
	 * the company panel.
	 */
	public void loadCompanyInfo(boolean isCache, boolean isLoading) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			return;
		}
		new ItktOtherAsyncTask<Void, Void, CompanyInfoResponseVo>(isLoading) {

			@Override
			public CompanyInfoResponseVo before(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().getCompanyInfo(companyId);
			}

			@Override
			public void after(CompanyInfoResponseVo result) {
				if (result == null) {
					showReLoading();
				} else if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					companyVo = result;
					setCompanyView();
				} else {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				}
			}

			@Override
			public void exception() {
				if (isLoading) {
					showReLoading();
				}
			}
		}.execute();
	}

	private void setCompanyView() {
		tvComName.setText(companyVo.getCompanyName());
		// The two trade parts are joined with no separator between them.
		tvIndustry.setText(companyVo.getTradeOne() + "" + companyVo.getTradeTwo());
		tvNature.setText(companyVo.getNature());
		tvScale.setText(companyVo.getSize());
		tvAdress.setText(companyVo.getWorkplace());
		tvPhone1.setText(companyVo.getPhoneOne());
		tvPhone2.setText(companyVo.getPhoneTwo());
		tvResumeAdress.setText(companyVo.getEmail());
		
		webView.loadUrl(companyVo.getPath());
		webView.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Handles the two tabs, the icons, the link to all positions and the three buttons inside the
	 * phone chooser popup. The panel's visibility stands for the current tab.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Focusing the position name, the panel's first field, moves the scroll view back to show
		// it.
		case R.id.tv_position_info:
			svPositionInfo.setVisibility(View.VISIBLE);
			svCompanyInfo.setVisibility(View.GONE);
			tvPositionName.setFocusable(true);  
			tvPositionName.setFocusableInTouchMode(true);  
			tvPositionName.requestFocus();  
			tvPositionInfo.setTextColor(getResources().getColor(R.color.tab_red));
			tvCompanyInfo.setTextColor(getResources().getColor(R.color.titleColor));
			break;
		case R.id.tv_company_info:
			// A fetch starts only while no company record is held; the tab switches at once, and
			// the fields fill in when the fetch returns.
			if(companyVo==null){
				loadCompanyInfo(false, true);
			}
			tvComName.setFocusable(true);  
			tvComName.setFocusableInTouchMode(true);  
			tvComName.requestFocus();
			svPositionInfo.setVisibility(View.GONE);
			svCompanyInfo.setVisibility(View.VISIBLE);
			tvPositionInfo.setTextColor(getResources().getColor(R.color.titleColor));
			tvCompanyInfo.setTextColor(getResources().getColor(R.color.tab_red));
			break;
		case R.id.tv_po_phone_icon:
			// With only one number, dialling starts directly. With a second number, a chooser
			// popup appears instead. ACTION_CALL needs the CALL_PHONE permission, and nothing
			// happens until positionVo is loaded.
			if (positionVo == null) {
				break;
			}
			if (StringUtil.isNullOrEmpty(positionVo.getPhoneTwo())) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + positionVo.getPhoneOne()));
				startActivity(intent);
			} else {
				showPhonePop();
			}
			break;
		// Copies the posting's email address to the clipboard for the user to paste elsewhere.
		case R.id.tv_po_resume_icon:
			if (positionVo == null) {
				break;
			}
			TextUtil.copy(positionVo.getEmail(), BringInInfoActivity.this);
			showShortToastMessage("已复制到剪切板");
			break;
			
		case R.id.tv_phone_icon:
			if (companyVo == null) {
				break;
			}
			if (StringUtil.isNullOrEmpty(companyVo.getPhoneTwo())) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + companyVo.getPhoneOne()));
				startActivity(intent);
			} else {
				showPhonePop();
			}
			break;
		case R.id.tv_resume_icon:
			if (companyVo == null) {
				break;
			}
			TextUtil.copy(companyVo.getEmail(), BringInInfoActivity.this);
			showShortToastMessage("已复制到剪切板");
			break;
		// The target screen receives only companyId, so it lists that company's positions rather
		// than anything about this posting.
		case R.id.tv_all_position:
			Intent intent = new Intent();
			intent.putExtra("companyId", companyId);
			FlyUtil.intentForward(BringInInfoActivity.this, BringInListActivity.class, intent);
			break;
		// The popup exists only after a phone icon tap, and that tap has already checked that the
		// visible panel's record is loaded. The same visibility test as in setPopView keeps the
		// dialed number matching the one shown.
		case R.id.tv_phone1_select:
			if (svPositionInfo.getVisibility() == View.VISIBLE) {
				Intent positionIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + positionVo.getPhoneOne()));
				startActivity(positionIntent);
			} else if (svCompanyInfo.getVisibility() == View.VISIBLE) {
				Intent companyIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + companyVo.getPhoneOne()));
				startActivity(companyIntent);

			}
			break;
		// Same rule as the first button, using the second number.
		case R.id.tv_phone2_select:
			if (svPositionInfo.getVisibility() == View.VISIBLE) {
				Intent positionIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + positionVo.getPhoneTwo()));
				startActivity(positionIntent);
			} else if (svCompanyInfo.getVisibility() == View.VISIBLE) {
				Intent companyIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + companyVo.getPhoneTwo()));
				startActivity(companyIntent);

			}
			break;
		// phonePop is set here because this button exists only inside a popup already built by
		// showPhonePop.
		case R.id.tv_phone_dismiss:
			if (phonePop.isShowing()) {
				phonePop.dismiss();
			}
			break;
		}
	}

	/**
	 * Inflates a new chooser every time and points its three buttons back at onClick. The numbers
	 * must be filled by setPopView before the popup is shown.
	 */
	private void showPhonePop() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.phone_select_layout, null);
		phonePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		phone1Select = (TextView) view.findViewById(R.id.tv_phone1_select);
		phone2Select = (TextView) view.findViewById(R.id.tv_phone2_select);
		phoneDismiss = (TextView) view.findViewById(R.id.tv_phone_dismiss);
		phone1Select.setOnClickListener(this);
		phone2Select.setOnClickListener(this);
		phoneDismiss.setOnClickListener(this);
		setPopView();
		phonePop.setOutsideTouchable(true);
		phonePop.setFocusable(true);
		// A background drawable, here fully transparent, is what lets outside touches and the back
		// key dismiss a PopupWindow, together with the outside-touchable and focusable flags.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		phonePop.setBackgroundDrawable(dw);
		phonePop.setAnimationStyle(R.style.commend_pop_animstyle);
		phonePop.update();
		// Anchored to the decor view at the bottom with no offset, so the chooser sits along the
		// bottom edge of the window across its full width.
		phonePop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Fills the two buttons from whichever record belongs to the visible panel; if neither panel
	 * is visible, the buttons keep their layout text.
	 */
	private void setPopView() {
		if (svPositionInfo.getVisibility() == View.VISIBLE) {
			phone1Select.setText(positionVo.getPhoneOne());
			phone2Select.setText(positionVo.getPhoneTwo());

		} else if (svCompanyInfo.getVisibility() == View.VISIBLE) {
			phone1Select.setText(companyVo.getPhoneOne());
			phone2Select.setText(companyVo.getPhoneTwo());
		}
	}


}
