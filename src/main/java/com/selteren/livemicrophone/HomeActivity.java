/*
 * Full-screen launcher screen that starts several ad SDKs, shows a native ad or a fallback promo
 * banner, fetches a promoted-app list from a server into grids, and opens MainActivity behind an
 * interstitial. onCreate wires the views, requests the Facebook native ad and starts
 * GetAppList("home"). Each onResume waits two seconds and then runs loadAds, which starts Unity
 * Ads and IronSource and loads a fresh Facebook interstitial. Tapping the start image bounces it,
 * opens MainActivity and calls showInterstitial, which uses the first network that is ready. Back
 * press opens an exit dialog that refetches the list for its own grid, and all GetAppList tasks
 * share the category field, progress dialog and static lists.
 */
package com.selteren.livemicrophone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.ironsource.mediationsdk.IronSource;
import com.selteren.livemicrophone.Activity.MainActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the Facebook interstitial listener; of its callbacks only onInterstitialDismissed
 * does any work.
 */
public class HomeActivity extends Activity implements InterstitialAdListener {
    FrameGridAdapter adapter;
    ImageView startAppImage;
    Animation animation;

    private RelativeLayout animationview;
    private InterstitialAd fbinterstitialAd;
    private NativeAd nativeAd;
    private RelativeLayout AdsMe;


    RelativeLayout nativeAdsLayout, noServerAdLayout;
    LinearLayout serverAdLayout;
    RecyclerView styleGrid, exitStyleGrid;

    /**
     * Parallel lists that are replaced on each successful fetch; each enabled server entry adds
     * one element to all three, so index i names the same app in every list. Being static, they
     * outlive this activity instance.
     */
    public static ArrayList<String> appnamelist, appiconList, appopenlist;

    /**
     * Set by GetAppList.doInBackground on a worker thread; only used inside that method.
     */
    HttpURLConnection connection;
    ProgressDialog progressDialog;
    LinearLayout moreAppLayout;

    /**
     * Written by doInBackground and read by onPostExecute to choose which grid to fill; it is one
     * field shared by every GetAppList task.
     */
    String category;
    private Animation mFadeIn;
    private Animation mFadeInScale;
    private Animation mFadeOut;
    /**
     * One static listener is passed to every UnityAds.initialize call; all its callbacks are
     * empty.
     */
    public static final UnityAdsListener unityAdsListener =new UnityAdsListener();

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is bound to the main looper, so loadAds runs on the UI thread two seconds
        // after each resume, and every resume repeats the SDK setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAds();
            }
        },2000);
    }

    private void loadAds() {
        UnityAds.initialize(HomeActivity.this, MainAds.UnityAds,unityAdsListener);
        startIronSourceInitTask();
        // Any earlier interstitial is destroyed first so the activity only ever holds one
        // instance.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        fbinterstitialAd = new InterstitialAd(HomeActivity.this, MainAds.fb_Interstitial);
        // Set a listener to get notified on changes or when the user interact with the ad.
        fbinterstitialAd.setAdListener(this);
        // Loading is asynchronous; showInterstitial later checks isAdLoaded instead of relying on
        // onAdLoaded, which is empty.
        fbinterstitialAd.loadAd();
    }
    private void startIronSourceInitTask() {
        // The advertiser ID lookup runs in doInBackground off the main thread; onPostExecute then
        // runs on the main thread to start the SDK.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return IronSource.getAdvertiserId(HomeActivity.this);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                // A null or empty ID falls back to the IronSource app key, so setUserId always
                // gets a value.
                advertisingId = TextUtils.isEmpty(advertisingId) ? MainAds.IronSourceAds : advertisingId;
                initIronSource(MainAds.IronSourceAds, advertisingId);
            }
        }.execute();
    }

    private void initIronSource(String publisher_key, String advertisingId) {
        // The user ID is set before any init call. Init runs once for all units and then
        // separately for banner and interstitial.
        IronSource.setUserId(advertisingId);
        IronSource.init(this, publisher_key);
        IronSource.init(HomeActivity.this, MainAds.IronSourceAds, IronSource.AD_UNIT.BANNER);
        IronSource.init(HomeActivity.this, MainAds.IronSourceAds, IronSource.AD_UNIT.INTERSTITIAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is inflated full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        StartAppSDK.init(this, MainAds.Start_Ads, true);

        nativeAdsLayout = findViewById(R.id.nativeAds);
        // Offline, the native ad container is hidden and no native request is made.
        if (CheckInternet.isNetworkAvailable(HomeActivity.this)) {
            nativeAdsLayout.setVisibility(View.VISIBLE);
            AdLoadNative();
        } else {
            nativeAdsLayout = findViewById(R.id.nativeAds);
            nativeAdsLayout.setVisibility(View.GONE);
        }

//============================================> .... Server Ads ....<==========================
        serverAdLayout = findViewById(R.id.server_ad);
        // The server-ad area stays hidden and the no-server view shown until a fetch returns at
        // least one icon.
        serverAdLayout.setVisibility(View.GONE);

        noServerAdLayout = findViewById(R.id.noserver_ad);
        noServerAdLayout.setVisibility(View.VISIBLE);

        // A single dialog shared by every GetAppList task, shown in onPreExecute and dismissed in
        // onPostExecute.
        progressDialog = new ProgressDialog(HomeActivity.this);

        moreAppLayout = findViewById(R.id.moreapptag);
        moreAppLayout.setVisibility(View.GONE);
        // styleGrid is only looked up when online, which is also the only case where the "home"
        // fetch that fills it is started.
        if (isNetworkAvailable()) {
            animationview = findViewById(R.id.animationview);
            styleGrid = findViewById(R.id.style_grid);
            new GetAppList().execute("home");
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
            animationview.setAnimation(animation);
        }

        startAppImage = findViewById(R.id.startApp);
        startAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    animation = AnimationUtils.loadAnimation(HomeActivity.this,
                            R.anim.bounce);
                    // The values passed here are ignored by the constructor, which sets the same
                    // 0.2 and 20 itself.
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                    animation.setInterpolator(interpolator);
                    startAppImage.startAnimation(animation);
                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    // The interstitial is requested after MainActivity is started.
                    showInterstitial();
                } else
                    Toast.makeText(HomeActivity.this, "Please check your network connection...", Toast.LENGTH_LONG).show();
            }
        });
    }

    //****************> CHECK NETWORK .. <*******************************************************
    public boolean isNetworkAvailable() {
        // isConnectedOrConnecting also counts a network still connecting, so true does not
        // guarantee a usable link.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Back press never leaves directly; leaving happens only through the dialog's btn_rate_us
        // button.
        ExitApp();
    }

    //**************************************> RATE DIALOG .. <**********************************
    public void ExitApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        View view = getLayoutInflater().inflate(R.layout.rate_dialog, null);
        builder.setView(view);
        TextView textView;
        Button rate, cancle;

        rate = view.findViewById(R.id.btn_rate_us);
        cancle = view.findViewById(R.id.btn_cancle);
        textView = view.findViewById(R.id.uppertext);
        // exitStyleGrid is taken from the dialog view before the "exit" fetch starts, so that
        // fetch's onPostExecute fills the grid inside this dialog.
        exitStyleGrid = view.findViewById(R.id.style_grid_exit);

        if (isNetworkAvailable()) {
            new GetAppList().execute("exit");
        }

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/avenirltstd_medium.otf");
        rate.setTypeface(face);
        cancle.setTypeface(face);
        textView.setTypeface(face);
        // Created after the views are set up; the click listeners capture this instance to close
        // it.
        AlertDialog b = builder.create();
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls Activity's own onBackPressed, skipping the override above that would
                // reopen this dialog, then finishes the activity and closes the dialog.
                HomeActivity.super.onBackPressed();
                finish();
                b.cancel();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.cancel();
            }
        });
        b.show();
    }

    private void AdLoadNative() {
        nativeAd = new NativeAd(HomeActivity.this, MainAds.fb_Native);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            // When the native ad fails, the container is swapped for the in-app promo via
            // showPromoAd.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                showPromoAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is rendered into the fixed 300 dp template and added to the native
                // container; nothing removes earlier children first.
                View adView = NativeAdView.render(HomeActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                nativeAdsLayout = findViewById(R.id.nativeAds);
                nativeAdsLayout.addView(adView);
                // Native ad is loaded and ready to be displayed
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
        nativeAd.loadAd();
    }

    //==========================================> ADS MY  ==========================
    private void showPromoAd() {
        // Hides the native ad container and shows the adsme view, whose click opens MainAds.ads1
        // with an ACTION_VIEW intent.
        nativeAdsLayout = findViewById(R.id.nativeAds);
        AdsMe = findViewById(R.id.adsme);
        nativeAdsLayout.setVisibility(View.GONE);
        AdsMe.setVisibility(View.VISIBLE);
        AdsMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        MainAds.ads1));
                startActivity(browserIntent);
            }
        });
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        // AUDIENCE_NETWORK EVENTS.....
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    //=========================> AUDIENCE NETWORK INTER ADS <====================================
    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Once dismissed, the ad is destroyed and the field nulled, so showInterstitial skips
        // Facebook until the next loadAds on resume.
        fbinterstitialAd.destroy();
        fbinterstitialAd = null;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    private static class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
        }
        @Override
        public void onUnityAdsStart(String placementId) {
        }
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        }
    }
    @Override
    public void onAdClicked(Ad ad) {
    }
    @Override
    public void onLoggingImpression(Ad ad) {
    }
    //==============================> SHOW INTER ADS <====================================
    private void showInterstitial() {
        // Priority order: a loaded Facebook ad, then a ready IronSource interstitial, then a ready
        // Unity ad; otherwise StartApp is called with no readiness check. The same toast is shown
        // on every branch.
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

    //******************************************> GET APP LIST AsyncTask <*********************************
    private class GetAppList extends AsyncTask<String, Void, String> {
        /**
         * Runs on the main thread before the request; the spinner cannot be dismissed by the user
         * and stays up until onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Getting Data ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... urls) {
            // Only the first argument is read. The request URL is MainAds.AppList plus a fixed
            // query, so "home" and "exit" fetch the same list, and category only decides which
            // grid is filled.
            category = urls[0];
            try {
                URL url = new URL(MainAds.AppList + "category=test");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                InputStream inputStream = connection.getInputStream();

                BufferedReader bufferedReader =
                        new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                // Lines are joined with no separator after a leading space; for lines {"success":
                // and "1"} the result is { "success":"1"} with a leading space, which JSONObject
                // accepts as whitespace.
                String data = " ";
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    data = data + line;
                }
                Log.d("Data is.....", data);
                bufferedReader.close();

                inputStream.close();
                connection.disconnect();
                return data;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached when either exception is caught; a null result makes onPostExecute only
            // dismiss the spinner.
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onPostExecute(String result) {
            // The dialog is dismissed before any parsing, so it closes even when the result is
            // null or not valid JSON.
            progressDialog.dismiss();
            if (result != null) {
                Log.d("GETTING JSON IS", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws if success is missing, which the outer catch handles. Any
                    // value other than "1" leaves the old lists and the grids unchanged.
                    String success = object.getString("success");
                    if (Objects.equals(success, "1")) {
                        try {
                            // New lists are built before the loop, so a reply with zero enabled
                            // entries still empties them.
                            appnamelist = new ArrayList<String>();
                            appiconList = new ArrayList<String>();
                            appopenlist = new ArrayList<String>();
                            JSONArray jsonArray = object.getJSONArray("video");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObj = jsonArray.getJSONObject(i);
                                // Only entries whose enabled_status is exactly "yes" are kept. A
                                // missing key throws JSONException, which ends the loop and skips
                                // the grid setup, leaving the lists partly filled.
                                if (jObj.getString("enabled_status").equals("yes")) {
                                    String appname = jObj.getString("subcategory");
                                    appnamelist.add(appname);
                                    String appimg = jObj.getString("subcategory_icon");
                                    // Spaces in the icon URL are escaped, so "my icon.png" becomes
                                    // "my%20icon.png"; other characters are left as they are.
                                    appiconList.add(appimg.replace(" ", "%20"));
                                    String appurl = jObj.getString("vid_url");
                                    appopenlist.add(appurl);
                                    Log.d("====>>", "onPostExecute: devlog " + appnamelist + appiconList + appopenlist);
                                }
                            }
                            // With zero icons the server area stays hidden and the no-server view
                            // stays visible.
                            if (appiconList.size() > 0) {
                                serverAdLayout.setVisibility(View.VISIBLE);
                                noServerAdLayout.setVisibility(View.INVISIBLE);
                                moreAppLayout.setVisibility(View.VISIBLE);
                            }
                            if (category.equals("home")) {
                                // The home grid uses four columns; the exit dialog grid below uses
                                // three.
                                GridLayoutManager layoutManager = new GridLayoutManager(HomeActivity.this, 4);
                                styleGrid.setLayoutManager(layoutManager);
                                adapter = new FrameGridAdapter(HomeActivity.this);
                                Log.d("Data Receive from :::>>>", "" + adapter);
                                styleGrid.setAdapter(adapter);
                            }
                            // A new adapter is created here as well, replacing the one the home
                            // grid set in the shared adapter field.
                            if (category.equals("exit")) {
                                GridLayoutManager layoutManager = new GridLayoutManager(HomeActivity.this, 3);
                                exitStyleGrid.setLayoutManager(layoutManager);
                                adapter = new FrameGridAdapter(HomeActivity.this);
                                exitStyleGrid.setAdapter(adapter);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Damped oscillation 1 − e^(−t/a)·cos(f·t) that starts at 0 and settles at 1. With a = 0.2 and
     * f = 20, at t = 1: e^−5 ≈ 0.0067 and cos 20 ≈ 0.408, giving about 0.997.
     */
    class MyBounceInterpolator implements android.view.animation.Interpolator {
        /**
         * These defaults are always overwritten by the constructor.
         */
        private double mAmplitude = 1;
        private double mFrequency = 10;

        // The arguments are ignored; fixed values are always used.
        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = 0.2;
            mFrequency = 20;
        }

        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }
}
