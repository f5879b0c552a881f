/*
 * Single-method callback that implementers answer by hiding their focus indicator.
 */
package app.scan.preview;

/**
 * Told when a tap-to-focus run has ended.
 */
public interface FocusCallback {
    void hideFocus();
}
