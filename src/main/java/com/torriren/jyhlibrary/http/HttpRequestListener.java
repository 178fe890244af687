/*
 * Callbacks for one request: upload progress, then completion with a success flag.
 */
package com.torriren.jyhlibrary.http;

public interface HttpRequestListener {
    public void onProgress(long bytesWritten, long totalSize);

    public void onFinish(boolean success);
}
