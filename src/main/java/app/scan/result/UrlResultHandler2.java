/*
 * Handles a recognized result as a search keyword. The prepare and silent paths both append the
 * keyword to the recognized text and show the keyword dialog. openSearch sends the URL-encoded
 * keyword to a web search page through any activity that handles ACTION_VIEW.
 */
package app.scan.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.config.AppConfig;
import app.util.StringUtils;

public class UrlResultHandler2 extends SearchAction {

    public UrlResultHandler2(Activity activity, int imgType, String content, boolean fromFinish) {
        super(activity, imgType, content, fromFinish);
    }

    @Override
    public void prepareText() {
        recognized.append(keyword);
        showKeywordDialog(true);
    }

    @Override
    public void openSearch() {
        // Uri.encode escapes spaces and reserved characters, so a keyword like "a&b" stays one
        // query value instead of being split into two parameters.
        String urlString = StringUtils.builder("https://www.google.com/search?q=").append(Uri.encode(keyword)).toString();
        Uri uri = Uri.parse(urlString);
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // If the activity reference has been cleared, nothing is started and no toast is
            // shown.
            if (activityRef.get() != null) {
                activityRef.get().startActivity(it);
            }
        } catch (Exception e) {
            AppConfig.showToast("在您的手机上找不到浏览器");
        }
    }

    @Override
    public void searchSilently(boolean isUseMobileNet) {
        recognized.append(keyword);
        showKeywordDialog(isUseMobileNet);
    }
}
