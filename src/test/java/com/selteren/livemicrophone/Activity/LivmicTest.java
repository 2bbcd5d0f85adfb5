/*
 * Robolectric tests of the live microphone screens. Before each test, the recorder shadow is made
 * to fill every read with VOICE and to note its audio source. A track listener notes the encoding
 * and first byte of each write, so runUntil can wait until VOICE reaches a track, which proves the
 * relay thread runs end to end. Tests then drive Livmic or Tapandspeak through clicks, touches,
 * lifecycle steps and broadcasts. They check the relay thread, header text, mic image, switches
 * and toasts.
 */
package com.selteren.livemicrophone.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selteren.livemicrophone.AppTest;
import com.selteren.livemicrophone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LivmicTest extends AppTest {
    /**
     * Any nonzero byte works: played starts at 0 and the relay's buffer starts as zeros, so seeing
     * VOICE proves data went from recorder to track.
     */
    private static final byte VOICE = 7;
    /** The source of the newest recorder, and the encoding and first byte of the newest write to a track. */
    private volatile int source = -1, encoding = -1, played = 0;

    @Before
    public void feedTheMicrophone() {
        // Granted up front so that setup does not stop at a permission request; the denial test
        // revokes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The provider runs once for each new recorder, so source always holds the newest
        // recorder's audio source.
        ShadowAudioRecord.setSourceProvider(recorder -> {
            source = recorder.getAudioSource();
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] buffer, int offset, int size, boolean isBlocking) {
                    // Fills exactly the requested span and reports all of it read, so each read by
                    // AudioLive returns a full buffer.
                    Arrays.fill(buffer, offset, offset + size, VOICE);
                    return size;
                }
            };
        });
        // Called on the relay thread for each write, which is why the fields it sets are volatile.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            encoding = format.getEncoding();
            played = data[0];
        });
    }

    /**
     * Scans every live thread in the JVM, so a relay left running by an earlier test would also
     * count.
     */
    private static boolean relayRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread instanceof AudioLive);
    }

    private static String header(Livmic livmic) {
        return ((TextView) livmic.findViewById(R.id.texttime)).getText().toString();
    }

    /**
     * Reads back which drawable resource the mic image was created from, through its shadow.
     */
    private static int shownImage(Livmic livmic) {
        return shadowOf(((ImageView) livmic.findViewById(R.id.imageButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void micRelaysTheMicrophoneUntilPressedAgain() throws Exception {
        // setup() runs create, start and resume, so the screen is live and ready for clicks.
        Livmic livmic = Robolectric.buildActivity(Livmic.class).setup().get();
        livmic.findViewById(R.id.imageButton).performClick();
        // The relay runs on its own thread, so the test polls until a write has carried VOICE to
        // the track.
        runUntil(() -> played == VOICE);
        assertEquals(MediaRecorder.AudioSource.MIC, source);
        // These defaults hold before either switch is touched.
        assertEquals(AudioFormat.ENCODING_PCM_8BIT, encoding);
        assertEquals("< < LIVE > >", header(livmic));
        assertEquals(R.drawable.real_time_mic_presed, shownImage(livmic));

        livmic.findViewById(R.id.imageButton).performClick();
        // Checked right after the click with no waiting, so stopping must end the thread before
        // the click returns.
        assertFalse(relayRunning());
        assertEquals("Press on MIC", header(livmic));
        assertEquals(R.drawable.real_time_mic_unpresed, shownImage(livmic));
        assertEquals("Ads Load...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedOrCancelledPermissionFinishesTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Runs twice: once with an explicit denial and once with the empty result that a cancelled
        // request gives.
        for (int[] result : new int[][] {{PackageManager.PERMISSION_DENIED}, {}}) {
            Livmic livmic = Robolectric.buildActivity(Livmic.class).setup().get();
            assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(livmic).getLastRequestedPermission().requestedPermissions[0]);
            livmic.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, result);
            assertTrue(livmic.isFinishing());
        }
    }

    @Test
    public void leavingTheScreenStopsTheRelayAndShowsItStopped() throws Exception {
        ActivityController<Livmic> controller = Robolectric.buildActivity(Livmic.class).setup();
        controller.get().findViewById(R.id.imageButton).performClick();
        runUntil(() -> played == VOICE);
        // Pausing and stopping alone, with no click, must end the relay; restarting and resuming
        // then shows that the UI was reset as well as the thread.
        controller.pause().stop();
        assertFalse(relayRunning());
        controller.restart().resume();
        assertEquals("Press on MIC", header(controller.get()));
        assertEquals(R.drawable.real_time_mic_unpresed, shownImage(controller.get()));
    }

    @Test
    public void togglesRestartTheRelayWithTheNewSetting() throws Exception {
        Livmic livmic = Robolectric.buildActivity(Livmic.class).setup().get();
        livmic.findViewById(R.id.imageButton).performClick();
        // The switch is clicked while live, so the relay must be rebuilt at once; the wait ends
        // only when a newer recorder reports VOICE_COMMUNICATION.
        livmic.findViewById(R.id.mySwitch).performClick();
        runUntil(() -> source == MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        assertEquals(R.drawable.toggle_on,
                shadowOf(livmic.findViewById(R.id.mySwitch).getBackground()).getCreatedFromResId());

        livmic.findViewById(R.id.switchquality).performClick();
        // Likewise, a new track must now be written with 16-bit PCM.
        runUntil(() -> encoding == AudioFormat.ENCODING_PCM_16BIT);
        assertEquals(R.drawable.toggle_on,
                shadowOf(livmic.findViewById(R.id.switchquality).getBackground()).getCreatedFromResId());
        // Toggles the relay off, so no thread outlives the test.
        livmic.onrecord();
    }

    @Test
    public void noisyOutputMutesMusicOnlyWhileLive() {
        Livmic livmic = Robolectric.buildActivity(Livmic.class).setup().get();
        AudioManager audio = (AudioManager) livmic.getSystemService(Context.AUDIO_SERVICE);
        Intent noisy = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // idleFor(0) delivers the broadcast queued on the main looper; while idle it must leave
        // music unmuted.
        livmic.sendBroadcast(noisy);
        idleFor(0);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // Once live, the same broadcast mutes STREAM_MUSIC; the last onrecord turns the relay off
        // again.
        livmic.onrecord();
        livmic.sendBroadcast(noisy);
        idleFor(0);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        livmic.onrecord();
    }

    @Test
    public void backKeyAndBack33ShowAnInterstitialAndFinish() {
        Livmic livmic = Robolectric.buildActivity(Livmic.class).setup().get();
        livmic.onBackPressed();
        assertTrue(livmic.isFinishing());
        livmic = Robolectric.buildActivity(Livmic.class).setup().get();
        livmic.findViewById(R.id.back33).performClick();
        assertTrue(livmic.isFinishing());
        // Toasts add up across both screens within one test, so two means one interstitial toast
        // per exit path.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void announceOpensTapAndSpeakWhichRelaysWhileTheMicIsHeld() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent the announce button started is reused to build Tapandspeak, as Android would.
        main.findViewById(R.id.announce).performClick();
        Intent started = nextStarted(main);
        assertEquals(Tapandspeak.class.getName(), started.getComponent().getClassName());

        Tapandspeak tap = Robolectric.buildActivity(Tapandspeak.class, started).setup().get();
        View mic = tap.findViewById(R.id.imageButton);
        // Raw touch events rather than clicks, because Tapandspeak acts on down and up.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        runUntil(() -> played == VOICE);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Checked without waiting, so the lift must stop the thread before dispatch returns.
        assertFalse(relayRunning());
    }
}
