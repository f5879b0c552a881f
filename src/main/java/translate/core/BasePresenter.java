/*
 * Base for presenters. It holds the attached view, one Gson instance and the disposable of the
 * running request, which cancel disposes and clears.
 */
package translate.core;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<V extends BaseView> {
    public V view;
    public Disposable disposable;
    public Gson gson = new Gson();

    public void cancel() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public final void attachView(V v){
        this.view = v;
    }

}
