/*
 * Wraps ZBar symbol type constants in a fixed list that a scanner can walk to enable each type;
 * Arrays.asList makes the list fixed-size, so entries can be replaced but not added or removed.
 */
package com.app.scan.core.format;

import net.sourceforge.zbar.Symbol;

import java.util.Arrays;
import java.util.List;

/**
 * The ZBar symbol types the barcode scanner enables: the one-dimensional ones (QR codes go to zxing).
 */
public class ZbarFormat {
    public static final List<ZbarFormat> formats = Arrays.asList(
            new ZbarFormat(Symbol.EAN8), new ZbarFormat(Symbol.UPCE), new ZbarFormat(Symbol.UPCA),
            new ZbarFormat(Symbol.EAN13), new ZbarFormat(Symbol.I25), new ZbarFormat(Symbol.DATABAR),
            new ZbarFormat(Symbol.CODABAR), new ZbarFormat(Symbol.CODE39), new ZbarFormat(Symbol.CODE93),
            new ZbarFormat(Symbol.CODE128));

    public final int zbarType;

    public ZbarFormat(int zbarType) {
        this.zbarType = zbarType;
    }
}
