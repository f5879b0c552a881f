/*
 * Recycler adapter for a row of background-type cards whose items are drawable resource IDs. The
 * card at selectedPosition shows its selection overlay and is raised. Every card except the last
 * gets a right gap, and the first card hides its icon.
 */
package app.qrcode.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mr.wang.scan.R;

import app.ui.base.BaseRecyclerAdapter;
import app.ui.base.CommonViewHolder;
import app.ads.store.ScreenMetrics;

public class TypeItemAdapter extends BaseRecyclerAdapter {
    public final int itemSpacing;
    public int selectedPosition = 0;

    public TypeItemAdapter(Context context) {
        super(context, R.layout.bg_type_item);
        // 7 dp converted to pixels, used both as the selected card's elevation and as the gap
        // between cards.
        itemSpacing = ScreenMetrics.dpToPx(context.getApplicationContext(), 7);
    }

    @Override
    public void bindItem(CommonViewHolder holder, Object item) {
        Integer id = (Integer) item;

        View selectView = holder.getView(R.id.select_bg);
        CardView cardView = (CardView) holder.itemView;
        if (selectedPosition == holder.getAdapterPosition()) {
            selectView.setVisibility(View.VISIBLE);
            cardView.setCardElevation(itemSpacing);
        } else {
            selectView.setVisibility(View.GONE);
            cardView.setCardElevation(0);
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) cardView.getLayoutParams();
        // The last card gets no right margin, so the row ends flush.
        if (holder.getAdapterPosition() == items.size() - 1) {
            lp.rightMargin = 0;
        } else {
            lp.rightMargin = itemSpacing;
        }

        cardView.setLayoutParams(lp);

        holder.setImageResource(R.id.type_icon, id);

        View icon = holder.getView(R.id.type_icon);
        if (holder.getAdapterPosition() == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }
    }
}
