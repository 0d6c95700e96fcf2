// Stand-in for the app's file upload client (com.upload.core.cloud.client, not served by any
// registry): hands the file to the OSS upload component, which sends it to the app's server.
package com.upload.core.cloud.client;

import com.cloud.upload.oss.core.OssUploader;

public class FileUploader {

    private static final FileUploader instance = new FileUploader();

    public interface UploadListener {
        void success(String url);

        void failure();

        void progress(int progress);
    }

    public static FileUploader getInstance() {
        return instance;
    }

    /** Uploads the file at path and answers its URL, on the main thread. */
    public void upload(String path, final UploadListener listener) {
        OssUploader.getInstance().upload("chat/", path, new OssUploader.UploadCallback() {
            @Override
            public void success(String url) {
                listener.success(url);
            }

            @Override
            public void failure() {
                listener.failure();
            }

            @Override
            public void progress(int progress) {
                listener.progress(progress);
            }
        });
    }
}
