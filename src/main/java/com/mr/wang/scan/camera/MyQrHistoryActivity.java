/*
 * Shows a list of saved QR history entries and lets the user open, copy or delete each one. start
 * posts the list as a sticky EventBus event before launching the screen; once initViews has built
 * the RecyclerView and adapter, initData registers with EventBus and the sticky list arrives in
 * setData, which hands it to the adapter. Tapping a row opens CreateCodeActivity for entries
 * outside QR_TYPE_SCAN, or a result handler picked by content type for scanned ones, kept in
 * action. Each row's ellipsis gets a QrHistoryPopupClickListener, and a click on the shared popup
 * deletes the row at the adapter's position field. onDestroy closes the tip, result and popup, and
 * drops the sticky list when the screen is finishing.
 */
package com.mr.wang.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ads.store.ScreenMetrics;
import app.config.AppConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.qr.CreateCodeActivity;
import app.ui.base.BaseActivity;
import app.ui.base.BaseRecyclerAdapter;
import app.ui.base.CommonViewHolder;
import app.ui.base.SizeProvider;
import app.scan.camera.callbacks.QrHistoryPopupClickListener;
import app.scan.dialog.TipDialog;
import app.scan.result.EmailResultHandler;
import app.scan.result.ResultActionDialog;
import app.scan.result.SearchAction;
import app.scan.result.UrlResultHandler;
import app.scan.result.UrlResultHandler2;
import app.scan.result.VCardResultHandler;
import app.scan.result.WebSearch;
import app.scan.result.WifiResultHandler;
import app.history.HistoryList;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyQrHistoryActivity extends BaseActivity implements ResultActionDialog.DismissListener {
    public RecyclerView recyclerView;
    /**
     * Set in initViews and used by initData, setData and onDestroy, so initViews must run before
     * any of them.
     */
    public HistoryAdapter adapter;
    /**
     * Last result handler opened from a row, or null after an unknown type, so onDestroy can close
     * a result that is still showing.
     */
    public SearchAction action;
    public TipDialog toast;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_qr_history);
    }

    @Override
    public void initData() {
        // Registering delivers the stored sticky HistoryList to setData straight away, so adapter
        // must already exist from initViews when this runs.
        EventBus.getDefault().register(this);

        adapter.itemClickListener = (item, position, holder) -> {
            HistoryBean historyBean = (HistoryBean) item;
            int folder = historyBean.getFolderType();

            // only scanned entries (folder 4) open a result handler
            if (folder != HistoryBean.QR_TYPE_SCAN) {
                CreateCodeActivity.start(this, historyBean);
            } else {
                int type = historyBean.getType();
                String content = historyBean.getContent();
                // 7 text, 8 link, 9 Wi-Fi, 10 email, 11 contact, 12 barcode
                switch (type) {
                    case HistoryBean.TYPE_QR_TEXT:
                        action = new UrlResultHandler2(this, type, content, true);
                        break;
                    case HistoryBean.TYPE_QR_LINK:
                        action = new UrlResultHandler(this, type, content, true);
                        break;
                    case HistoryBean.TYPE_QR_WIFI:
                        action = new WifiResultHandler(this, type, content, true);
                        break;
                    case HistoryBean.TYPE_QR_EMAIL:
                        action = new EmailResultHandler(this, type, content, true);
                        break;
                    case HistoryBean.TYPE_QR_CONTRACT:
                        action = new VCardResultHandler(this, type, content, true);
                        break;
                    case HistoryBean.TYPE_QR_SCAN_BAR:
                        action = new WebSearch(this, type, content, true);
                        break;
                    default:
                        action = null;
                        break;
                }
                // A type outside the switch leaves action null, so the tap does nothing.
                if (action != null) action.searchSilently(false);
            }
        };
    }

    @Override
    public void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // recyclerView is assigned first because the adapter constructor reads it through
        // getRecyclerView as the parent for inflating the popup layout.
        adapter = new HistoryAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setData(HistoryList histories) {
        // The adapter keeps this same list object, so rows removed by the popup's delete handler
        // are removed from histories.beans too.
        adapter.items = histories.beans;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.dismissTip();
        }
        if (action != null && action.isResultShowing()) {
            action.dismissResult();
        }

        // The popup belongs to the adapter and is closed here so it is not left showing after the
        // screen is gone.
        adapter.popupWindow.dismiss();
        // Removing the sticky event once this screen is finished stops EventBus from keeping the
        // list. A screen recreated after a configuration change still receives it.
        HistoryList histories = EventBus.getDefault().getStickyEvent(HistoryList.class);
        if (histories != null && isFinishing()) {
            EventBus.getDefault().removeStickyEvent(histories);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    public static void start(Activity activity, List<HistoryBean> data) {
        // Posted before startActivity so the list is already stored when the new screen registers
        // and receives it.
        EventBus.getDefault().postSticky(new HistoryList(data));
        activity.startActivity(new Intent(activity, MyQrHistoryActivity.class));
    }

    public class HistoryAdapter extends BaseRecyclerAdapter {
        public final int padding;
        public final SimpleDateFormat dateFormat;
        public final RoundedCorners cornerTransform;
        public final View popupView;
        public final PopupWindow popupWindow;

        /**
         * Row index the popup's delete handler acts on; it must hold the tapped row before the
         * popup is shown, or another row is deleted.
         */
        public int position;

        public HistoryAdapter(Context context) {
            super(context, 0);
            // Entries in folder QR_TYPE use the created-code layout and every other folder uses
            // the scan layout, matching the branch in bindItem.
            typeResolver = (SizeProvider<HistoryBean>) (historyBean) -> {
                if (historyBean.getFolderType() == HistoryBean.QR_TYPE) {
                    return R.layout.item_qr_crate;
                } else {
                    return R.layout.item_qr_scan;
                }
            };
            padding = ScreenMetrics.dpToPx(context.getApplicationContext(), 16f);
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
            cornerTransform = new RoundedCorners(ScreenMetrics.dpToPx(context, 4));

            // attachToRoot is false, so the RecyclerView only supplies layout parameters and the
            // popup view stays detached until the PopupWindow shows it.
            popupView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_popwindow, getRecyclerView(MyQrHistoryActivity.this), false);
            // The window is focusable and outside-touchable, so a tap outside it dismisses it.
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);

            popupView.setOnClickListener(v -> {
                // Clicks that reach the popup view while it is hidden are ignored, so nothing is
                // deleted twice.
                if (!popupWindow.isShowing()) {
                   return;
                }
                // 删除处理
                HistoryBean historyBean = (HistoryBean) items.get(position);
                final int pos = position;
                AppConfig.deleteHistory(historyBean);
                items.remove(historyBean);
                notifyItemRemoved(pos);
                // Rows after the deleted one shift up and are rebound; for example with 5 items
                // and pos 1, 4 remain and rows 1 to 3 are refreshed, so each holder's ellipsis
                // listener matches its new row.
                notifyItemRangeChanged(pos, items.size()-pos);
                popupWindow.dismiss();
            });
        }

        @Override
        public void bindItem(CommonViewHolder holder, Object item) {
            HistoryBean historyBean = (HistoryBean) item;
            if (historyBean.getFolderType() == HistoryBean.QR_TYPE) {
                // Created entries show their creation time to the minute as the title.
                holder.setText(R.id.title, dateFormat.format(historyBean.getCreateTime()));
                int type = historyBean.getType();
                // This label is the fallback, so any type other than the five checked below shows
                // it.
                String t = "条形码";
                if (type == HistoryBean.TYPE_QR_CONTRACT) {
                    t = "联系人";
                } else if (type == HistoryBean.TYPE_QR_EMAIL) {
                    t = "邮箱";
                } else if (type == HistoryBean.TYPE_QR_LINK) {
                    t = "链接";
                } else if (type == HistoryBean.TYPE_QR_TEXT) {
                    t = "文本";
                } else if (type == HistoryBean.TYPE_QR_WIFI) {
                    t = "WI-FI";
                }
                holder.setText(R.id.type, t);

                // Loaded with the application context and rounded by the 4dp corner transform
                // built in the constructor.
                Glide.with(MyQrHistoryActivity.this.getApplicationContext())
                        .load(historyBean.getImgUrl())
                        .apply(RequestOptions.bitmapTransform(cornerTransform))
                        .into((ImageView) holder.getView(R.id.code));
            } else {
                holder.setText(R.id.content, historyBean.getContent());

                holder.getView(R.id.copy).setOnClickListener(v -> {
                    // The tip shows only when copying succeeds; the TipDialog is created on the
                    // first copy and reused, and onDestroy dismisses it.
                    if (AppConfig.copyToClipboard(historyBean.getContent())) {
                        if (getToast(MyQrHistoryActivity.this) == null) {
                            setToast(MyQrHistoryActivity.this, new TipDialog());
                        }
                        getToast(MyQrHistoryActivity.this).showTip(MyQrHistoryActivity.this, "已复制到剪切板中！");
                    }
                });
            }

            // A new listener is bound each time, with this adapter and the current holder, so the
            // popup acts on the row now shown in that holder.
            holder.getView(R.id.ellipsis).setOnClickListener(new QrHistoryPopupClickListener(this, holder));
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Static accessors let the inner adapter and outside callbacks read and set the activity's
     * fields.
     */
    public static RecyclerView getRecyclerView(MyQrHistoryActivity activity) {
        return activity.recyclerView;
    }

    public static TipDialog getToast(MyQrHistoryActivity activity) {
        return activity.toast;
    }

    public static TipDialog setToast(MyQrHistoryActivity activity, TipDialog toast) {
        activity.toast = toast;
        return activity.toast;
    }
}
