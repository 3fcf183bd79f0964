/*
 * At startup, reads the SIM subscriber ID, maps its first five digits to an operator code from 1
 * to 3 (4 by default) kept in static fields, and initializes the Utils payment SDK only when that
 * code is 2.
 */
package com.bratevia.sesj.launcher;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.unicom.dcLoader.Utils;

public class MyApplication extends Application {

    public static String IMSI = null;  //获取SIM卡的IMSI信息
    public static int IMSIType = 4;          //所属支付运营商

    /**
     * Returns 4 when IMSI is null, shorter than five characters, or its prefix appears in no list;
     * each check is a substring test against a comma-joined list.
     */
    public static int getIMISType() {
        int LDH_IMISType = 4;          //默认：试玩
        if (IMSI != null && IMSI.length() >= 5) {
            // For example, IMSI 460071234567890 has prefix 46007, found in this list, giving 1.
            if ("46002,46000,46007".contains(IMSI.subSequence(0, 5))) {
                LDH_IMISType = 1;// 1:运营商：中国移动
            } else if ("46001,46006".contains(IMSI.subSequence(0, 5))) {
                LDH_IMISType = 2;// 2:运营商：  中国联通
            } else if ("46003,46005,46011".contains(IMSI.subSequence(0, 5))) {
                LDH_IMISType = 3;// 3:运营商：  中国电信
            } else {
                "46020".contains(IMSI.subSequence(0, 5));
            }
        }
        return LDH_IMISType;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        System.loadLibrary("megjb");

        //（获取IMSI）
        IMSI = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)) .getSubscriberId();
        // 根据IMSI信息来确定移动、联通、电信网关
        IMSIType = getIMISType();

        // 联通：初始化SDK
        if (IMSIType == 2) {
            // The listener's PayResult body is empty, so payment results are not acted on here.
            Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(String data, int flag, int billingIndex, String order) {
                }
            });
        }
    }
}
