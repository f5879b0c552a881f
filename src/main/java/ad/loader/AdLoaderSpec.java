/*
 * getAdType returns the slot index that AdLoader puts on every event it posts.
 */
package ad.loader;

/**
 * A slot plugin, keyed by its ad type (the slot index).
 */
public interface AdLoaderSpec {
    int getAdType();
}
