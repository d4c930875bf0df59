package com.yanzhenjie.permission;

/**
 * Stand-in for the outside permission library's executor, handed to a rationale.
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
