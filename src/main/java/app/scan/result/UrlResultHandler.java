/*
 * Handles scanned link text. prepareText and searchSilently put the whole keyword into the
 * recognized text and the result dialog. openSearch opens the keyword in a browser only when the
 * content parser classifies it as a link.
 */
package app.scan.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.AppConfig;

import app.qrcode.ui.QrContentParser;

import com.mr.wang.scan.bean.HistoryBean;

public class UrlResultHandler extends SearchAction {

	public UrlResultHandler(Activity activity, int type, String key,
			boolean finishWhenAdd) {
		super(activity, type, key, finishWhenAdd);
	}

	@Override
	public void openSearch() {
		// only content parsed as type 8 (a link) is opened in the browser
		if (TextUtils.isEmpty(keyword)
				|| QrContentParser.DefaultHolder.INSTANCE
						.parseResultType(keyword) != HistoryBean.TYPE_QR_LINK) {
			return;
		}
		try {
			Intent openBrowser = new Intent();
			// The activity is started from the AppConfig context instead of the handler's
			// activity, and starting from a non-Activity context requires this flag.
			openBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			openBrowser
					.setAction(Intent.ACTION_VIEW);
			openBrowser.setData(Uri.parse(keyword));
			AppConfig.appContext.startActivity(openBrowser);
		} catch (Exception e) {
			// Reached, for example, when no installed app can handle the parsed URI.
			AppConfig.showToast("在您的手机上找不到浏览器");
		}
	}

	@Override
	public void prepareText() {
		recognized.append(keyword);//识别出的文本
		showResultDialog("", keyword, true);
	}

	@Override
	public void searchSilently(boolean flag) {
		recognized.append(keyword);//识别出的文本
		showResultDialog("", keyword, flag);
	}

}
