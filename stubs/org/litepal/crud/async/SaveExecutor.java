// Stand-in for LitePal's SaveExecutor; see AsyncExecutor.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor extends AsyncExecutor<Boolean, SaveCallback> {
    public SaveExecutor(boolean success) {
        super(success, SaveCallback::onFinish);
    }
}
