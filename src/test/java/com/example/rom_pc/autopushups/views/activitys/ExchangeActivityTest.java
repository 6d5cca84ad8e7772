/*
 * Checks the coin-exchange path from the main screen. A user with 10 coins opens MainActivity and
 * the exchange button is clicked. The test takes the intent Robolectric recorded, builds
 * ExchangeActivity from that same intent, and checks its info text.
 */
package com.example.rom_pc.autopushups.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void coinExchangeButtonOpensExchangeScreen() {
        MainActivity main = TestSupport.startMain(TestSupport.user("u1", 10)).get();
        main.findViewById(R.id.btn_sp_2_btc).performClick();
        TestSupport.idle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is only captured, not run, so the exchange screen is built and set
        // up by hand from it, with whatever extras the main screen put in.
        Activity exchange = Robolectric.buildActivity(ExchangeActivity.class, next).setup().get();
        assertEquals(exchange.getString(R.string.exchange_not_open),
                ((TextView) exchange.findViewById(R.id.tv_exchange_info)).getText().toString());
    }
}
