/*
 * Activity that hands each intent it receives to WechatWrapper.handleIntent, passing itself as the
 * IWXAPIEventHandler. Its onReq and onResp then finish it. Responses are sorted by type into the
 * wrapper's login, share and pay handlers.
 */
package com.galveria.sdks.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not processed. The activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A login response is cast to SendAuth.Resp, a share or pay response goes on as it is; any
        // other type only finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Log.d("loginWithWechat", "got resp! errorCode = " + baseResp.errCode);
            WechatWrapper.getInstance().onLoginResult((SendAuth.Resp) baseResp);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Log.d("shareApp2Wechat", "got resp! errorCode = " + baseResp.errCode);
            WechatWrapper.getInstance().onShareAppResult(baseResp);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d("payWithWechat", "got resp! errorCode = " + baseResp.errCode);
            WechatWrapper.getInstance().onPayResult(baseResp);
        }
        // Finishing after each response, whatever its type, keeps this activity from staying open
        // once the result has been passed on.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("WXEntryBaseActivity", "============ onCreate!!!!!!");
        super.onCreate(savedInstanceState);
        WechatWrapper.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an instance that is already running are handled the same way as the
        // one that arrived in onCreate.
        WechatWrapper.getInstance().handleIntent(intent, this);
    }
}
