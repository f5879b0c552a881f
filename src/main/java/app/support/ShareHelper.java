package app.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import base.app.common.util.AppConfig;

import com.mr.wang.scan.app.MyApp;
import com.qq.e.R;

import file.provider.compat.FileUriCompat;

import share.system.intent.SystemShare;

import java.io.File;

public class ShareHelper {

    public final Context appContext;

    /**
     * The argument is ignored, and the singleton passes null.
     */
    public ShareHelper(PlaceholderArg placeholder){
        appContext = MyApp.appContext;
    }

    /**
     * The holder delays creating the instance until first access. MyApp.appContext must be set by
     * then.
     */
    public static class SingletonHolder {
        public static final ShareHelper instance = new ShareHelper(null);
    }

    public static void shareFile(String msg, String filePath, Activity activity) {
        if(activity != null) {
            SystemShare.Builder builder = new SystemShare.Builder(activity);
            builder.contentType = "*/*";
            builder.fileUri = FileUriCompat.getFileUri(activity, "*/*", new File(filePath));
            builder.title = msg;
            builder.build().share();
        }
    }


    // 分享文本，携带分享内容
    public void shareText(String text, Activity activity) {
        if(activity != null) {
            SystemShare.Builder builder = new SystemShare.Builder(activity);
            builder.contentType = "text/plain";
            // Appends a CRLF and the app name, so "hi" becomes "hi\r\n【AppName:】".
            builder.textContent = new StringBuilder()
                    .append(text)
                    .append("\r\n【")
                    .append(activity.getString(R.string.app_name))
                    .append(":】")
                    .toString();
            builder.title = "Share";
            builder.build().share();
        }
    }


    public void copyToClipboard(String string) {
        String tintContent;
        // Null or empty text is not copied, and the toast reports that instead.
        if(TextUtils.isEmpty(string)) {
            tintContent = "拷贝内容为空";
        } else{
            ClipboardManager cmb = (ClipboardManager) appContext.getSystemService
                    (Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("lable", string));
            tintContent = "拷贝成功";
        }
        AppConfig.showToast(tintContent);
    }

}
