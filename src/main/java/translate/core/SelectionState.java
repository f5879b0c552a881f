/*
 * Mutable holder of an app id, a secret key and a selected flag; isSelected reads the flag of the
 * given state.
 */
package translate.core;

/**
 * 选择状态
 * */
public class SelectionState {
    public String appId;
    public boolean selected;
    public String secretKey;

    public String getAppId() {
        return appId;
    }

    public static boolean isSelected(SelectionState state) {
        return state.selected;
    }
}
