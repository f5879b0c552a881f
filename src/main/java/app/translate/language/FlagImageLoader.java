/*
 * Sets a language row's flag image directly from the drawable LanguageManager resolves for the
 * language code passed in as url.
 */
package app.translate.language;

import android.widget.ImageView;

import app.ui.base.CommonViewHolder;

public class FlagImageLoader extends CommonViewHolder.ImageLoader {
    public FlagImageLoader(LanguageAdapter adapter,String url) {
        super(url);
    }


    @Override
    public void load(ImageView into,  String url) {
        into.setImageDrawable(LanguageManager.Holder.INSTANCE.getFlagDrawable(url));
    }
}
