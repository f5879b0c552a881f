/*
 * Relays an RxJava stream to a TranslateView and keeps the subscription on the presenter so that
 * its cancel() can dispose it; completion triggers nothing.
 */
package translate.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PresenterObserver implements Observer {
    public final BasePresenter presenter;
    public final TranslateView view;

    public PresenterObserver(BasePresenter presenter, TranslateView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Stored before showLoading() so that presenter.cancel() can cancel the request from then on.
        presenter.disposable = disposable;
        view.showLoading();
    }

    @Override
    public void onNext(Object result) {
        // Each emitted item must be a TranslateEvent, or this cast throws ClassCastException.
        view.onResult((TranslateEvent) result);
    }

    @Override
    public void onError(Throwable e) {
        view.onError(e);
    }

    @Override
    public void onComplete() {

    }
}
