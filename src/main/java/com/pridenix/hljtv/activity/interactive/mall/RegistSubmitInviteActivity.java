/*
 * Lets the user enter another person's invite code after registering and claim reward points for
 * it. init styles the title bar, finds the code field and the two buttons, and routes their clicks
 * through onClick; ignore just closes the screen. submitCode sends the trimmed code, the stored
 * nickname and phone, and an encrypted payload to RemoteImpl, then turns the numeric reply into a
 * message. getMyCode runs only when reLoadTv is tapped; it asks the server whether a code was
 * already entered and, if so, shows that code and locks the field.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.interactive.MyPublicDialog;
import com.pridenix.hljtv.beans.InviteCodeVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.RsaUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

public class RegistSubmitInviteActivity extends ShareAbstractActivity implements View.OnClickListener {
    private EditText etCode;
    private Button ignore,submitCode;
    /**
     * Set on the UI thread in submitCode and then read inside the task's before(), both as a plain
     * argument and inside the encrypted payload.
     */
    private String otherCode;
    /**
     * Holds the latest result dialog; showDialog replaces it on each call, and the listener
     * dismisses whatever instance this field holds when a button is pressed.
     */
    private MyPublicDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registsubmit_invite_code);
        init();
    }
    
    /**
     * Fetches the user's invite status through RemoteImpl; before() makes the remote call and
     * after() applies the reply to the input field.
     */
    private void getMyCode() {
        new AbstractActivity.ItktOtherAsyncTask<Void, Void, InviteCodeVo>(true) {
            public InviteCodeVo before(Void... params) throws Exception {
                return RemoteImpl.getInstance().getInviteCode();
            };
            public void after(InviteCodeVo result) {
                // A null reply, a non-success code or an exception all show the same query-failed
                // toast and leave the field editable.
                if (result==null) {
                    showShortToastMessage("查询领取状态失败");
                } else {
                    if (Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
                        // When hastj is "1", hasyqm holds the code already submitted, so it is
                        // shown and the field is locked to prevent a second entry.
                        if ("1".equals(result.getHastj())) {//已填写
                            etCode.setText(result.getHasyqm());
                            setHasCode();
                        }
                    } else {
                        showShortToastMessage("查询领取状态失败");
                    }
                }
            };
            public void exception() {
                showShortToastMessage("查询领取状态失败");
            };
        }.execute();
    }
    
    
    
    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     */
    private void init() {
        titleView.setText("提交邀请码");
        templateButtonRight.setVisibility(View.GONE);
        titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
        templateButtonLeft.setImageResource(R.drawable.img_back);
        titleView.setTextColor(getResources().getColor(R.color.white));
        etCode = (EditText)findViewById(R.id.et_invite_code);
        ignore = (Button)findViewById(R.id.btn_ignore);
        submitCode = (Button)findViewById(R.id.btn_submitCode);
        ignore.setOnClickListener(this);
        submitCode.setOnClickListener(this);
        // The reload view is the only trigger for getMyCode on this screen.
        reLoadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyCode();
            }
        });
        
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_ignore:
            finish();
            break;
        case R.id.btn_submitCode:
            submitCode();
            break;
        default:
            break;
        }
    }
    private void submitCode() {
        // Trimmed so that a field holding only spaces counts as empty and triggers the toast
        // below.
        otherCode=etCode.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(otherCode)) {
            showShortToastMessage("邀请码不能为空");
        }else{
            new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>("领取积分中...",true,true) {
                public RootVo before(Void... params) throws Exception {
                    // The last argument encrypts the code and user id as a query string; for
                    // example, code 123456 and USER_ID 42 produce "yaoqing=123456&userId=42".
                    return RemoteImpl.getInstance().submitInviteCode(otherCode, SharedPreferenceUtil.getString(RegistSubmitInviteActivity.this, "nickName"), SharedPreferenceUtil.getString(RegistSubmitInviteActivity.this, "phone"),RsaUtil.encrypt("yaoqing="+otherCode+"&userId="+FlyApplication.USER_ID));
                };
                public void after(RootVo result) {
                	if (result!=null) {
						String info = "";
						// Maps the server result code to the text shown to the user; a non-numeric
						// code makes Integer.valueOf throw.
						switch (Integer.valueOf(result.getCode())) {
						case 0:// 操作成功
							info = "恭喜您获得相应积分奖励";
							// On success the screen finishes and shows a toast; the return skips
							// the dialog below, so no share prompt appears.
							finish();
							showShortToastMessage(info);
							return;
						case 2:
							info = "领取失败,请重试";
							break;
						case 4:// 邀请码无效
							info = "邀请码无效,请输入正确的6位邀请码";
							break;
						case 9:
							info = "领取失败,请重试";
							break;
						case 16:// 不能填写自己的邀请码
							info = "请不要填写自己的邀请码";
							break;
						case 17:// 已经领取过了
							info = "您已经领取过邀请奖励";
							break;
						// Any code not listed leaves info empty, and the dialog is still shown
						// with that empty string.
						default:
							break;
						}
						showDialog(info);
					}else{
						showDialog("领取失败,请重试");
					}
                };
                public void exception() {
                	// Closes the waiting dialog that the task opened with its loading text before
                	// the failure dialog is shown.
                	dismissWaitingDialog();
                	showDialog("请求失败,请重试");
                };
            }.execute();
        }
    }
    
    /**
     * Freezes the field and switches its background to mark a code as already entered.
     */
    private void setHasCode(){
        etCode.setEnabled(false);
        etCode.setBackgroundResource(R.color.inputedInvite);
    }
    
    /**
     * Builds a two-small-button dialog by hiding the header area, the message view and the big
     * confirm button, and relabels the small confirm button.
     */
    private void showDialog(String msg) {
    	dialog = new MyPublicDialog(this, true, msg, "","");
		dialog.rela.setVisibility(View.GONE);
		dialog.message.setVisibility(View.GONE);
		dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
		dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
		dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
		dialog.dialog_small_btn_confirm.setText("确定");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMyDialogListener(new MyPublicDialog.MyDialogListener() {
			@Override
			public void doBigPositive() {}
			@Override
			public void doXianChang() {}
			@Override
			public void doPositive() {
				dialog.dismiss();
			}
			@Override
			public void doNegative() {
				// The negative button opens the inherited share dialog before closing this one, so
				// a result dialog can lead straight into sharing.
				showShareDialog();
				dialog.dismiss();
			}
			@Override
			public void doKuaiDi() {
			}
		});
		// Any exception from show() is swallowed, so the message simply does not appear.
		try {
		    dialog.show();
        } catch (Exception e) {
        }
    }

}
