// Stand-in for LitePal's UpdateOrDeleteExecutor; see AsyncExecutor.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer, UpdateOrDeleteCallback> {
    public UpdateOrDeleteExecutor(int rowsAffected) {
        super(rowsAffected, UpdateOrDeleteCallback::onFinish);
    }
}
