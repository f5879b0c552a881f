package settings.model;

/**
 * Holds a single split value; it keeps no other state.
 */
public class SplitSetting {
    public int split;

    public SplitSetting(int split, String length) {
        this.split = split;
    }
}
