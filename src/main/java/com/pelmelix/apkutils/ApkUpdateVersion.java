package com.pelmelix.apkutils;

/**
 * @Descritpion ApkUpdate 更新参数信息配置
 */
public class ApkUpdateVersion {
    /**
     * 当前apk版本号
     */
    public String currentVersion;
    /**
     * 新版Apk的MD5
     */
    public String nextMd5;
    /**
     * Apk下载地址
     */
    public String downloadUrl;

    public long fileLength = 0;
    public boolean autoInstall = false;
    /**类型( 1:全量；其他：批量)*/
    public int type ;
}
