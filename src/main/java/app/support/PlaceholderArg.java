/*
 * An empty type that ShareHelper's constructor takes and ignores.
 */
package app.support;

public class PlaceholderArg {

    public PlaceholderArg() {
    }
}
