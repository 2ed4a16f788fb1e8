/*
 * Keeps a single looping MediaPlayer for the music resource. It is created once in onCreate,
 * started on every start command and stopped and released in onDestroy. Binding is not offered,
 * since onBind returns null.
 */
package com.dalvevan.mtk.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dalvevan.mtk.R;

/**
 * Loops the background music while it runs; HomeActivity starts and stops it.
 */
public class BackgroundSoundService extends Service {

    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.play_music_bg);
        player.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // builds a new player and onStartCommand starts it again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        player.stop();
        player.release();
        super.onDestroy();
    }
}
