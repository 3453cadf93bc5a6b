package com.galveria.sdks.grinning;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.galveria.game.sdkcommon.ISDKImpl;
import com.galveria.game.sdkcommon.PushListener;
import com.galveria.game.sdkcommon.SDKCallFuckListener;
import com.galveria.game.sdkcommon.SDKConst;
import com.galveria.game.sdkcommon.SDKImplBase;
import com.galveria.game.sdkcommon.SDKInitListener;
import com.galveria.game.sdkcommon.SDKLoginListener;
import com.galveria.game.sdkcommon.SDKPayListener;
import com.galveria.game.sdkcommon.SDKPayResult;
import com.galveria.game.sdkcommon.SDKShareListener;
import com.galveria.game.sdkcommon.SDKUser;
import com.galveria.sdks.alipay.AlipayWrapper;
import com.galveria.sdks.gravity.GravityWrapper;
import com.galveria.sdks.taptap.TapMomentListener;
import com.galveria.sdks.taptap.TapRepListener;
import com.galveria.sdks.taptap.TapTapWrapper;
import com.galveria.sdks.taptap.TapUpdateGameListener;
import com.galveria.sdks.td.TD;
import com.galveria.sdks.wechat.WechatWrapper;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the game's SDK interface to payment, login, sharing, analytics and TapTap community
 * wrappers, with each service configured from the app's manifest meta-data. init starts every
 * service whose keys are present and records in hasTracking and hasGravity whether Tracking and
 * Gravity started, so later pay and statistic calls report to them only in that case. login and
 * pay register an adapter listener on the chosen wrapper before starting the flow, so the adapter
 * can tag the user or report the payment before passing the result on. callSDKFunc maps TapTap
 * commands onto wrapper calls and turns their error codes into small JSON results.
 */
public class SDKImpl extends SDKImplBase implements ISDKImpl {
    private final String TAG = "GrinningSdk";

    /**
     * When set, getPushClientId answers from this cached id. Otherwise it keeps the listener in
     * _pushListener.
     */
    private String _pushCid = null;
    private PushListener _pushListener = null;

    /**
     * init sets each flag only after the matching keys were present and that service was started.
     * pay and statistic check these flags before reporting to Tracking or Gravity.
     */
    private boolean hasTracking = false;
    private boolean hasGravity = false;

    public SDKImpl() {

    }

    @Override
    public void onAppCreate(Application app) {
    }

    /**
     * Called after either login channel succeeds, once the caller's listener has been told.
     */
    private void _afterLogin(Activity activity) {

    }

    @Override
    public void init(Activity activity, SDKInitListener lsn) {
        try {
            // NameNotFoundException is the only exception caught here, and it is the only path to
            // onInitFail. Each optional service starts only when its meta-data values are non-null
            // and non-empty.
            ApplicationInfo appinfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            String wxappid = appinfo.metaData.getString("WXAPPID");
            if (wxappid != null && !wxappid.isEmpty()) {
                WechatWrapper.getInstance().initApp(wxappid);
                WechatWrapper.getInstance().createApi(activity);
            }

            String alipayid = appinfo.metaData.getString("ALIPAYPID");
            if (alipayid != null && !alipayid.isEmpty()) {
                AlipayWrapper.getInstance().initApp(alipayid);
                AlipayWrapper.getInstance().createApi(activity);
            }

            String taptapClientId = appinfo.metaData.getString("TAP_CLIENT_ID");
            String taptapClientToken = appinfo.metaData.getString("TAP_CLIENT_TOKEN");
            // TapTap needs both the client id and the token. login and logout check the wrapper's
            // initialized flag before using it.
            if (taptapClientId != null && !taptapClientId.isEmpty() && taptapClientToken != null && !taptapClientToken.isEmpty()) {
                TapTapWrapper.getInstance().init(activity, taptapClientId, taptapClientToken);
            }

            String trackingId = appinfo.metaData.getString("REN_YUN_APPKEY");
            if (trackingId != null && !trackingId.isEmpty()) {
                // Debug mode is switched off first, and the channel is always the fixed value
                // _default_.
                Tracking.setDebugMode(false);
                Tracking.initWithKeyAndChannelId(activity.getApplication(), trackingId, "_default_");
                this.hasTracking = true;
            }

            String tdAppID = appinfo.metaData.getString("TD_APP_ID");
            String tdChannelID = appinfo.metaData.getString("TD_CHANNEL_ID");
            // TD is set up without a presence check, so it gets null for any key that is absent,
            // because Bundle.getString returns null for missing keys.
            TD.init(activity, tdAppID, tdChannelID);

            String gravityAppId = appinfo.metaData.getString("GRAVITY_APP_ID");
            String gravityAppKey = appinfo.metaData.getString("GRAVITY_APP_KEY");
            String gravityAccessToken = appinfo.metaData.getString("GRAVITY_ACCESS_TOKEN");
            // Gravity needs all three values. startup gets the subChannel meta-data value, which
            // is null when that key is absent.
            if (gravityAppId != null && !gravityAppId.isEmpty() &&
                    gravityAppKey != null && !gravityAppKey.isEmpty() &&
                    gravityAccessToken != null && !gravityAccessToken.isEmpty()) {
                GravityWrapper.getInstance().init(activity, gravityAppId, gravityAppKey, gravityAccessToken);
                String subChannelId = appinfo.metaData.getString("subChannel");
                GravityWrapper.getInstance().startup(null, null, subChannelId);
                this.hasGravity = true;
            }

            // Success is reported even when no optional service was configured.
            lsn.onInitSuccess();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            lsn.onInitFail();
        }
    }

    @Override
    public void login(Activity activity, Object args, final SDKLoginListener loginListener) {
        // Example: args with no sdkType keeps wechat and noCache false, because getString throws
        // before getBoolean runs. Args with sdkType taptap but no noCache keeps taptap and noCache
        // false.
        String sdkType = "wechat";
        boolean noCache = false;
        try {
            JSONObject jObj = (JSONObject) args;
            sdkType = jObj.getString("sdkType");
            noCache = jObj.getBoolean("noCache");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (sdkType.equals("wechat")) {
            // The adapter sets the login channel on the user before passing it on, then runs
            // _afterLogin. It is registered before login() so the wrapper already holds it when a
            // result comes back.
            WechatWrapper.getInstance().regLoginListener(new SDKLoginListener() {
                @Override
                public void onLoginSuccess(SDKUser user) {
                    user.loginChannel = "OpenWechat";
                    loginListener.onLoginSuccess(user);
                    SDKImpl.this._afterLogin(activity);
                }

                @Override
                public void onLoginFail(String errMsg) {
                    loginListener.onLoginFail(errMsg);
                }
            });
            WechatWrapper.getInstance().login();
        } else if (sdkType.equals("taptap")) {
            // If the wrapper is not initialized, the caller gets a failure at once with a fixed
            // message and no login is tried.
            if (TapTapWrapper.getInstance().initialized) {
                TapTapWrapper.getInstance().regLoginListener(new SDKLoginListener() {
                    @Override
                    public void onLoginSuccess(SDKUser user) {
                        user.loginChannel = "TapTap";
                        loginListener.onLoginSuccess(user);
                        SDKImpl.this._afterLogin(activity);
                    }

                    @Override
                    public void onLoginFail(String errMsg) {
                        loginListener.onLoginFail(errMsg);
                    }
                });
                // noCache is assigned twice, so it is not effectively final, and the Runnable
                // needs this copy. The TapTap login itself is posted to the UI thread.
                final boolean _noCache = noCache;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TapTapWrapper.getInstance().login(_noCache);
                    }
                });
            } else {
                loginListener.onLoginFail("TapTap参数错误");
            }
        }
    }

    @Override
    public void logout(Activity activity) {
        // TapTap is logged out only when initialized, but the base class's _logoutLsn is told done
        // either way.
        if (TapTapWrapper.getInstance().initialized) {
            TapTapWrapper.getInstance().logout();
        }
        this._logoutLsn.onLogoutDone();
    }

    @Override
    public void pay(Activity activity, int total, int quantity, String pid, JSONObject orderObj, final SDKPayListener payListener) {
        try {
            // Any missing key here, or among the keys each pay type reads, sends control to the
            // catch below, which fails the payment with a fixed message.
            String orderId = orderObj.getString("orderId");
            final String channelOrderId = orderObj.getString("channelOrderId");
            final String currency = orderObj.getString("currency");
            final String productName = orderObj.getString("productName");
            int payType = orderObj.getInt("payType");
            // Only the WeChat and Alipay pay types are handled, and each registers its pay
            // listener before starting the wallet call.
            if (payType == SDKConst.PAY_TYPE_WECHAT) {
                String partnerId = orderObj.getString("partnerid");
                String prepayId = orderObj.getString("prepayid");
                final String packageStr = orderObj.getString("package");
                String noncestr = orderObj.getString("noncestr");
                String timestamp = orderObj.getString("timestamp");
                String sign = orderObj.getString("sign");

                WechatWrapper.getInstance().regPayListener(new SDKPayListener() {
                    @Override
                    public void onPaySuccess(SDKPayResult payResult) {
                        // The result handed back is built fresh and carries only the pid given to
                        // pay.
                        SDKPayResult result = new SDKPayResult();
                        result.pid = pid;
                        // gravity
                        if (hasGravity) {
                            // Gravity gets total times 100, so a total of 6 is reported as 600,
                            // with the wallet name as the payment type.
                            GravityWrapper.getInstance().onPayment(total * 100, currency, channelOrderId, productName, "微信支付");
                        }
                        payListener.onPaySuccess(result);
                    }

                    @Override
                    public void onPayFail(String errMsg) {
                        payListener.onPayFail(errMsg);
                    }
                });
                // Starts the wallet payment with the prepay fields read from the order.
                WechatWrapper.getInstance().pay(partnerId, prepayId, packageStr, noncestr, timestamp, sign);

            } else if (payType == SDKConst.PAY_TYPE_ALIPAY) {
                // Alipay takes a single order string from the order object plus the activity.
                String orderString = orderObj.getString("orderString");
                AlipayWrapper.getInstance().regPayListener(new SDKPayListener() {
                    @Override
                    public void onPaySuccess(SDKPayResult payResult) {
                        SDKPayResult result = new SDKPayResult();
                        result.pid = pid;

                        // gravity
                        if (hasGravity) {
                            GravityWrapper.getInstance().onPayment(total * 100, currency, channelOrderId, productName, "支付宝支付");
                        }
                        payListener.onPaySuccess(result);
                    }

                    @Override
                    public void onPayFail(String errMsg) {
                        payListener.onPayFail(errMsg);
                    }
                });
                AlipayWrapper.getInstance().pay(activity, orderString);

            }
        } catch (JSONException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            payListener.onPayFail("订单格式错误");
        }
    }

    @Override
    public void shareImage(Activity activity, int sceneType, String appId, String appKey, SDKShareListener shareListener) {
        // All three share methods register the caller's listener on WechatWrapper before starting
        // the share.
        WechatWrapper.getInstance().regShareListener(shareListener);
        WechatWrapper.getInstance().shareImage(sceneType, appId, appKey);
    }

    @Override
    public void shareUrl(Activity activity, int sceneType, String title, String description, String url, SDKShareListener shareListener) {
        WechatWrapper.getInstance().regShareListener(shareListener);
        WechatWrapper.getInstance().shareUrl(sceneType, title, description, url);
    }

    @Override
    public void shareMiniProgram(Activity activity, int sceneType, String title, String description, String url, String userName, String path, String miniType, SDKShareListener shareListener) {
        WechatWrapper.getInstance().regShareListener(shareListener);
        WechatWrapper.getInstance().shareMiniProgram(sceneType, title, description, url, userName, path, miniType);
    }

    @Override
    public void getPushClientId(PushListener listener) {
        // A waiting listener replaces any earlier waiting one.
        if (_pushCid != null) {
            listener.onGetPushClientId(_pushCid);
        } else {
            _pushListener = listener;
        }
    }

    @Override
    public void setPushSilentTime(Activity activity, int startHour, int endHour) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Tracking.exitSdk runs without checking hasTracking.
        _pushListener = null;
        Tracking.exitSdk();
    }

    @Override
    public String[] getRequestPermission() {
        // Android 13 (TIRAMISU) and later get the three READ_MEDIA permissions in place of
        // READ_EXTERNAL_STORAGE. The rest of the list is the same in both branches.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES
            };
        } else {
            return new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES
            };
        }
    }

    @Override
    public int getPermissionRationaleText() {
        // Resource id taken from this module's R class.
        return R.string.sdk_rationale_hint;
    }

    @Override
    public void statistic(Activity activity, int type, JSONObject args) {
        // In every branch that reads keys, the reads come before any report, so one missing key
        // logs the error and skips all reporting for that event.
        if (type == SDKConst.ACC_REGISTER) {
            try {
                String accountId = args.getString("accountId");
                if (this.hasTracking) {
                    Tracking.setRegisterWithAccountID(accountId);
                }
                // TD is called without a flag check, unlike Tracking and Gravity.
                TD.onRegister(accountId);
                if (this.hasGravity) {
                    GravityWrapper.getInstance().onRegister();
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString(), e);
            }
        } else if (type == SDKConst.ACC_LOGIN) {
            try {
                String accountId = args.getString("accountId");
                if (this.hasTracking) {
                    Tracking.setLoginSuccessBusiness(accountId);
                }
                // The whole args object goes to TD. Gravity gets no login event.
                TD.onLogin(accountId, args);
            } catch (JSONException e) {
                Log.e(TAG, e.toString(), e);
            }
        } else if (type == SDKConst.PAY_SUCCESS) {
            try {
                String orderId = args.getString("orderId");
                String currency = args.getString("currency");
                // amount goes to Gravity unscaled here, while pay multiplies total by 100 before
                // reporting.
                int amount = args.getInt("amount");
                String paymentType = args.getString("method");
                String item = args.getString("reason");
                if (this.hasTracking) {
                    Tracking.setPayment(orderId, paymentType, currency, amount);
                }
                if (this.hasGravity) {
                    GravityWrapper.getInstance().onPayment(amount, currency, orderId, item, paymentType);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString(), e);
            }
        } else if (type == SDKConst.PASS_LEVEL) {
            try {
                String accountId = args.getString("accountId");
                String levelId = args.getString("levelId");
                TD.onPassLevel(accountId, levelId);
            } catch (JSONException e) {
                Log.e(TAG, e.toString(), e);
            }
        } else if (type == SDKConst.BEHAVIOR) {
            try {
                String behavior = args.getString("behavior");
                JSONObject jObj = args.getJSONObject("arg");
                if (this.hasGravity) {
                    GravityWrapper.getInstance().onBehavior(behavior, jObj);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString(), e);
            }
        } else if (type == SDKConst.USER_SET) {
            // USER_SET and USER_SET_ONCE pass args on unchanged. Types not listed here are
            // ignored.
            if (this.hasGravity) {
                GravityWrapper.getInstance().onUserSet(args);
            }
        } else if (type == SDKConst.USER_SET_ONCE) {
            if (this.hasGravity) {
                GravityWrapper.getInstance().onUserSetOnce(args);
            }
        }
    }

    @Override
    public void callSDKFunc(String func, JSONObject args, final SDKCallFuckListener lsn) {
        // Commands are matched by exact string. Each TapTap branch answers through lsn from inside
        // the wrapper's callback.
        if (func.equals("MS_OPEN_TAP_MOMENT")) {
            try {
                String entryId = args.getString("entryId");
                TapTapWrapper.getInstance().openMoment(entryId, new TapMomentListener() {
                    @Override
                    public void callback(int errCode, String errMsg) {
                        try {
                            JSONObject jObj = new JSONObject();
                            // Only errCode 0, openMoment's success, maps to success true. A JSON
                            // failure hands null to lsn, so callers must accept null.
                            if (errCode == 0) {
                                jObj.put("success", true);
                            } else {
                                jObj.put("success", false);
                            }
                            lsn.callback(jObj);
                        } catch (JSONException e) {
                            lsn.callback(null);
                        }
                    }
                });
            } catch (JSONException e) {
                // A missing entryId answers null at once, and no moment is opened.
                lsn.callback(null);
            }
        } else if (func.equals("MS_CLOSE_TAP_MOMENT")) {
            TapTapWrapper.getInstance().closeMoment(new TapMomentListener() {
                @Override
                public void callback(int errCode, String errMsg) {
                    // Close always answers null, whatever errCode it receives.
                    lsn.callback(null);
                }
            });
        } else if (func.equals("MS_GET_TAP_MOMENT_NOTIFY")) {
            TapTapWrapper.getInstance().fetchMomentNotify(new TapMomentListener() {
                @Override
                public void callback(int errCode, String errMsg) {
                    try {
                        JSONObject jObj = new JSONObject();
                        // Only errCode 20000 counts as success here. The count is taken from
                        // errMsg and sent as a string.
                        if (errCode == 20000) {
                            jObj.put("success", true);
                            jObj.put("count", errMsg);
                        } else {
                            jObj.put("success", false);
                        }
                        lsn.callback(jObj);
                    } catch (JSONException e) {
                        lsn.callback(null);
                    }
                }
            });
        } else if (func.equals("MS_OPEN_TAP_REP")) {
            try {
                String url = args.getString("url");
                TapTapWrapper.getInstance().openRep(url, new TapRepListener() {
                    @Override
                    public void callback(int errCode, String errMsg) {
                        try {
                            JSONObject jObj = new JSONObject();
                            if (errCode == 0) {
                                jObj.put("success", true);
                            } else {
                                jObj.put("success", false);
                                // On failure the wrapper's message is returned under msg, which
                                // neither moment branch does.
                                jObj.put("msg", errMsg);
                            }
                            lsn.callback(jObj);
                        } catch (JSONException e) {
                            lsn.callback(null);
                        }
                    }
                });
            } catch (JSONException e) {
                lsn.callback(null);
            }
        } else if (func.equals("MS_CHECK_APK_UPDATE")) {
            TapTapWrapper.getInstance().updateGame(new TapUpdateGameListener() {
                @Override
                public void callback(int errCode, String errMsg) {
                    // The callback only runs the listener's inherited behaviour, and this branch
                    // never calls lsn.
                    super.callback(errCode, errMsg);
                }
            });
        } else {
            // Commands not matched above go to SDKImplBase.
            super.callSDKFunc(func, args, lsn);
        }
    }
}
