/*
 * Opens keyword searches in a browser and shows the keyword in the base class's result dialog.
 * Since hasTitle stays false, the dialog gets an empty path and the keyword as its result text.
 */
package app.scan.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Web search
 */
public class WebSearch extends SearchAction {

    public WebSearch(Activity activity, int request, String keyword, boolean enabled) {
        super(activity, request, keyword, enabled);
    }

    @Override
    public void openSearch() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The keyword is URI-encoded, so "red shoes" is sent as red%20shoes; a failure to
            // start the activity is swallowed.
            intent.setData(Uri.parse("https://m.ebay.com/sch/i.html?_nkw=" + Uri.encode(keyword)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activityRef.get() != null) {
                activityRef.get().startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void prepareText() {
        recognized.append(keyword);
        this.showResultDialog("", keyword, true);
    }

    @Override
    public void searchSilently(boolean ready) {
        recognized.append(keyword);
        this.showResultDialog("", keyword, ready);
    }

    public void searchGoogle() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Same flow as openSearch, with a Google search as the target.
            intent.setData(Uri.parse("https://www.google.com/search?q=" + Uri.encode(this.keyword)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activityRef.get() != null) {
                activityRef.get().startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }
}
