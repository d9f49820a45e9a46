/*
 * Callbacks for upload progress, success with JSON, or failure, keyed by file id.
 */
package com.ixronix.sdk.upload;

public interface UploadCallBack {

    void onProgress(long fid, float progress);

    void onSuccess(long fid, String json);

    void onFail(long fid, String error);
}
