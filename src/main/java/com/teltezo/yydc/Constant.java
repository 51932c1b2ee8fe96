package com.teltezo.yydc;

public class Constant {

    /** 微信语音页的标签 */
    public static String[] wxVoiceFile = {"语音"};

    /** QQ / 企业微信文件页的标签，与 qqFileType 一一对应 */
    public static String[] QQFile = {"语音", "图片", "视频", "文件"};

    /** data_type of each tab: 2 voice, 4 picture, 5 video, 1 file */
    public static int[] qqFileType = {2, 4, 5, 1};

    /** Whether the delete button of the picture lists is shown; it is in this build. */
    public static boolean isShowDelete() {
        return true;
    }
}
