package com.yanzhenjie.permission;

import android.content.Context;

/**
 * Stand-in for the outside permission library's rationale: tells why, then goes on or cancels
 * through the executor.
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
