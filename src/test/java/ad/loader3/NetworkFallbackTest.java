/*
 * Checks how AdControlManager maps a source and type to a loader class. It then checks that slot 1
 * moves past a candidate with no fill and past candidates that do not fit the app version or the
 * install age. When no candidate is left, the slot posts its failure event.
 */
package ad.loader3;

import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.yzzf.ad.config.ad.AdControlBean;
import com.yzzf.ad.config.ad.AdParamsBean;

import ad.AdTest;
import ad.holder.AdWrapper;
import ad.loader2.FoxNativeInfoLoader;
import ad.loader2.TencentInterstitialLoader;
import ad.loader2.TikTokSplashAdLoader;
import ad.remote.control.AdControlManager;
import settings.model.NameValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkFallbackTest extends AdTest {

    /**
     * Builds a candidate for versions 0 to 9 and hour 0, so each case sets only the fields it
     * changes.
     */
    private static AdParamsBean params(int source, int type, String adId) {
        AdParamsBean params = new AdParamsBean();
        params.setAdSource(source);
        params.setType(type);
        params.setAdId(adId);
        params.setMaxCode(9);
        return params;
    }

    private static void splashControls(AdParamsBean... params) {
        AdControlBean control = new AdControlBean();
        control.setModuleId(1);
        control.setAdParamsBeans(Arrays.asList(params));
        // Injected straight into the loaded controls, so no remote query and no saved row is
        // involved.
        AdControlManager.loadedControls = Arrays.asList(control);
    }

    @Test
    public void loaderIsChosenBySourceAndTypeAndFallsBack() {
        assertTrue(AdControlManager.createLoader(params(0, 2, "a"), null) instanceof TikTokSplashAdLoader);
        assertTrue(AdControlManager.createLoader(params(1, 5, "a"), null) instanceof TencentInterstitialLoader);
        assertTrue(AdControlManager.createLoader(params(2, 5, "1"), null) instanceof FoxNativeInfoLoader);
        // A source and type pair with no loader gives null, not a default loader.
        assertNull(AdControlManager.createLoader(params(1, 0, "a"), null));

        // GDT has no fill for the blank id: the Pangle splash that fits is tried next, not the ones
        // for version 5 on (the app is 1) or for hour 48 on
        AdParamsBean forV5 = params(0, 2, "tt-for-v5");
        forV5.setMinCode(5);
        AdParamsBean after48h = params(0, 2, "tt-after-48h");
        after48h.setHour(48);
        splashControls(params(1, 2, " "), params(0, 2, "tt-splash"), forV5, after48h);
        // A null holder is passed, and the splash ends up held in the slot instead of being shown.
        AdLoader.AdLoaderHolder.instance.tryShow(1, null);
        idle();
        // The shadow splash view is a TextView that shows the placement id, which tells which
        // candidate loaded.
        AdWrapper loaded = (AdWrapper) AdLoader.AdLoaderHolder.instance.getLoadedAd(1);
        assertEquals("广告 tt-splash", ((TextView) ((TTSplashAd) loaded.adObject).getSplashView()).getText().toString());
        // Empties slot 1 so the second case starts clean.
        AdLoader.AdLoaderHolder.instance.release(1);

        // nothing left that fits: the slot's failure event
        splashControls(params(1, 2, " "), forV5, after48h);
        AdLoader.AdLoaderHolder.instance.tryShow(1, null);
        idle();
        NameValue failed = events(NameValue.class).get(0);
        assertEquals(1, failed.code);
        // The failure text carries the no-fill error of the blank-id candidate, because the other
        // two were never loaded. The assertion prints the whole text if it does not match.
        assertTrue(failed.error, failed.error.contains("noAd 5004"));
        assertNull(AdLoader.AdLoaderHolder.instance.getLoadedAd(1));
    }
}
