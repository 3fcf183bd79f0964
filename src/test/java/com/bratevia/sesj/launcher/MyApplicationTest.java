/*
 * Checks how MyApplication sets its static IMSI and IMSIType from the SIM's subscriber id at
 * start. A 46001 id gives type 2, while no id or a four-character one gives the trial type 4.
 */
package com.bratevia.sesj.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyApplicationTest {

    // Sets the SIM's IMSI and runs onCreate again, as a start with that SIM would.
    private static void startWithImsi(String imsi) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        // Robolectric has already run onCreate once before the test with no subscriber id, so it
        // must run again to read the new one.
        app.onCreate();
    }

    @Test
    public void noImsiIsTrial() {
        assertNull(MyApplication.IMSI);
        assertEquals(4, MyApplication.IMSIType);
    }

    @Test
    public void unicomImsiInitialisesUnicomBilling() {
        startWithImsi("460011234567890");
        assertEquals(2, MyApplication.IMSIType);
    }

    @Test
    public void shortImsiIsTrial() {
        startWithImsi("4600");
        assertEquals(4, MyApplication.IMSIType);
    }
}
