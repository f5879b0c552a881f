/*
 * A size in pixels, width first.
 */
package app.scan;

/**
 * 分辨率: a width and a height in pixels.
 */
public class Resolution {
    public int width;
    public int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
