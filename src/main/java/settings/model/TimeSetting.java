package settings.model;

/**
 * Holds only a duration; it keeps no other state.
 */
public class TimeSetting {
    public int duration;
    public TimeSetting(int duration, String label) {
        this.duration = duration;
    }

}
