/*
 * Builds and shows a bottom-anchored action dialog for a scanned code result, picking button
 * labels, icons and click behaviour from the result type. A caller constructs it, calls
 * buildDialog() to fill a CustomDialog.Builder, may call setCancelable(), then calls showDialog(),
 * which creates the dialog, fills in the text, binds icons, may save a history entry and shows it.
 * Each of the four buttons gets one inner listener whose onClick switches on type and forwards to
 * the SearchAction given to the constructor. title, content and displayText are set before showing
 * and read later by showDialog and the listeners.
 */
package app.scan.result;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;

import app.config.AppConfig;
import app.ui.base.CustomDialog;
import app.ads.store.ScreenMetrics;

public class ResultActionDialog {
    public final String title;
    /**
     * Not final because buildDialog replaces a null or empty value with "".
     */
    public String content;
    public final int type;
    public Context context;
    /**
     * Null until showDialog creates it; bindIcons dereferences it, so it may only run after that.
     */
    public CustomDialog dialog;
    public SearchAction actions;
    /**
     * Stays null if buildDialog was never called or context was null, and then setCancelable and
     * showDialog do nothing.
     */
    public CustomDialog.Builder builder;
    /**
     * Title and content joined by CRLF, or content alone when the title is empty; for example
     * title "Net" and content "pw" give "Net\r\npw".
     */
    public String displayText;
    /**
     * Looked up in showDialog; the close button makes it INVISIBLE, so it keeps its layout space.
     */
    public ViewGroup adContainer;

    public DismissListener dismissListener;

    public ResultActionDialog(Context context, String title, String content, int type, SearchAction action) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.type = type;
        this.actions = action;
    }

    // Result types: 7 text, 8 link, 9 Wi-Fi, 10 e-mail, 11 contact, 12 product id
    public ResultActionDialog buildDialog() {
        // Normalising here means the later string joins and the Wi-Fi split see an empty string
        // rather than null.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(title)) {
            displayText = content;
        } else {
            displayText = title + "\r\n" + content;
        }
        // Without a context only displayText is prepared; builder stays null, so showDialog will
        // show nothing.
        if (context == null) {
            return this;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.params.layoutId = R.layout.code_dialog;
        // The full screen width, together with the bottom gravity set below, makes the dialog a
        // full-width bottom sheet.
        int width = ScreenMetrics.getScreenWidth(AppConfig.appContext);
        builder.params.width = width;
        builder.params.cancelable = true;
        builder.setOnClickListener(R.id.ad_close, v -> {
            if (adContainer != null) adContainer.setVisibility(View.INVISIBLE);
        });
        builder.setOnClickListener(R.id.first_name, new PrimaryClickListener());
        builder.setOnClickListener(R.id.two_name, new ShareClickListener());
        builder.setOnClickListener(R.id.three_name, new ActionClickListener());
        builder.setOnClickListener(R.id.four_name, new CopyListener());
        // dismissListener is read when the dialog is dismissed, so it can be assigned after
        // buildDialog.
        DialogInterface.OnDismissListener onDismiss = dialogInterface -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        };
        builder.params.dismissListener = onDismiss;
        builder.params.gravity = Gravity.BOTTOM;
        this.builder = builder;
        // E-mail and Wi-Fi use all four buttons and return early; contact, link, text and product
        // id fall through to the shared tail, which turns the third button into share and hides
        // the fourth.
        if (type == HistoryBean.TYPE_QR_EMAIL) {
            builder.setText(R.id.type_tv, context.getString(R.string.e_mail));
            builder.setText(R.id.first_name, "发送邮件");
            builder.setText(R.id.two_name, "复制邮箱");
            if(TextUtils.isEmpty(content)) {
                builder.setVisibility(R.id.three_name, View.GONE);
            } else {
                builder.setText(R.id.three_name, "复制内容");
            }
            builder.setText(R.id.four_name, context.getString(R.string.share));
            return this;
        } else if (type == HistoryBean.TYPE_QR_CONTRACT) {
            builder.setText(R.id.type_tv, context.getString(R.string.contact));
            builder.setText(R.id.first_name,  "添加");
            builder.setText(R.id.two_name,  "复制");
        } else if (type == HistoryBean.TYPE_QR_WIFI) {
            builder.setText(R.id.type_tv, context.getString(R.string.wi_fi));
            builder.setText(R.id.first_name,  "链接WiFi");
            builder.setText(R.id.two_name,  "复制名称");
            builder.setText(R.id.three_name,  "复制密码");
            builder.setText(R.id.four_name,  context.getString(R.string.share));
            // A Wi-Fi result without a title hides the second button and its divider.
            if(TextUtils.isEmpty(this.title)) {
                builder.setVisibility(R.id.two_name, View.GONE);
                builder.setVisibility(R.id.two_line, View.GONE);
            }
            return this;
        } else
        if (type == HistoryBean.TYPE_QR_LINK) {
            builder.setText(R.id.type_tv, context.getString(R.string.link));
            builder.setText(R.id.first_name, "访问链接");
            builder.setText(R.id.two_name,"复制");
        } else if (type == HistoryBean.TYPE_QR_TEXT) {
            builder.setText(R.id.type_tv, context.getString(R.string.text));
            builder.setText(R.id.first_name, context.getString(R.string.copy_text));
            builder.setText(R.id.two_name, context.getString(R.string.search_on_web));
        } else if (type == HistoryBean.TYPE_QR_SCAN_BAR) {
            builder.setText(R.id.type_tv, context.getString(R.string.product_id));
            builder.setText(R.id.first_name, context.getString(R.string.search_on_ebay));
            builder.setText(R.id.two_name, context.getString(R.string.search_on_google));
        } else {
            // An unknown type keeps the layout's default labels and all four buttons.
            return this;
        }
        // Shared tail for the two-action types: share on the third button, fourth button and its
        // divider hidden.
        builder.setText(R.id.three_name, context.getString(R.string.share));
        builder.setVisibility(R.id.four_name, View.GONE);
        builder.setVisibility(R.id.three_line, View.GONE);
        return this;
    }

    /**
     * Does nothing when builder is null, so it only has an effect after buildDialog succeeded.
     */
    public ResultActionDialog setCancelable(boolean cancelable) {
        if (builder != null) {
            builder.params.cancelable = cancelable;
        }
        return this;
    }

    /**
     * Icons follow the label layout: Wi-Fi and e-mail set all four and return; the two-action
     * types fall through to put the upload icon on the third button; unknown types get none.
     */
    public final void bindIcons() {
        TextView first = dialog.findView(R.id.first_name);
        TextView two = dialog.findView(R.id.two_name);
        TextView three = dialog.findView(R.id.three_name);
        TextView four = dialog.findView(R.id.four_name);
        if (type == HistoryBean.TYPE_QR_CONTRACT) {
            setTopIcon(first, R.drawable.ic_add);
            setTopIcon(two, R.drawable.ic_copy);
        } else if (type == HistoryBean.TYPE_QR_TEXT) {
            setTopIcon(first, R.drawable.ic_copy);
            setTopIcon(two, R.drawable.ic_open_link);
        } else if (type == HistoryBean.TYPE_QR_WIFI) {
            setTopIcon(first, R.drawable.ic_connect);
            setTopIcon(two, R.drawable.ic_copy);
            setTopIcon(three, R.drawable.ic_copy);
            setTopIcon(four, R.drawable.ic_upload);
            return;
        } else if (type == HistoryBean.TYPE_QR_SCAN_BAR) {
            setTopIcon(first, R.drawable.ic_copy);
            setTopIcon(two, R.drawable.ic_open_link);
        } else if (type == HistoryBean.TYPE_QR_LINK) {
            setTopIcon(first, R.drawable.ic_open_link);
            setTopIcon(two, R.drawable.ic_copy);
        } else if (type == HistoryBean.TYPE_QR_EMAIL) {
            setTopIcon(first, R.drawable.ic_open_link);
            setTopIcon(two, R.drawable.ic_copy);
            setTopIcon(three, R.drawable.ic_copy);
            setTopIcon(four, R.drawable.ic_upload);
            return;
        } else {return;}
        setTopIcon(three, R.drawable.ic_upload);
    }

    public final void setTopIcon(TextView tv, int src) {
        // setCompoundDrawables uses the drawable's bounds as given, so they are set from its
        // minimum size first; SRC_ATOP recolours the icon's shape with text_black.
        Drawable attach = tv.getResources()
                .getDrawable(src);
        attach.setBounds(0, 0, attach.getMinimumWidth()
                , attach.getMinimumHeight());
        attach.setColorFilter(tv.getResources().getColor(R.color.text_black), PorterDuff.Mode.SRC_ATOP);
        tv.setCompoundDrawables(null, attach, null, null);
    }

    /**
     * Each call creates a fresh dialog from builder. Any exception in the lookup, icons, history
     * save or show is swallowed, so a failure before show leaves nothing shown and possibly no
     * history entry.
     */
    public void showDialog(boolean addHistory) {
        if (this.builder != null) {
            dialog = builder.create();
            try {
                adContainer = dialog.findView(R.id.express_ad_container);

                ((TextView)dialog.findView(R.id.conent)).setText(displayText);
                bindIcons();

                if (addHistory) {
                    // The entry stores displayText, which includes the title, and the creation
                    // time in epoch milliseconds.
                    HistoryBean bean = new HistoryBean();
                    bean.setLoadType(HistoryBean.SUCCESS);
                    bean.setContent(displayText);
                    bean.setFolderType(HistoryBean.QR_TYPE_SCAN);
                    bean.setType(type);
                    bean.setCreateTime(System.currentTimeMillis());
                    AppConfig.saveHistory(bean, true);
                }

                dialog.show();
            } catch (Exception ignore) {}
        }
    }

    /**
     * First button: a text result passes displayText to openUrl, the other five known types call
     * openSearch with no argument, and unknown types do nothing.
     */
    public class PrimaryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (type) {
                case HistoryBean.TYPE_QR_LINK:
                case HistoryBean.TYPE_QR_WIFI:
                case HistoryBean.TYPE_QR_EMAIL:
                case HistoryBean.TYPE_QR_CONTRACT:
                case HistoryBean.TYPE_QR_SCAN_BAR:
                    actions.openSearch();
                    break;
                case HistoryBean.TYPE_QR_TEXT:
                    actions.openUrl(displayText);
                    break;
            }

        }
    }

    /**
     * Second button: a contact passes title and content joined by CRLF, while e-mail and Wi-Fi
     * pass only the title.
     */
    public class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (type) {
                case HistoryBean.TYPE_QR_CONTRACT:
                    actions.openUrl(title + "\r\n" + content);
                    break;
                case HistoryBean.TYPE_QR_EMAIL:
                case HistoryBean.TYPE_QR_WIFI:
                    actions.openUrl(title);
                    break;
                case HistoryBean.TYPE_QR_TEXT:
                    actions.openSearch();
                    break;
                case HistoryBean.TYPE_QR_LINK:
                    actions.openRecognizedText();
                    break;
                // This cast throws ClassCastException if the SearchAction supplied for a product
                // id is not a WebSearch.
                case HistoryBean.TYPE_QR_SCAN_BAR:
                    ((WebSearch) actions).searchGoogle();
                    break;
            }
        }
    }

    /**
     * Third button, which the shared tail of buildDialog labels as share for the two-action types.
     */
    public class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (type) {
                case HistoryBean.TYPE_QR_LINK:
                case HistoryBean.TYPE_QR_SCAN_BAR:
                case HistoryBean.TYPE_QR_TEXT:
                    actions.openKeyword();
                    break;
                case HistoryBean.TYPE_QR_WIFI:
                    // Wi-Fi content holds the name and the password on separate lines
                    String[] texts = content.split("\r\n");
                    String name = null, pwd;
                    if (texts != null && texts.length > 0) {
                        name = texts[0];
                    }
                    if (texts != null && texts.length > 1) {
                        pwd = texts[1];
                    } else {
                        pwd = name;
                    }
                    if (texts == null) pwd = content;
                    actions.openUrl(pwd);
                    break;
                case HistoryBean.TYPE_QR_CONTRACT:
                    actions.copyText(title + "\r\n" + content);
                    break;
                case HistoryBean.TYPE_QR_EMAIL:
                    actions.openUrl(content);
                    break;
            }

        }
    }

    /**
     * Called from the dialog's own dismiss callback set in buildDialog.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Fourth button, visible only for Wi-Fi and e-mail because buildDialog hides it for the other
     * types, so those are the only cases handled; both copy title and content joined by CRLF.
     */
    public class CopyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (type) {
                case HistoryBean.TYPE_QR_WIFI:
                    actions.copyText(title + "\r\n" + content);
                    break;
                case HistoryBean.TYPE_QR_EMAIL:
                    actions.copyText(title + "\r\n" + content);
                    break;
            }
        }
    }
}
