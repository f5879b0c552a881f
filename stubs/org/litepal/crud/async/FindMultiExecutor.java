// Stand-in for LitePal's FindMultiExecutor; see AsyncExecutor.
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;

public class FindMultiExecutor<T> extends AsyncExecutor<List<T>, FindMultiCallback<T>> {
    public FindMultiExecutor(List<T> list) {
        super(list, FindMultiCallback::onFinish);
    }
}
