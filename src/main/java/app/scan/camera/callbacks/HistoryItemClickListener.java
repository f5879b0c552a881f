/*
 * Opens a history record in the translation result screen when its row is tapped, passing the
 * source text, its translation and the two language codes read from the record.
 */
package app.scan.camera.callbacks;

import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.TranslateHistoryActivity;
import com.mr.wang.scan.camera.translate.TranslateResultActivity;

import app.ui.base.CommonViewHolder;
import app.ui.base.OnItemClickListener;

public class HistoryItemClickListener implements OnItemClickListener<HistoryBean> {
    public final TranslateHistoryActivity activity;

    public HistoryItemClickListener(TranslateHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(HistoryBean bean, int position, CommonViewHolder holder) {
        // For "en|zh" the languages become "en" and "zh". A null BCP string leaves both
        // placeholders; a string with no '|' gives the whole string as source and leaves the
        // destination as placeholder.
        String sourceLang = "defualt_flag";
        String destLang = "defualt_flag";
        try {
            String bcp = bean.getBCP();
            String[] split = bcp.split("\\|");
            sourceLang = split[0];
            destLang = split[1];
        } catch (Exception e) {
            //ignored
        }
        TranslateResultActivity.launchFromHistory(bean.getContent(), sourceLang, destLang, bean.getTranslateContent(), activity);
    }
}
