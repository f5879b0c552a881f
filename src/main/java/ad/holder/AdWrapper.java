/*
 * Carries either the ad object a network returned or the error text of a failed load, so one field
 * serves both outcomes.
 */
package ad.holder;

/**
 * Holds the network's ad object, or the error text when a load failed.
 */
public class AdWrapper implements AdHolder {

    public Object adObject;

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    /**
     * Returns null both when adObject is null and when it is another type: with error text "x
     * timeout" stored, getAdAs(TTNativeExpressAd.class) gives null.
     */
    public <T> T getAdAs(Class<T> cls) {
        return cls.isInstance(adObject) ? cls.cast(adObject) : null;
    }
}
