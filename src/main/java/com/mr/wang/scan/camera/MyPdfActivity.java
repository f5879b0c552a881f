/*
 * Shows a three-column grid of history records from the "history" extra. Taps open OCR records in
 * OcrResultActivity and QR records in CreateCodeActivity, and an edit mode allows selecting,
 * deleting and exporting. Edit-mode state lives in the adapter, and updateUi mirrors it after each
 * toggle, enabling delete for one or more selected items and export only for two or more. Export
 * first joins the selected items' content into contentView. The ExportDialog callbacks then pass
 * that text to FileStorageUtils.saveDocumentAsync as txt, pdf or doc, reporting to one shared
 * MyPdfShareObserver. Item updates arrive either through EventBus or as an activity result, and
 * updateHistory applies both.
 */
package com.mr.wang.scan.camera;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.qr.CreateCodeActivity;

import app.ui.base.BaseActivity;
import app.ui.base.CommonViewHolder;
import app.ui.base.OnItemClickListener;
import app.ui.base.ViewBinder;
import app.scan.dialog.AlertHelper;
import app.scan.dialog.ExportDialog;
import app.support.FileStorageUtils;
import app.scan.progress.CatLoadingDialog;
import app.scan.camera.callbacks.MyPdfDeleteObserver;
import app.scan.camera.callbacks.MyPdfShareObserver;
import app.scan.adapter.GridSpacingDecoration;
import app.scan.adapter.HistoryAdapter;
import app.ads.store.ScreenMetrics;

import app.config.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPdfActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener<HistoryBean>, ViewBinder<HistoryBean>, HistoryAdapter.SelectionChangedListener, ExportDialog.ExportListener, AlertHelper.ConfirmListener {
    /**
     * Creates the loading dialog on the first call and reuses that instance afterwards.
     */
    public static void showLoading(MyPdfActivity activity) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new CatLoadingDialog();
        }
        activity.loadingDialog.show(activity);
    }

    /**
     * Dismisses only an existing dialog that is showing, so extra calls have no effect.
     */
    public static void hideLoading(MyPdfActivity activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public CatLoadingDialog loadingDialog;
    public View bottomView;
    public TextView editView;
    public Button selectButton;
    public TextView countView;
    public TextView addView;
    public TextView deleteView;
    public ExportDialog shareDialog;
    public AlertHelper deleteDialog;
    /**
     * Built when the activity object is constructed. The txt, pdf and word export paths all
     * subscribe this one observer.
     */
    public Observer<String> shareObserver = new MyPdfShareObserver(this);

    @Override
    public void onConfirm() {
        // Runs when the delete dialog is confirmed. It subscribes a MyPdfDeleteObserver for this
        // activity to the deletion of adapter.selectedItems.
        AppConfig.deleteHistory(adapter.selectedItems).subscribe(new MyPdfDeleteObserver(this));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pdf);
    }

    /**
     * Holds the joined text that every export reads. Only the add button fills it, so an export
     * uses whatever text was last written there.
     */
    public TextView contentView;

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        {
            // Span count 3 appears in both the layout manager and the spacing decoration and must
            // stay equal.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, ScreenMetrics.dpToPx(this, 10.0F), false));
            adapter = new HistoryAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        editView = findViewById(R.id.edit);
        {
            bottomView = findViewById(R.id.bottom);
            bottomView.setVisibility(View.GONE);
            countView = findViewById(R.id.count);
            selectButton = findViewById(R.id.select);
            addView = findViewById(R.id.add);
            deleteView = findViewById(R.id.delete);
            // This activity is passed as both context and ExportListener, the interface that
            // declares onTxtExport, onPdfExport and onWordExport.
            shareDialog = new ExportDialog(this, this);
            deleteDialog = new AlertHelper(this, this);
        }
        contentView = findViewById(R.id.txt);
    }

    @Override
    public void initData() {
        // Unchecked cast of the extra written by start. The adapter then shares these bean objects
        // with updateHistory.
        List<HistoryBean> list = (List<HistoryBean>) getIntent().getSerializableExtra("history");
        adapter.items = list;
        adapter.notifyDataSetChanged();
        editView.setOnClickListener(this);
        adapter.itemClickListener = this;
        adapter.longClickListener = this;
        adapter.listener = this;
        findViewById(R.id.back).setOnClickListener(this);
        selectButton.setOnClickListener(this);
        addView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, which bounds when update events are
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemLongClick(HistoryBean item, int position, CommonViewHolder holder) {
        // Any long press flips edit mode, so a long press while editing leaves it.
        adapter.toggleEditMode();
        updateUi();
    }

    @Override
    public void onItemClick(HistoryBean item, int position, CommonViewHolder holder) {
        if (adapter.editMode) {
            adapter.toggleSelect(item);
        } else {
            // Outside edit mode only OCR_TYPE and QR_TYPE items open a screen. Other folder types
            // do nothing on tap.
            if (item.getFolderType() == HistoryBean.OCR_TYPE)
                OcrResultActivity.launch(this, item);
            else if (item.getFolderType() == HistoryBean.QR_TYPE) {
                CreateCodeActivity.start(this, item);
            }
        }
    }

    public final void updateUi() {
        int count;
        if (adapter.editMode) {
            bottomView.setVisibility(View.VISIBLE);
            editView.setText("完成");
        } else {
            bottomView.setVisibility(View.GONE);
            editView.setText("编辑");
        }
        count = adapter.getSelectedCount();
        countView.setText(count + "");
        if (adapter.isAllSelected()) {
            selectButton.setText("取消全选");
        } else {
            selectButton.setText("全选");
        }
        if (count > 0) {
            deleteView.setClickable(true);
            deleteView.setAlpha(1.0f);
        } else {
            deleteView.setClickable(false);
            deleteView.setAlpha(0.4f);
        }
        // Export needs at least two selected items. Example: with one selected, delete is enabled
        // while export stays dimmed at 0.4 alpha and unclickable.
        if (count > 1) {
            addView.setClickable(true);
            addView.setAlpha(1.0f);
        } else {
            addView.setClickable(false);
            addView.setAlpha(0.4f);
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
            case R.id.add:
                // Checks the count again here because onClick can run whatever the button's state.
                // With one or zero items selected, nothing happens.
                int selected = adapter.getSelectedCount();
                if (selected > 1) {
                    shareDialog.showExport(true);
                    StringBuilder builder = new StringBuilder();
                    // Appends each selected item's content followed by a newline, in the order of
                    // selectedItems. Items "a" and "b" give "a\nb\n". A null content adds the text
                    // "null".
                    for (HistoryBean item : adapter.selectedItems) {

                        builder.append(item.getContent());
                        builder.append("\n");
                    }
                    contentView.setText(builder.toString());
                }
                break;
            case R.id.select:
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
        if (adapter.editMode) {
            adapter.toggleEditMode();
            updateUi();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main thread under ThreadMode.MAIN. onActivityResult also calls it directly. It
     * copies loadType and content into the first item with the same id and ignores beans with
     * unknown ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHistory(HistoryBean bean) {
        for (HistoryBean item : adapter.items) {
            if (item.getId() == bean.getId()) {
                item.setLoadType(bean.getLoadType());
                item.setContent(bean.getContent());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Stores the disposable so onDestroy can dispose it, and returns the argument unchanged.
     */
    public static Disposable setDisposable(MyPdfActivity activity, Disposable disposable) {
        activity.disposable = disposable;
        return disposable;
    }

    @Override
    public void onTxtExport() {
        // Passes the joined text with a null third argument. The word export passes the same
        // arguments except for the file name.
        FileStorageUtils.saveDocumentAsync("全能扫描王分享txt.txt", contentView.getText().toString(), null).subscribe(shareObserver);
    }

    @Override
    public void onPdfExport() {
        // printToPdf(contentView) is evaluated right away on the calling thread, before
        // saveDocumentAsync is called and subscribed.
        FileStorageUtils.saveDocumentAsync("全能扫描王分享pdf.pdf", contentView.getText().toString(), FileStorageUtils.printToPdf(contentView)).subscribe(shareObserver);
    }

    @Override
    public void onWordExport() {
        FileStorageUtils.saveDocumentAsync("全能扫描王分享word.doc", contentView.getText().toString(), null).subscribe(shareObserver);
    }

    public Disposable disposable;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An update is applied only when request code 200, RESULT_OK and non-null data all hold.
        // Any other result is passed to super and otherwise ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            // Reads the bean under the same "history" key used for list extras. A missing bean is
            // skipped by the null check.
            HistoryBean historyBean = (HistoryBean) data.getSerializableExtra("history");
            if (historyBean != null) {
                updateHistory(historyBean);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes only a disposable that is set and not yet disposed, so work stored through
        // setDisposable stops with the activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    public static HistoryAdapter getAdapter(MyPdfActivity activity) {
        return activity.adapter;
    }

    /**
     * history must be a Serializable List implementation, or the cast throws ClassCastException.
     * initData reads it back under "history".
     */
    public static void start(Activity context,List<HistoryBean> history) {
        Intent intent = new Intent(context, MyPdfActivity.class);
        intent.putExtra("history",(Serializable)history);
        context.startActivity(intent);
    }
}
