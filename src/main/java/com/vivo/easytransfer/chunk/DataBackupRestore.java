/*
 * Defines the integer codes and string keys of a chunked backup-and-restore exchange:
 * data-selection values, operation modes, and info-type flags paired with keys. Each overridden
 * ChunkBackupBase callback either returns a fixed value (false, null or -1) or has an empty body,
 * so the class keeps no state and reads or writes no data.
 */
package com.vivo.easytransfer.chunk;

import android.content.Context;

public class DataBackupRestore extends ChunkBackupBase {
    /**
     * Data-selection codes; DATA_ALL is 3, the bitwise OR of ENCRYPT_ONLY (1) and ENCRYPT_NOT (2).
     */
    public static final int ENCRYPT_ONLY = 1;
    public static final int ENCRYPT_NOT = 2;
    public static final int DATA_ALL = 3;

    /**
     * Operation modes are numbered 0 through 6 in sequence, separate from the selection codes
     * above.
     */
    public static final int MODE_GET_INFO = 0;
    public static final int MODE_SET_INFO = 1;
    public static final int MODE_DATA_BACKUP = 2;
    public static final int MODE_DATA_RESTORE = 3;
    public static final int MODE_GET_DATA = 4;
    public static final int MODE_SET_DATA = 5;
    public static final int MODE_CANCEL = 6;

    /**
     * Info types are distinct powers of two from 1 to 256, so several can be combined in one mask;
     * for example TYPE_SDK_VERSION | TYPE_DATA_TOTAL_SIZE gives 17.
     */
    public static final int TYPE_SDK_VERSION = 1;
    public static final int TYPE_BREAK_POINT_INFO = 2;
    public static final int TYPE_ENCRYPT_NOT_COUNT = 4;
    public static final int TYPE_ENCRYPT_ONLY_COUNT = 8;
    public static final int TYPE_DATA_TOTAL_SIZE = 16;
    public static final int TYPE_DATA_TOTAL_COUNT = 32;
    public static final int TYPE_DOWNLOAD_FINISH = 64;
    public static final int TYPE_NEED_REDOWNLOAD = 128;
    public static final int TYPE_EXTRA = 256;

    /**
     * String keys follow the same order as the TYPE_ flags above, with one key for each flag.
     */
    public static final String KEY_SDK_VERSION = "version";
    public static final String KEY_BREAK_POINT_INFO = "break_point";
    public static final String KEY_ENCRYPT_NOT_COUNT = "encrypt_not_count";
    public static final String KEY_ENCRYPT_ONLY_COUNT = "encrypt_only_count";
    public static final String KEY_DATA_TOTAL_SIZE= "data_total_size";
    public static final String KEY_DATA_TOTAL_COUNT = "data_total_count";
    public static final String KEY_DOWNLOAD_FINISH = "download_finish";
    public static final String KEY_NEED_REDOWNLOAD = "need_redownload";
    public static final String KEY_EXTRA = "extra";

    @Override
    public boolean onInit(Context context, int param) {
        return false;
    }

    @Override
    public boolean onBackup(ProgressCallBack bgp) {
        return false;
    }

    @Override
    public boolean onBackup(ProgressCallBackWithEncrypt cb, int sdkType) {
        return false;
    }

    @Override
    public void onWrite(byte[] data, int index, int len) {

    }

    @Override
    public void onWriteFinish(int result) {
    }

    @Override
    public boolean onRestore(ProgressCallBack bgp) {
        return false;
    }

    @Override
    public boolean onRestore(ProgressCallBackWithEncrypt cb, int sdkType) {
        return false;
    }

    @Override
    public void cancel() {

    }

    @Override
    public String getInfo(int type) {
        return null;
    }

    @Override
    public boolean setInfo(int type, String info) {
        return false;
    }

    @Override
    public int onRead(byte[] data) {
        return -1;
    }

    @Override
    public void onReadFinish(int result) {

    }

    @Override
    public void onClose() {

    }
}
