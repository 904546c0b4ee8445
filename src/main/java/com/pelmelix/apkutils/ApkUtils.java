/*
 * Static helpers for the update flow: comparing a file's MD5, checking whether a package is
 * installed and where its APK lives, opening the system installer for a package file, and choosing
 * and creating the storage directory. mkDir builds under external storage when it is mounted and
 * under the app's private files directory otherwise.
 */
package com.pelmelix.apkutils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ApkUtils {

    private static final String ERROR        = "{\"code\":-1,\"desc\":\"失败\"}";
    private static final String TAG = "ApkUtils";

    /**
     * 判断文件MD5是否一致
     *
     * @param srcFile
     * @param md5Value
     * @return
     */
    public static boolean checkMd5(File srcFile, String md5Value) {
        // md5Value.equals is called on the expected value, so md5Value must be non-null; an
        // IOException while hashing returns false.
        try {
            String tempValue = MD5Util.getFileMD5String(srcFile);
            if (md5Value.equals(tempValue)) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断某个包名是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // An unknown package makes this throw; any exception counts as not installed.
            packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * 根据包名获取已安装App的安装路径
     * @param context
     * @param packageName
     * @return
     */
    public static String getSourceApkPath(Context context, String packageName) {
        // Null or empty names return null without asking PackageManager.
        if (TextUtils.isEmpty(packageName))
            return null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // sourceDir is the path of the installed base APK.
            return info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    //安装apk的方法
    public static void installApk(Context context, String fileSavePath) {
        //安装新版本
        Log.d(TAG, "安装apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse(("file://" + fileSavePath));
        // From Android 7.0 a FileProvider whose paths cover the file must be registered with
        // authority packageName + ".fileprovider", or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0起安装器读content://的包（应用私有目录下的包也能读到），file://不再可用
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(fileSavePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getBaseDataDir(Context context) {
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }

    /**
     * needmkDir is taken relative to the storage base; an existing directory is reused and its
     * path returned.
     */
    public static String mkDir(Context context, String needmkDir) {
        File targetDir = new File(getBaseDataDir(context), needmkDir);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        return targetDir.getPath();
    }
}
