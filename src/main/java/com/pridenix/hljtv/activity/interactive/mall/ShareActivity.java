/*
 * Shows the "share the app" screen for one social platform and lets the user share from it. The
 * intent extra "type" selects the platform and its display name in setBase, and the platform name
 * is written into four text views. Tapping the share button passes the chosen SHARE_MEDIA to the
 * inherited setShare. The user's portrait, nickname and stored invite code are read from
 * SharedPreferenceUtil and shown alongside.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import net.tsz.afinal.FinalBitmap;

public class ShareActivity extends ShareAbstractActivity {
    
    /**
     * The initial 4 is always overwritten in init by the intent extra, which defaults to 1 when
     * the extra is absent.
     */
    private int type = 4;
    private String shareTitle;
    private TextView tvShareWhere,tvShare,tv,tv2,tvBtnShareWhere,tvUserId;
    /**
     * Set only by setBase; it stays null for any type outside 3 to 8.
     */
    private SHARE_MEDIA platform;
    private ImageView ivUserIcon;
    private FinalBitmap fb;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_interact_info);
        init();
    }

    private void init() {
        // Created before any view is bound, because the portrait loaded below goes through this
        // FinalBitmap instance.
        fb = FinalBitmap.create(this);
        titleView.setText("分享APP");
        templateButtonRight.setVisibility(View.GONE);
        titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
        templateButtonLeft.setImageResource(R.drawable.img_back);
        titleView.setTextColor(getResources().getColor(R.color.white));
        type = getIntent().getIntExtra("type", 1);
        tvShareWhere = (TextView)findViewById(R.id.tv_share_where);
        tvShare = (TextView)findViewById(R.id.tvshare);
        tv = (TextView)findViewById(R.id.tv);
        tv2 = (TextView)findViewById(R.id.tv2);
        tvBtnShareWhere = (TextView)findViewById(R.id.tv_btn_share_where);
        ivUserIcon = (ImageView)findViewById(R.id.iv_user_icon);
        tvUserId = (TextView)findViewById(R.id.tv_user_id);
        // Must come after the findViewById calls, because setBase writes into the text views they
        // return.
        setBase();
        tvBtnShareWhere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shares to the platform chosen in setBase; any exception from setShare is
                    // printed rather than shown to the user.
                    setShare(false, true, "", platform, "", false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fb.display(ivUserIcon, SharedPreferenceUtil.getString(ShareActivity.this, "portrait"));
        tvUserId.setText(SharedPreferenceUtil.getString(ShareActivity.this, "nickName"));
        // Prepends the stored invite code to the text already in the layout; for example, code
        // ABC123 and layout text "X" give "我的邀请码:ABC123,X".
        tvShare.setText("我的邀请码:"+SharedPreferenceUtil.getString(ShareActivity.this, "inviteCode")+","+tvShare.getText().toString());
    }

    private void setBase() {
        // Type 3 through 8 each select one platform and its display name; any other value,
        // including the default 1, leaves shareTitle and platform null, and the texts below then
        // contain "null".
        switch (type) {
        case 3:
            shareTitle = "腾讯微博";
            platform = SHARE_MEDIA.TENCENT;
            break;
        case 4:
            shareTitle = "新浪微博";
            platform = SHARE_MEDIA.SINA;
            break;
        case 5:
            shareTitle = "QQ好友";
            platform = SHARE_MEDIA.QQ;
            break;
        case 6:
            shareTitle = "QQ空间";
            platform = SHARE_MEDIA.QZONE;
            break;
        case 7:
            shareTitle = "微信好友";
            platform = SHARE_MEDIA.WEIXIN;
            break;
        case 8:
            shareTitle = "微信朋友圈";
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            break;
        default:
            break;
        }
        tvShareWhere.setText("分享到"+shareTitle);
        tvBtnShareWhere.setText("分享到"+shareTitle);
        tv.setText("分享到"+shareTitle);
        // Built from the same shareTitle, so all four labels name the same platform.
        tv2.setText("分享 '黑龙江新闻客户端' 到"+shareTitle+"邀请好友加入,每位注册成功的好友将为您带来积分奖励");
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
