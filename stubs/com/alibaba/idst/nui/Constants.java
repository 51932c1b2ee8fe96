// Stand-in for the Alibaba NUI SDK (com.alibaba.idst.nui), which no registry serves: the called constants only.
package com.alibaba.idst.nui;

public class Constants {

    public enum NuiEvent {
        EVENT_FILE_TRANS_UPLOADED,
        EVENT_FILE_TRANS_RESULT,
        EVENT_ASR_ERROR
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE
    }
}
