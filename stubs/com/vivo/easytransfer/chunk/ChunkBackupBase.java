// Stand-in for the phone maker's phone-clone data transfer SDK (com.vivo.easytransfer, not served; the
// maker's EasyShare app uses it to back up and restore app data): the steps of a backup or restore that
// an app implements.
package com.vivo.easytransfer.chunk;

import android.content.Context;

public abstract class ChunkBackupBase {

    public abstract boolean onInit(Context context, int mode);

    public abstract boolean onBackup(ProgressCallBack callBack);

    public abstract boolean onBackup(ProgressCallBackWithEncrypt callBack, int sdkType);

    public abstract boolean onRestore(ProgressCallBack callBack);

    public abstract boolean onRestore(ProgressCallBackWithEncrypt callBack, int sdkType);

    public abstract void onWrite(byte[] data, int off, int len);

    public abstract void onWriteFinish(int result);

    public abstract int onRead(byte[] data);

    public abstract void onReadFinish(int result);

    public abstract String getInfo(int type);

    public abstract boolean setInfo(int type, String info);

    public abstract void cancel();

    public abstract void onClose();
}
