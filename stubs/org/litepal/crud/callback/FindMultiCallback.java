// Stand-in for LitePal's async callback (LitePal is not served here); see stubs/org/litepal/Operator.java.
package org.litepal.crud.callback;

public interface FindMultiCallback<T> {
    void onFinish(java.util.List<T> list);
}
