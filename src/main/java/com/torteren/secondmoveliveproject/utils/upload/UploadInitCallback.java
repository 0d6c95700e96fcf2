package com.torteren.secondmoveliveproject.utils.upload;

/** Told whether the upload component could be set up (initSucess) or not (initFail). */
public class UploadInitCallback {

    public void initSucess() {
    }

    public void initFail() {
    }
}
