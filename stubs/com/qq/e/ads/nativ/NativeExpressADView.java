// Stand-in for the GDT SDK's native express ad view: a plain labelled view; render() reports success on
// the main looper, being attached reports exposure, a click reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class NativeExpressADView extends TextView {
    private final NativeExpressAD.NativeExpressADListener listener;

    /**
     * The size sets nothing here and the placement id only labels the view, while GDT lays the ad
     * out at the requested ADSize.
     */
    public NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setText("广告 " + posId);
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
