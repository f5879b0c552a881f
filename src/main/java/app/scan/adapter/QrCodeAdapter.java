/*
 * Binds QrCodeItem entries to rows of a raw-typed list adapter, copying each item's icon resource,
 * title and content into the row views.
 */
package app.scan.adapter;

import android.content.Context;

import app.ui.base.BaseRecyclerAdapter;
import app.ui.base.CommonViewHolder;
import app.history.QrCodeItem;

import com.mr.wang.scan.R;

public class QrCodeAdapter extends BaseRecyclerAdapter{

    public QrCodeAdapter(Context context) {
        super(context, com.mr.wang.scan.R.layout.item_qr);
    }

    @Override
    public void bindItem(CommonViewHolder holder, Object item) {
        // The adapter is raw-typed, so this cast throws ClassCastException for any item that is
        // not a QrCodeItem.
        QrCodeItem qrCodeItem = (QrCodeItem) item;
        holder.setImageResource(R.id.icon,qrCodeItem.icon);
        holder.setText(R.id.title,qrCodeItem.title);
        holder.setText(R.id.content,qrCodeItem.content);
    }
}
