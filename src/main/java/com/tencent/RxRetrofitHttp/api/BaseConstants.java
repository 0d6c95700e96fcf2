package com.tencent.RxRetrofitHttp.api;

/**
 * Constants shared across the app.
 */
public class BaseConstants {
    /** Authority of the app's FileProvider, for files handed to the camera and pickers. */
    public static final String APP_FileProvider = "com.torteren.secondmoveliveproject.fileprovider";
}
