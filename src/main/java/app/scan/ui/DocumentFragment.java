/*
 * Shows four history folders (OCR, QR, card, translation) with item counts, and opens the matching
 * list screen on click. initData relies on initViews having created the disposables and the folder
 * views. initData loads history records with a count of 500 on an io thread. It then sorts them
 * newest first and splits them by folder type on the main thread. After that, EventBus HistoryBean
 * events keep the lists and counts current without a reload.
 */
package app.scan.ui;

import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.MyCardActivity;
import com.mr.wang.scan.camera.MyPdfActivity;
import com.mr.wang.scan.camera.MyQrHistoryActivity;
import com.mr.wang.scan.camera.TranslateHistoryActivity;
import com.mr.wang.scan.widget.FolderItemView;

import app.config.AppConfig;
import app.ui.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentFragment extends BaseFragment {
    public FolderItemView ocrFolder;
    public FolderItemView qrFolder;
    public FolderItemView cardFolder;
    public FolderItemView translateFolder;
    public CompositeDisposable disposables;
    /**
     * The click listeners pass these same list objects to the start methods, and update changes
     * them in place.
     */
    public List<HistoryBean> ocrItems = new ArrayList<>();
    public List<HistoryBean> qrItems = new ArrayList<>();
    public List<HistoryBean> cardItems = new ArrayList<>();
    public List<HistoryBean> translateItems = new ArrayList<>();

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from adding every entry twice.
        ocrItems.clear();
        qrItems.clear();
        cardItems.clear();
        translateItems.clear();
        Disposable disposable = Observable.just(500)
                .map(count -> AppConfig.loadAll(HistoryBean.class, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(historyBeans -> {
                    // Comparing o2 before o1 puts the largest createTime first, e.g. times 300,
                    // 100 and 200 become 300, 200, 100.
                    Collections.sort(historyBeans, (o1, o2) -> Long.compare(o2.getCreateTime(), o1.getCreateTime()));
                    for (HistoryBean history : historyBeans) {
                        (history.getFolderType() == HistoryBean.OCR_TYPE ? ocrItems :
                                (history.getFolderType() == HistoryBean.CARD_TYPE ? cardItems :
                                        (history.getFolderType() == HistoryBean.TRANSLATE_TYPE ? translateItems : qrItems))).add(history);
                    }
                    ocrFolder.setCount(ocrItems.size());
                    qrFolder.setCount(qrItems.size());
                    cardFolder.setCount(cardItems.size());
                    translateFolder.setCount(translateItems.size());
                });
        disposables.add(disposable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doc;
    }

    @Override
    public void initViews() {
        disposables = new CompositeDisposable();
        ocrFolder = findView(R.id.ocr);
        qrFolder = findView(R.id.qr);
        cardFolder = findView(R.id.card);
        translateFolder = findView(R.id.translate);
        ocrFolder.setOnClickListener(v -> MyPdfActivity.start(getActivity(), ocrItems));
        qrFolder.setOnClickListener(v -> MyQrHistoryActivity.start(getActivity(), qrItems));
        cardFolder.setOnClickListener(v -> MyCardActivity.start(getActivity(), cardItems));
        translateFolder.setOnClickListener(view -> TranslateHistoryActivity.start(getActivity(), translateItems));
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes a load that is still pending, so its callback never reaches the folder
        // views after destruction.
        disposables.clear();
        disposables = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(HistoryBean history) {
        List<HistoryBean> items = history.getFolderType() == HistoryBean.OCR_TYPE ? ocrItems :
                (history.getFolderType() == HistoryBean.CARD_TYPE ? cardItems :
                        (history.getFolderType() == HistoryBean.TRANSLATE_TYPE ? translateItems : qrItems));
        // ADD puts the entry first, DELETE removes it, UPDATE puts the new record in its place
        if (history.getOperation() == HistoryBean.ADD) {
            items.add(0, history);
        } else if (history.getOperation() == HistoryBean.DELETE) {
            // Matching is by id, so a DELETE for an id not in the list changes nothing, and an
            // UPDATE keeps the record in its position.
            items.removeIf(item -> item.getId() == history.getId());
        } else if (history.getOperation() == HistoryBean.UPDATE) {
            items.replaceAll(item -> item.getId() == history.getId() ? history : item);
        }
        ocrFolder.setCount(ocrItems.size());
        qrFolder.setCount(qrItems.size());
        cardFolder.setCount(cardItems.size());
        translateFolder.setCount(translateItems.size());
    }
}
