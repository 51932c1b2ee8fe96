// Stand-in for the Alibaba NUI SDK (com.alibaba.idst.nui), which no registry serves.
package com.alibaba.idst.nui;

/** A recognition result; asrResult is its JSON. */
public class AsrResult {

    public String asrResult;
}
