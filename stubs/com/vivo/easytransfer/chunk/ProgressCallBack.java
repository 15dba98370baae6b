// Stand-in for the phone maker's phone-clone data transfer SDK (com.vivo.easytransfer, not served; the
// maker's EasyShare app uses it to back up and restore app data): progress of a backup or restore.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBack {

    void onStart(int code);

    void onProgressCount(long total, long current);

    void onProgressSize(long total, long current);

    void onFinish(int code);
}
