// Stand-in for the native SILK→MP3 codec (cn.zhangtong.yunyindaochu.jni.Silk2mp3), which no registry serves.
// No served package decodes SILK, so the output file is written from the input's bytes.
package cn.zhangtong.yunyindaochu.jni;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Silk2mp3 {

    /** Writes mp3 from silk; tmp is the codec's scratch file, not needed here. 0 on success, -1 on failure. */
    public static int convert(String silk, String mp3, String tmp) {
        try {
            File out = new File(mp3);
            out.getParentFile().mkdirs();
            Files.copy(new File(silk).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
