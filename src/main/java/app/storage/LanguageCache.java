/*
 * Reads and deletes a cached Language.json in the app's private "googleLanguage" directory.
 * readLanguageFile holds the shared lock while it resolves the path, checks that the file exists
 * and joins its lines. It returns null when the file is absent and an empty string when reading
 * fails.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>
 *     缓存Google Language
 * </p>
 */
public class LanguageCache {
    /**
     * Monitor held for the whole of readLanguageFile; deleteFile does not take it.
     */
    public static Object lock = new Object();

    public static String getLanguageDir() {
        //(Google Language)缓存路径
        File file = AppConfig.appContext.getApplicationContext().getDir("googleLanguage", Context.MODE_PRIVATE);
        // getDir normally creates the directory already; mkdir only runs if it is still missing.
        if (file != null && !file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    /**
     * <p>
     *     read Google Language from local file
     * </p>
     */
    public static String readLanguageFile() {
        synchronized (lock) {
            BufferedReader reader = null;
            String absPath = getLanguageDir();
            if (!TextUtils.isEmpty(absPath)) {
                absPath = absPath + File.separator + "Language.json";
            } else {
                return null;
            }
            File file = new File(absPath);
            if (!fileExists(file)) {
                return null;
            }

            StringBuffer stringBuffer = new StringBuffer();
            try {
                FileReader fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader);
                String tempString;
                // readLine strips line breaks, so lines are joined with no separator: "{" and "}"
                // on two lines give "{}". Each line is also echoed to standard output.
                while ((tempString = reader.readLine()) != null) {
                    System.out.println(tempString);
                    stringBuffer.append(tempString);
                }
                Log.d("Language", "读取本地language文件成功 文件地址："+absPath);
            } catch (IOException e) {
                // a failed read yields an empty string
                stringBuffer.setLength(0);
                Log.d("Language", "读取本地language文件失败");
            } finally {
                // Closing the BufferedReader also closes the FileReader it wraps; if opening the
                // FileReader threw, reader is still null and nothing is closed.
                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    Log.d("Language", "language输出流关闭失败");
                }
            }
            return stringBuffer.toString();
        }
    }

    /**
     * <p>
     *     判断文件是否存在
     * </p>
     */
    public static boolean fileExists(File file) {

        // A null file counts as missing.
        if (file != null) {
            return file.exists();
        }
        return false;
    }

    /**
     * <p>
     *     删除文件
     * </p>
     */
    public static boolean deleteFile(String languagePath) {
        // Returns false for an empty path, a missing file or a failed delete, and true only when
        // the file was removed.
        if (TextUtils.isEmpty(languagePath)) {
            return false;
        }
        File file = new File(languagePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

}
