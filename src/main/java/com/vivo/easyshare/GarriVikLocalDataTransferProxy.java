/*
 * Bridges a chunked backup-and-restore framework to the app's local data through the shared
 * FileZipper singleton and the backup directory. For backup, onInit prepares files or streams by
 * mode, onBackup queues each entry of the backup directory into the zipper, onRead drains zipped
 * bytes and onReadFinish deletes the directory. For restore, onWrite feeds incoming bytes to the
 * zipper, and onRestore calls restoreBackupData, deletes the directory and reinitialises the
 * account role. onClose resets the zipper.
 */
package com.vivo.easyshare;

import android.content.Context;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.garrivik.local.utils.GarriVikLog;

import zip.FileZipper;

import babycare2.BabyCareHelper;

import java.io.File;
import java.io.IOException;

public class GarriVikLocalDataTransferProxy extends DataBackupRestore {
    private static final String TAG = "GarriVikLocalDataTransferProxy";
    private Context context;
    private int mode;
    /**
     * Set by onBackup to the number of entries in the backup directory and reused by onRestore for
     * its progress counts; it stays 0 on an instance that never ran onBackup.
     */
    private int fileCount;

    public GarriVikLocalDataTransferProxy() {
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete call; a null, missing
     * or non-directory argument does nothing.
     */
    public static void deleteRecursively(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            int count = files.length;

            for(int index = 0; index < count; ++index) {
                File file = files[index];
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteRecursively(file);
                }
            }

            directory.delete();
        }

    }

    @Override
    public boolean onInit(Context context, int mode) {
        GarriVikLog.verbose(TAG, "onInit, mode = " + mode);
        this.context = context;
        this.mode = mode;
        // Modes 0, 1 and 3 need no setup and succeed; any mode outside 0 to 5 returns false.
        switch(mode) {
            case 0:
            case 1:
                return true;
            case 2:
                // Empties the shared zipper's file list before preparing data so onBackup adds to
                // an empty list; a preparation error is only logged and the mode still returns
                // true.
                FileZipper.getInstance().getFileList().clear();
                try {
                    GarriVikLocalBackupDataManager.getInstance(this.context).prepareBackupData();
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "onInit GarriVikLocalDataTransferProxy: " + e.getMessage());
                }
                return true;
            case 3:
                return true;
            case 4:
                FileZipper.getInstance().createStreams();
                return true;
            case 5:
                try {
                    // Unlike mode 2, a failure here makes init return false.
                    FileZipper.getInstance().createPipe();
                } catch (Exception e) {
                    GarriVikLog.verbose(TAG, "MODE_SET_DATA error:" + e);
                    return false;
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    public String getInfo(int mode) {
        return "";
    }

    @Override
    public boolean onBackup(ProgressCallBack progressCallBack) {
        GarriVikLog.verbose(TAG, "onBackup() called with: progressCallBack = [" + progressCallBack + "]");

        try {
            File babyCareDataFile = new File(GarriVikLocalBackupDataManager.BACKUP_DIR);
            File[] listFiles = babyCareDataFile.listFiles();
            // A missing directory makes listFiles return null, which throws here and is reported
            // as onFinish(-1) by the catch below.
            this.fileCount = listFiles.length;
            progressCallBack.onStart(0);
            FileZipper instance = FileZipper.getInstance();
            for (int i = 0; i < this.fileCount; ++i) {
                instance.addFile(listFiles[i].getAbsolutePath());
                // Reports progress after each entry; with 3 entries the calls are (3,1), (3,2),
                // (3,3).
                progressCallBack.onProgressCount((long)this.fileCount, i + 1);
            }
            progressCallBack.onFinish(0);
            return true;
        } catch (Exception e) {
            progressCallBack.onFinish(-1);
            GarriVikLog.error(TAG, "onBackup error:" + e.toString());
            return false;
        }
    }

    @Override
    public void onClose() {
        GarriVikLog.verbose(TAG, "onClose()");

        try {
            FileZipper.getInstance().reset();
        } catch (IOException e) {
            GarriVikLog.error(TAG, "onClose error:" + e);
        }

    }

    @Override
    public int onRead(byte[] buffer) {
        try {
            return FileZipper.getInstance().readBytes(buffer);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "onRead error:" + e);
            return -1;
        }
    }

    @Override
    public void onReadFinish(int code) {
        GarriVikLog.verbose(TAG, "onReadFinish() called with: code = [" + code + "]");
        // Forwards the result code to the zipper first, then removes the backup directory; a
        // deletion error is logged, not rethrown.
        FileZipper.getInstance().onReadProgress(code);

        try {
            File baseDir = new File(GarriVikLocalBackupDataManager.BACKUP_DIR + File.separator);
            deleteRecursively(baseDir);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "onReadFinish error:" + e.toString());
        }
    }

    @Override
    public boolean onRestore(ProgressCallBack progressCallBack) {
        GarriVikLog.verbose(TAG, "onRestore() called with: progressCallBack = [" + progressCallBack + "]");

        try {
            progressCallBack.onStart(0);
            int fileCount = this.fileCount;
            // Progress is reported as already complete from the fileCount field before
            // restoreBackupData runs.
            progressCallBack.onProgressCount((long)fileCount, fileCount);
            progressCallBack.onProgressSize((long)fileCount, fileCount);
            progressCallBack.onFinish(0);
            // If this throws, cleanup and the account-role step are skipped and onFinish(-1)
            // follows the onFinish(0) already sent.
            GarriVikLocalBackupDataManager.getInstance(this.context).restoreBackupData();
            try {
                File baseDir =  new File(GarriVikLocalBackupDataManager.BACKUP_DIR + File.separator);
                deleteRecursively(baseDir);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "onWriteFinish error:" + e.toString());
            }
        } catch (Exception e) {
            progressCallBack.onFinish(-1);
            GarriVikLog.error(TAG, "onRestore error:" + e.toString());
            return false;
        }
        // Runs only when the restore steps above finish without an exception.
        BabyCareHelper.getInstance().initAccountRole(true, true);
        return true;
    }

    @Override
    public void onWrite(byte[] bytes, int off, int len) {
        GarriVikLog.verbose(TAG, "onWrite() called with: bytes = [" + bytes + "], off = [" + off + "], len = [" + len + "]");

        try {
            // A write failure is logged, yet onDataReceived still runs for every chunk.
            FileZipper.getInstance().write(bytes, off, len);
        } catch (IOException e) {
            GarriVikLog.error(TAG, "onWrite error:" + e);
        }
        GarriVikLocalBackupDataManager.getInstance(this.context).onDataReceived();
    }

    @Override
    public void onWriteFinish(int code) {
        GarriVikLog.verbose(TAG, "onWriteFinish() called with: code = [" + code + "]");

        FileZipper.getInstance().onWriteProgress(code);
    }
}
