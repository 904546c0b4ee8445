/*
 * Drives an app update from version data and storage settings. When the version type is 1, it
 * reuses a verified package or downloads a full one. Any other type downloads a patch and merges
 * it with the stored package through the native patch routine. download() resumes an existing file
 * with an HTTP Range request, appends to it, and reports setup, progress, completion, failure and
 * errors to the optional state listener. A finished package must match the expected MD5 before
 * execInstall either opens the installer or only shows a toast. The HTTP client, request and
 * stream fields are shared by download() and release(), so downloads on one instance must not
 * overlap.
 */
package com.pelmelix.apkutils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * @Descritpion 当有新版本返回时候调用本类
 */
public class ApkUpdate {
    private static final String TAG = "NewApkUpdate";

    private Context context;
    private AppConfig appConfig;
    private ApkUpdateVersion iVersion;

    /**
     * These four fields live only for one download() call; release() closes and nulls them in
     * download's finally block.
     */
    private HttpClient httpClient = null;
    private HttpGet httpGet = null;
    private BufferedInputStream inputStream = null;
    private BufferedOutputStream outputStream = null;
    private InputStream contentStream;
    /**
     * Optional: every use is null-checked, so a null callback only turns off step notifications.
     */
    private ApkUpdateCallback mCallback;

    /**
     * 下载更新参数和状态改变时候的监听接口
     */
    private DownloadStateChangeListener listener;

    /**
     * Stores the arguments, then overwrites appConfig.apkDirPath with the directory mkDir creates
     * under the storage base, so the caller's AppConfig object changes; e.g. "update" becomes
     * "<base>/update".
     */
    public ApkUpdate(Context context, ApkUpdateVersion iVersion,
                     AppConfig appConfig) {
        super();

        if (context == null || iVersion == null || appConfig == null) {
            new NullPointerException("请按要求传入参数");
        }

        this.context = context;
        this.iVersion = iVersion;
        this.appConfig = appConfig;

        String dir = appConfig.apkDirPath;
        if (dir == null || "".equals(dir.trim())) {
            new NullPointerException("dir目录为空或不合法，请检查");
        }

        // 创建文件存储目录
        this.appConfig.apkDirPath = ApkUtils.mkDir(context, dir);
    }

    /**
     * Same as the three-argument form, plus the callback that receives step and MD5-result
     * notifications.
     */
    public ApkUpdate(Context context, ApkUpdateVersion iVersion, AppConfig appConfig, ApkUpdateCallback callback) {
        this(context, iVersion, appConfig);
        this.mCallback = callback;
    }

    /**
     * Runs on the calling thread through the whole network download, merge and install launch,
     * blocking until they finish.
     */
    public void doUpdate() {
        Log.e(TAG, "doUpdate() type:" + iVersion.type);
        if (iVersion.type == 1) {
            // 全量下载
            File oldApkFile = new File(appConfig.apkDirPath, appConfig.appName);
            // 获取到apk包直接安装，不需要下载和合并操作了
            if (oldApkFile.exists() && checkMd5(oldApkFile, iVersion.nextMd5)) {
                // A complete package already on disk with the expected MD5 is installed without
                // any download.
                if (listener != null) {
                    listener.showCompleted2();
                }
                execInstall(oldApkFile.getPath());
                return;
            } else {
                // 通知客户端没有旧包文件了
                if (mCallback != null) {
                    mCallback.oldApkNotExists();
                }

                Log.e(TAG, "直接下载新apk包");

                // A file shorter than the recorded package is this version's download cut short: resumed.
                if (oldApkFile.exists() && oldApkFile.length() >= iVersion.fileLength) {
                    // A file at least as long as fileLength that failed the MD5 check is discarded
                    // so the next request starts from byte 0; e.g. fileLength 5000 with 5000 bytes
                    // of the wrong hash is deleted.
                    oldApkFile.delete();
                }

                doDownloadApk();
            }
        } else {
            // 2.下载并修复apk包
            Log.e(TAG, "增量下载新apk包");
            // The merge runs only when download() reports the whole patch body was received and
            // flushed.
            boolean downloaded = doDownloadPatchApk();

            // 3.合成apk包，补丁下载失败时不合成
            if (downloaded) {
                patchApkFile();
            }
        }
    }

    /**
     * 下载全量apk包
     */
    private void doDownloadApk() {
        if (mCallback != null) {
            mCallback.startDownloadApkFile();
        }

        File apkFile = new File(appConfig.apkDirPath, appConfig.appName);
        Log.e(TAG, "下载Apk: apkFile: " + apkFile.getPath() + ":  downloadUrl: "
                + iVersion.downloadUrl);
        // Success is judged by the MD5 check below rather than by download()'s result; a partial
        // file fails it and stays on disk for doUpdate to resume later.
        this.download(iVersion.downloadUrl, apkFile);

        // 判断md5
        if (checkMd5(apkFile, iVersion.nextMd5)) {
            if (mCallback != null) {
                mCallback.md5Validate(ApkUpdateCallback.STEP_VALIDATE_NEW_APK, true);
            }
            execInstall(apkFile.getPath());
        } else {
            Log.e(TAG, "全量包下载失败，MD5不匹配");
        }
    }

    /**
     * 下载批量包
     */
    private boolean doDownloadPatchApk() {
        if (mCallback != null) {
            mCallback.startDownloadPatchFile();
        }

        File path = new File(appConfig.apkDirPath);
        File patchFile = new File(path, appConfig.patchName);
        // Any earlier patch is deleted first, so a patch never resumes: download() then sends
        // Range bytes=0-.
        if (patchFile.exists()) {
            patchFile.delete();
        }

        Log.e(TAG,
                "下载批量包: patchFile: " + patchFile.getPath() + ":  downloadUrl: "
                        + iVersion.downloadUrl);
        // The same downloadUrl field serves both modes; type decides whether it names a full
        // package or a patch.
        return this.download(iVersion.downloadUrl, patchFile);
    }

    /**
     * 合成批量包
     */
    private void patchApkFile() {
        if (mCallback != null) {
            mCallback.startPatch();
        }

        // Paths are joined with "/": old package appName, merged output "new_" + appName, patch
        // patchName, all in apkDirPath; e.g. app.apk merges into new_app.apk.
        String oldApk = appConfig.apkDirPath + "/" + appConfig.appName;
        String newApk = appConfig.apkDirPath + "/new_" + appConfig.appName;
        String patch = appConfig.apkDirPath + "/" + appConfig.patchName;

        Log.e(TAG, "包合并: " + "exec patch");
        // Success is decided by the merged file's MD5 below rather than by the native return
        // value.
        PatchUtils.patch(oldApk, newApk, patch);

        File newApkFile = new File(newApk);
        File oldApkFile = new File(oldApk);
        Log.e(TAG, "包合并: newApkFile: " + newApkFile.getPath() + ":  oldApkFile: "
                + oldApkFile.getPath() + " patchPath: " + patch);
        try {
            Log.e(TAG, "iVersion.nextMd5 = " + iVersion.nextMd5 + "oldMd5 = "
                    + MD5Util.getFileMD5String(newApkFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 判断md5
        if (checkMd5(newApkFile, iVersion.nextMd5)) {
            // 通知客服端校验信息
            if (mCallback != null) {
                // On a match the old package and patch are removed and the merged file takes the
                // old name, so the next patch update merges against this version.
                mCallback.md5Validate(ApkUpdateCallback.STEP_VALIDATE_NEW_APK, true);
            }

            // 校验通过，删除旧包
            oldApkFile.delete();

            // 删除patch文件
            new File(patch).delete();

            //  重命名newApk名称为oldApk名称，便于下次做增量
            newApkFile.renameTo(oldApkFile);

            // 安装客户端
            execInstall(oldApk);
        } else {
            // On mismatch the old, merged and patch files are all removed, leaving no package in
            // apkDirPath.
            oldApkFile.delete();
            newApkFile.delete();

            // 删除patch文件
            new File(patch).delete();

            if (mCallback != null) {
                mCallback.md5Validate(ApkUpdateCallback.STEP_VALIDATE_NEW_APK, false);
            }
        }
    }

    /**
     * Compares with String.equals, so the expected hash must use the same letter case and format
     * as MD5Util's output; an IOException while hashing yields false.
     */
    private boolean checkMd5(File file, String newMd5) {
        boolean isSuccess = false;
        try {
            String oldMd5 = MD5Util.getFileMD5String(file);
            isSuccess = oldMd5.equals(newMd5);

            Log.e(TAG, "checkMd5 newMd5 = " + iVersion.nextMd5 + "oldMd5 = "
                    + MD5Util.getFileMD5String(file));
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "文件生产md5校验码出现错误", e);
        }
        Log.e(TAG, "checkMd5,校验md5是否一致：" + isSuccess);
        return isSuccess;
    }

    /**
     * 下载任务逻辑，已存在的文件按断点续传追加写入
     *
     * @param url
     * @param targetFile
     * @return 文件是否下载完整
     */
    private boolean download(String url, File targetFile) {
        // done turns true only after the whole body is copied and flushed; a status other than 200
        // or 206, a null body or any exception leaves it false.
        boolean done = false;
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            String trimmedUrl = url.trim();
            // download
            long downloadedLength = targetFile.length();// 已下载的文件长度
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            httpClient = new DefaultHttpClient(httpParams);

            httpGet = new HttpGet(trimmedUrl);
            // Asks only for bytes past what is already on disk: an empty file sends "bytes=0-", a
            // 3000-byte partial file sends "bytes=3000-".
            httpGet.addHeader("Range", "bytes=" + downloadedLength + "-");
            Log.e(TAG, "url:" + trimmedUrl);
            HttpResponse response = null;
            try {
                response = NBSInstrumentation.execute(httpClient, httpGet);
            } catch (Exception e) {
                Log.e(TAG, "e:" + e.toString());
                // Rethrown so the outer catch reports execError and release still runs.
                throw e;
            }

            HttpEntity entity = response.getEntity();
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200 || statusCode == 206) {
                // This is the length of this response body, the remaining bytes when resumed;
                // HttpEntity reports a negative value when it is unknown.
                long contentLength = entity.getContentLength();

                // 第一次进入下载时候，需要设置一下Apk的基本信息
                if (downloadedLength == 0 && listener != null) {
                    listener.setParams(iVersion.currentVersion, contentLength, iVersion.downloadUrl);
                }

                contentStream = entity.getContent();

                if (contentStream != null) {
                    inputStream = new BufferedInputStream(contentStream);// 获取内容中的字节流
                    // Opened in append mode so received bytes follow any partial data already in
                    // the file.
                    outputStream = new BufferedOutputStream(new FileOutputStream(targetFile, true));

                    long wroteLength = 0;
                    byte[] data = new byte[1024];
                    int readLen;

                    /**上次刷新记录进度*/
                    int prePercent = (int) (((double) downloadedLength / (iVersion.fileLength)) * 100);
                    while ((readLen = inputStream.read(data)) > 0) {
                        outputStream.write(data, 0, readLen);// 向文件输出流中写入字节
                        wroteLength += readLen;

                        /**当前实时进度*/
                        final int percent = (int) (((double) wroteLength / (contentLength)) * 100);
                        // Progress is reported only when it rises by at least one point; e.g.
                        // fresh file, contentLength 10240: the first 1024-byte read gives 10,
                        // which is reported and becomes the new baseline.
                        if (percent - prePercent >= 1) {
                            prePercent = percent;
                            // Each report runs on its own new thread, so the listener is called
                            // off the download thread and reports may arrive out of order.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.doProgress(0, percent);
                                    }
                                }
                            }).start();
                        }
                    }

                    outputStream.flush();
                    done = true;

                    Log.e(TAG, "showCompleted2");
                    if (listener != null) {
                        listener.showCompleted2();
                    }

                }
            } else {
                Log.e(TAG, "showFailed");
                if (listener != null) {
                    listener.showFailed();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "execError");
            if (listener != null) {
                listener.execError();
            }
        } finally {
            // Runs after success, a bad status or an exception alike.
            release();
        }
        return done;
    }

    /**
     * Each stream closes in its own try so one failing close does not skip the rest; nulling the
     * fields makes a repeated call harmless.
     */
    private void release() {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (outputStream != null) {
                outputStream.close();// 关闭文件输出流
                outputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (httpGet != null) {
            httpGet.abort();
            httpGet = null;
        }

        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
    }

    /**
     * 取得apk状态变更监听
     *
     * @return
     */
    public DownloadStateChangeListener getListener() {
        return listener;
    }

    /**
     * 设置apk状态变化监听
     *
     * @param listener
     */
    public void setListener(DownloadStateChangeListener listener) {
        // download() reads this field at each event, including inside progress threads, so a
        // listener set mid-download receives later events.
        this.listener = listener;
    }

    // 开始执行安装
    private void execInstall(String newApk) {
        // With autoInstall off the file stays at newApk and only a short toast is shown.
        if (iVersion.autoInstall) {
            // 授权安装
            ApkUtils.installApk(context, newApk);
        } else {
            // 暂不安装，等待用户下次操作再进行安装操作
            Toast.makeText(context, "下载已经完成，请安装", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Descritpion 下载更新参数和状态改变时候的监听接口
     */
    public interface DownloadStateChangeListener {
        void setParams(String currentVersion, long contentLength, String url);

        /**
         * download() always passes type 0.
         */
        void doProgress(int type, int percent);

        void execError();

        /**
         * Sent both when a verified package already exists and after each fully received download
         * body, before any MD5 check of that body.
         */
        void showCompleted2();

        void showFailed();
    }
}
