package com.pelmelix.apkutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's content, as 32 lowercase hex digits (the form the update server sends).
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * @throws IOException if the file is missing (FileNotFoundException) or cannot be read
     */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] md5 = digest.digest();
        char[] hex = new char[md5.length * 2];
        for (int i = 0; i < md5.length; i++) {
            hex[2 * i] = HEX[(md5[i] >> 4) & 0xf];
            hex[2 * i + 1] = HEX[md5[i] & 0xf];
        }
        return new String(hex);
    }
}
