package ad.holder;

/**
 * A loaded ad as the slots and events carry it.
 */
public interface AdHolder {
}
