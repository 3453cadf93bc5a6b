package com.galveria.sdks.grinning;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.galveria.game.sdkcommon.AdvertiseListener;
import com.galveria.game.sdkcommon.IAdvertiseImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts up to three ad backends, loaded by class name, behind one interface and splits reward-ad
 * traffic between two of them by a weighted random draw. initImpl loads each backend and registers
 * it in mSdkType2Impl. preloadAds forwards the spec to every loaded backend, reads the two weights
 * and draws a check order. isAdsReady walks that order until a backend reports ready and leaves
 * currentAdsType on that backend, and showRewardAds then plays through it and draws a new order.
 * Lifecycle and permission calls go to every loaded backend.
 */
public class AdvertiseImpl implements IAdvertiseImpl {
    /**
     * Only BUADS and GDTADS ever enter the check order or become currentAdsType, so a loaded CORAL
     * backend gets lifecycle and preload calls but is never picked to show an ad.
     */
    enum AdsSdkType {
        GDTADS,
        BUADS,
        CORAL,
    }

    private String TAG = "GrinningAds";

    /**
     * Each field stays null when its class cannot be loaded, and a non-null field stops initImpl
     * from loading that backend again.
     */
    private IAdvertiseImpl mBuadsImpl = null;
    private IAdvertiseImpl mGdtadsImpl = null;
    private IAdvertiseImpl mCoraladsImpl = null;

    /**
     * Relative weights, 50 each until preloadAds reads them from the spec, so with the defaults
     * each backend leads the check order about half the time.
     */
    private int buadsOdd = 50;
    private int gdtadsOdd = 50;

    /**
     * The backend showRewardAds plays through. _checkAdsReady moves it to the backend it is
     * asking, and genAdsType moves it to the winner of the draw.
     */
    private AdsSdkType currentAdsType = AdsSdkType.GDTADS;

    /**
     * Queue of backends still to try in the current readiness check. _checkAdsReady takes entries
     * from the front and genAdsType refills it.
     */
    private List<AdsSdkType> mCheckOrder = null;
    private HashMap<AdsSdkType, IAdvertiseImpl> mSdkType2Impl = null;
    /**
     * Weights by type, filled only by preloadAds. A type with no entry or a weight of 0 is skipped
     * during checks, so every check before preloadAds fails.
     */
    private HashMap<AdsSdkType, Integer> mSdkType2Odd = null;
    /**
     * Holds the last not-ready code seen while more entries remained, starting at 0, and is
     * reported when the queue runs out through skipped entries.
     */
    private int mLastErrCode = 0;

    public AdvertiseImpl() {
        mSdkType2Impl = new HashMap<>();
        mSdkType2Odd = new HashMap<>();
        mCheckOrder = new ArrayList<>();
    }

    @Override
    public void initImpl(Application app) {
        if (mBuadsImpl == null) {
            try {
                // Any exception here, such as a missing class, is dropped, and the type gets no
                // map entry. The field is set before initImpl runs, so a backend whose initImpl
                // throws keeps its field, gets no map entry and is not loaded again.
                Class<?> cls = Class.forName("com.galveria.sdks.csj.AdvertiseImpl");
                mBuadsImpl = (IAdvertiseImpl) cls.newInstance();
                mBuadsImpl.initImpl(app);
                mSdkType2Impl.put(AdsSdkType.BUADS, mBuadsImpl);
            } catch (Exception e) {

            }
        }

        if (mGdtadsImpl == null) {
            try {
                Class<?> cls = Class.forName("com.silverdew.sdks.gdtads.AdvertiseImpl");
                mGdtadsImpl = (IAdvertiseImpl) cls.newInstance();
                mGdtadsImpl.initImpl(app);
                mSdkType2Impl.put(AdsSdkType.GDTADS, mGdtadsImpl);
            } catch (Exception e) {

            }
        }

        if (mCoraladsImpl == null) {
            try {
                Class<?> cls = Class.forName("com.silverdew.sdks.coralads.AdvertiseImpl");
                mCoraladsImpl = (IAdvertiseImpl) cls.newInstance();
                mCoraladsImpl.initImpl(app);
                mSdkType2Impl.put(AdsSdkType.CORAL, mCoraladsImpl);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void preloadAds(Activity activity, JSONObject spec) {
        // The spec goes to the backends before the weights are read, so they still preload when
        // the weight keys are missing.
        for (Map.Entry<AdsSdkType, IAdvertiseImpl> entry : mSdkType2Impl.entrySet()) {
            IAdvertiseImpl _impl = entry.getValue();
            _impl.preloadAds(activity, spec);
        }

        try {
            // A missing buadsOdd skips both weights. A missing gdtadsOdd still leaves the BUADS
            // weight stored. In both cases genAdsType runs with whatever the fields hold.
            buadsOdd = spec.getInt("buadsOdd");
            mSdkType2Odd.put(AdsSdkType.BUADS, buadsOdd);

            gdtadsOdd = spec.getInt("gdtadsOdd");
            mSdkType2Odd.put(AdsSdkType.GDTADS, gdtadsOdd);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }

        genAdsType();
    }

    @Override
    public boolean isInAdsProcess(Application app) {
        // Reports false whatever the backends are doing.
        return false;
    }

    /**
     * Picks which backend is tried first, with the other one second. Example: buadsOdd 30 and
     * gdtadsOdd 70 give r from 0 to 99, so r 0 to 29 (30% of draws) puts BUADS first and r 30 to
     * 99 puts GDTADS first. With both weights at 0, r is 0, the test 0 < 0 fails, and GDTADS
     * leads.
     */
    private void genAdsType() {
        // Clearing drops whatever a partly used earlier check left in the queue.
        mCheckOrder.clear();

        double _rd = Math.random();
        int r = (int) (_rd * (this.buadsOdd + this.gdtadsOdd));
        if (r < this.buadsOdd) {
            this.currentAdsType = AdsSdkType.BUADS;
            mCheckOrder.add(AdsSdkType.BUADS);
            mCheckOrder.add(AdsSdkType.GDTADS);
        } else {
            this.currentAdsType = AdsSdkType.GDTADS;
            mCheckOrder.add(AdsSdkType.GDTADS);
            mCheckOrder.add(AdsSdkType.BUADS);
        }

        Log.d(TAG, String.format("random cur ads type, buads[1:%d] vs gdt[0:%d], r=%d, winner: ", this.buadsOdd, this.gdtadsOdd, r) + this.currentAdsType);
    }

    @Override
    public void showBannerAds(String adsId) {

    }

    /**
     * Removes and tries entries in queue order until one backend reports ready or the queue is
     * empty. Example: with queue [BUADS, GDTADS] and a BUADS weight of 0, BUADS is skipped and
     * GDTADS is asked. If GDTADS answers not ready with code 7, the queue is now empty, so lsn
     * gets (false, 7).
     */
    private void _checkAdsReady(final String adsId, final AdvertiseListener lsn) {
        if (mCheckOrder.size() > 0) {
            final AdsSdkType adsSdkType = mCheckOrder.get(0);
            mCheckOrder.remove(0);
            // An entry is only asked when it has a positive weight and a loaded backend. Otherwise
            // the method recurses to the next entry.
            if (mSdkType2Odd.containsKey(adsSdkType) && mSdkType2Odd.get(adsSdkType) > 0) {
                // Set before asking, so after a ready answer showRewardAds plays through this
                // backend.
                currentAdsType = adsSdkType;
                IAdvertiseImpl _adsImpl = mSdkType2Impl.get(adsSdkType);
                if (_adsImpl != null) {
                    _adsImpl.isAdsReady(adsId, new AdvertiseListener() {
                        @Override
                        public void onNotifyAdsIsReady(boolean succ, int errCode) {
                            if (succ) {
                                lsn.onNotifyAdsIsReady(succ, errCode);
                            } else {
                                // The code is stored before recursing so that if every remaining
                                // entry is skipped, the empty-queue branch still reports this
                                // failure.
                                if (mCheckOrder.size() > 0) {
                                    mLastErrCode = errCode;
                                    _checkAdsReady(adsId, lsn);
                                } else {
                                    lsn.onNotifyAdsIsReady(succ, errCode);
                                }
                            }
                        }
                    });
                } else {
                    _checkAdsReady(adsId, lsn);
                }
            } else {
                _checkAdsReady(adsId, lsn);
            }
        } else {
            // Reached only when the last entries were skipped without being asked.
            lsn.onNotifyAdsIsReady(false, mLastErrCode);
        }
    }

    @Override
    public void isAdsReady(final String adsId, final AdvertiseListener listener) {
        _checkAdsReady(adsId, new AdvertiseListener() {
            @Override
            public void onNotifyAdsIsReady(boolean succ, int errCode) {
                // Every failed check ends with an empty queue, so a new draw gives the next check
                // a full order.
                if (!succ) {
                    genAdsType();
                }
                listener.onNotifyAdsIsReady(succ, errCode);
            }
        });

    }

    @Override
    public void showRewardAds(String adsId, AdvertiseListener listener) {
        // Depends on currentAdsType, which a successful isAdsReady leaves on the ready backend.
        IAdvertiseImpl _adsImpl = mSdkType2Impl.get(this.currentAdsType);
        if (_adsImpl == null) {
            // With no loaded backend for the chosen type, the listener gets a failed finish at
            // once.
            listener.onRewardAdvertiseFinish(false);
            Log.e(TAG, "can't find impl for ads sdk type = " + currentAdsType);
            return;
        }
        _adsImpl.showRewardAds(adsId, listener);
        // Drawing again after each show lets the next ad come from the other backend. The caller's
        // listener is passed on to the backend as it is.
        genAdsType();
    }

    @Override
    public String[] getRequestPermission() {
        // The set merges permissions that several backends ask for. The order of the returned
        // array is unspecified, and a backend returning null adds nothing.
        Set<String> requiredPermissionSet = new HashSet<String>();
        for (Map.Entry<AdsSdkType, IAdvertiseImpl> entry : mSdkType2Impl.entrySet()) {
            IAdvertiseImpl _impl = entry.getValue();
            String[] perms = _impl.getRequestPermission();
            if (perms != null) {
                for (int i = 0; i < perms.length; ++i) {
                    requiredPermissionSet.add(perms[i]);
                }
            }
        }

        return requiredPermissionSet.toArray(new String[0]);
    }

    @Override
    public int getPermissionRationaleText() {
        // Asks the BUADS backend, else any loaded backend; 0, no text, when none was loaded.
        IAdvertiseImpl _impl = mBuadsImpl;
        // When mBuadsImpl is null, HashMap iteration order, which is unspecified, decides which
        // loaded backend is used.
        for (IAdvertiseImpl _loaded : mSdkType2Impl.values()) {
            if (_impl == null) {
                _impl = _loaded;
            }
        }
        return _impl == null ? 0 : _impl.getPermissionRationaleText();
    }

    @Override
    public void onAppCreate(Context context) {
        // Only backends in the map get lifecycle calls, in unspecified HashMap order. The same
        // holds for onResume, onPause and onDestroy.
        for (Map.Entry<AdsSdkType, IAdvertiseImpl> entry : mSdkType2Impl.entrySet()) {
            IAdvertiseImpl _impl = entry.getValue();
            _impl.onAppCreate(context);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (Map.Entry<AdsSdkType, IAdvertiseImpl> entry : mSdkType2Impl.entrySet()) {
            IAdvertiseImpl _impl = entry.getValue();
            _impl.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (Map.Entry<AdsSdkType, IAdvertiseImpl> entry : mSdkType2Impl.entrySet()) {
            IAdvertiseImpl _impl = entry.getValue();
            _impl.onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (Map.Entry<AdsSdkType, IAdvertiseImpl> entry : mSdkType2Impl.entrySet()) {
            IAdvertiseImpl _impl = entry.getValue();
            _impl.onDestroy(activity);
        }
    }
}
