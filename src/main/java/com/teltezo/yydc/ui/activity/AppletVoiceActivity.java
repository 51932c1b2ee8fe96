package com.teltezo.yydc.ui.activity;

import com.teltezo.yydc.util.FolderParsing;

import java.util.List;

/**
 * Mini-program voice: the public-audio screen over the folders FolderParsing names for mini-programs.
 */
public class AppletVoiceActivity extends PublicAudioActivity {
    @Override
    protected String getTitleText() {
        return "小程序语音";
    }

    @Override
    protected List<String> getFolders() {
        return FolderParsing.getAppletVoiceFolderList();
    }
}
