package com.jallalor.mds.sdk.base;

/** A screen that names the progress message shown while its request runs. */
public interface IHttpRequestProgress {
    String getHttpRequestProgress();
}
