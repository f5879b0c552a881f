package settings.model;

/**
 * Holds a label and a limit; it keeps no other state.
 */
public class NameValue {
    public String label;
    public int limit;

    public NameValue(String label, int limit, String length) {
        this.label = label;
        this.limit = limit;
    }
}
