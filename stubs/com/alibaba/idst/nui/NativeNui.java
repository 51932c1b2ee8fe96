// Stand-in for the Alibaba NUI SDK's file transcriber (com.alibaba.idst.nui.NativeNui), which no registry
// serves. No served package recognises speech, so the result is read from the transcript beside the audio
// (<file_path>.txt, one sentence a line), with the sentences spread evenly over the audio's length.
package com.alibaba.idst.nui;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeNui {

    private INativeFileTransCallback callback;

    /** Keeps the callback; 0 is success. */
    public int initialize(INativeFileTransCallback callback, String params, Constants.LogLevel level) {
        this.callback = callback;
        return 0;
    }

    public int setParams(String params) {
        return 0;
    }

    /**
     * Writes the task id into task_id and reports, on its own thread, the upload and then the result
     * (or an error when the audio file is missing). Not initialized gives -1.
     */
    public int startFileTranscriber(String params, byte[] task_id) {
        INativeFileTransCallback cb = callback;
        if (cb == null) {
            return -1;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        byte[] idBytes = id.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(idBytes, 0, task_id, 0, Math.min(idBytes.length, task_id.length));
        new Thread(() -> {
            try {
                File audio = new File(new JSONObject(params).getString("file_path"));
                if (!audio.isFile()) {
                    cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, -1, 0, null, id);
                    return;
                }
                cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED, 0, 0, null, id);
                AsrResult result = new AsrResult();
                result.asrResult = result(id, audio).toString();
                cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_RESULT, 0, 0, result, id);
            } catch (Exception e) {
                cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, -1, 0, null, id);
            }
        }).start();
        return 0;
    }

    public int release() {
        callback = null;
        return 0;
    }

    private static JSONObject result(String id, File audio) throws Exception {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(audio.getPath());
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ignored) {
        } finally {
            retriever.release();
        }
        File text = new File(audio.getPath() + ".txt");
        List<String> lines = new ArrayList<>();
        if (text.isFile()) {
            for (String line : Files.readAllLines(text.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        }
        JSONArray sentences = new JSONArray();
        for (int i = 0; i < lines.size(); i++) {
            sentences.put(new JSONObject().put("text", lines.get(i))
                    .put("begin_time", duration * i / lines.size())
                    .put("end_time", duration * (i + 1) / lines.size()));
        }
        return new JSONObject().put("task_id", id).put("status", 20000000).put("message", "SUCCESS")
                .put("flash_result", new JSONObject().put("duration", duration).put("sentences", sentences));
    }
}
