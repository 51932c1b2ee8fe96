package com.teltezo.yydc.wx.util;

import com.teltezo.yydc.App;
import com.teltezo.yydc.util.Android11FileUriUtils;
import com.teltezo.yydc.util.FileTools;
import com.teltezo.yydc.utils.AudioTools;
import com.teltezo.yydc.utils.FileTimeUtils;
import com.teltezo.yydc.wx.bean.FileNameUtil;
import com.teltezo.yydc.wx.bean.WxMsgInfo;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Converts voice messages (silk → mp3) for playing, sharing and exporting.
 */
public class DealTransMsgRunable {

    /** Converts the voice into its target path (mp3) and fills in its duration. */
    public static void transFunction(DealMsgInfo msg) {
        transFunction(msg, false);
    }

    /** With onlyDuration the voice is not converted; only a missing duration is filled in. */
    public static void transFunction(DealMsgInfo msg, boolean onlyDuration) {
        if (!onlyDuration && msg.getTargetPath() == null) {
            msg.setTargetPath(AudioTools.silkToMp3(msg.getSourcePath()));
        }
        if (msg.getDuration() == 0) {
            long ms = silkMillis(msg.getSourcePath());
            if (ms < 0 && msg.getTargetPath() != null) {
                ms = FileTimeUtils.getAudioFileVoiceTime(msg.getTargetPath());
            }
            msg.setDuration((Math.max(ms, 0) + 999) / 1000);
        }
    }

    /** Converts the voice and copies the mp3 into the export folder named by the note desc. */
    public static void transExportFunction(WxMsgInfo msg, String desc) {
        transFunction(msg);
        if (msg.getTargetPath() == null) {
            return;
        }
        try {
            FileTools.copyFile(msg.getTargetPath(), FileTools.getRootPath() + "/export/" + desc.replace('/', '_')
                    + "/" + FileNameUtil.getFileName(msg.getFile_name()) + ".mp3");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Length of a SILK file in ms, -1 when it is not one: after the "#!SILK_V3" header (WeChat puts
     * 0x02 before it) every frame is a little-endian length and that many bytes, and plays 20 ms.
     */
    private static long silkMillis(String path) {
        try (DataInputStream in = new DataInputStream(Android11FileUriUtils.open(App.getInstance(), path))) {
            byte[] head = new byte[10];
            in.readFully(head, 0, 9);
            int skip = head[0] == 2 ? 1 : 0;
            if (skip == 1) {
                in.readFully(head, 9, 1);
            }
            if (!new String(head, skip, 9, "ISO-8859-1").equals("#!SILK_V3")) {
                return -1;
            }
            long frames = 0;
            try {
                while (true) {
                    int length = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                    if (length == 0xffff || in.skipBytes(length) < length) {
                        break;
                    }
                    frames++;
                }
            } catch (EOFException e) {
                // end of the frames
            }
            return frames * 20;
        } catch (IOException e) {
            return -1;
        }
    }
}
