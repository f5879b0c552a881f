// Stand-in for LitePal's async callback (LitePal is not served here); see stubs/org/litepal/Operator.java.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
