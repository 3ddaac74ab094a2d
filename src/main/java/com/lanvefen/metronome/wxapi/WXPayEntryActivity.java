/*
 * Receives WeChat payment callbacks and forwards their result. onCreate and onNewIntent both hand
 * the incoming intent to the SDK, which calls onResp. A type 5 response is posted on EventBus as a
 * PayResultEvent carrying errCode, and then the activity finishes.
 */
package com.lanvefen.metronome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cysano.paycommon.PayConfig;
import com.cysano.paycommon.event.PayResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, PayConfig.WX_APP_ID);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // 支付结果回调
        if (resp.getType() == 5) {
            // Subscribers get only the raw errCode; responses of any other type leave the activity
            // open.
            EventBus.getDefault().post(new PayResultEvent(resp.errCode));
            finish();
        }
	}
}
