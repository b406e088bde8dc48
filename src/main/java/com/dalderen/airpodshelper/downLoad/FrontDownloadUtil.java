/*
 * Downloads one URL into a file with OkHttp and reports progress, success or failure to an
 * OnDownloadListener on the main thread. get() lazily creates one shared instance holding one
 * OkHttpClient and one main-looper Handler. download() enqueues the call, so network and file I/O
 * run on OkHttp's worker thread, and every listener call is posted back through the handler. When
 * a response fails while being read, the file is deleted before the failure is reported.
 */
package com.dalderen.airpodshelper.downLoad;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件到 saveDir/fileName，回调都在主线程
 */
public class FrontDownloadUtil {
    private static FrontDownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FrontDownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new FrontDownloadUtil();
        }
        return downloadUtil;
    }

    private FrontDownloadUtil() {
    }

    /**
     * Returns at once. For one call the listener gets zero or more onDownloading calls, then
     * onDownloadSuccess or onDownloadFailed at the end.
     */
    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The FileOutputStream creates or truncates this file when the resource block
                // opens, before the status check, so the catch below deletes it on any failure.
                File file = new File(saveDir, fileName);
                try (ResponseBody body = response.body();
                     InputStream is = body.byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    // A non-2xx status becomes an IOException so it takes the same catch path: the
                    // file is deleted and onDownloadFailed gets the exception with the HTTP code
                    // in its message.
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败：" + response.code());
                    }
                    // contentLength is -1 when the server sends no length; then progress stays 0
                    // for the whole download.
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        //进度有变化才通知
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // Example: if one read returns 2048 bytes of a 10000-byte body, progress
                        // is 2048*100/10000 = 20. Each post captures its own effectively final
                        // progress value.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mainHandler.post(() -> listener.onDownloading(progress));
                        }
                    }
                    // Flushed before onDownloadSuccess is posted. The body and both streams are
                    // closed when the try block ends.
                    fos.flush();
                    mainHandler.post(() -> listener.onDownloadSuccess(file));
                } catch (Exception e) {
                    //不留下不完整的文件
                    file.delete();
                    mainHandler.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
