/*
 * Receives the WeChat SDK's payment result: both a fresh launch and a reused instance pass their
 * intent to the SDK, which calls back onResp. Only a pay-type response with error code 0 shows a
 * success toast and posts a WeiXinPayEvent on EventBus, and the activity finishes after any
 * response.
 */
package com.selvolio.pinpin.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvolio.pinpin.R;
import com.selvolio.pinpin.bean.event.WeiXinPayEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    public IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");     
    	api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() pointing at the latest result when this
		// instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	@SuppressLint("LongLogTag")
	public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			if(resp.errCode==0){
				Toast.makeText(WXPayEntryActivity.this, getResources().getString(R.string.zhifuchenggong), Toast.LENGTH_SHORT).show();
				// errCode is 0 here, so the event carries the string "0".
				WeiXinPayEvent tempEvent = new WeiXinPayEvent(resp.errCode+"");
				EventBus.getDefault().post(tempEvent);
			}
		}
		finish();
	}
}
