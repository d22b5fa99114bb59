/*
 * Receives WeChat SDK callbacks for login and share requests. onCreate hands the launching intent
 * to the SDK, which calls back onResp. The activity then shows a toast or records the result, and
 * closes itself. A successful login stores the returned code under the key "weixin" in Setting. A
 * successful share is announced to other screens through an EventBus WeiXinShareEvent.
 */
package com.selvolio.pinpin.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvolio.pinpin.bean.event.WeiXinShareEvent;

import zentafen.app.Setting;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	public IWXAPI api;
	public WXEntryPresenter presenter;
	/**
	 * Compared with resp.getType() to pick the login branch; every other type is treated as a
	 * share result.
	 */
	public int authType=1;
	public SendAuth.Resp authResp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(getIntent(), this);
	}
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		System.out.println("------------------------"+resp.getType());
		if(resp.getType()==authType) {//判断，如果是登陆返回的话
			// The cast assumes that responses of this type are SendAuth.Resp.
			authResp = (SendAuth.Resp) resp;
			
			switch (authResp.errCode){
				
				case BaseResp.ErrCode.ERR_USER_CANCEL://-2用户取消
					
					Toast.makeText(this, "用户取消登录", Toast.LENGTH_LONG).show();
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED://-4用户拒绝授权
					Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_LONG).show();
					break;
				case BaseResp.ErrCode.ERR_OK://0发送成功
					String code=String.valueOf(authResp.code);
					Setting.INSTANCE.saveString("weixin",code);
					break;
			}
		}else {//分享返回的处理
			switch (resp.errCode) {
			//微信分享
				case BaseResp.ErrCode.ERR_USER_CANCEL://-2用户取消
				Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED://-4用户拒绝授权
					Toast.makeText(this, "分享拒绝", Toast.LENGTH_LONG).show();
					break;
				case BaseResp.ErrCode.ERR_OK://0发送成功
					//分享成功返回
					String err=String.valueOf(resp.errCode);
					WeiXinShareEvent tempEvent = new WeiXinShareEvent(err);
					EventBus.getDefault().post(tempEvent);
					break;
			}
		}
		// Codes not matched above pass without any message, and the activity closes in every case.
		finish();
	}
	
	
}
