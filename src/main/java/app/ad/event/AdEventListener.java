/*
 * Subscribes to ScreenReceiver's screen-on, screen-off and user-present events but does nothing in
 * any of them.
 */
package app.ad.event;

import app.ads.screen.ScreenReceiver;

public final class AdEventListener extends ScreenReceiver.ScreenListener {
    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {

    }

    @Override
    public void onUserPresent() {

    }
}
