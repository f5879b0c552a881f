/*
 * Shows a QR code for content taken from the intent or from a HistoryBean, labels it by type, and
 * lets the user pick a background, save the picture or share it. initViews reads the extras, fills
 * the text and icon through createCodeImage, and posts a QrBitmapTask for the starting background.
 * initData then builds the background picker, whose clicks post new tasks. The static accessors
 * let code outside the class read and set codeBitmap and shareBitmap, which saving and sharing
 * use. Both bitmaps are recycled in onDestroy.
 */
package com.mr.wang.scan.camera.qr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mr.wang.scan.MainActivity;
import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import app.support.ThreadHandlers;
import app.ads.store.ScreenMetrics;
import app.ui.base.BaseActivity;
import app.ui.base.ItemDecoration;
import app.qrcode.ui.CreateCodeLoadCallback;
import app.qrcode.ui.CreateCodeUpdateCallback;
import app.qrcode.ui.QrBitmapTask;
import app.qrcode.ui.SaveHistoryObserver;
import app.qrcode.ui.ScanConstants;
import app.qrcode.ui.ShareObserver;
import app.qrcode.ui.TypeItemAdapter;
import app.scan.dialog.TipDialog;
import app.support.Analytics;
import app.support.BitmapSaveOnSubscribe;
import app.support.FileStorageUtils;
import app.scan.progress.CatLoadingDialog;
import com.yanzhenjie.permission.AndPermission;


import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * 生成二维码界面
 */
public class CreateCodeActivity extends BaseActivity
    implements View.OnClickListener, TipDialog.DismissListener {
  public ImageView imageView;
  public TextView contentText;
  public RecyclerView typeList;
  public TextView contentType;
  public ImageView iconView;

  /**
   * Background index from the "BgType" extra, 0 when absent; it is also the picker's first
   * selection.
   */
  public int bgType;
  /**
   * Last chosen background, compared on each click so the same item does not post a second render.
   */
  public int selectedPosition;

  public TypeItemAdapter typeAdapter;

  //保存背景图片的资源id
  public int[] bgResIds = new int[] {
      R.drawable.bg_1, R.drawable.bg_1
  };

  /**
   * Filled from bgResIds at the end of initViews and copied into the adapter in initData, so the
   * picker is empty unless initViews ran first.
   */
  public List<Integer> bgIds = new ArrayList<>();
  public TipDialog tipDialog;

  public String content;//内容
  public int codeType;//类型

  /**
   * Blocks repeated save taps. Within this class it is cleared only when the storage permission is
   * denied.
   */
  public boolean saving = false;
  /**
   * These are volatile so that a write made on one thread through the static setters is visible to
   * the main thread, which reads them when saving, sharing and recycling.
   */
  public volatile Bitmap shareBitmap;
  public volatile Bitmap codeBitmap;

  /**
   * 共享图片
   * @param bitmap 要共享的图片内容
   */
  public final synchronized void shareImage(final Bitmap bitmap) {
    // The bitmap is written as "share.jpg" on the io scheduler, and ShareObserver receives the
    // result on the main thread.
    Observable.create((ObservableEmitter<String> subscriber) -> FileStorageUtils.saveBitmapAsync("share.jpg", bitmap, subscriber))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ShareObserver(this));
  }

  /**
   * 保存图片到相册
   */
  public final void saveImage() {
    // The name comes from when the input screen opened, not from now, plus the selected background
    // index; colons become dashes. For example, a 14:05 start with background 1 ends in
    // "14-05-1.jpg". If the input screen has already been destroyed, startTime is 0 and the epoch
    // is formatted instead.
    String name = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(CreateCodeBaseActivity.startTime));
    if (typeAdapter != null) {
      name += '-' + String.valueOf(typeAdapter.selectedPosition);
    }
    String fileName = name.replace(":", "-") + ".jpg";
    // No subscribeOn is given, so subscription happens on the calling thread, which is the main
    // thread when called from onClick.
    Observable.create(new BitmapSaveOnSubscribe(fileName, shareBitmap)).subscribe(new SaveHistoryObserver(this));

  }

  /**
   * 初始化数据
   */
  @Override public void initData() {

    // The items are loaded first and the selection is applied afterwards, with a full refresh
    // after each step.
    typeAdapter = new TypeItemAdapter(this);
    typeAdapter.items.addAll(bgIds);
    typeAdapter.notifyDataSetChanged();
    typeList.setAdapter(typeAdapter);
    selectedPosition = bgType;
    typeAdapter.selectedPosition = selectedPosition;
    typeAdapter.notifyDataSetChanged();

    Analytics.logEvent("create_qr", null);

    // Tapping the selected item only redraws the list; a different item stores the index and posts
    // a new render.
    typeAdapter.itemClickListener = (resId, position, holder) -> {
      if (selectedPosition != position) {
        saveBgType(position);
        selectedPosition = position;
      }
      typeAdapter.selectedPosition = position;
      typeAdapter.notifyDataSetChanged();
    };
  }

  /**
   * selectedIndex is the shared static that the base putCodeExtras sends as "BgType" and that the
   * base onDestroy resets to 0.
   */
  public final synchronized void saveBgType(int position) {
    ScanConstants.selectedIndex = position;
    ThreadHandlers.quickHandler.post(new QrBitmapTask(this, position));
  }

  /**
   * 初始化布局控件
   */
  @Override public void initViews() {
    content = getIntent().getStringExtra("createCode");
    // codeType is -1 when the extra is missing, as happens for history launches.
    codeType = getIntent().getIntExtra("CodeType", -1);
    bgType = getIntent().getIntExtra("BgType", 0);

    imageView = findViewById(R.id.code_bg);
    contentText = findViewById(R.id.content);
    typeList = findViewById(R.id.type_list);

    contentType = findViewById(R.id.content_type);
    iconView = findViewById(R.id.icon);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);

    typeList.setLayoutManager(manager);
    typeList.addItemDecoration(new ItemDecoration(this, LinearLayoutManager.VERTICAL,
        ScreenMetrics.dpToPx(getApplicationContext(), 7), 0));
    findViewById(R.id.complete).setOnClickListener(this);
    findViewById(R.id.back_title).setOnClickListener(this);
    ((ImageView) findViewById(R.id.share)).setColorFilter(getResources().getColor(R.color.text_black));
    findViewById(R.id.share).setOnClickListener(this);

    HistoryBean historyBean = (HistoryBean) getIntent().getSerializableExtra("history");
    // History launches carry no "createCode" extra, so content and type come from the bean, and
    // the save button is hidden.
    if (TextUtils.isEmpty(content) && historyBean != null) {//历史记录传输进来的
      content = historyBean.getContent();
      codeType = historyBean.getType();
      findViewById(R.id.complete).setVisibility(View.GONE);
    }

    // content must be final before this point, because createQrBitmap reads activity.content for
    // the posted render.
    createCodeImage(contentText, content);
    saveBgType(bgType);

    for (int id : bgResIds) {
      bgIds.add(id);
    }

    tipDialog = new TipDialog(this);
  }

  @Override public void initLayout() {
    setContentView(R.layout.create_code_activity);
  }

  /**
   * 返回app主界面
   */
  public void goBackToMain() {
    // With CLEAR_TOP, an existing MainActivity in the back stack has the activities above it
    // closed; finish then removes this one.
    Intent intent = new Intent(this, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }


  @Override public void onDestroy() {
    super.onDestroy();
    // Recycled after super.onDestroy; a recycled bitmap can no longer be drawn or saved.
    if (shareBitmap != null) {
      shareBitmap.recycle();
    }
    if (codeBitmap != null) {
      codeBitmap.recycle();
    }
  }

  @Override public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.back_title://界面退出功能
        finish();
        break;

      case R.id.complete://保存内容到图库
        if (saving) return;
        saving = true;
        if (AndPermission.hasPermissions(getApplicationContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)) {
          saveImage();
        } else {
          // CreateCodeLoadCallback handles the grant. A denial resets saving so the button works
          // again.
          AndPermission.with(this).runtime()
              .permission(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                  Manifest.permission.READ_EXTERNAL_STORAGE})
              .onGranted(new CreateCodeLoadCallback(this)).onDenied(denied -> saving = false)
              .start();
        }
        break;

      case R.id.share:
        if (AndPermission.hasPermissions(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)) {
          shareImage(shareBitmap);
        } else {
          // Sharing has no denial handler and does not use the saving flag.
          AndPermission.with(this).runtime()
              .permission(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                  Manifest.permission.READ_EXTERNAL_STORAGE})
              .onGranted(new CreateCodeUpdateCallback(this))
              .start();
        }
        break;
    }
  }

  /**
   * Dismissing the TipDialog returns to the main screen.
   */
  @Override
  public void dismiss() {
     //关闭界面
    goBackToMain();
  }

  public CatLoadingDialog loadingDialog;

  public static void dismissLoading(CreateCodeActivity activity) {
    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
      activity.loadingDialog.dismiss();
    }
  }

  /**
   * The dialog is created on first use, then reused for later calls; its dismiss callback does
   * nothing.
   */
  public static void showLoading(CreateCodeActivity activity) {
    if (activity.loadingDialog == null) {
      activity.loadingDialog = new CatLoadingDialog();
      activity.loadingDialog.dismissCallback = () -> {};
    }
    activity.loadingDialog.show(activity);
  }

  /**
   * Sets the text, type label and icon according to codeType. Any exception from content in an
   * unexpected shape is caught, leaving the views as set before the failing step.
   */
  private void createCodeImage(TextView textView, String content) {
    StringBuffer buffer = new StringBuffer();
    try {
      switch (codeType) {
        case HistoryBean.TYPE_QR_TEXT://文本处理
          buffer.append(content);
          textView.setText(content);
          contentType.setText(getText(R.string.text));
          iconView.setImageResource(R.drawable.ic_text);
          break;

        case HistoryBean.TYPE_QR_LINK://链接处理

          buffer.append(content);
          textView.setText(content);
          contentType.setText(getText(R.string.link));
          iconView.setImageResource(R.drawable.ic_link);
          break;

        case HistoryBean.TYPE_QR_CONTRACT://通信录

          String contact = getIntent().getStringExtra("contact");
          // The text is split on CRLF, matching how ContractActivity joins the name and phone.
          if (contact == null) contact = content; // opened from history: no "contact" extra
          String[] arr = contact.split("\r\n");
          if (arr != null && arr.length > 0) {
            String user = arr[0];
            if (arr.length > 1) {
              buffer.append(arr[1]);
            }
          }
          textView.setText(contact);
          contentType.setText(getText(R.string.contact));
          iconView.setImageResource(R.drawable.ic_contract);
          break;

        case HistoryBean.TYPE_QR_WIFI://wifi处理

          String passwordType = "";
          String password = "";
          String ssid = "";
          if (content.contains("WIFI:")
              && content.contains("S:")
              && content.contains("P:")) {
            // Each field is the text after its two-letter tag up to the next ";". For example,
            // "WIFI:T:WPA;S:home;P:abc;;" gives type WPA, ssid home and password abc. If "T:" is
            // absent, indexOf returns -1, substring throws, and the catch skips the remaining
            // updates.
            passwordType = content.substring(content.indexOf("T:"));
            passwordType = passwordType.substring(2, passwordType.indexOf(";"));

            password = content.substring(content.indexOf("P:"));
            password = password.substring(2, password.indexOf(";"));

            ssid = content.substring(content.indexOf("S:"));
            ssid = ssid.substring(2, ssid.indexOf(";"));
          }
          // An empty password is shown as the no_paswword string.
          if (TextUtils.isEmpty(password)) {
            password = getString(R.string.no_paswword);
          }
          buffer.append(password).append("\r\n").append(passwordType);
          textView.setText(ssid + "\r\n" + password + "\r\n" + passwordType);
          contentType.setText(getText(R.string.wi_fi));
          iconView.setImageResource(R.drawable.ic_wifi);

          break;

        case HistoryBean.TYPE_QR_EMAIL://email处理

          String emailAddress = "";
          String body = "";
          if (content.startsWith("MATMSG:TO:")) {
            int titlePosition = content.indexOf("SUB:");
            if (titlePosition != -1) {
              String title = content.substring(titlePosition);
              int sub = title.indexOf(";");
              if (sub != -1) {
                title.substring(4, sub);
              }
            }
            int contentPosition = content.indexOf("BODY:");
            if (contentPosition != -1) {
              String bodyPart = content.substring(contentPosition);
              int contentEnd = bodyPart.indexOf(";");
              if (contentEnd != -1) {
                body = bodyPart.substring(5, contentEnd);
              }
            }
            int emailPosition = content.indexOf(";");
            if (emailPosition != -1) {
              emailAddress = content.substring(10, emailPosition);
            }
          }
          buffer.append(body);
          textView.setText(emailAddress + "\r\n" + body);
          contentType.setText(getText(R.string.e_mail));
          iconView.setImageResource(R.drawable.ic_email);
          break;
      }
    } catch (Exception e) {
      // 内容格式不符时保持界面原样
    }
  }

  /**
   * Encodes the content as UTF-8 at error-correction level H with a 2-module margin into a square
   * of the given width. Any exception, such as empty content, returns null.
   */
  public static Bitmap createQrBitmap(CreateCodeActivity activity, int width) {
    Bitmap bitmap = null;
    String content = activity.content;
    try {
      Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
      hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
      hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
      hints.put(EncodeHintType.MARGIN, 2);
      BitMatrix bitMatrix =
          new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width, hints);
      // The matrix's own size is used, because the writer can return a matrix larger than
      // requested when width is below the code's minimum size.
      int w = bitMatrix.getWidth();
      int h = bitMatrix.getHeight();
      int[] pixels = new int[w * h];
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          if (bitMatrix.get(x, y)) {
            // Pixels are stored row by row, so index y*w+x is column x of row y.
            pixels[y * w + x] = Color.BLACK;
          } else {
            pixels[y * w + x] = Color.WHITE;
          }
        }
      }
      bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    } catch (Exception e) {
      bitmap = null;
    }
    return bitmap;
  }

  public static void start(Activity activity, HistoryBean historyBean) {
    // Only the "history" extra is set, so initViews takes the history branch.
    Intent intent = new Intent(activity, CreateCodeActivity.class);
    intent.putExtra("history", historyBean);
    activity.startActivity(intent);
  }

  // 以下静态方法供后台任务与回调访问界面状态
  public static Bitmap getCodeBitmap(CreateCodeActivity activity) {
    return activity.codeBitmap;
  }

  /**
   * The setters return the bitmap they store, so a caller can assign and use it in one expression.
   */
  public static Bitmap setCodeBitmap(CreateCodeActivity activity, Bitmap bitmap) {
    activity.codeBitmap = bitmap;
    return bitmap;
  }

  public static Bitmap setShareBitmap(CreateCodeActivity activity, Bitmap bitmap) {
    activity.shareBitmap = bitmap;
    return bitmap;
  }

  public static TipDialog getTipDialog(CreateCodeActivity activity) {
    return activity.tipDialog;
  }

  public static void share(CreateCodeActivity activity, Bitmap bitmap) {
    activity.shareImage(bitmap);
  }

  public static int[] getBgResIds(CreateCodeActivity activity) {
    return activity.bgResIds;
  }

  public static Bitmap getShareBitmap(CreateCodeActivity activity) {
    return activity.shareBitmap;
  }

  public static ImageView getImageView(CreateCodeActivity activity) {
    return activity.imageView;
  }

  public static void save(CreateCodeActivity activity) {
    activity.saveImage();
  }

  public static int getCodeType(CreateCodeActivity activity) {
    return activity.codeType;
  }

  public static String getContent(CreateCodeActivity activity) {
    return activity.content;
  }
}
