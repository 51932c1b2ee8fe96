package com.teltezo.yydc.wx.util;

/**
 * A found or exported file as the players and converters handle it.
 */
public interface DealMsgInfo {

    /** the file as found: a path, or a document's content URI (which Glide and sharing can read) */
    String getSourcePath();

    /** the converted (mp3) copy, null until converted */
    String getTargetPath();

    void setTargetPath(String targetPath);

    /** seconds, 0 until known */
    long getDuration();

    void setDuration(long duration);

    int getPriority();
}
