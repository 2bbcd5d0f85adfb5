/*
 * Runs a live-microphone screen: a tap on the mic image starts an AudioLive worker built from the
 * current source and encoding, and a second tap stops it and joins it. The isrecording flag ties
 * the paths together. The two toggles restart a running worker so a new source or encoding takes
 * effect, onStop ends it, and a becoming-noisy receiver is registered only for the span of a
 * recording. Banner slots are filled at creation, and two seconds after each resume the
 * interstitial providers are prepared so showInterstitial can pick the first one that is ready.
 */
package com.selteren.livemicrophone.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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
 * Implements InterstitialAdListener so the Facebook interstitial created in loadAds reports back
 * to this activity; of its callbacks only onInterstitialDismissed does anything.
 */
public class Livmic extends Activity implements InterstitialAdListener {

    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult; a
     * result with any other code is ignored there.
     */
    private final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    /**
     * Changed only by MicModeToggleListener and read when startrecord builds a worker, so a change
     * reaches a running recording only through the restart in that listener.
     */
    private int micMode = MediaRecorder.AudioSource.MIC; // Main microphone of device
    /**
     * Mirrors the mic-mode button: false means MIC with the toggle_off background, true means
     * VOICE_COMMUNICATION with toggle_on.
     */
    boolean micModeToggled = false;
    private TextView header;
    private ImageView imbtn,flash;
    private AudioLive audioLive;
    AudioManager audioManager;
    /**
     * Matches the broadcast sent when audio output is about to move to the speaker, for example
     * when a headset is unplugged; used with myNoisyAudioStreamReceiver.
     */
    private IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * True from startrecord until stoprecord; it decides whether a tap starts or stops, and
     * whether onStop and the toggles have a recording to end.
     */
    private boolean isrecording = false;
    private BecomingNoisyReceiver myNoisyAudioStreamReceiver = new BecomingNoisyReceiver();
    /**
     * Mirrors the quality button: false means 8-bit PCM with toggle_off, true means 16-bit PCM
     * with toggle_on.
     */
    boolean qualityToggled = false;
    ImageButton micModeButton, qualityButton;
    /**
     * Passed to the AudioLive constructor as its encoding; the toggle only ever sets 8-bit PCM
     * (off) or 16-bit PCM (on).
     */
    private int quality = AudioFormat.ENCODING_PCM_8BIT;
    /**
     * Null until the first loadAds runs and again after a dismissal; showInterstitial checks for
     * null before asking whether it is loaded.
     */
    private InterstitialAd fbinterstitialAd;
    private TextView label1,label2,label3;
    /**
     * Main-thread handler used only to delay loadAds; onPause clears every message it holds.
     */
    private Handler handler = new Handler();

    /**
     * Shows whichever interstitial is ready, then ends this activity.
     */
    public void back33(View view){
        showInterstitial();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the banner loaders run, because they look up ads1, ads2,
        // top1 and btm1 in it.
        setContentView(R.layout.activity_livmic);
        AdLoadBanner1();
        AdLoadBanner2();

        // Kept in a field for the noisy receiver, which mutes the music stream through it.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Text in header of page
        header = findViewById(R.id.texttime);

        flash = findViewById(R.id.imageflash);
        micModeButton = findViewById(R.id.mySwitch);
        qualityButton = findViewById(R.id.switchquality);
        label1 = findViewById(R.id.textView);
        label2 = findViewById(R.id.text);
        label3 = findViewById(R.id.textView2);

        // Set on-click listeners for the buttons
        // Record Button to begin recording
        imbtn = findViewById(R.id.imageButton);

        micModeButton.setOnClickListener(new MicModeToggleListener());

        qualityButton.setOnClickListener(new QualityToggleListener());
        // Asks for RECORD_AUDIO once the buttons exist; a refusal closes the screen in
        // onRequestPermissionsResult.
        checkpermission();

        imbtn.setOnClickListener(new RecordButtonListener());

    }
    private void checkpermission(){
        // Nothing is asked when the permission is already granted; both inner branches make the
        // same request and differ only in the log line.
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(
                    this,Manifest.permission.RECORD_AUDIO)){
                Log.i("permision","with explain");
                ActivityCompat.requestPermissions(
                        this,new String[]{Manifest.permission.RECORD_AUDIO},MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
            }else {
                Log.i("permision","no explain");
                ActivityCompat.requestPermissions(
                        this,new String[]{Manifest.permission.RECORD_AUDIO},MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A grant needs no action; a denial, or a cancelled dialog that leaves the arrays
            // empty, finishes the activity.
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    finish();
                }
                return;
            }
        }
    }

    // Record button to start recording
    class RecordButtonListener implements View.OnClickListener {
        public void onClick(View v) {
            onrecord();
        }
    }


    // record audio from microphone
    public void onrecord() {
        // Stop path: the interstitial is tried before the worker is joined, and the receiver
        // registered by the start path below is unregistered here.
        if (isrecording) {
            showInterstitial();
            unregisterReceiver(myNoisyAudioStreamReceiver);
            stoprecord();
            header.setText("Press on MIC");
            imbtn.setImageResource(R.drawable.real_time_mic_unpresed);
        }
        else {
            // Registered before the worker starts, so an unplug during recording reaches
            // BecomingNoisyReceiver; it is matched by the unregister in the branch above or in
            // onStop.
            registerReceiver(myNoisyAudioStreamReceiver, intentFilter);
            startrecord();
            header.setText("< < LIVE > >");
            imbtn.setImageResource(R.drawable.real_time_mic_presed);
        }
    }

    private void startrecord() {
        // audioLive is non-null whenever isrecording is true; stoprecord relies on that for join().
        isrecording = true;
        // Each start makes a new worker that reads micMode and quality now, so a later toggle has
        // to restart it to apply.
        audioLive = new AudioLive(micMode, quality);
        audioLive.start();
    }

    // Stop audio recording
    private void stoprecord() {
        isrecording = false;
        // isrecord is static, so clearing it reaches every AudioLive instance, not just audioLive.
        AudioLive.isrecord = false;
        try {
            // Blocks the UI thread until the worker returns; an interrupt is only printed, and
            // both flags stay cleared.
            audioLive.join();
        } catch (InterruptedException e) {

            e.printStackTrace();

        }
    }


    @Override
    // Stop audio when stop app
    public void onStop() {

        // Stops the relay when the screen is no longer visible, so the microphone is not held in
        // the background, and shows the screen as stopped for the return.
        if (isrecording) {
            stoprecord();
            unregisterReceiver(myNoisyAudioStreamReceiver);
            header.setText("Press on MIC");
            imbtn.setImageResource(R.drawable.real_time_mic_unpresed);
        }
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, without calling super, with an ad attempt followed
        // by finish.
        showInterstitial();

        finish();
    }

    /**
     * Registered only while a recording runs; the action check makes any other intent a no-op.
     */
    private class BecomingNoisyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                Log.i("register", "Mute");
                // Mutes STREAM_MUSIC rather than lowering it by a step; FLAG_SHOW_UI shows the
                // volume panel.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
            }
        }
    }

    class MicModeToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

                // Flips between the two sources and keeps the button background in step with
                // micModeToggled.
                if (micModeToggled) {
                    micMode = MediaRecorder.AudioSource.MIC; // Main microphone of device
                    micModeToggled = false;
                    micModeButton.setBackgroundResource(R.drawable.toggle_off);
                } else {
                    micMode = MediaRecorder.AudioSource.VOICE_COMMUNICATION; // Microphone tuned for voice communication
                    micModeToggled = true;
                    micModeButton.setBackgroundResource(R.drawable.toggle_on);
                }

                // A running worker keeps the source it was built with, so it is stopped and
                // joined, and a new one starts with the new micMode; the noisy receiver stays
                // registered throughout.
                if (isrecording) {
                    stoprecord();
                    startrecord();
                }


        }
    }

    // Switch the recording quality
    class QualityToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Example: with quality off (8-bit), a tap sets 16-bit and toggle_on, and a second tap
            // returns to 8-bit and toggle_off.
            if (qualityToggled) {
                quality = AudioFormat.ENCODING_PCM_8BIT;
                qualityToggled = false;
                qualityButton.setBackgroundResource(R.drawable.toggle_off);
            } else {
                quality = AudioFormat.ENCODING_PCM_16BIT;
                qualityToggled = true;
                qualityButton.setBackgroundResource(R.drawable.toggle_on);
            }

            // Same restart as the mic-mode toggle, so the new encoding is used by the next worker
            // at once.
            if (isrecording)  {
                stoprecord();
                startrecord();
            }


        }
    }
    /************************************** Banner ADS **************************/

    private void AdLoadBanner1() {
        // With a network the top slot gets an IronSource banner; without one the whole top1
        // container is hidden and IronSource is not initialized here.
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
                    // The fallback view is created and added through runOnUiThread, because views
                    // may only be changed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final RelativeLayout container = findViewById(R.id.ads1);
                            Banner mbanner = new Banner(Livmic.this);
                            RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams
                                    (RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            // The failed IronSource banner stays at index 0, and the StartApp
                            // banner is added after it, aligned to the bottom of ads1.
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
        if(CheckInternet.isNetworkAvailable(this)){
            // Facebook banner for the bottom slot; a load error adds a StartApp banner to the same
            // container instead.
            AdView adView = new AdView(this, MainAds.fb_Banner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout ads2 = findViewById(R.id.ads2);
            ads2.addView(adView);
            adView.loadAd();
            adView.setAdListener(new AbstractAdListener(){
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    RelativeLayout container = findViewById(R.id.ads2);
                    Banner mbanner = new Banner(Livmic.this);
                    RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    container.addView(mbanner,layoutParams);
                }
            });
        }
        else {
            // Without a network the whole bottom container is hidden and no banner is requested.
            RelativeLayout layout = findViewById(R.id.btm1);
            layout.setVisibility(View.GONE);
            return;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Ad preparation runs two seconds after every resume, not in onCreate, so the providers
        // are initialized again on each return to the screen.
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
    private void loadAds(){
        // Unity is initialized first, then IronSource init starts in the background, then any
        // previous Facebook interstitial is destroyed before a new one is created and loaded.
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
     * Shared static listener whose callbacks are all empty; Unity is given it at initialize, and
     * the screen reacts to none of its events.
     */
    public final static UnityAdsListener unityAdsListener = new UnityAdsListener();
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
        // Fetches the advertiser id off the main thread; onPostExecute then runs on the main
        // thread and initializes IronSource with it.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(Livmic.this);
            }
            @Override
            protected void onPostExecute(String advertisingId)
            {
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
     * Sets the user id before the init calls; the general init uses the appKey argument, the
     * banner and interstitial inits the stored key.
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
        // Dismissal drops the shown ad, so showInterstitial skips Facebook until the next loadAds
        // builds a new one.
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
 * Tries providers in a fixed order: a loaded Facebook ad, then IronSource, then Unity, otherwise
 * StartApp; the same toast appears in every branch.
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
