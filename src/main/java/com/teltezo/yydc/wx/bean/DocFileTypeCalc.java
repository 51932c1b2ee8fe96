package com.teltezo.yydc.wx.bean;

import com.teltezo.yydc.wx.util.DealMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture / video category of the browsers: 5 picture, 6 video, 0 anything else.
 */
public class DocFileTypeCalc {

    public static int calcType(DealMsgInfo msg) {
        int type = FileType.queryType(msg.getSourcePath());
        if (type == 2) {
            return 5;
        } else if (type == 5) {
            return 6;
        }
        return 0;
    }

    /** The extensions of a category (5 or 6); any other value gives both. */
    public static List<String> typeImageToExtends(int type) {
        List<String> list = new ArrayList<>();
        if (type != 6) {
            list.addAll(FileType.IMAGE);
        }
        if (type != 5) {
            list.addAll(FileType.VIDEO);
        }
        return list;
    }
}
