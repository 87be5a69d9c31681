// Stand-in for OkGo's com.lzy.okgo.model.Progress (download progress record).
package com.lzy.okgo.model;

public class Progress {
    public String filePath;
    /** Bytes; -1 while the server has not said. */
    public long totalSize;
    public long currentSize;
    /** Bytes per second. */
    public long speed;
    /** 0..1; exactly 1 only in the final report. */
    public float fraction;
}
