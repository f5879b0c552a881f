/*
 * Shares files and text through the system chooser and copies text to the clipboard. shareFile and
 * shareText fill a Builder with a MIME type, a title and either a file Uri or text. share() then
 * starts an ACTION_SEND chooser from the given Activity. File Uris come from getFileUri, and
 * copyToClipboard uses the application context captured when the instance is built.
 */
package app.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.config.AppConfig;

import com.mr.wang.scan.R;

import java.io.File;

public class ShareHelper {

    public final Context appContext;

    /**
     * The argument is never read, and SingletonHolder passes null.
     */
    public ShareHelper(PlaceholderArg placeholder){
        appContext = AppConfig.appContext;
    }

    /**
     * The holder delays creating the instance until first access. AppConfig.appContext must be set by
     * then.
     */
    public static class SingletonHolder {
        public static final ShareHelper instance = new ShareHelper(null);
    }

    public static void shareFile(String msg, String filePath, Activity activity) {
        // A null activity makes this do nothing, with no toast or error.
        if(activity != null) {
            Builder builder = new Builder(activity);
            builder.contentType = "*/*";
            builder.fileUri = getFileUri(activity, "*/*", new File(filePath));
            builder.title = msg;
            builder.build().share();
        }
    }


    // 分享文本，携带分享内容
    public void shareText(String text, Activity activity) {
        if(activity != null) {
            Builder builder = new Builder(activity);
            builder.contentType = "text/plain";
            // For the text hello and app name Notes, the shared text is hello, then a CRLF, then
            // 【Notes:】.
            builder.textContent = text + "\r\n【" + activity.getString(R.string.app_name) + ":】";
            builder.title = "Share";
            builder.build().share();
        }
    }


    public void copyToClipboard(String string) {
        String message;
        // An empty or null string leaves the clipboard unchanged and only shows the empty-content
        // toast.
        if(TextUtils.isEmpty(string)) {
            message = "拷贝内容为空";
        } else{
            ClipboardManager cmb = (ClipboardManager) appContext.getSystemService
                    (Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("lable", string));
            message = "拷贝成功";
        }
        AppConfig.showToast(message);
    }

    /**
     * A content Uri through the app's FileProvider on Android 7 and later, a file Uri before.
     */
    public static Uri getFileUri(Context context, String mimeType, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileprovider, so a FileProvider with that
            // authority must be declared. FileProvider rejects files outside its configured paths
            // with IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens the system share sheet for a file or a text.
     */
    public static class Builder {
        private final Activity activity;
        public String contentType;
        public String title;
        public String textContent;
        public Uri fileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void setShareFileUri(Uri uri) {
            fileUri = uri;
        }

        /**
         * Returns the same Builder without copying or checking any field.
         */
        public Builder build() {
            return this;
        }

        public void share() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(contentType);
            // A set fileUri wins, and EXTRA_TEXT is then left out. The read grant lets the
            // receiving app open a content Uri.
            if (fileUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, textContent);
            }
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }
}
