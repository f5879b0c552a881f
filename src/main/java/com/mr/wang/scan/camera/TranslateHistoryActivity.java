/*
 * Shows saved translation history as a list, with each row carrying copy buttons and a popup for
 * deleting the row. Callers use start, which posts the list as a sticky EventBus event and then
 * launches the activity. Once initViews has built the adapter, initData registers the activity,
 * and EventBus hands the posted list to setData on the main thread. HistoryAdapter owns one shared
 * PopupWindow, and clickedPosition records which row the popup belongs to. onDestroy removes the
 * sticky list and unregisters the activity.
 */
package com.mr.wang.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.scan.camera.callbacks.HistoryItemClickListener;
import app.history.HistoryList;
import app.scan.dialog.TipDialog;
import app.translate.language.LanguageManager;
import app.ui.base.BaseActivity;
import app.ui.base.BaseRecyclerAdapter;
import app.ui.base.CommonViewHolder;

import app.config.AppConfig;

import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;

import app.ads.store.ScreenMetrics;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 描述 该Activity对翻译历史记录内容进行展示.
 */
public class TranslateHistoryActivity extends BaseActivity {

    /**
     * Lazily created by the copy click handlers, and dismissed in onDestroy if it was ever shown.
     */
    public RecyclerView recyclerView;
    public TipDialog toastHelper;
    public HistoryAdapter adapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_translate_history);
    }

    @Override
    public void initViews() {
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new HistoryAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // setData uses adapter, so registration must come after initViews builds it; an already
        // posted sticky HistoryList is delivered at this point.
        EventBus.getDefault().register(this);

        adapter.itemClickListener = new HistoryItemClickListener(this);
    }

    /**
     * Because the subscription is sticky, the list posted by start reaches this method during
     * register(this), even though it was posted before the activity existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setData(HistoryList list) {
        // The adapter keeps a reference to the event's list rather than a copy, so row deletions
        // also change the list held by the sticky HistoryList.
        adapter.items = list.beans;
        adapter.notifyDataSetChanged();
    }

    private class HistoryAdapter extends BaseRecyclerAdapter<HistoryBean> {


        /**
         * Row index captured when the ellipsis is tapped, and read later by the popup's delete
         * click; it stays valid only while the popup is open.
         */
        public int clickedPosition;
        public final int marginPx;
        public final PopupWindow popupWindow;
        public final View popupView;
        public final int copyTintColor;

        public HistoryAdapter(Context context) {
            super(context, R.layout.item_translate_history);
            marginPx = ScreenMetrics.dpToPx(context.getApplicationContext(), 16F);

            // Inflated once and reused for every row, so it is measured only on the first ellipsis
            // tap.
            popupView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_popwindow, recyclerView, false);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // Tapping the popup deletes the chosen row from storage and from the list. For
            // example, with 5 items and clickedPosition 1, row 1 is removed, then rows 1 to 3 are
            // marked changed so the shifted rows rebind.
            popupView.setOnClickListener(v -> {
                if (popupWindow.isShowing()) {
                    HistoryBean bean = items.get(clickedPosition);
                    int start = clickedPosition;
                    AppConfig.deleteHistory(bean);
                    items.remove(bean);
                    notifyItemRemoved(start);
                    notifyItemRangeChanged(start, items.size() - start);
                    popupWindow.dismiss();
                }
            });
            copyTintColor = Color.parseColor("#131c32");
        }

        @Override
        public void bindItem(CommonViewHolder holder, final HistoryBean historyBean) {
            ImageView originFlagIv = holder.getView(R.id.original_flag_iv);
            ImageView resultFlagIv = holder.getView(R.id.result_flag_iv);

            // The language field is expected as two codes joined by a vertical bar, such as
            // "en|zh", which gives origin "en" and target "zh".
            String languageStr = historyBean.getBCP();
            String originLanguage = "defualt_flag";
            String targetLanguage = "defualt_flag";
            // A null field leaves both flags at the default. A value with no bar sets only the
            // origin, because split[1] throws and the target keeps its default.
            try {
                String[] split = languageStr.split("\\|");
                originLanguage = split[0];
                targetLanguage = split[1];
            } catch (Exception e) {
            }

            originFlagIv.setImageDrawable(LanguageManager.Holder.INSTANCE.getFlagDrawable(originLanguage));
            resultFlagIv.setImageDrawable(LanguageManager.Holder.INSTANCE.getFlagDrawable(targetLanguage));

            holder.setText(R.id.original_content, historyBean.getContent());
            holder.setText(R.id.result_content, historyBean.getTranslateContent());

            holder.getView(R.id.copy).setOnClickListener(v -> {
                if (AppConfig.copyToClipboard(historyBean.getContent())) {
                    if (toastHelper == null) {
                        toastHelper = new TipDialog();
                    }
                    toastHelper.showTip(TranslateHistoryActivity.this, "已复制到剪切板中！");
                }
            });

            ImageView resultCopyIv = holder.getView(R.id.result_copy);
            resultCopyIv.setColorFilter(copyTintColor);
            resultCopyIv.setOnClickListener(v -> {
                if (AppConfig.copyToClipboard(historyBean.getTranslateContent())) {
                    if (toastHelper == null) {
                        toastHelper = new TipDialog();
                    }
                    toastHelper.showTip(TranslateHistoryActivity.this, "已复制到剪切板中！");
                }
            });

            holder.getView(R.id.ellipsis).setOnClickListener(v -> {
                // Read at click time rather than at bind time, so the index is correct after
                // earlier rows have been removed.
                final int pos = holder.getAdapterPosition();
                int x, y;
                if (popupView.getMeasuredWidth() == 0 || popupView.getMeasuredHeight() == 0) {
                    popupView.measure(View.MeasureSpec.getMode(View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.getMode(View.MeasureSpec.UNSPECIFIED));
                }
                // 弹窗靠屏幕右侧，显示在按钮正下方
                x = ScreenMetrics.getScreenWidth(TranslateHistoryActivity.this.getApplicationContext()) - (popupView.getMeasuredWidth() + marginPx);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int anchorHeight = v.getMeasuredHeight();
                y = location[1] + anchorHeight;
                popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x, y);
                clickedPosition = pos;

            });
        }

    }

    /**
     * Posting before startActivity ensures the sticky event already exists when the new activity
     * registers.
     */
    public static void start(Activity context, List<HistoryBean> beans) {
        EventBus.getDefault().postSticky(new HistoryList(beans));
        context.startActivity(new Intent(context, TranslateHistoryActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the sticky event keeps a later launch from showing this stale list.
        HistoryList historyList = EventBus.getDefault().getStickyEvent(HistoryList.class);
        if (historyList != null) {
            EventBus.getDefault().removeStickyEvent(historyList);
        }
        if (toastHelper != null) {
            toastHelper.dismissTip();
        }
        EventBus.getDefault().unregister(this);
    }
}
