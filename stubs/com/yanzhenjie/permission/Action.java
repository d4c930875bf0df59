package com.yanzhenjie.permission;

/**
 * Stand-in for the outside permission library's result callback.
 */
public interface Action<T> {
    void onAction(T data);
}
