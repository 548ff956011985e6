package com.lantelix.firehorsekeyboard.config;

/**
 * App settings: the ad network and its ids, the interstitial interval and where the themes come
 * from.
 */
public class SettingsAlien {
    /** Ad network: ADMOB, IRON, MOPUB, FACEBOOK, STARTAPP, APPLOVIN-M, APPLOVIN-M-NB, APPLOVIN-D or APPLOVIN-D-NB. */
    public static String SELECT_ADS = "ADMOB";
    public static String SELECT_BACKUP_ADS = "APPLOVIN-D";
    public static boolean CHILD_DIRECT_GDPR = false;
    public static String INITIALIZE_SDK = "sdk-key";
    public static String INITIALIZE_SDK_BACKUP_ADS = "backup-sdk-key";
    public static String MAIN_ADS_BANNER = "banner-id";
    public static String BACKUP_ADS_BANNER = "backup-banner-id";
    public static String MAIN_ADS_INTER = "interstitial-id";
    public static String BACKUP_ADS_INTER = "backup-interstitial-id";
    public static String HIGH_PAYING_KEYWORD1 = "keyboard";
    public static String HIGH_PAYING_KEYWORD2 = "theme";
    public static String HIGH_PAYING_KEYWORD3 = "emoji";
    public static String HIGH_PAYING_KEYWORD4 = "font";
    public static String HIGH_PAYING_KEYWORD5 = "wallpaper";

    /** Taps that only count before the one that shows an interstitial. */
    public static int INTERVAL = 3;
    public static int COUNTER = 0;

    /** "1" takes the themes from URL_DATA, any other value from the bundled assets. */
    public static String ON_OFF_DATA = "0";
    public static String URL_DATA = "https://themes.example/firehorsekeyboard/ads5.json";
}
