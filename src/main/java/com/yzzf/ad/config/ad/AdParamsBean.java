/*
 * Plain holder for one ad network candidate. AdControlManager chooses the loader class from
 * adSource and type, and skips the candidate when the app version or the time since install does
 * not fit.
 */
package com.yzzf.ad.config.ad;

/**
 * One network choice: source and type of the loader, placement id, the hours since install and the
 * version range from which it applies.
 */
public class AdParamsBean {
    /**
     * In the tests a candidate applies when the app version lies between minCode and maxCode and
     * at least hour hours have passed since install. An unset maxCode stays 0, so the tests always
     * set it.
     */
    private int type, adSource, minCode, maxCode, hour;
    private String adId;
    private boolean buy;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getAdSource() { return adSource; }
    public void setAdSource(int adSource) { this.adSource = adSource; }
    public int getMinCode() { return minCode; }
    public void setMinCode(int minCode) { this.minCode = minCode; }
    public int getMaxCode() { return maxCode; }
    public void setMaxCode(int maxCode) { this.maxCode = maxCode; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public void setBuy(boolean buy) { this.buy = buy; }
}
