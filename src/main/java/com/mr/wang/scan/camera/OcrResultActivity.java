/*
 * Shows the text recognized from one image and lets the user switch between the editable text and
 * the zoomable picture, copy it, export it or retry recognition. The image arrives either as a
 * sticky ThumbnailData event for a new scan, or as a saved HistoryBean in the launch intent. For a
 * new scan, showResult names a timestamped history file, posts the image save, builds
 * pendingHistory and starts recognition; onDestroy then stores pendingHistory with the final
 * loadType. For a history entry, onBackPressed writes a changed loadType back to the database and
 * broadcasts the bean. The recognizing flag gates clicks and back presses, and the static helpers
 * at the end read and set private fields for any code holding the activity.
 */
package com.mr.wang.scan.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;
import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.ocr.OcrManager;
import com.mr.wang.scan.camera.ocr.RecognitionResultBean;

import app.ui.base.BaseActivity;
import app.history.ThumbnailData;
import app.scan.camera.callbacks.OcrResultDismissListener;
import app.scan.camera.callbacks.OcrResultObserver;
import app.scan.camera.callbacks.OcrResultRefreshCallback;
import app.scan.camera.callbacks.OcrResultSaveTask;
import app.scan.camera.callbacks.OcrResultShareObserver;
import app.translate.language.LanguageManager;
import app.scan.dialog.AlertHelper;
import app.scan.dialog.CommonDialog;
import app.scan.dialog.ExportDialog;
import app.scan.dialog.TipDialog;
import app.support.FileStorageUtils;
import app.scan.progress.CatLoadingDialog;
import app.scan.progress.ScanProgressDialog;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import app.support.ThreadHandlers;
import app.config.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.Operator;

public class OcrResultActivity extends BaseActivity implements View.OnClickListener, ExportDialog.ExportListener {
    private View textBtn;
    private View pictureBtn;
    private EditText contentEdit;
    private View pictureContainer;
    private PhotoView photoView;
    private Bitmap bitmap;
    private CatLoadingDialog loadingDialog;
    private HistoryBean historyRecord;
    private int fromSource;
    private String imageFileName;
    private InputMethodManager inputMethodManager;
    /**
     * Starts true, so clicks and back presses are blocked until initData finds a history record or
     * finishRecognizing clears it. It is volatile, so a write from another thread is seen by the
     * main thread.
     */
    volatile private boolean recognizing = true;

    ScanProgressDialog progressDialog;
    View resultStatus;
    private CommonDialog backInterceptor;
    private TipDialog copyToaster;
    private AlertHelper confirmDialog;
    private Disposable exportDisposable;
    private Disposable ocrDisposable;
    private ExportDialog shareDialog;
    /**
     * Created only in showResult for a new scan. If it is non-null in onDestroy, the scan is saved
     * to history there.
     */
    private HistoryBean pendingHistory;

    /**
     * Starts as LOADING and is copied from a history record or changed through setLoadType.
     * onBackPressed compares it with the record's stored value, and onDestroy copies it into
     * pendingHistory.
     */
    volatile private int loadType = HistoryBean.LOADING;

    /**
     * These callbacks are built once, during field initialisation, with this activity. They are
     * reused for every recognition, share and save, so every recognition run reports to the same
     * observer.
     */
    private Observer<RecognitionResultBean> recognitionObserver = new OcrResultObserver(this);
    private Observer<String> shareObserver = new OcrResultShareObserver(this);
    private Runnable saveImageRunnable = new OcrResultSaveTask(this);


    /**
     * Opens the screen for a saved entry with request code 200. The bean travels as the
     * Serializable extra "history", which initData reads back.
     */
    public static void launch(Activity activity, HistoryBean bean) {
        Intent intent = new Intent(activity, OcrResultActivity.class);
        intent.putExtra("history", bean);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_ocr_result);
    }


    @Override
    public void initViews() {
        textBtn = findViewById(R.id.text_btn);
        pictureBtn = findViewById(R.id.picture_btn);
        contentEdit = findViewById(R.id.ocr_content);
        pictureContainer = findViewById(R.id.picture_fl);
        photoView = findViewById(R.id.photo_view);
        // The picture tab is the default because a new scan shows the image while recognition
        // runs; initData switches to the text tab for a history entry.
        pictureBtn.setSelected(true);
        pictureContainer.setVisibility(View.VISIBLE);
        resultStatus = findViewById(R.id.result_status);
        shareDialog = new ExportDialog(this, this);
        // Only the value 3 changes anything here: it replaces the title text.
        fromSource = getIntent().getIntExtra("fromOcr", 0);
        TextView titleView = findViewById(R.id.title);
        if (fromSource == 3) {
            titleView.setText("文本翻译");
        }
        // Built once and reused: startRecognizing shows it, finishRecognizing hides it, and its
        // dismiss listener is bound to this activity.
        ScanProgressDialog.Builder builder = new ScanProgressDialog.Builder(this);
        builder.dismissListener = new OcrResultDismissListener(this);
        builder.title = "正在识别图片中的文字信息";
        progressDialog = builder.build();

    }

    @Override
    public void initData() {
        backInterceptor = new CommonDialog();
        textBtn.setOnClickListener(this);
        pictureBtn.setOnClickListener(this);
        pictureContainer.setOnClickListener(this);
        resultStatus.setOnClickListener(this);
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // showResult is a sticky subscriber, so registering immediately delivers a ThumbnailData
        // posted before this screen opened.
        EventBus.getDefault().register(this);
        confirmDialog = new AlertHelper(this);
        historyRecord = (HistoryBean) getIntent().getSerializableExtra("history");
        // A history entry has nothing to wait for, so recognizing is cleared and the text tab is
        // shown. The retry status stays visible unless the stored loadType is SUCCESS.
        if (historyRecord != null) {
            recognizing = false;
            Glide.with(photoView).load(historyRecord.getImgUrl()).into(photoView);
            contentEdit.setText(historyRecord.getContent());
            textBtn.setSelected(true);
            pictureBtn.setSelected(false);
            pictureContainer.setVisibility(View.GONE);
            loadType = historyRecord.getLoadType();
            if (historyRecord.getLoadType() == HistoryBean.SUCCESS) {
                resultStatus.setVisibility(View.GONE);
            } else {
                resultStatus.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // While recognition runs, every click handled here only shows a toast, including back,
        // copy and upload.
        if (recognizing) {
            AppConfig.showToast("图片正在识别中");
            return;
        }
        switch (v.getId()) {
            case R.id.text_btn:
                if (!textBtn.isSelected()) {
                    textBtn.setSelected(true);
                    pictureBtn.setSelected(false);
                    pictureContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.picture_btn:
                if (!pictureBtn.isSelected()) {
                    contentEdit.clearFocus();
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    // Hides the soft keyboard left open by the editor so it does not cover the
                    // picture.
                    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    pictureBtn.setSelected(true);
                    textBtn.setSelected(false);
                    pictureContainer.setVisibility(View.VISIBLE);
                }
                break;
            //点击上传结果
            case R.id.upload:
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                // Both storage permissions must already be granted to open the export dialog
                // directly. Otherwise a runtime request runs and the grant callback takes over; a
                // denial does nothing here.
                if (AndPermission.hasPermissions(getApplicationContext(), permissions)) {
                    shareDialog.showExport(false);
                } else {
                    AndPermission.with(getApplicationContext()).runtime()
                            .permission(permissions)
                            .onGranted(new OcrResultRefreshCallback(OcrResultActivity.this))
                            .start();
                }
                break;
            case R.id.result_status:
                // Retry prefers the in-memory bitmap of a new scan and otherwise re-reads the
                // history record's stored image path. Both paths use the settings input language
                // and the same observer, while the first run in showResult uses
                // OcrManager.recognize without a language.
                if (bitmap != null) {
                    OcrManager.recognizeWithLanguage(bitmap, LanguageManager.Holder.INSTANCE.getSettingInputLanguage()).subscribe(recognitionObserver);
                } else {
                    OcrManager.recognizeFile(historyRecord.getImgUrl(), LanguageManager.Holder.INSTANCE.getSettingInputLanguage()).subscribe(recognitionObserver);
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.copy:
                // The trimmed text is copied, and the tip appears only when copyToClipboard
                // returns true. The TipDialog is created on first use and reused.
                if (AppConfig.copyToClipboard(contentEdit.getText().toString().trim())) {
                    if (copyToaster == null) {
                        copyToaster = new TipDialog();
                    }
                    copyToaster.showTip(this, "已复制到剪切板中！");
                }
                break;
            default:
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // There are three outcomes. During recognition, the user is asked whether to abandon it
        // and the screen stays open. For a history entry, a changed loadType is persisted before
        // leaving. For a new scan, backInterceptor may consume the press by returning true.
        if (!recognizing) {
            if (historyRecord != null) {
                // Writes only when the state changed. For example, a record stored as LOADING
                // whose retry set SUCCESS gets its row updated by id and is posted with operation
                // UPDATE. The record's field is set first so the broadcast bean carries the new
                // value.
                if (loadType != historyRecord.getLoadType()) {
                    historyRecord.setLoadType(loadType);
                    ContentValues values = new ContentValues();
                    // The content column is filled from the record's own content field, not from
                    // the editor.
                    values.put("content", historyRecord.getContent());
                    values.put("loadType", loadType);
                    Operator.update(HistoryBean.class, values, historyRecord.getId());
                    //广播历史列表更新条目
                    historyRecord.setOperation(HistoryBean.UPDATE);
                    EventBus.getDefault().post(historyRecord);
                }
            } else {
                if (backInterceptor != null && backInterceptor.showCommonDialog(this,
                        false)) {
                    return;
                }
            }
            super.onBackPressed();
        } else {
            if (confirmDialog != null) {
                confirmDialog.showMessage("图片正在识别，是否放弃本次识别？");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears everything this screen holds: dialogs, the sticky image, the bus registration,
        // the bitmap, both subscriptions and the unsaved scan.
        super.onDestroy();
        if (backInterceptor != null) {
            backInterceptor.dismissDialog();
        }
        // Removing the sticky ThumbnailData stops a later instance of this screen from receiving
        // the same image again on register.
        ThumbnailData sticky = EventBus.getDefault().getStickyEvent(ThumbnailData.class);
        if (sticky != null) {
            EventBus.getDefault().removeStickyEvent(sticky);
        }
        EventBus.getDefault().unregister(this);
        // The bitmap is the one shown in photoView. The isRecycled check keeps it from being
        // recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (copyToaster != null) {
            copyToaster.dismissTip();
        }
        if (exportDisposable != null && !exportDisposable.isDisposed()) {
            exportDisposable.dispose();
        }
        if (ocrDisposable != null && !ocrDisposable.isDisposed()) {
            ocrDisposable.dispose();
        }
        // The scan is saved with whatever loadType it reached, even if recognition is still
        // LOADING or did not succeed.
        if (pendingHistory != null) {
            pendingHistory.setLoadType(loadType);
            AppConfig.saveHistory(pendingHistory, true);
        }
        Dialog exportDialog = shareDialog.dialog;
        if (exportDialog != null && exportDialog.isShowing()) {
            shareDialog.dialog.dismiss();
        }
    }


    /**
     * Runs on the main thread. A null event closes the screen because there is no image to
     * recognize.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showResult(ThumbnailData thumbnail) {
        if (thumbnail == null) {
            finish();
            return;
        }
        bitmap = thumbnail.bitmap;
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE).format(new Date());
        // Colons become dashes, so a time such as 10:05:30 turns into 10-05-30 inside the name.
        format = format.replace(":", "-");

        imageFileName = FileStorageUtils.getHistoryFile(format + ".jpg");

        // The save is posted to a handler, so it runs later and the history building and
        // recognition below do not wait for the file.
        ThreadHandlers.quickHandler.post(saveImageRunnable);
        pendingHistory = new HistoryBean();
        pendingHistory.setCreateTime(System.currentTimeMillis());
        pendingHistory.setImgUrl(imageFileName);
        // Order 0 files the scan under OCR, and any other order files it under cards; the order is
        // also stored as the type. For example, order 2 gives CARD_TYPE with type 2.
        if (thumbnail.order == 0) {
            pendingHistory.setFolderType(HistoryBean.OCR_TYPE);
        } else {
            pendingHistory.setFolderType(HistoryBean.CARD_TYPE);
        }
        pendingHistory.setType(thumbnail.order);

        photoView.setImageBitmap(bitmap);
        OcrManager.recognize(bitmap).subscribe(recognitionObserver);
    }

    @Override
    public void onPdfExport() {
        // Only PDF export renders the editor into a PDF document; the Word and txt exports pass null and
        // send only the trimmed text.
        PdfDocument pdfDocument = FileStorageUtils.printToPdf(contentEdit);
        FileStorageUtils.saveDocumentAsync("示例文档分享pdf.pdf", contentEdit.getText().toString().trim(), pdfDocument)
                .subscribe(shareObserver);
    }

    @Override
    public void onWordExport() {
        // Word and txt exports differ only in the file name; both send just the trimmed text with
        // no PDF document.
        FileStorageUtils.saveDocumentAsync("示例文档分享word.doc", contentEdit.getText().toString().trim(), null)
                .subscribe(shareObserver);
    }

    @Override
    public void onTxtExport() {
        FileStorageUtils.saveDocumentAsync("示例文档分享txt.txt", contentEdit.getText().toString().trim(), null)
                .subscribe(shareObserver);
    }

    /**
     * The retry status is hidden and the flag set before the progress shows, so clicks and back
     * presses are blocked for the whole run.
     */
    public static void startRecognizing(OcrResultActivity activity) {
        activity.resultStatus.setVisibility(View.GONE);
        activity.recognizing = true;
        activity.progressDialog.showProgress();
    }

    /**
     * The dialog is created and shown only when none exists yet. Dismissing it disposes the
     * running export and nulls the field, so onDestroy skips it.
     */
    public static void showLoading(OcrResultActivity activity) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new CatLoadingDialog();
            // 关闭弹窗时取消正在进行的导出
            activity.loadingDialog.dismissCallback = () -> {
                if (activity.exportDisposable != null && !activity.exportDisposable.isDisposed()) {
                    activity.exportDisposable.dispose();
                    activity.exportDisposable = null;
                }
            };
        }
        // The same dialog instance is shown on every call.
        activity.loadingDialog.show(activity);
    }

    public static void hideLoading(OcrResultActivity activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * Besides clearing the flag and hiding progress, this switches to the text tab and dismisses
     * any open abandon prompt, since it no longer applies.
     */
    public static void finishRecognizing(OcrResultActivity activity) {
        activity.recognizing = false;
        activity.progressDialog.hideProgress();
        activity.textBtn.setSelected(true);
        activity.pictureBtn.setSelected(false);
        activity.pictureContainer.setVisibility(View.GONE);
        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismissAlert();
        }
    }

    public static void updateProgressMessage(OcrResultActivity activity, String message) {
        activity.progressDialog.updateMessage(message);
    }

    /**
     * Each setter returns its argument, so a caller can assign and use the value in one
     * expression.
     */
    public static int setLoadType(OcrResultActivity activity, int loadType) {
        activity.loadType = loadType;
        return loadType;
    }

    /**
     * Stored so that onDestroy, and for exports the loading dialog's dismiss callback, can dispose
     * the running work.
     */
    public static Disposable setExportDisposable(OcrResultActivity activity, Disposable disposable) {
        activity.exportDisposable = disposable;
        return disposable;
    }

    public static Disposable setOcrDisposable(OcrResultActivity activity, Disposable disposable) {
        activity.ocrDisposable = disposable;
        return disposable;
    }

    public static String getImageFileName(OcrResultActivity activity) {
        return activity.imageFileName;
    }

    public static ExportDialog getShareDialog(OcrResultActivity activity) {
        return activity.shareDialog;
    }

    public static EditText getContentEdit(OcrResultActivity activity) {
        return activity.contentEdit;
    }

    public static View getResultStatus(OcrResultActivity activity) {
        return activity.resultStatus;
    }

    public static HistoryBean getPendingHistory(OcrResultActivity activity) {
        return activity.pendingHistory;
    }

    public static HistoryBean getHistoryRecord(OcrResultActivity activity) {
        return activity.historyRecord;
    }

    public static Bitmap getBitmap(OcrResultActivity activity) {
        return activity.bitmap;
    }
}
