package com.teltezo.yydc.utils;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class FileTimeUtils {

    /** Length of the audio file in ms, 0 when unknown. */
    public static long getAudioFileVoiceTime(String path) {
        return duration(path);
    }

    /** Length in ms, as text, of the audio at url (an http address or a path); "0" when unknown. */
    public static String getRingDuring(String url) {
        return String.valueOf(duration(url));
    }

    private static long duration(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
