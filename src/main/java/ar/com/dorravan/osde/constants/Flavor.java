/*
 * Build-wide constants: a debug switch, the web service base address and an analytics tracker id.
 */
package ar.com.dorravan.osde.constants;

public abstract class Flavor {

    public static final boolean DEBUG = false;

    public static final String WS_ENDPOINT = "https://api.clinic-portal.example";

    public static class Analytics {
        public static String TRACKER_ID = "UA-XXXXXXXX-X";
    }
}
