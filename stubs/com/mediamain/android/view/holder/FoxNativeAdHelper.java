// Stand-in for the Fox (TuiA) SDK's native ad holders.
package com.mediamain.android.view.holder;

public class FoxNativeAdHelper {
    public static FoxNativeInfoHolder getNativeInfoHolder() {
        return new FoxNativeInfoHolder();
    }

    public static FoxNativeSplashHolder getNativeSplashHolder() {
        return new FoxNativeSplashHolder();
    }
}
