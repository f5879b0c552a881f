package app.scan.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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
        String urlString = StringUtils.builder("https://www.google.com/search?q=").append(Uri.encode(keyword)).toString();
        Uri uri = Uri.parse(urlString);
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (activityRef.get() != null) {
            activityRef.get().startActivity(it);
        }
    }

    @Override
    public void searchSilently(boolean isUseMobileNet) {
        recognized.append(keyword);
        showKeywordDialog(isUseMobileNet);
    }
}
