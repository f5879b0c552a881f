/*
 * Built on BaseActivity's hooks: initViews reads the type, builds the list and marks the current
 * choice, and a click saves the pick, posts the clicked item over EventBus and closes the screen.
 * The OCR types match and save an item by its inputCode, the others by its code.
 */
package com.mr.wang.scan.camera.translate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mr.wang.scan.R;

import app.translate.language.LanguageAdapter;
import app.translate.language.LanguageItem;
import app.translate.language.LanguageManager;
import app.ui.base.BaseActivity;
import app.ui.base.CommonViewHolder;
import app.ui.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Language picker. Type 2 (camera OCR language) and 4 (settings OCR language) list the OCR
 * languages, 3 (translation target) and 5 (translation source, with 自动识别) the translation
 * languages. The pick is saved under its type's key and posted as a LanguageItem whose languageType is
 * the type.
 */
public class LanguageActivity extends BaseActivity implements OnItemClickListener<LanguageItem> {
    public static final String EXTRA_LANGUAGE_TYPE = "language_type";

    public int type;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, LanguageActivity.class);
        intent.putExtra(EXTRA_LANGUAGE_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_language);
    }

    @Override
    public void initViews() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // A missing extra means type 2.
        type = getIntent().getIntExtra(EXTRA_LANGUAGE_TYPE, 2);
        LanguageManager manager = LanguageManager.Holder.INSTANCE;
        boolean ocr = type == 2 || type == 4;
        // The translation list is copied into a new ArrayList, so inserting the auto entry leaves
        // the list the manager returned unchanged.
        List<LanguageItem> items = ocr ? manager.getLanguageItems(false) : new ArrayList<>(manager.loadLanguages(true));
        if (type == 5) {
            LanguageItem auto = new LanguageItem();
            auto.code = "auto";
            auto.name = auto.nativeName = "自动识别";
            // Inserted first, so it is the top row; its code is what gets saved when it is picked.
            items.add(0, auto);
        }
        // Any type besides 2, 3 and 4, including 5, reads the result input language; a null value
        // would throw in equals below.
        String current = type == 2 ? manager.getCameraInputLanguage() : type == 3 ? manager.getCameraTargetLanguage()
                : type == 4 ? manager.getSettingInputLanguage() : manager.getResultInputLanguage();

        LanguageAdapter adapter = new LanguageAdapter(this, 0);
        adapter.items.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            // With duplicate codes the last match wins; with no match selectedPosition keeps
            // whatever the adapter set.
            if (current.equals(ocr ? items.get(i).inputCode : items.get(i).code)) adapter.selectedPosition = i;
        }
        adapter.itemClickListener = this;
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // max turns a negative selection such as -1 into a scroll to the top.
        list.scrollToPosition(Math.max(adapter.selectedPosition, 0));
    }

    @Override
    public void onItemClick(LanguageItem item, int position, CommonViewHolder holder) {
        LanguageManager manager = LanguageManager.Holder.INSTANCE;
        // Saving follows the same type split as the reading above, so any other type writes the
        // result input language.
        if (type == 2) manager.setCameraInputLanguage(item.inputCode);
        else if (type == 3) manager.setCameraTargetLanguage(item.code);
        else if (type == 4) manager.setSettingInputLanguage(item.inputCode);
        else manager.setResultInputLanguage(item.code);
        // All four settings post the same LanguageItem type, so subscribers tell them apart by
        // languageType.
        item.languageType = type;
        EventBus.getDefault().post(item);
        finish();
    }
}
