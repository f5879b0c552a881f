/*
 * Shows recognized text next to its translation, either fetching a new translation or replaying
 * one saved in history. In fresh mode, initViews builds a HistoryBean and a BaiduView whose
 * callback is this activity, picks the engine from the generic argument of the TranslateView
 * interface, and then calls startTranslate. The result comes back through onResult or onError,
 * which set the result text, the load state of the history record and the progress sweep. In
 * history mode, both texts come from the intent, and the language pickers and the retranslate
 * button are disabled. The record is saved when the back press goes through, and language labels
 * are looked up on ThreadHandlers.quickHandler and applied on the UI thread.
 */
package com.mr.wang.scan.camera.translate;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mr.wang.powertranslate.bean.BaiduTranslateResult;
import com.mr.wang.powertranslate.bean.GoogleTranslateResult;
import com.mr.wang.powertranslate.bean.MicrosoftTranslateResult;
import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;

import app.config.AppConfig;

import app.scan.dialog.CommonDialog;
import app.scan.dialog.TipDialog;
import app.support.ThreadHandlers;
import app.translate.language.LanguageItem;
import app.translate.language.LanguageManager;
import app.ui.base.BaseActivity;

import app.util.StringUtils;

import translate.core.BasePresenter;
import translate.core.PresenterObserver;
import translate.core.TranslateEvent;
import translate.core.TranslateView;
import translate.baidu.BaiduPresenter;
import translate.baidu.BaiduTranslateFunction;
import translate.baidu.BaiduView;
import translate.baidu.TranslateEngine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslateResultActivity extends BaseActivity implements TranslateView<BaiduTranslateResult> {

    /**
     * Created only in fresh mode; it stays null in history mode, and onDestroy then skips
     * cancelling presenters.
     */
    public BaiduView translateView;

    public String sourceLanguage;

    public String targetLanguage;

    public TipDialog toaster;

    /**
     * Built only in fresh mode. showLoading, onResult and onError update its load state, and
     * onBackPressed saves it when it is non-null.
     */
    public HistoryBean history;

    public TextView contentView;

    public TextView resultView;

    /**
     * Asked first on every back press; when it shows its dialog, the back press is consumed.
     */
    public CommonDialog exitGuard = new CommonDialog();

    public TextView targetLanguageView;
    public TextView sourceLanguageView;
    public View progressView;
    /**
     * Non-null while the sweep animation runs; showLoading checks it so that a second animator is
     * never started, and hideLoading clears it.
     */
    public ObjectAnimator progressAnimator;

    /**
     * 从历史记录打开
     */
    public boolean showHistory;

    /**
     * Opens the screen in fresh mode: with no show_history extra, initViews takes the source
     * language from LanguageManager and starts a translation.
     */
    public static void launch(String content, Activity activity, String targetLanguage) {
        Intent intent = new Intent(activity, TranslateResultActivity.class);
        intent.putExtra("translate", content);
        intent.putExtra("targetLanguage", targetLanguage);
        activity.startActivity(intent);
    }

    /**
     * The extra keys must match those read in initViews; show_history switches the screen to
     * replay mode.
     */
    public static void launchFromHistory(String content, String inputLanguage,String targetLanguage, String translate, Activity activity) {
        Intent intent = new Intent(activity, TranslateResultActivity.class);
        intent.putExtra("translate", content);
        intent.putExtra("targetLanguage", targetLanguage);
        intent.putExtra("inputLanguage", inputLanguage);
        intent.putExtra("targetContent", translate);
        intent.putExtra("show_history", true);
        activity.startActivity(intent);
    }

    @Override
    public void initViews() {
        sourceLanguageView = findViewById(R.id.source_language);
        targetLanguageView = findViewById(R.id.target_language);
        targetLanguageView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.to_translate).setOnClickListener(this);
        findViewById(R.id.scan_result_copy).setOnClickListener(this);
        findViewById(R.id.result_copy).setOnClickListener(this);
        sourceLanguageView.setOnClickListener(this);
        resultView = findViewById(R.id.result);
        contentView = findViewById(R.id.content);

        // This flag chooses the whole mode: a fresh translation with a history record, or a
        // read-only replay.
        showHistory = getIntent().getBooleanExtra("show_history", false);
        progressView = findViewById(R.id.progress);

        String translate = getIntent().getStringExtra("translate");

        targetLanguage = getIntent().getStringExtra("targetLanguage");

        if (contentView != null)
            contentView.setText(translate);

        if (!showHistory) {
            // The source language comes from the saved result input setting, not from the intent.
            sourceLanguage = LanguageManager.Holder.INSTANCE.getResultInputLanguage();

            history = new HistoryBean();
            history.setFolderType(HistoryBean.TRANSLATE_TYPE);
            history.setType(HistoryBean.TYPE_TRANSLATE);
            history.setCreateTime(System.currentTimeMillis());
            history.setContent(translate);


            translateView = new BaiduView();
            // The raw cast lets this activity, declared for BaiduTranslateResult, be stored as a
            // TranslateView<TranslateEvent>; because of erasure, nothing is checked at runtime.
            translateView.callback = (TranslateView<TranslateEvent>) (TranslateView) this;

            //根据泛型参数选择翻译引擎
            Type[] genericInterfaces = TranslateResultActivity.class.getGenericInterfaces();
            // The first generic interface is TranslateView<BaiduTranslateResult>, so its single
            // argument is BaiduTranslateResult and the loop sets BAIDU. The last argument decides
            // the engine, any unlisted type gives TENCENT, and the static field stays set for
            // every BaiduView.
            Type[] actualTypeArguments = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments();
            for (Type type : actualTypeArguments) {
                if (type == MicrosoftTranslateResult.class)
                    BaiduView.defaultEngine = TranslateEngine.MICROSOFT;
                else if (type == GoogleTranslateResult.class)
                    BaiduView.defaultEngine = TranslateEngine.GOOGLE;
                else if (type == BaiduTranslateResult.class)
                    BaiduView.defaultEngine = TranslateEngine.BAIDU;
                else
                    BaiduView.defaultEngine = TranslateEngine.TENCENT;
            }
            // Must follow the engine choice, because startTranslate sends a request only when the
            // engine is BAIDU.
            startTranslate(sourceLanguage, targetLanguage, translate);
        } else {
            // In history mode, no translateView is created, and the retranslate button is hidden
            // so nothing can start a request.
            progressView.setVisibility(View.GONE);
            sourceLanguage = getIntent().getStringExtra("inputLanguage");
            String targetContent = getIntent().getStringExtra("targetContent");
            resultView.setText(targetContent);
            findViewById(R.id.to_translate).setVisibility(View.GONE);
        }

        // Runs in both modes; in history mode, history is null, so updateLanguageLabels does not
        // touch a record.
        updateLanguageLabels(targetLanguage, sourceLanguage);

    }

    /**
     * Stores the pair on the history record, then posts the lookup to ThreadHandlers.quickHandler
     * and applies the labels and flags through runOnUiThread. A target with no match leaves its
     * label unchanged. A source of "auto" with no match gets the automatic-detection label and the
     * auto flag.
     */
    public void updateLanguageLabels(String targetLanguage, String sourceLanguage) {
        if (history != null) {
            history.setBCP(sourceLanguage, targetLanguage);
        }
        ThreadHandlers.quickHandler.post(() -> {
            List<LanguageItem> languageItems = LanguageManager.Holder.INSTANCE.loadLanguages(false);

            LanguageItem target = LanguageManager.Holder.INSTANCE.findLanguage(targetLanguage, languageItems);

            LanguageItem source = LanguageManager.Holder.INSTANCE.findLanguage(sourceLanguage, languageItems);

            runOnUiThread(() -> {
                if (targetLanguageView != null && target != null) {
                    targetLanguageView.setText(target.nativeName);
                    setLanguageIcon(targetLanguageView, target.code);
                }

                if (source != null && sourceLanguageView != null) {
                    sourceLanguageView.setText(source.nativeName);
                    setLanguageIcon(sourceLanguageView, source.code);

                } else if (source == null && sourceLanguageView != null && TextUtils.equals("auto", sourceLanguage)) {
                    sourceLanguageView.setText("自动识别");
                    setLanguageIcon(sourceLanguageView, "auto");
                }

            });
        });
    }


    @Override
    public void showLoading() {
        // Posting to the view reads the widths in a later UI message, after layout has had a
        // chance to run. With widths of 100 for the progress bar and 1000 for the content, the bar
        // sweeps from -100 to 1100 once per second, starting hidden at the left and leaving past
        // the right edge, and this repeats until hideLoading.
        progressView.post(() -> {
            if (progressAnimator == null) {
                progressView.setAlpha(1f);
                int contentWidth = contentView.getWidth();
                int progressWidth = progressView.getWidth();
                progressAnimator = ObjectAnimator.ofFloat(progressView, "translationX", -progressWidth, contentWidth + progressWidth);
                progressAnimator.setDuration(1000);
                progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                progressAnimator.start();
            }
        });
        // Assumes fresh mode, where history exists.
        history.setLoadType(HistoryBean.LOADING);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.source_language:
                if (showHistory) {
                    return;
                }
                // Type 5 opens the picker for this screen's source language, while 3 picks the
                // target, the same value the camera screen uses.
                LanguageActivity.start(this, 5);
                break;
            case R.id.target_language:
                if (showHistory) {
                    return;
                }
                LanguageActivity.start(this, 3);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.scan_result_copy:
                //解析的文本
            {
                // The text is trimmed, and nothing is copied when it is empty. The tip dialog is
                // created on the first successful copy and reused after that.
                String target = contentView.getText().toString().trim();
                if (TextUtils.isEmpty(target)) {
                    return;
                }

                if (AppConfig.copyToClipboard(target)) {
                    if (toaster == null) {
                        toaster = new TipDialog();
                    }
                    toaster.showTip(this, "已复制到剪切板中！");
                }
                break;
            }
            case R.id.result_copy:
                //翻译的结果
            {
                String target = resultView.getText().toString().trim();
                if (TextUtils.isEmpty(target)) {
                    return;
                }


                if (AppConfig.copyToClipboard(target)) {
                    if (toaster == null) {
                        toaster = new TipDialog();
                    }
                    toaster.showTip(this, "已复制到剪切板中！");
                }
                break;
            }
            case R.id.to_translate:
            {
                String target = contentView.getText().toString().trim();
                if (TextUtils.isEmpty(target)) {
                    return;
                }
                // A retranslation reads the source from the saved setting rather than from the
                // sourceLanguage field, and uses targetLanguage as updated by updateLanguage.
                startTranslate(LanguageManager.Holder.INSTANCE.getResultInputLanguage(), targetLanguage, target);
                break;
            }
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_translate_result);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exitGuard != null) {
            //关闭弹出层
            exitGuard.dismissDialog();
        }
        // Cancels the active presenter, then each presenter in engines, so no result arrives after
        // the activity is gone.
        if (translateView != null) {
            translateView.getPresenter().cancel();
            for (BasePresenter presenter : translateView.engines) {
                presenter.cancel();
            }
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onError(Throwable throwable) {
        // Marks the record as failed and shows the message after an error prefix; the sweep is
        // stopped 100 ms later on the main handler.
        history.setLoadType(HistoryBean.ERROR);

        resultView.setText(StringUtils.buildText("错误：").append(throwable.getMessage()).toString());

        ThreadHandlers.mainHandler.postDelayed(this::hideLoading, 100);
    }

    @Override
    public void onResult(BaiduTranslateResult result) {
        try {
            // Each dst goes on its own line: entries "Hello" and "World" give "Hello\nWorld\n",
            // with a trailing newline. Any exception, such as a null list, shows its message and
            // marks the record as ERROR instead; hideLoading runs in both cases.
            List<BaiduTranslateResult.TransResultBean> results = result.getTrans_result();
            StringBuilder builder = new StringBuilder();
            for (BaiduTranslateResult.TransResultBean bean : results) {
                builder.append(bean.getDst());
                builder.append("\n");
            }
            String translate = builder.toString();
            resultView.setText(translate);

            history.setLoadType(HistoryBean.SUCCESS);
            history.setTranslateContent(translate);

            // Reached only after a successful result has been stored on the record.
            CommonDialog.markCommonShown(CommonDialog.TRANSLATE_EVENT);

        } catch (Exception e) {
            resultView.setText(e.getMessage());
            history.setLoadType(HistoryBean.ERROR);
        }
        hideLoading();
    }

    /**
     * Listeners are removed before cancel and end, so neither call notifies anything. Alpha 0
     * hides the bar, and clearing the field lets the next showLoading build a new animator.
     */
    public final void hideLoading() {
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator.end();
            progressView.setAlpha(0);
            progressAnimator = null;
        }
    }


    /**
     * Requires translateView, which exists only in fresh mode; in history mode the only caller
     * that could run, the retranslate button, is hidden.
     */
    public final void startTranslate(String sourceLanguage, String targetLanguage, String content) {

        translateView.sourceLanguage = sourceLanguage;
        translateView.targetLanguage = targetLanguage;
        translateView.inputContent = content;

        // A request is built only for the Baidu engine. For any other engine, this method only
        // stores the three fields on translateView.
        if (BaiduView.defaultEngine == TranslateEngine.BAIDU) {
            BaiduPresenter presenter = translateView.getPresenter();
            BaiduView view = presenter.view;
            // Observable.just captures the content at call time. The map runs
            // BaiduTranslateFunction on the io scheduler, and PresenterObserver delivers the
            // result to view.callback, which is this activity, on the main thread.
            Observable.just(view.inputContent)
                    .map(new BaiduTranslateFunction(presenter, view))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PresenterObserver(presenter, view.callback));
        }
    }

    @Override
    public void onBackPressed() {
        // When the guard dialog is shown, the activity stays open and the history record is not
        // saved yet.
        if (exitGuard != null && exitGuard.showCommonDialog(this, false)) {
            return;
        }
        super.onBackPressed();
        if (history != null)
            AppConfig.saveHistory(history, true);
    }

    @Override
    public void initData() {
        //更新语言通信
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLanguage(LanguageItem item) {
        // The event's own fields are ignored: both languages are read again from LanguageManager,
        // and the target comes from the camera target setting.
        targetLanguage = LanguageManager.Holder.INSTANCE.getCameraTargetLanguage();
        updateLanguageLabels(targetLanguage, LanguageManager.Holder.INSTANCE.getResultInputLanguage());
    }

    public final void setLanguageIcon(TextView textView, String languageCode) {
        Drawable flagDrawable = LanguageManager.Holder.INSTANCE.getFlagDrawable(languageCode);
        // setCompoundDrawables draws the drawable within its current bounds, so the bounds are set
        // to the minimum size first; the flag sits on the right of the text.
        flagDrawable.setBounds(0, 0, flagDrawable.getMinimumWidth(), flagDrawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, flagDrawable, null);
    }
}
