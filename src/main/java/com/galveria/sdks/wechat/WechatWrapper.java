/*
 * Wraps the WeChat OpenSDK for a game: one shared instance holds the SDK handle, the host
 * activity, the app id and a single listener each for sharing, login and payment. Callers must
 * call initApp with a non-empty id and then createApi with an activity; until then every share,
 * login or pay call reports failure to its listener. Each operation builds an OpenSDK request and
 * sends it with sendReq, and success is never reported at send time. Outcomes arrive later as
 * response objects passed to onShareAppResult, onLoginResult or onPayResult, which turn error
 * codes into listener callbacks.
 */
package com.galveria.sdks.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.galveria.game.sdkcommon.SDKLoginListener;
import com.galveria.game.sdkcommon.SDKPayListener;
import com.galveria.game.sdkcommon.SDKShareListener;
import com.galveria.game.sdkcommon.SDKUser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatWrapper {
    private final String TAG = "WechatWrapper";

    /**
     * Created lazily by getInstance; every caller shares this one object and its state.
     */
    private static WechatWrapper _instance = null;

    /**
     * Stays null until createApi runs with a non-empty app id; every public operation checks it
     * first and reports failure through the listener when it is null.
     */
    private IWXAPI _mApi = null;
    /**
     * Used for assets, resources and receiver registration; set only by createApi.
     */
    private Activity _mContext;
    private String _mAppId;

    /**
     * Scene of the latest url or mini-program share, echoed in onShareAppResult's success JSON.
     * shareImage does not set it, so after an image share the reported scene is that of an earlier
     * share, or 0.
     */
    private int lastShareScene = 0;

    private SDKShareListener _mShareListener = null;
    private SDKLoginListener _mLoginListener = null;
    private SDKPayListener _mPayListener = null;

    /**
     * Becomes true only when createApi runs with a non-empty app id, and nothing here sets it
     * back.
     */
    public boolean initialized = false;

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    synchronized public static WechatWrapper getInstance() {
        if (_instance == null) {
            _instance = new WechatWrapper();
        }

        return _instance;
    }

    /**
     * Only stores the id, which createApi and pay read later. Calling this after createApi does
     * not register the new id with the existing handle.
     */
    public void initApp(String appId) {
        Log.d(TAG, String.format("============ initApp with appId = %s !!!!!!", appId));
        _mAppId = appId;
    }

    /**
     * With a null or empty app id this does nothing: _mApi stays null and initialized stays false.
     * Each successful call creates a new handle and registers one more receiver on the given
     * activity.
     */
    public void createApi(Activity activity) {
        Log.d(TAG, "============ createApi!!!!!!");
        if (_mAppId != null && _mAppId.length() > 0) {
            _mContext = activity;
            // The third argument asks the SDK to check the signature of the installed WeChat app.
            _mApi = WXAPIFactory.createWXAPI(_mContext, _mAppId, true);
            _mApi.registerApp(_mAppId);

            // Registers the app id with WeChat again whenever the refresh action arrives from the
            // WeChat app, hence exported; the receiver is bound to the activity passed here.
            ContextCompat.registerReceiver(_mContext, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 将该app注册到微信
                    _mApi.registerApp(_mAppId);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), ContextCompat.RECEIVER_EXPORTED);

            initialized = true;
        }
    }

    /**
     * Hands an incoming intent to the SDK, which calls back into listener; before createApi the
     * intent is ignored.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler listener) {
        if (_mApi != null) {
            _mApi.handleIntent(intent, listener);
        }
    }

    public void regShareListener(SDKShareListener listener) {
        _mShareListener = listener;
    }

    /**
     * image is an asset path under the activity's assets; scene 0 sends to a chat session, any
     * other value to the timeline.
     */
    public void shareImage(int scene, String desc, String image) {
        if (_mApi == null) {
            if (_mShareListener != null) {
                _mShareListener.onShareCompleted(false, null);
            }
            return;
        }

        if (!_mApi.isWXAppInstalled()) {
            if (_mShareListener != null) {
                _mShareListener.onShareCompleted(false, null);
            }
            return;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            InputStream in = this._mContext.getAssets().open(image);
            Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
            in.close();

            // decodeStream returns null for data that is not an image, so this is turned into an
            // IOException to reach the failure report below.
            if (bmp == null) {
                throw new IOException("cannot decode " + image);
            }

            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // Thumbnail is a fixed 125x100 whatever the source shape; passing true lets
            // bmpToByteArray recycle it after encoding.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 125, 100, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction tag is the prefix plus the current millisecond count, so two shares in
            // the same millisecond get the same tag.
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            if (scene == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            // Nothing is reported here; success or failure comes only through onShareAppResult.
            _mApi.sendReq(req);
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            if (_mShareListener != null) {
                _mShareListener.onShareCompleted(false, null);
            }
        }
    }

    public void shareUrl(int scene, String title, String description, String url) {
        if (_mApi == null) {
            if (_mShareListener != null) {
                _mShareListener.onShareCompleted(false, null);
            }
            return;
        }

        if (!_mApi.isWXAppInstalled()) {
            if (_mShareListener != null) {
                _mShareListener.onShareCompleted(false, null);
            }
            return;
        }

        // Stored before sending so that onShareAppResult can report which scene was used.
        lastShareScene = scene;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Thumbnail is always the bundled share_icon; it is not recycled after encoding.
        Bitmap thumb = BitmapFactory.decodeResource(_mContext.getResources(), R.drawable.share_icon);
        msg.thumbData = bmpToByteArray(thumb, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        _mApi.sendReq(req);
    }

    public void shareMiniProgram(int scene, String title, String description, String img, String userName, String webpageUrl, String path) {
        if (_mApi == null) {
            if (_mShareListener != null) {
                _mShareListener.onShareCompleted(false, null);
            }
            return;
        }

        if (!_mApi.isWXAppInstalled()) {
            if (_mShareListener != null) {
                _mShareListener.onShareCompleted(false, null);
            }
            return;
        }

        Log.d("NativeCall", "query = " + path);

        // The scene is recorded here, but the request below always targets a chat session.
        lastShareScene = scene;

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容旧版本，低版本的微信可能会打开这个URL
        //小程序原始ID
        miniProgramObj.userName = userName;
        //小程序页面路径
        miniProgramObj.path = path;
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;    //0:是正式版  1:测试版  2:体验版
        miniProgramObj.withShareTicket = true;   //分享小程序的时候时候会带上shareTicket，可通过微信提供的api解析获取群标识

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;
        try {
            Log.d(TAG, "shareMiniProgram imgAssetPath: " + img);
            BitmapFactory.Options options = new BitmapFactory.Options();
            InputStream in = this._mContext.getAssets().open(img);
            Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bmp == null) {
                throw new IOException("cannot decode " + img);
            }
            // Fixed 250x200 thumbnail whatever the source aspect ratio; an unreadable or undecodable
            // asset falls back to the bundled share_icon below.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 250, 200, true);
            // Only the source bitmap is recycled; the scaled thumbnail stays alive after encoding.
            msg.thumbData = bmpToByteArray(thumbBmp, false);
            bmp.recycle();
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            Bitmap thumb = BitmapFactory.decodeResource(_mContext.getResources(), R.drawable.share_icon);
            msg.thumbData = bmpToByteArray(thumb, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniprogram" + System.currentTimeMillis();
        req.message = msg;
        // Mini-program cards go only to chat sessions; the scene argument reaches only
        // lastShareScene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        _mApi.sendReq(req);
    }

    /**
     * With no handle, failure is reported whatever resp holds. On ERR_OK (0) the listener gets
     * true and a JSON such as {"errCode":0,"scene":1}; every other code, including user cancel,
     * gives false and null.
     */
    public void onShareAppResult(BaseResp resp) {
        if (_mApi == null) {
            if (_mShareListener != null) {
                _mShareListener.onShareCompleted(false, null);
            }
            return;
        }

        if (_mShareListener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("errCode", resp.errCode);
                    jsonObj.put("scene", lastShareScene);
                    _mShareListener.onShareCompleted(true, jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                _mShareListener.onShareCompleted(false, null);
            }
        }
    }

    /**
     * Encodes as PNG, where the quality value 100 has no effect. needRecycle frees the bitmap
     * after encoding, so a caller passing true must not use it again.
     */
    private byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            Log.d("shareApp2Wechat", e.getLocalizedMessage());
            e.printStackTrace();
        }

        if (result == null) {
            Log.d("shareApp2Wechat", "bmp data is null!");
        } else {
            Log.d("shareApp2Wechat", "bmp data length = " + result.length);
        }
        return result;
    }

    public void regLoginListener(SDKLoginListener listener) {
        _mLoginListener = listener;
    }

    /**
     * The listener is cleared after an early failure, so regLoginListener must be called again
     * before the next login for that one to be reported.
     */
    public void login() {
        if (_mApi != null) {
            if (!_mApi.isWXAppInstalled()) {
                if (_mLoginListener != null) {
                    _mLoginListener.onLoginFail("请安装最新版微信");
                    _mLoginListener = null;
                }
                return;
            }

            SendAuth.Req req = new SendAuth.Req();
            // The state string is sent with the request and WeChat returns it in the response,
            // where this code does not check it.
            req.scope = "snsapi_userinfo";
            req.state = "grinning.wechat";
            _mApi.sendReq(req);
        } else {
            if (_mLoginListener != null) {
                _mLoginListener.onLoginFail("微信初始化失败");
                _mLoginListener = null;
            }
        }
    }

    /**
     * The listener is cleared after any response, so a second response for the same login is
     * ignored.
     */
    public void onLoginResult(SendAuth.Resp resp) {
        if (_mLoginListener != null) {
            if (_mApi == null) {
                _mLoginListener.onLoginFail("微信初始化失败");
            } else {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    SDKUser user = new SDKUser();
                    // The authorization code from WeChat becomes the user's token; other SDKUser
                    // fields keep their defaults.
                    user.token = resp.code;
                    _mLoginListener.onLoginSuccess(user);
                } else {
                    String errMessage;
                    // Denied and cancelled logins get fixed messages; any other code appends the
                    // SDK's errStr, which may be null and then prints as "null".
                    if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                        errMessage = "微信授权被拒绝";
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        errMessage = "取消登录";
                    } else {
                        errMessage = "登录失败：" + resp.errStr;
                    }
                    _mLoginListener.onLoginFail(errMessage);
                }
            }
            _mLoginListener = null;
        }
    }

    public void regPayListener(SDKPayListener listener) {
        _mPayListener = listener;
    }

    /**
     * Each character is drawn uniformly from 62 letters and digits; a new Random is made on every
     * call, so length 8 yields eight independent picks.
     */
    private String genRandomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            char ch = str.charAt(number);
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * appId comes from initApp and the other fields are passed through as given, except
     * packageValue, which is always the constant "Sign=WXPay" whatever value the caller passes.
     */
    public void pay(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        if (_mApi != null) {
            if (!_mApi.isWXAppInstalled()) {
                if (_mPayListener != null) {
                    _mPayListener.onPayFail("请安装最新版微信");
                    _mPayListener = null;
                }
                return;
            }

            PayReq req = new PayReq();
            req.appId = _mAppId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;

            // The outcome comes only through onPayResult.
            _mApi.sendReq(req);
        } else {
            if (_mPayListener != null) {
                _mPayListener.onPayFail("微信初始化失败");
                _mPayListener = null;
            }
        }
    }

    /**
     * Unlike onLoginResult, this leaves the listener registered, so it also receives later pay
     * responses. ERR_COMM appends the SDK's errStr; user cancel and any other code get fixed
     * messages.
     */
    public void onPayResult(BaseResp resp) {
        if (_mPayListener != null) {
            if (_mApi == null) {
                _mPayListener.onPayFail("微信初始化失败");
            } else {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    _mPayListener.onPaySuccess(null);
                } else {
                    String errMessage;
                    if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                        errMessage = "支付失败：" + resp.errStr;
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        errMessage = "取消支付";
                    } else {
                        errMessage = "支付失败";
                    }
                    _mPayListener.onPayFail(errMessage);
                }
            }
        }
    }
}
