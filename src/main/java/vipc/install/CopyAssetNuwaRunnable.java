/*
 * Runnable that copies one named entry from a fixed subfolder of the app's assets to the same name
 * in a fixed data directory. It then sets the entry's mode to 0644, which gives the owner
 * read/write and others read. Instances come only from create and keep the context and name until
 * run executes.
 */
package vipc.install;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

import log.Logger;

/**
 * 将 assets 中的指定文件拷贝到目标目录，并设置文件权限
 */
public class CopyAssetNuwaRunnable implements Runnable {
    private static final String TAG = "CopyAssetNuwaRunnable";

    @NonNull
    private final Context context;
    @NonNull
    private final String srcNuwaFileName;

    private CopyAssetNuwaRunnable(@NonNull final Context context, @NonNull final String srcNuwaFileName) {
        this.context = context;
        this.srcNuwaFileName = srcNuwaFileName;
    }

    public static CopyAssetNuwaRunnable create(final Context context, @NonNull final String srcNuwaFileName) {
        return new CopyAssetNuwaRunnable(context, srcNuwaFileName);
    }

    @Override
    public void run() {
        // copyAssets logs its own errors and skips a target that already exists, so the chmod that
        // follows always runs, even on a file copied earlier or on a file that was never written.
        Logger.d(TAG, "run: " + this);

        //拷贝 assets 中的文件到目标目录
        VipcFileUtils.copyAssets(context, "vipc" + File.separator + srcNuwaFileName,
                "/data/bbkcore" + File.separator + srcNuwaFileName);
        //设置目标文件权限
        VipcFileUtils.setPermissions("/data/bbkcore" + File.separator + srcNuwaFileName, 0644);
    }

    @Override
    public String toString() {
        return "CopyAssetNuwaRunnable{" +
                "mContext=" + context +
                ", mSrcNuwaFileName='" + srcNuwaFileName + '\'' +
                '}';
    }
}
