package com.galveria.sdks.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Callback activity for WeChat results: it passes each response to WechatWrapper by type, then
 * always finishes itself.
 */
public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Type 1 is cast to SendAuth.Resp for login, 2 goes to share and 5 to pay; any other type
        // only finishes.
        if (baseResp.getType() == 1) {
            String result = "errorCode = " + baseResp.errCode;
            Log.d("loginWithWechat", "got resp! " + result);
            WechatWrapper.getInstance().onLoginResult((SendAuth.Resp) baseResp);
        } else if (baseResp.getType() == 2) {
            String result2 = "errorCode = " + baseResp.errCode;
            Log.d("shareApp2Wechat", "got resp! " + result2);
            WechatWrapper.getInstance().onShareAppResult(baseResp);
        } else if (baseResp.getType() == 5) {
            String result3 = "errorCode = " + baseResp.errCode;
            Log.d("payWithWechat", "got resp! " + result3);
            WechatWrapper.getInstance().onPayResult(baseResp);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("WXEntryBaseActivity", "============ onCreate!!!!!!");
        super.onCreate(savedInstanceState);
        // onNewIntent also routes here, so a reused activity instance still delivers its result.
        WechatWrapper.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WechatWrapper.getInstance().handleIntent(intent, this);
    }
}
