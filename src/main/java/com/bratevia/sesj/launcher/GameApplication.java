package com.bratevia.sesj.launcher;

import java.util.HashMap;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.unicom.dcLoader.Utils;

/**
 * Android launcher activity. The game reaches it only by reflection, so the bridge methods are
 * public static with fixed parameter types; they are called on the GL thread.
 */
public class GameApplication extends AndroidApplication {

    private static final String TAG = "GameApplication";

    private static GameApplication instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        startGame();
    }

    protected void startGame() {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        initialize(new GamingControl(), cfg);
    }

    // The main scene decides what back means: GamingControl handles "mainexit".
    @Override
    public void onBackPressed() {
        deliver("mainexit");
    }

    // pendingEvents is a plain ArrayList read on the GL thread, so add there.
    static void deliver(final String event) {
        if (Gdx.app != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    GamingControl.pendingEvents.add(event);
                }
            });
        } else {
            GamingControl.pendingEvents.add(event);
        }
    }

    public static void purchase(final String code) {
        // Billing by operator (MyApplication.IMSIType); only Unicom (2) has an SDK here.
        if (MyApplication.IMSIType == 2) {
            Utils.getInstances().pay(instance, code, new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(String data, int flag, int billingIndex, String order) {
                    if (flag == 1) {   // 1 = paid
                        deliver("dopay:" + code);
                    } else {
                        Log.i(TAG, "purchase " + code + " not paid, flag " + flag);
                    }
                }
            });
        } else {
            Log.i(TAG, "purchase " + code + ": no billing for IMSI type " + MyApplication.IMSIType + ", not paid");
        }
    }

    public static void sendToastMsg(final String msg) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void uMGameAgentEvent(String eventId, HashMap params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }

    public static void uMGameAgentPay(String order, int money) {
        Log.i(TAG, "pay " + order + " " + money);
    }

    public static void sendExitMsg() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.finish();
            }
        });
    }
}
