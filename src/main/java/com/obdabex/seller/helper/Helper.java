/*
 * Gives static sound and vibration feedback. init must run before playVibrate, and it keeps the
 * application context, so the static field holds no activity.
 */
package com.obdabex.seller.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class Helper {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void playSuccess() {
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        tone.startTone(ToneGenerator.TONE_PROP_ACK, 150);
        // Releasing after 200 ms lets the 150 ms tone finish before the generator's resources are
        // freed.
        new Handler(Looper.getMainLooper()).postDelayed(tone::release, 200);
    }

    public static void playVibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
