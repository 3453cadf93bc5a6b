/*
 * Singleton that connects the TapTap SDK to the game's SDKLoginListener and to small per-call
 * listeners. init must run before anything else: it stores the activity that login, dialogs,
 * compliance startup and the update check use, and it installs the single moment callback. Login
 * goes login, then loginDone, which starts the compliance check for the current account and waits
 * for its result code. Only code 500 leads to _doLoginDone, which builds an SDKUser and calls
 * onLoginSuccess. The other handled codes report a failure, either directly or through the alert's
 * button. Moment requests share one stored listener, and it is cleared after its first delivery.
 */
package com.galveria.sdks.taptap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galveria.game.sdkcommon.SDKLoginListener;
import com.galveria.game.sdkcommon.SDKUser;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.moment.TapTapMoment;
import com.taptap.sdk.rep.TapTapRep;
import com.taptap.sdk.rep.internal.TapRepResultCallback;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.util.Map;

public class TapTapWrapper {
    /**
     * Created lazily by getInstance. Every caller shares this one wrapper, so the listener fields
     * below are shared as well.
     */
    private static TapTapWrapper _instance;
    /**
     * Only init sets this. Login, the alert dialog, compliance startup and updateGame all read it,
     * so init has to run first.
     */
    private Activity _mContext;
    /**
     * Set at the very end of init. logout only calls the SDK logout when this is true.
     */
    public boolean initialized = false;
    private int _age = -1;
    private boolean _mIsHuoGouTest = false;
    /**
     * Receives every login outcome. Set it with regLoginListener before calling login, because all
     * login callbacks call it directly.
     */
    private SDKLoginListener _mLoginListener = null;
    /**
     * A one-shot listener for the next moment callback. closeMoment and fetchMomentNotify both
     * overwrite it, so a second request made before the first callback replaces the earlier
     * listener.
     */
    private TapMomentListener _mMomentListener = null;
    private String TAG = "TapTapSDK";

    /**
     * synchronized keeps two threads calling this at the same time from each creating their own
     * instance.
     */
    public static synchronized TapTapWrapper getInstance() {
        if (_instance == null) {
            _instance = new TapTapWrapper();
        }
        return _instance;
    }

    public void init(final Activity context, final String clientId, final String clientToken) {
        this._mContext = context;
        TapTapSdkOptions tapTapOptions = new TapTapSdkOptions(clientId, clientToken, 0);
        tapTapOptions.setEnableLog(false);
        TapTapSdk.init(context, tapTapOptions, new TapTapComplianceOptions(true, true));
        TapTapMoment.setCallback(new TapTapMoment.TapTapMomentCallback() {
            @Override
            public void onCallback(int exceptionCode, String content) {
                // The listener is cleared after one delivery. A moment event that arrives with no
                // pending listener is dropped.
                if (TapTapWrapper.this._mMomentListener != null) {
                    TapTapWrapper.this._mMomentListener.callback(exceptionCode, content);
                    TapTapWrapper.this._mMomentListener = null;
                }
            }
        });
        try {
            // Without GET_META_DATA metaData stays null. A missing TAPTAP_GH entry leaves the flag
            // false.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                this._mIsHuoGouTest = applicationInfo.metaData.getBoolean("TAPTAP_GH", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged. init still completes and sets initialized.
            Log.e(this.TAG, e.getLocalizedMessage(), e);
        }
        this.initialized = true;
    }

    public void regLoginListener(SDKLoginListener listener) {
        this._mLoginListener = listener;
    }

    private void _showAddictionAlert(String content) {
        // A null content falls back to a fixed notice. Both compliance cases that show this alert
        // pass null.
        String message = content == null ? "根据国家新闻出版署防止未成年人沉迷网络游戏的相关规定，本时段将无法为未成年人用户提供任何形式的游戏服务。" : content;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this._mContext);
        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Pressing the button reports a login failure, so the game treats the blocked
                // login as failed.
                TapTapWrapper.this._mLoginListener.onLoginFail("登录失败");
            }
        });
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.create().show();
    }

    /**
     * With forceLogout false, a cached account's access token skips the login screen. With true,
     * the SDK session is cleared first, accessToken stays null, and the login screen is shown.
     */
    public void login(boolean forceLogout) {
        AccessToken accessToken = null;
        if (!forceLogout) {
            TapTapAccount currentTapAccount = TapTapLogin.getCurrentTapAccount();
            if (currentTapAccount != null) {
                accessToken = currentTapAccount.getAccessToken();
            }
        } else {
            TapTapLogin.logout();
        }
        if (accessToken == null) {
            // Only the public_profile scope is requested. Success goes through loginDone for the
            // compliance check rather than straight to the listener.
            TapTapLogin.loginWithScopes(this._mContext, new String[]{"public_profile"}, new TapTapCallback<TapTapAccount>() {
                @Override
                public void onSuccess(TapTapAccount account) {
                    TapTapWrapper.this.loginDone();
                }

                @Override
                public void onFail(TapTapException e) {
                    TapTapWrapper.this._mLoginListener.onLoginFail(e.getMessage());
                }

                @Override
                public void onCancel() {
                    TapTapWrapper.this._mLoginListener.onLoginFail("取消登录");
                }
            });
        } else {
            loginDone();
        }
    }

    private void loginDone() {
        // Re-reads the current account instead of using the one from the login callback, so both
        // paths in login reach the same check.
        final TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
        if (currentAccount != null) {
            // Registered before startup is called, so the handler is in place when startup reports
            // a result.
            TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
                @Override
                public void onComplianceResult(int code, Map<String, ?> extra) {
                    // Only 500 leads to success. 1000, 1001 and 1200 each report a failure with
                    // its own message, and 1030 and 1050 show the alert. Any other code is ignored
                    // and leaves the login listener without an answer.
                    switch (code) {
                        case 1000:
                            TapTapWrapper.this._mLoginListener.onLoginFail("登录失败");
                            return;
                        case 1001:
                            TapTapWrapper.this._mLoginListener.onLoginFail("取消登录");
                            return;
                        case 1200:
                            TapTapWrapper.this._mLoginListener.onLoginFail("数据请求失败");
                            return;
                        case 1030:
                            TapTapWrapper.this._showAddictionAlert(null);
                            return;
                        case 1050:
                            TapTapWrapper.this._showAddictionAlert(null);
                            return;
                        case 500:
                            TapTapWrapper.this._doLoginDone(currentAccount);
                            return;
                        default:
                            return;
                    }
                }
            });
            // The union ID identifies the player to compliance and also becomes channelUserID in
            // _doLoginDone.
            String uid = currentAccount.getUnionId();
            TapTapCompliance.startup(this._mContext, uid);
            return;
        }
        // If there is no current account after login or token reuse, the result is a plain
        // failure.
        this._mLoginListener.onLoginFail("登录失败");
    }

    private void _doLoginDone(TapTapAccount account) {
        SDKUser user = new SDKUser();
        user.channelUserID = account.getUnionId();
        user.channelUserName = account.getName();
        user.channelUserAvatar = account.getAvatar();
        // No token is passed on, so the game always gets an empty string here.
        user.token = "";
        // The age range comes from the compliance module, which has just reported code 500 for
        // this account.
        user.age = TapTapCompliance.getAgeRange();
        this._mLoginListener.onLoginSuccess(user);
    }

    public void logout() {
        if (this.initialized) {
            TapTapLogin.logout();
        }
        // Compliance exit is called whether or not init completed.
        TapTapCompliance.exit();
    }

    public void openMoment(String entryId, TapMomentListener listener) {
        // openScene returns no result here, so the listener is told success (0 and an empty
        // message) at once, without waiting for any moment callback.
        TapTapMoment.openScene(entryId);
        listener.callback(0, "");
    }

    public void closeMoment(TapMomentListener listener) {
        // Stored before close so the moment callback installed in init can deliver to it.
        this._mMomentListener = listener;
        TapTapMoment.close();
    }

    public void fetchMomentNotify(TapMomentListener listener) {
        this._mMomentListener = listener;
        TapTapMoment.fetchNotification();
    }

    public void openRep(String url, final TapRepListener listener) {
        // Success maps to code 0 with an empty message. Failures pass the SDK's code and content
        // on unchanged.
        TapTapRep.open(url, new TapRepResultCallback() {
            @Override
            public void onRepSuccess() {
                listener.callback(0, "");
            }

            @Override
            public void onRepFail(int exceptionCode, String content) {
                listener.callback(exceptionCode, content);
            }
        });
    }

    public void updateGame(final TapUpdateGameListener listener) {
        // Only cancellation reaches the listener, as -1 with a fixed message. No other outcome is
        // reported through this callback.
        TapTapUpdate.updateGame(this._mContext, new TapTapUpdateCallback() {
            @Override
            public void onCancel() {
                listener.callback(-1, "取消");
            }
        });
    }
}
