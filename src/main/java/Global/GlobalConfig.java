package Global;

/**
 * Build settings read by the analytics set-up.
 */
public class GlobalConfig {
    private static final String TA_APP_ID = "debug";
    // Analytics receiver on this machine.
    private static final String TA_SERVER_URL = "http://localhost:8991";

    public static String getTAAppID() {
        return TA_APP_ID;
    }

    public static String getTAServerUrl() {
        return TA_SERVER_URL;
    }
}
