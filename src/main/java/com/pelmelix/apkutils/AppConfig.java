/*
 * Holds the storage directory and file names the updater uses; ApkUpdate rewrites apkDirPath.
 */
package com.pelmelix.apkutils;

public class AppConfig {
    /**
     * app存放路径
     */
    public String apkDirPath;
    /**
     * 文件名 
     */
    public String appName;
    /**
     * 增量包名
     */
    public String patchName;
    /**
     * 检测版本信息url
     */
    public String checkVersionUrl;
}
