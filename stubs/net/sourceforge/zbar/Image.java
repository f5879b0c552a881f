// Stand-in for ZBar's Image (net.sourceforge.zbar, whose jar needs an Android-only native library):
// a grey ("Y800") picture with an optional crop.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;
    int cropLeft, cropTop, cropWidth, cropHeight;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
        setCrop(0, 0, width, height);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCrop(int left, int top, int width, int height) {
        cropLeft = left;
        cropTop = top;
        cropWidth = width;
        cropHeight = height;
    }
}
