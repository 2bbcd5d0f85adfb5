/*
 * Holds the ad-network IDs, store and privacy links and the promoted-app endpoint as public static
 * fields read across the app. HomeActivity reads the Facebook, IronSource, Unity and StartApp IDs,
 * ads1 and AppList. None of the fields are final, so any code can reassign them at runtime.
 */
package com.selteren.livemicrophone;

public class MainAds {

    public static String fb_Native = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fb_Interstitial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String fb_Banner = "YOUR_FB_BANNER_PLACEMENT_ID";

    public static String admob_Native = "YOUR_ADMOB_NATIVE_UNIT_ID";
    public static String admob_Interstitial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String admob_Banner = "YOUR_ADMOB_BANNER_UNIT_ID";

    /**
     * Also used by HomeActivity as the IronSource user ID when the advertiser ID comes back empty.
     */
    public static String IronSourceAds = "YOUR_IRONSOURCE_APP_KEY";
    public static String UnityAds = "YOUR_UNITY_GAME_ID";
    public static String Start_Ads = "YOUR_STARTAPP_APP_ID";


    //App Details
    public static String ads1 = "https://play.google.com/store/apps/details?id=com.example.sampleapp";

    public static String PrivacyPolicy = "https://privacy.example/home";

    /**
     * A store search term with "+" standing for a space.
     */
    public static String MoreApps = "Sample+Developer";

    // Promoted-apps list that GetAppList reads; it appends the query.
    public static String AppList = "https://apppromotion.example/api/video_subcategory.php?";

}
