/*
 * Lists five kinds of QR content and opens the matching input screen when one is tapped. On
 * Lollipop and later, the screen slides in and the tapped icon is shared with the next screen.
 * initViews builds the adapter and its items, and initData then installs the click listener on
 * that adapter, so initViews must run first. The list order and the switch positions must stay
 * aligned.
 */
package com.mr.wang.scan.camera.qr;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Pair;
import android.view.View;

import com.mr.wang.scan.R;

import app.ui.base.BaseActivity;
import app.scan.adapter.QrCodeAdapter;
import app.qrcode.ui.QrBackClickListener;
import app.history.QrCodeItem;
import app.support.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码生成界面
 */
public class CreateQrCodeActivity extends BaseActivity {

  public QrCodeAdapter typeAdapter;

  @Override public void initData() {
    typeAdapter.itemClickListener = (item, position, holder) -> {
      // The tapped position is logged as a string parameter of the "enter_create_qr" event.
      Map<String, String> params = new HashMap<>();
      params.put("position", String.valueOf(position));
      Analytics.logEvent("enter_create_qr", params);
      Intent nextIntent = null;

      // The cases follow itemList order: 0 text, 1 link, 2 contact, 3 WiFi and 4 email. Any other
      // position leaves nextIntent null.
      switch (position) {
        case 0://文本
          nextIntent = new Intent(this, TextActivity.class);
          break;

        case 1://链接
          nextIntent = new Intent(this, LinkActivity.class);
          break;

        case 2://联系人
          nextIntent = new Intent(this, ContractActivity.class);
          break;

        case 3://WIFI
          nextIntent = new Intent(this, WifiActivity.class);
          break;

        case 4://邮箱
          nextIntent = new Intent(this, EmailActivity.class);
          break;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        View iconView = holder.getView(R.id.icon);
        // The "iconView" name pairs with the transition name that the input screens, for example
        // ContractActivity, give their icon.
        final ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
            new Pair<View, String>(iconView, "iconView")
        );
        startActivity(nextIntent, options.toBundle());
      } else {
        startActivity(nextIntent);
      }
    };
  }

  @Override public void initLayout() {
    setContentView(R.layout.activity_create_qr);
  }

  @Override public void initViews() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.activity_slide);
      getWindow().setEnterTransition(transition);
    }

    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    typeAdapter = new QrCodeAdapter(this);

    recyclerView.setAdapter(typeAdapter);
    // The entry order fixes the positions that the click switch maps to screens.
    List<QrCodeItem> itemList = new ArrayList<>();
    itemList.add(new QrCodeItem(R.drawable.ic_text, "文本", "输入文本，创建二维码"));
    itemList.add(new QrCodeItem(R.drawable.ic_link, "网址","输入网址，创建二维码"));
    itemList.add(new QrCodeItem(R.drawable.ic_contract, "联系人", "输入姓名和电话，创建二维码"));
    itemList.add(new QrCodeItem(R.drawable.ic_wifi, "WiFi", "输入WiFi名称和密码，创建二维码"));
    itemList.add(new QrCodeItem(R.drawable.ic_email, "邮箱", "输入邮箱地址，创建二维码"));

    typeAdapter.items = itemList;
    typeAdapter.notifyDataSetChanged();

    // Back navigation is handled by QrBackClickListener.
    findViewById(R.id.back_title).setOnClickListener(new QrBackClickListener(this));
  }
}
