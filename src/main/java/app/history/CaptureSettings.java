/*
 * Mutable holder for a timeout, default 120, and a content string.
 */
package app.history;

public class CaptureSettings {
    public int timeout = 120;
    public String content;
}
