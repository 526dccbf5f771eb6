package com.meta.android.mpg.cm.api;

/**
 * Stand-in for the 233 ad platform SDK's init callback (see MetaAdApi).
 */
public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(int code, String message);
}
