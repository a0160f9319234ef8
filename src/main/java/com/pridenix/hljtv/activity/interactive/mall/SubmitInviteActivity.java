/*
 * Lets a signed-in user submit another person's invite code to claim reward points and shows
 * whether a code was already claimed. onCreate first binds the views in init, then calls
 * getMyCode, which locks the input and the claim button if the server reports a code already
 * entered. Tapping tv_get runs submitCode, which sends the trimmed code, the stored nickname and
 * phone, and an encrypted payload, then maps the reply to a dialog message. A successful claim
 * locks the input in the same way as the status check.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class SubmitInviteActivity extends ShareAbstractActivity implements View.OnClickListener {
    private EditText etCode;
    /**
     * Acts as the claim button; setHasCode relabels and disables it once a code is recorded.
     */
    private TextView tvScore;
    private String otherCode;
    private MyPublicDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_invite_code);
        init();
        // Called after init because its after() may call setHasCode, which needs etCode and
        // tvScore already bound.
        getMyCode();
    }
    
    private void getMyCode() {
        new AbstractActivity.ItktOtherAsyncTask<Void, Void, InviteCodeVo>(false) {
            public InviteCodeVo before(Void... params) throws Exception {
                return RemoteImpl.getInstance().getInviteCode();
            };
            public void after(InviteCodeVo result) {
                if (result==null) {
                    showShortToastMessage("查询领取状态失败");
                } else {
                    if (Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
                        // hastj equal to "1" means a code was already submitted; hasyqm is that
                        // code, which is shown before both controls are locked.
                        if ("1".equals(result.getHastj())) {//已填写
                            etCode.setText(result.getHasyqm());
                            setHasCode();
                        }
                    } else {
                        showShortToastMessage("查询领取状态失败");
                    }
                }
            };
            // A network or parsing failure leaves both controls usable and only shows a toast.
            public void exception() {
                showShortToastMessage("查询领取状态失败");
            };
        }.execute();
    }
    
    
    
    private void init() {
        titleView.setText("提交邀请码");
        templateButtonRight.setVisibility(View.GONE);
        titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
        templateButtonLeft.setImageResource(R.drawable.img_back);
        titleView.setTextColor(getResources().getColor(R.color.white));
        etCode = (EditText)findViewById(R.id.et_invite_code);
        tvScore = (TextView)findViewById(R.id.tv_get);
        tvScore.setOnClickListener(this);
        // Lets the user retry the status query by tapping the reload view.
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
        case R.id.tv_get:
            submitCode();
            break;
        default:
            break;
        }
    }
    private void submitCode() {
        // The trim makes input of only spaces count as empty.
        otherCode=etCode.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(otherCode)) {
            showShortToastMessage("邀请码不能为空");
        }else{
            new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>("领取积分中...",true,true) {
                public RootVo before(Void... params) throws Exception {
                    // The encrypted string joins the code and user id as a query string; for
                    // example, code 123456 and USER_ID 42 become "yaoqing=123456&userId=42".
                    return RemoteImpl.getInstance().submitInviteCode(otherCode, SharedPreferenceUtil.getString(SubmitInviteActivity.this, "nickName"), SharedPreferenceUtil.getString(SubmitInviteActivity.this, "phone"),RsaUtil.encrypt("yaoqing="+otherCode+"&userId="+FlyApplication.USER_ID));
                };
                public void after(RootVo result) {
                	if (result!=null) {
						String info = "";
						// The server code picks the message; a non-numeric code makes
						// Integer.valueOf throw.
						switch (Integer.valueOf(result.getCode())) {
						case 0:// 操作成功
							info = "恭喜您获得相应积分奖励";
							// Unlike the registration flow, success stays on this screen: it locks
							// the controls and still shows the dialog.
							setHasCode();
							break;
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
						// An unlisted code leaves info empty, and the dialog below is shown with
						// that empty text.
						default:
							break;
						}
						showDialog(info);
					}else{
						showDialog("领取失败,请重试");
					}
                };
                public void exception() {
                	// Removes the loading dialog the task opened before the failure dialog is
                	// shown.
                	dismissWaitingDialog();
                	showDialog("请求失败,请重试");
                };
            }.execute();
        }
    }
    
    /**
     * Applies the claimed state to both controls so the same code cannot be submitted again from
     * this screen.
     */
    private void setHasCode(){
        etCode.setEnabled(false);
        etCode.setBackgroundResource(R.color.inputedInvite);
        tvScore.setText("已领取");
        tvScore.setClickable(false);
        tvScore.setBackgroundResource(R.drawable.invite_btned);
    }
    
    /**
     * Reuses the shared dialog with only the two small buttons visible, and relabels the confirm
     * button.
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
				// The negative button opens the inherited share dialog, then closes this one.
				showShareDialog();
				dialog.dismiss();
			}
			@Override
			public void doKuaiDi() {
			}
		});
		// An exception from show() is caught and ignored, so the dialog is silently skipped.
		try {
		    dialog.show();
        } catch (Exception e) {
        }
    }
}
