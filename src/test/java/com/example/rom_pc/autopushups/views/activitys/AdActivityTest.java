/*
 * Checks the native ad screen. A proxy stands in for the ad network's ad details, and AdActivity
 * gets the ad through its static setter before it starts. The test then reads the shown fields and
 * records the calls sent back to the network. It also checks that the close button only works
 * after a delay and that with no ad the screen ends at once.
 */
package com.example.rom_pc.autopushups.views.activitys;

import android.app.Activity;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.TestSupport;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Returns the text of the TextView with the given id as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void adShowsFieldsAndClosesAfterDelay() {
        // The ad network's part: one native ad, whose calls back to the network are recorded.
        List<String> sent = new ArrayList<>();
        // Any method not handled below returns its name minus the three-letter get prefix. So
        // getTitle gives "Title" and getInstalls gives "Installs", which is what the field checks
        // expect.
        NativeAdDetails details = (NativeAdDetails) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeAdDetails.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getRating": return 4.5f;
                        case "getImageUrl": case "getSecondaryImageUrl": return null;
                        // Both calls are recorded in the order the screen makes them.
                        case "sendImpression": case "sendClick": sent.add(method.getName()); return null;
                        default: return method.getName().substring(3);
                    }
                });
        StartAppNativeAd ad = new StartAppNativeAd(RuntimeEnvironment.getApplication());
        ad.getNativeAds().add(details);
        AdActivity.setAd(ad);
        Activity activity = Robolectric.buildActivity(AdActivity.class,
                AdActivity.intantiate(RuntimeEnvironment.getApplication())).setup().get();

        assertEquals("Title", text(activity, R.id.tv_ad_title));
        assertEquals("Description", text(activity, R.id.tv_ad_description));
        assertEquals("Category", text(activity, R.id.tv_ad_category));
        assertEquals("Installs", text(activity, R.id.tv_ad_installs));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.rb_ad_rating)).getRating(), 0.01f);
        activity.findViewById(R.id.btn_ad_install).performClick();
        // A single install tap leaves the impression and then the click in the list.
        assertEquals(List.of("sendImpression", "sendClick"), sent);

        activity.findViewById(R.id.btn_ad_close).performClick();
        // The first close tap comes too early and is ignored.
        assertFalse(activity.isFinishing());
        // Moving the main looper's clock on by 2.4 s lets the delay pass, so the same tap then
        // finishes the screen.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2400));
        activity.findViewById(R.id.btn_ad_close).performClick();
        assertTrue(activity.isFinishing());

        // Without an ad the screen closes at once.
        AdActivity.setAd(null);
        // setAd is static, so the null set above holds for this launch. That launch has no intent
        // and finishes during setup.
        assertTrue(Robolectric.buildActivity(AdActivity.class).setup().get().isFinishing());
    }
}
