/*
 * Shows a home screen with two entries that each try an interstitial and then open Livmic or
 * Tapandspeak. At creation it requests a Facebook native ad and fills two banner slots, falling
 * back to a promo panel or StartApp banners when a load fails, and hiding a banner slot when no
 * network is found. Two seconds after each resume it prepares the Unity, IronSource and Facebook
 * interstitials that showInterstitial chooses from in order, and onPause cancels a pending
 * preparation.
 */
package com.selteren.livemicrophone.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.selteren.livemicrophone.CheckInternet;
import com.selteren.livemicrophone.MainAds;
import com.selteren.livemicrophone.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Implements InterstitialAdListener so the Facebook interstitial from loadAds reports here; only
 * onInterstitialDismissed acts.
 */
public class MainActivity extends AppCompatActivity implements InterstitialAdListener {
    private ImageView real, announce, back;
    /**
     * Looked up again in showPromoAd and in the native onAdLoaded callback, so whichever runs
     * first assigns it.
     */
    RelativeLayout nativeAdsLayout;
    /**
     * Null until loadAds first runs and after each dismissal; showInterstitial checks for null
     * before use.
     */
    private InterstitialAd fbinterstitialAd;
    /**
     * Main-thread handler used only to delay loadAds; onPause clears all of its messages.
     */
    private Handler handler = new Handler();

    /**
     * Both onCreateView overrides only delegate to the superclass.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Ad loads are started before the click targets are wired; the native ad and banners fill
        // in when their requests return.
        AdLoadNative();
        AdLoadBanner1();
        AdLoadBanner2();
        real = findViewById(R.id.real);
        announce = findViewById(R.id.announce);
        back = findViewById(R.id.back);
        real.setOnClickListener(new RealClickListener());
        announce.setOnClickListener(new AnnounceClickListener());
        // The back image reuses onBackPressed, so it gets the same ad attempt and finish.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then tries an interstitial and calls finish.
        super.onBackPressed();
        showInterstitial();
        finish();

    }


    /**
     * Opens Tapandspeak; the ad call comes before startActivity.
     */
    class AnnounceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            showInterstitial();
            startActivity(new Intent(MainActivity.this, Tapandspeak.class));

        }
    }

    /**
     * Opens the live-microphone screen; the ad call comes before startActivity.
     */
    class RealClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showInterstitial();
            startActivity(new Intent(MainActivity.this, Livmic.class));

        }
    }

    /**
     * Closes this screen with no ad attempt, unlike the back button and back image.
     */
    public void back36(View view) {
        finish();
    }
/***************************************Native ADS*************************/
    private void AdLoadNative() {
        // Instantiate a NativeAd object.
        NativeAd nativeAd = new NativeAd(this, MainAds.fb_Native);

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // Any load error replaces the native slot with the promo panel.
            @Override
            public void onError(Ad ad, AdError error) {
                showPromoAd();
            }


            @Override
            public void onAdLoaded(Ad ad) {
                // Render the Native Ad
                View adView = NativeAdView.render(MainActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                // The native ad is rendered with the 300-high template and appended to nativeAds.
                nativeAdsLayout = findViewById(R.id.nativeAds);
                nativeAdsLayout.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
    /**
     * Hides the native slot, shows the adsme panel, and makes a tap on it open a store page
     * through an ACTION_VIEW intent.
     */
    private void showPromoAd(){
        nativeAdsLayout = findViewById(R.id.nativeAds);
        AdsMe = findViewById(R.id.adsme);
        nativeAdsLayout.setVisibility(View.GONE);
        AdsMe.setVisibility(View.VISIBLE);
        AdsMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.promoapp"));
                startActivity(myintent);
            }
        });

    }
    private void AdLoadBanner1() {
        // Same top-slot logic as the live screen: IronSource banner with a StartApp fallback, or
        // top1 hidden without a network.
        if(CheckInternet.isNetworkAvailable(this)){
                // Load IronSource
                IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.BANNER); //init before startLoadBanner

                RelativeLayout container = findViewById(R.id.ads1);
                IronSourceBannerLayout banner = IronSource.createBanner(this, ISBannerSize.BANNER);
                container.addView(banner,0,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                banner.setBannerListener(new BannerListener() {
                    @Override
                    public void onBannerAdLoaded() {

                    }

                    @Override
                    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                        // The fallback banner is added through runOnUiThread, since views may only
                        // be changed on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final RelativeLayout container = findViewById(R.id.ads1);
                                Banner mbanner = new Banner(MainActivity.this);
                                RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams
                                        (RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                container.addView(mbanner,layoutParams);
                            }
                        });
                    }

                    @Override
                    public void onBannerAdClicked() {

                    }

                    @Override
                    public void onBannerAdScreenPresented() {

                    }

                    @Override
                    public void onBannerAdScreenDismissed() {

                    }

                    @Override
                    public void onBannerAdLeftApplication() {

                    }


                });
                IronSource.loadBanner(banner);
        }
        else {
            RelativeLayout layout_up = findViewById(R.id.top1);
            layout_up.setVisibility(View.GONE);
            return ;
        }
    }
    private void AdLoadBanner2(){
        // Facebook banner for the bottom slot with a StartApp fallback on error; btm1 is hidden
        // without a network.
        if(CheckInternet.isNetworkAvailable(this)){
            AdView adView = new AdView(this, MainAds.fb_Banner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout ads2 = findViewById(R.id.ads2);
            ads2.addView(adView);
            adView.loadAd();
            adView.setAdListener(new AbstractAdListener(){
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    RelativeLayout container = findViewById(R.id.ads2);
                    Banner mbanner = new Banner(MainActivity.this);
                    RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    container.addView(mbanner,layoutParams);
                }
            });

        }
        else {
            RelativeLayout layout = findViewById(R.id.btm1);
            layout.setVisibility(View.GONE);
            return;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Interstitials are prepared two seconds after every resume, so each return to this screen
        // initializes the providers again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAds();
            }
        },2000);
    }

    @Override
    protected void onPause() {
        // Drops a pending loadAds, so a screen that is left or finished within the delay builds
        // none; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void loadAds() {
        // Order: Unity init, IronSource init started in the background, then the old Facebook
        // interstitial destroyed before a new one is loaded.
        UnityAds.initialize(this, MainAds.UnityAds, unityAdsListener);
        startIronSourceInitTask();
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        fbinterstitialAd = new InterstitialAd(this, MainAds.fb_Interstitial);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd();

    }

    /**
     * Static listener with empty callbacks, handed to UnityAds.initialize; no Unity event changes
     * this screen.
     */
    public static final UnityAdsListener unityAdsListener = new UnityAdsListener();

    private static class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    /**********************************************************************
     * Init Iron Source Ads
     ***********************/
    private void startIronSourceInitTask() {
        // Gets the advertiser id in the background and initializes IronSource on the main thread
        // in onPostExecute.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(MainActivity.this);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                // A null or empty id falls back to the app key as the user id.
                if (TextUtils.isEmpty(advertisingId)) {
                    advertisingId = MainAds.IronSourceAds;
                }
                initIronSource(MainAds.IronSourceAds, advertisingId);

            }
        };
        task.execute();
    }

    /**
     * User id is set before the three init calls; banner and interstitial units use the stored
     * key.
     */
    private void initIronSource(String appKey, String userId) {
        IronSource.setUserId(userId);
        IronSource.init(this, appKey);
        IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.BANNER); //init after startLoadBanner
        IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.INTERSTITIAL);
    }
    /*************************************************************
     * Interstitial AD
     **/

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The shown ad is dropped, so Facebook is skipped by showInterstitial until the next
        // loadAds.
        fbinterstitialAd.destroy();
        fbinterstitialAd = null;
    }
    @Override
    public void onError(Ad ad, AdError adError) {

    }
    @Override
    public void onLoggingImpression(Ad ad) {

    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
    @Override
    public void onAdLoaded(Ad ad) {

    }
    @Override
    public void onAdClicked(Ad ad) {

    }
    /**
     * Assigned only in showPromoAd, so it stays null unless the native ad has failed.
     */
    private RelativeLayout AdsMe;
    /**
     * Fixed provider order: loaded Facebook ad, then IronSource, then Unity, otherwise StartApp,
     * with the same toast in each branch.
     */
    private void showInterstitial() {

        if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
            Toast.makeText(this,"Ads Load...",Toast.LENGTH_SHORT).show();
            fbinterstitialAd.show();
        } else if (IronSource.isInterstitialReady()) {
            Toast.makeText(this,"Ads Load...",Toast.LENGTH_SHORT).show();
            IronSource.showInterstitial();
        } else if (UnityAds.isReady()) {
            Toast.makeText(this,"Ads Load...",Toast.LENGTH_SHORT).show();
            UnityAds.show(this);
        } else {
            Toast.makeText(this,"Ads Load...",Toast.LENGTH_SHORT).show();
            StartAppAd.showAd(this);
        }
    }
}
