package com.pelmelix.apkutils;

import org.json.JSONObject;

public interface ApkUpdateCallback {
    // 老包不存在
    void oldApkNotExists();

    // 校验完整包MD5
    int STEP_VALIDATE_NEW_APK = 2;
    // 校验老包MD5
    int STEP_VALIDATE_OLD_APK = 1;

    /**
     * md5验证结果
     *
     * @param step 校验步骤
     * @param passed 是否校验通过
     */
    void md5Validate(int step, boolean passed);

    /**
     * 开始下载apk文件
     */
    void startDownloadApkFile();

    /**
     * 开始下载补丁文件
     */
    void startDownloadPatchFile();

    /**
     * 开始合成补丁
     */
    void startPatch();

    /**
     * 是否更新返回
     * @param result
     *
     */
    boolean existsUpdate(JSONObject result);
}
