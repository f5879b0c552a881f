/*
 * Shows a three-column grid of card-folder history records handed in through the "history" intent
 * extra, and lets the user select and delete them in an edit mode. initViews builds the views and
 * adapter, and initData then fills the adapter and wires every listener, so initData depends on
 * initViews having run first. A long press or the edit button toggles the adapter's edit mode, and
 * updateUi then brings the bottom bar, counter and button labels in line with the adapter's state.
 * Deleting goes through a confirmation dialog whose onConfirm hands the adapter's selected items
 * to AppConfig.deleteHistory. While alive, the activity is registered on the default EventBus and
 * applies incoming HistoryBean updates to items with the same id.
 */
package com.mr.wang.scan.camera;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;

import app.ui.base.BaseActivity;
import app.ui.base.CommonViewHolder;
import app.ui.base.OnItemClickListener;
import app.ui.base.ViewBinder;
import app.scan.dialog.AlertHelper;
import app.scan.progress.CatLoadingDialog;
import app.scan.camera.callbacks.MyCardDeleteObserver;
import app.scan.adapter.GridSpacingDecoration;
import app.scan.adapter.HistoryAdapter;
import app.ads.store.ScreenMetrics;

import app.config.AppConfig;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCardActivity extends BaseActivity
        implements View.OnClickListener, OnItemClickListener<HistoryBean>, ViewBinder<HistoryBean>,
        HistoryAdapter.SelectionChangedListener, AlertHelper.ConfirmListener {
    /**
     * Creates the dialog on the first call and reuses that same instance on later calls.
     */
    public static void showLoading(MyCardActivity activity) {
        if (activity.loadingDialog == null)
            activity.loadingDialog = new CatLoadingDialog();
        activity.loadingDialog.show(activity);
    }

    /**
     * Dismisses only when a dialog exists and is showing, so calling this before showLoading, or
     * twice, does nothing.
     */
    public static void hideLoading(MyCardActivity activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    public RecyclerView          recyclerView;
    public HistoryAdapter        adapter;
    public CatLoadingDialog loadingDialog;
    public View         bottomView;
    public TextView     editView;
    public Button       selectButton;
    public TextView     countView;
    public TextView     deleteView;
    public AlertHelper  deleteDialog;

    @Override
    public void onConfirm() {
        // Runs when the user confirms the delete dialog. It subscribes a MyCardDeleteObserver,
        // built with this activity, to the result of deleting adapter.selectedItems.
        AppConfig.deleteHistory(adapter.selectedItems).subscribe(new MyCardDeleteObserver(this));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_card);
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        {
            // The layout manager and GridSpacingDecoration both use a span count of 3, so changing
            // the column count means changing both.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, ScreenMetrics.dpToPx(this, 10.0F), false));
            adapter = new HistoryAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        editView = findViewById(R.id.edit);
        {
            bottomView = findViewById(R.id.bottom);
            // The bottom action bar starts hidden. updateUi shows it only while the adapter is in
            // edit mode.
            bottomView.setVisibility(View.GONE);
            countView = findViewById(R.id.count);
            selectButton = findViewById(R.id.select);
            deleteView = findViewById(R.id.delete);
            // This activity is passed as the ConfirmListener, so confirming the dialog calls
            // onConfirm.
            deleteDialog = new AlertHelper(this, this);
        }
    }

    @Override
    public void initData() {
        // Unchecked cast of the extra put by start. The adapter holds these same bean objects, so
        // updateHistory changes the displayed items in place.
        List<HistoryBean> list = (List<HistoryBean>) getIntent().getSerializableExtra("history");
        adapter.items = list;
        adapter.notifyDataSetChanged();
        editView.setOnClickListener(this);
        adapter.itemClickListener = this;
        adapter.longClickListener = this;
        adapter.listener = this;
        findViewById(R.id.back).setOnClickListener(this);
        selectButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so EventBus updates arrive only between
        // those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemLongClick(HistoryBean item, int position, CommonViewHolder holder) {
        // Any long press toggles edit mode whichever item is pressed. A long press while already
        // editing therefore leaves edit mode.
        adapter.toggleEditMode();
        updateUi();
    }

    @Override
    public void onItemClick(HistoryBean item, int position, CommonViewHolder holder) {
        // In edit mode a tap only toggles selection. Outside it, only CARD_TYPE items open
        // OcrResultActivity, and taps on other folder types do nothing.
        if (adapter.editMode) {
            adapter.toggleSelect(item);
        } else {
            if (item.getFolderType() == HistoryBean.CARD_TYPE)
                OcrResultActivity.launch(this, item);
        }
    }

    /**
     * Rebuilds all edit-mode UI from the adapter's state, so it must run after every change to
     * edit mode or selection.
     */
    public final void updateUi() {
        int count;
        if (adapter.editMode) {
            bottomView.setVisibility(View.VISIBLE);
            editView.setText("完成");
        } else {
            bottomView.setVisibility(View.GONE);
            editView.setText("编辑");
        }
        // Example: with 2 of 5 items selected, the counter shows "2", the select button reads "全选"
        // and delete is enabled.
        count = adapter.getSelectedCount();
        countView.setText(count + "");
        if (adapter.isAllSelected()) {
            selectButton.setText("取消全选");
        } else {
            selectButton.setText("全选");
        }
        // With no selection the delete button is made unclickable and dimmed to 0.4 alpha. onClick
        // checks the count again before showing the dialog.
        if (count > 0) {
            deleteView.setClickable(true);
            deleteView.setAlpha(1.0f);
        } else {
            deleteView.setClickable(false);
            deleteView.setAlpha(0.4f);
        }
    }

    @Override
    public void onSelectionChanged() {
        updateUi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                if (adapter.getSelectedCount() > 0) {
                    deleteDialog.showMessage("是否要删除选中的条目");
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.select:
                // Inverts the current all-selected state. If every item is selected this clears
                // the selection, otherwise it selects all.
                adapter.selectAll(!adapter.isAllSelected());
                break;
            case R.id.edit:
                adapter.toggleEditMode();
                updateUi();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and only finishes the activity when edit mode is already
        // off.
        if (adapter.editMode) {
            adapter.toggleEditMode();
            updateUi();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so touching the adapter here is on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHistory(HistoryBean bean) {
        // Finds the first item with the same id and copies only loadType and content into it. A
        // bean whose id matches no item is ignored.
        for (HistoryBean item : adapter.items) {
            if (item.getId() == bean.getId()) {
                item.setLoadType(bean.getLoadType());
                item.setContent(bean.getContent());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static HistoryAdapter getAdapter(MyCardActivity activity) {
        return activity.adapter;
    }

    /**
     * The cast needs history to be a Serializable List implementation; otherwise it throws
     * ClassCastException. The list arrives in initData under the same "history" key.
     */
    public static void start(Activity context,List<HistoryBean> history) {
        Intent intent = new Intent(context, MyCardActivity.class);
        intent.putExtra("history",(Serializable)history);
        context.startActivity(intent);
    }
}
