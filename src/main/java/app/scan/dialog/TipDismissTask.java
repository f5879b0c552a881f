/*
 * Runnable posted by TipDialog.showTip that dismisses its TipDialog when the delay expires.
 */
package app.scan.dialog;

public class TipDismissTask implements Runnable {
    public TipDismissTask(TipDialog dialog) {
        this.tipDialog = dialog;
    }

    public final TipDialog tipDialog;

    @Override
    public void run() {
        this.tipDialog.dismissTip();
    }
}
