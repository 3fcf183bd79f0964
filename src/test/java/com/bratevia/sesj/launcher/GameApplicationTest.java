/*
 * Drives the launcher activity's bridge methods by reflection under Robolectric and checks what
 * they leave in GamingControl.pendingEvents, the latest toast and the activity's finishing state.
 * Billing goes through Utils, whose pay answers unpaid unless answerNextPayPaid was called just
 * before. setUp resets the shared static state before each test.
 */
package com.bratevia.sesj.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.unicom.dcLoader.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    /** The activity without libgdx, which can't start under Robolectric. */
    public static class TestGameApplication extends GameApplication {
        @Override
        protected void startGame() {
        }
    }

    // Looked up by name, as the game does.
    private Class<?> bridge;

    @Before
    public void setUp() throws Exception {
        bridge = Class.forName("com.bratevia.sesj.launcher.GameApplication");
        // pendingEvents is static and outlives each test, so without clearing it the exact-list
        // assertions would also see events queued by earlier tests.
        GamingControl.pendingEvents.clear();
        Gdx.app = null;
        // 2 is the type MyApplicationTest expects for a 46001 IMSI, so purchase runs with that
        // billing type.
        MyApplication.IMSIType = 2;
    }

    @Test
    public void purchaseGrantsOnlyWhenPaid() throws Exception {
        // Passing the Class as receiver works only because invoke ignores the receiver for static
        // methods; this first pay answers flag 2, so nothing is queued.
        bridge.getMethod("purchase", String.class).invoke(bridge, "PAYCODE_01");
        assertTrue(GamingControl.pendingEvents.isEmpty());

        // Makes just the next pay answer flag 1; pay resets it after that one call.
        Utils.answerNextPayPaid();
        bridge.getMethod("purchase", String.class).invoke(bridge, "PAYCODE_01");
        assertEquals(List.of("dopay:PAYCODE_01"), GamingControl.pendingEvents);
    }

    @Test
    public void analyticsBridgeMethodsTakeTheGamesParameters() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "PAYCODE_01");
        bridge.getMethod("uMGameAgentEvent", String.class, HashMap.class).invoke(bridge, "starttobuy", params);
        bridge.getMethod("uMGameAgentPay", String.class, int.class).invoke(bridge, "PAYCODE_01", 2);
    }

    @Test
    public void toastBackAndExit() throws Exception {
        GameApplication activity = Robolectric.buildActivity(TestGameApplication.class).create().get();

        bridge.getMethod("sendToastMsg", String.class).invoke(bridge, "存档失败");
        assertEquals("存档失败", ShadowToast.getTextOfLatestToast());

        // Back press only queues mainexit; the activity finishes only once sendExitMsg is called.
        activity.onBackPressed();
        assertEquals(List.of("mainexit"), GamingControl.pendingEvents);

        bridge.getMethod("sendExitMsg").invoke(bridge);
        assertTrue(activity.isFinishing());
    }
}
