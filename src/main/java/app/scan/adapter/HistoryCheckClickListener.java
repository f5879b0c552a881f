/*
 * Click handler for one history row's checkbox: it flips that bean's selection through the adapter
 * and then notifies the adapter's selection listener, if one is set.
 */
package app.scan.adapter;

import android.view.View;

import com.mr.wang.scan.bean.HistoryBean;

public class HistoryCheckClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryBean bean;

    public HistoryCheckClickListener(HistoryAdapter adapter, HistoryBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        adapter.toggleSelect(bean);
        if (adapter.listener != null) {
            adapter.listener.onSelectionChanged();
        }
    }
}
