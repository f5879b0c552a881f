/*
 * Binds LanguageItem rows from language_item: the English and native names, a flag that
 * FlagImageLoader resolves from the item code, and a selection mark.
 */
package app.translate.language;

import android.content.Context;
import android.view.View;

import com.mr.wang.scan.R;

import app.ui.base.BaseRecyclerAdapter;
import app.ui.base.CommonViewHolder;

public class LanguageAdapter extends BaseRecyclerAdapter {
    /**
     * -1 matches no adapter position, so no row shows the select_iv mark until a real position is
     * stored here.
     */
    public int selectedPosition = -1;


    public LanguageAdapter(Context context, int radius) {
        super(context, R.layout.language_item);

    }

    @Override
    public void bindItem(CommonViewHolder holder, Object data) {
        final LanguageItem languageItem = (LanguageItem) data;
        holder.setText(R.id.item_tv, languageItem.getName());
        holder.setText(R.id.item_tv_native, languageItem.nativeName);
        holder.setImage(R.id.flag,new FlagImageLoader(this,languageItem.code));

        View selectView = holder.getView(R.id.select_iv);
        if(selectView!=null) {
            selectView.setVisibility(selectedPosition == holder.getAdapterPosition() ? View.VISIBLE : View.GONE);
        }
    }
}
