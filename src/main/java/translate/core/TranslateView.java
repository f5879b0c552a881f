package translate.core;

/**
 * 翻译事件，可以监听开始和结束。
 * */
public interface TranslateView<T extends TranslateEvent> {

    /**
     * PresenterObserver calls showLoading at subscription, onResult per event and onError on failure.
     */
    void showLoading();
    void onResult(T event);
    void onError(Throwable throwable);


}
