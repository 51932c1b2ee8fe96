/*
 * Builds DocumentFile handles for fixed subfolders by joining relative paths and resolving each
 * through Android11FileUriUtils, with the App instance and one shared tree URI. The per-user
 * getters put the account folder name between the message folder and the media folder, so a null
 * wxUser is joined as the text "null".
 */
package com.teltezo.yydc.util;

import android.support.v4.provider.DocumentFile;

import com.teltezo.yydc.App;
import com.teltezo.yydc.wx.core.WxScanMsgOptions11;

/**
 * WeChat's folders under Android/data/com.tencent.mm/MicroMsg, reached through the document tree of
 * Android/data (the tree WeChatWorkActivity reads). Each returns null when the folder is missing.
 */
public class FolderParsing11 {

    /**
     * The tree part and the document part name the same root, so every relative path below is
     * resolved from that one granted tree.
     */
    private static final String TREE_URI = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata";
    private static final String MICRO_MSG = "com.tencent.mm/" + WxScanMsgOptions11.directoryMsg;

    public static DocumentFile getWechatFolder() {
        return folder(MICRO_MSG);
    }

    public static DocumentFile getWechatDownloadFolder() {
        return folder(MICRO_MSG + "/" + WxScanMsgOptions11.directoryFile);
    }

    public static DocumentFile getWechatVideoFolder(String wxUser) {
        return folder(MICRO_MSG + "/" + wxUser + "/" + WxScanMsgOptions11.directoryVideo);
    }

    public static DocumentFile getWechatVoice2Folder(String wxUser) {
        return folder(MICRO_MSG + "/" + wxUser + "/" + WxScanMsgOptions11.directoryVoice2);
    }

    private static DocumentFile folder(String path) {
        return Android11FileUriUtils.getDocumentFilePath(App.getInstance(), path, TREE_URI);
    }
}
