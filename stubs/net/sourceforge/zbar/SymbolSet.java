// Stand-in for ZBar's SymbolSet (net.sourceforge.zbar, whose jar needs an Android-only native library):
// the codes found by the last scan.
package net.sourceforge.zbar;

import java.util.ArrayList;

/**
 * A mutable list here; ZBar's SymbolSet is read-only.
 */
public class SymbolSet extends ArrayList<Symbol> {
}
