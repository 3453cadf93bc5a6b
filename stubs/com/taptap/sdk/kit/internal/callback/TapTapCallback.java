/*
 * Stand-in for the TapTap SDK's result callback (TapTap's SDK is not served).
 */
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    void onFail(TapTapException e);

    void onCancel();
}
