/*
 * Reads, lists, appends to and deletes plain-text log files. getBaseDir picks external storage
 * when it is mounted, otherwise the app's internal files directory, and caches the result.
 * querryNetLogFile lists that directory. getNetLog reads a file into a string, write appends text
 * and creates parent directories as needed, and deleteLogFile removes files recursively. IO errors
 * are printed and swallowed, so callers get an empty string or nothing rather than an exception.
 */
package com.valrelia.driver.app.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.valrelia.driver.app.EDJApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * log相关: 写入、删除
 *
 */
public class NetLog {
	/**
	 * Computed on the first call and cached for the rest of the process.
	 */
	private static String baseDir;

    static private String getBaseDir() {
        if(baseDir == null) {
            String baseDirStr = "";
            // External storage is used only when mounted; otherwise the string stays empty and the
            // internal fallback below applies.
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                baseDirStr = Environment.getExternalStorageDirectory().getPath();
            }
            if (TextUtils.isEmpty(baseDirStr)) {
                baseDirStr = EDJApp.getInstance().getFilesDir().getPath();   //no sdcard, use the files dir
            }
            // The path ends with a separator, so file names can be appended directly.
            baseDir = baseDirStr + File.separator + "kk/netlog/";
        }
        return baseDir;
    }


    /**
     * Windows-style line ending.
     */
    public static final String Newline = "\r\n";
    public static void saveNetLog(String log){
    }


    /**
     * Returns an empty string for an empty path, a missing file or any read error.
     */
    public static String getNetLog(String path){
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File f = new File(path);
        if (!f.exists()) {
            return "";
        }

        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader(f);
            StringBuilder buffer = new StringBuilder();
            reader = new BufferedReader(fr);
            String currentLine;
            while ((currentLine = reader.readLine()) != null) {
                // Each line is rejoined with "\n", so "\r\n" endings become "\n" and the result
                // always ends with a newline.
                buffer.append(currentLine).append("\n");
            }
            return buffer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped FileReader, so the second close has
            // nothing left to do.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static File[] querryNetLogFile(){
        File f = new File(getBaseDir());
        // Returns null when the directory does not exist; listFiles itself may also return null.
        return f.exists() ? f.listFiles() : null;
    }

    public static void deleteLogFile(String fpath){
        if (TextUtils.isEmpty(fpath)) {
            return;
        }
        File f = new File(fpath);
        deleteFile(f);
    }

    static void deleteFile(File f){
        if (null == f) {
            return;
        }
        if (!f.exists()) {
            return;
        }
        // For a directory, the recursion deletes the files inside it; the directory entry itself
        // is deleted here only when listFiles returns null.
        if (f.isDirectory()) {
            File[] subFiles = f.listFiles();
            if (subFiles == null) {
                f.delete();
                return;
            }
            for (File file : subFiles) {
                deleteFile(file);
            }
        } else {
            f.delete();
        }
    }

    /**
     * 将字符串写入到文本文件中
     *
     * @param fpath     全文件路径
     * @param content    字符内容
     */
    static void write(String fpath, String content) {
        // Empty content returns early, so no empty file is created.
        if(TextUtils.isEmpty(fpath) || TextUtils.isEmpty(content)){
            return;
        }
        File f = new File(fpath);
        if (!f.exists()) {
            // Parent directories are created first so createNewFile can succeed on a new path.
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter fw = null;
        try {
            // The true flag opens the file in append mode, so repeated calls add to it instead of
            // replacing it.
            fw = new FileWriter(fpath, true);
            fw.write(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
