/*
 * A plain value for one row of the create list: an icon resource, a title, and content as the hint
 * line.
 */
package app.history;

/**
 * One entry of the create list: icon, title and a one-line hint.
 */
public class QrCodeItem {
    public int icon;
    public String title;
    public String content;

    public QrCodeItem(int icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }
}
