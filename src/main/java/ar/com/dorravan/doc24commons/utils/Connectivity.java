package ar.com.dorravan.doc24commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Classifies the active network for the video call: Wi-Fi, Ethernet or a 4G/5G mobile network is
 * enough for a full call, a 3G one only for audio, anything else (2G, unknown or none) for
 * neither.
 */
public final class Connectivity {

    private Connectivity() {
    }

    public static boolean isConnection4gWifi(Context context) {
        NetworkInfo info = getConnectedNetworkInfo(context);
        if (info == null) {
            return false;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return true;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_NR:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    public static boolean isConnection3g(Context context) {
        NetworkInfo info = getConnectedNetworkInfo(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            default:
                return false;
        }
    }

    /**
     * The active network, or null when there is none or it is not connected.
     */
    private static NetworkInfo getConnectedNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }
}
