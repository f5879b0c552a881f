package translate.core;

/**
 * 选择状态
 * */
public class SelectionState {
    public String label;
    public boolean selected;
    public String code;

    public String getLabel() {
        return label;
    }

    /**
     * Reads the flag of the given state; a null state throws NullPointerException.
     */
    public static boolean isSelected(SelectionState state) {
        return state.selected;
    }
}
