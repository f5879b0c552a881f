/*
 * Binds history records into grid rows and tracks a multi-select edit mode. Each bean carries its
 * own selected flag, and selectedItems mirrors the beans whose flag is true. selectAll and
 * toggleSelect update both, notify the listener and refresh rows, and toggleEditMode clears them
 * on entry. Row checkboxes send clicks back through HistoryCheckClickListener into toggleSelect.
 */
package app.scan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.mr.wang.scan.bean.HistoryBean;

import app.ui.base.BaseRecyclerAdapter;
import app.ui.base.CommonViewHolder;
import app.ads.store.ScreenMetrics;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.mr.wang.scan.R;

public class HistoryAdapter extends BaseRecyclerAdapter<HistoryBean> {

    public boolean editMode = false;
    /**
     * Kept in step with each bean's selected flag. isAllSelected and getSelectedCount read only
     * this list, so changing a flag without updating it makes them disagree with the checkboxes.
     */
    public List<HistoryBean> selectedItems = new ArrayList<>();

    public SelectionChangedListener listener;

    /**
     * Built once from 4 dp converted to pixels for this context, and shared by every row's image
     * loader.
     */
    public final RoundedCorners cornerTransform;

    /**
     * A single SimpleDateFormat is shared across binds; that class is not thread-safe, so binding
     * must stay on one thread.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.SIMPLIFIED_CHINESE);

    public HistoryAdapter(Context context) {
        super(context, com.mr.wang.scan.R.layout.item_pdf);
        cornerTransform = new RoundedCorners(ScreenMetrics.dpToPx(context, 4.0F));
    }

    @Override
    public void bindItem(CommonViewHolder holder, HistoryBean bean) {
        String dateString = "创建时间\n";
        long date = bean.getCreateTime();
        try {
            // createTime is read as epoch milliseconds; if formatting throws, the current time is
            // shown instead.
            dateString += dateFormat.format(new Date(date));
        } catch (Exception ignored) {
            dateString += dateFormat.format(new Date());
        }

        holder.setText(R.id.time, dateString);
        holder.setImage(com.mr.wang.scan.R.id.img, new GlideImageLoadingHolder(this, bean.getImgUrl()));

        CheckBox checkBox = holder.getView(R.id.checkbox);
        // A fresh listener on each bind ties the checkbox to the bean shown now, because the view
        // may be recycled for another row.
        checkBox.setOnClickListener(new HistoryCheckClickListener(this, bean));
        // INVISIBLE rather than GONE keeps the row layout the same whether or not edit mode is on.
        checkBox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        // The checked state comes from the bean, not the view, so a recycled row shows its new
        // bean's state.
        checkBox.setChecked(bean.isSelected());
    }

    public boolean isAllSelected() {
        // Compares sizes only, so an empty list counts as all selected (0 == 0).
        return selectedItems.size() == items.size();
    }

    public void selectAll(boolean selected) {
        selectedItems.clear();
        for (HistoryBean bean : items) {
            bean.setSelected(selected);
            if (selected) {
                selectedItems.add(bean);
            }
        }
        if (listener != null) {
            listener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    public void toggleSelect(HistoryBean bean) {
        bean.setSelected(!bean.isSelected());
        if (bean.isSelected()) {
            selectedItems.add(bean);
        } else {
            selectedItems.remove(bean);
        }
        if (listener != null) {
            listener.onSelectionChanged();
        }
        // Refreshes only this bean's row, found by its index in items.
        notifyItemChanged(items.indexOf(bean));
    }

    public void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            // Entering edit mode starts with nothing selected; leaving it keeps the flags and
            // selectedItems as they are.
            selectedItems.clear();
            for (HistoryBean bean : items) {
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public interface SelectionChangedListener {
        void onSelectionChanged();
    }


}
