package com.teltezo.yydc.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.teltezo.yydc.utils.AudioPlayerManager;

/**
 * Started service that plays the file an intent names (extra "path") with MediaPlayer, one at a
 * time, and tells AudioPlayerManager when it has ended or cannot be played.
 */
public class ExoPlayerService extends Service {

    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent == null ? null : intent.getStringExtra("path");
        if (path != null) {
            play(path);
        }
        return START_NOT_STICKY;
    }

    private void play(String path) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(mp -> AudioPlayerManager.playEnd());
        }
        player.reset();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            AudioPlayerManager.playEnd();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
