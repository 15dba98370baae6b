/*
 * File helpers for installing assets: copyAssets walks an asset path recursively, creating
 * destination folders with createDirsForPath and writing each leaf with extractAsset. Callers then
 * set the mode with setPermissions. The create and copy methods report failure by logging and
 * returning false or nothing, while setPermissionsOwned returns 0 or an errno value. All methods
 * are static and share no state.
 */
package vipc.install;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import log.Logger;

public class VipcFileUtils {
    private static final String TAG = "VipcFileUtils";

    /**
     * A null or empty path returns false without touching the file system; otherwise the result is
     * that of createFileIfNeeded.
     */
    public static boolean createFileForPath(String path) {
        Logger.i(TAG, "createFileIfNeed: path=" + path);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return createFileIfNeeded(new File(path));
    }

    /**
     * Returns true when the path already exists, whatever its kind, or is created now. A null
     * file, a missing parent folder (IOException) or denied access yields false.
     */
    public static boolean createFileIfNeeded(File file) {
        boolean fileCreated = false;
        String msg;
        if (file == null) {
            msg = "createFileIfNeed: file null";
        } else {
            if (file.exists()) {
                Logger.d(TAG, "createFileIfNeed: file exists");
                fileCreated = true;
            } else {
                try {
                    fileCreated = file.createNewFile();
                } catch (IOException | SecurityException e) {
                    Logger.e(TAG, "failed to create file : " + file.getAbsolutePath(), e);
                    fileCreated = false;
                }
            }
            msg = "createFileIfNeed: fileCreated =" + fileCreated;
        }
        Logger.d(TAG, msg);
        return fileCreated;
    }

    public static boolean createDirsForPath(String path) {
        Logger.i(TAG, "createDirsIfNeed: path=" + path);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return createDirsIfNeeded(new File(path));
    }

    /**
     * Follows the same contract for folders: an existing path, even a plain file, counts as
     * success, and mkdirs also creates missing parents.
     */
    public static boolean createDirsIfNeeded(File directory) {
        boolean dirsCreated = false;
        String msg;
        if (directory == null) {
            msg = "createDirsIfNeed: file null";
        } else {
            if (directory.exists()) {
                Logger.d(TAG, "createDirsIfNeed: dir exists");
                dirsCreated = true;
            } else {
                try {
                    dirsCreated = directory.mkdirs();
                } catch (SecurityException e) {
                    Logger.e(TAG, "failed to create dirs", e);
                    dirsCreated = false;
                }
            }
            msg = "createDirsIfNeed: dirsCreated =" + dirsCreated;
        }

        Logger.d(TAG, msg);
        return dirsCreated;
    }

    /***
     * 拷贝 Assets 目录下的文件和文件夹，到指定位置
     * @param context  用于访问 Assets 内文件
     * @param assets   要拷贝的Assets目录，递归方法时填assets目录下一级目录的相对路径
     * @param dest     目的路径，递归方法时填写目的路径下一级目录的路径
     */
    public static void copyAssets(Context context, String assets, String dest) {
        try {
            if (TextUtils.isEmpty(dest)) {
                Logger.d(TAG, "copyAssets: invalid dest path");
                return;
            }
            Logger.i(TAG, "copyAssets: srcPath:" + assets);
            Logger.i(TAG, "copyAssets: destDirPath:" + dest);

            // AssetManager.list gives a folder's child names and an empty array for a plain file.
            // An empty or null source lists the asset root.
            String[] fileNames = context.getAssets().list(TextUtils.isEmpty(assets) ? "" : assets);
            Logger.i(TAG, "copyAssets: fileNames:" + Arrays.toString(fileNames));
            if (fileNames == null) {
                Logger.d(TAG, "copyAssets: files name invalid");
                return;
            }
            // A non-empty listing means a folder. An empty one is treated as a file, so a missing
            // asset path also reaches extractAsset, whose open then fails and is logged.
            if (fileNames.length > 0) {//文件夹
                Logger.i(TAG, "copyAssets: src is a folder");
                final boolean createDirsForPathSuccess = VipcFileUtils.createDirsForPath(dest);
                if (!createDirsForPathSuccess) {
                    Logger.d(TAG, "copyAssets: create dest folder failed");
                    return;
                }

                // Each child recurses with both paths extended by its name; for example, source
                // vipc/x with child y copies vipc/x/y to dest/y. At the root, the name alone is
                // the source path.
                for (String oneFileName : fileNames) {
                    if (TextUtils.isEmpty(assets)) {
                        Logger.i(TAG, "copyAssets: src is root folder");
                        copyAssets(context, oneFileName, dest + File.separator + oneFileName);
                    } else {
                        Logger.i(TAG, "copyAssets: src is sub folder");
                        copyAssets(context, assets + File.separator + oneFileName, dest + File.separator + oneFileName);
                    }
                }
            } else {//文件
                Logger.i(TAG, "copyAssets: src is a file");
                File outFile = new File(dest);
                // An existing destination file is never overwritten, so a changed asset is not
                // copied again once a file is in place.
                if (outFile.exists()) {
                    Logger.d(TAG, "copyAssets: file already exist, skip copy");
                    return;
                }

                VipcFileUtils.extractAsset(context, assets, outFile);
            }
        } catch (Exception e) {
            // Any exception ends the whole walk here and leaves already copied files in place; the
            // caller gets no signal of the failure.
            Logger.e(TAG, "failed to copyAssets", e);
        }
    }

    /**
     *
     * @param context 用于访问 Assets 内文件
     * @param assetName 欲解压的 Asset 中的文件名
     * @param outFile 解压到的文件位置
     * @return 是否成功
     */
    public static boolean extractAsset(Context context, String assetName, File outFile) {
        if (TextUtils.isEmpty(assetName) || outFile == null) {
            Logger.d(TAG, "extractAsset: invalid param");
            return false;
        }

        Logger.i(TAG, "extractAsset: assetName=" + assetName);

        InputStream is = null;
        BufferedOutputStream os = null;
        try {
            is = context.getAssets().open(assetName);
            os = new BufferedOutputStream(new FileOutputStream(outFile));
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024 * 8];
            int hasRead = 0;
            while ((hasRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, hasRead);
            }

            // Closing the buffered stream flushes its remaining bytes. If either close fails, the
            // catch block treats it like a write error.
            is.close();
            os.close();

            Logger.i(TAG, "success to extractAsset");

            return true;
        } catch (IOException e) {
            Logger.e(TAG, "failed to extractAsset", e);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    // ignore
                }
            }

            // The output file is deleted only when its stream was opened, so a partial copy is
            // removed; a failure to open the asset creates no file.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    // ignore
                }
                outFile.delete();
            }
        }

        return false;
    }

    /**
     * Changes only the mode, since uid and gid of -1 make setPermissionsOwned skip chown.
     */
    public static int setPermissions(String path, int mode) {
        return setPermissionsOwned(path, mode, -1, -1);
    }

    /**
     * Returns 0 on success, -1 for an empty path, or the errno of the failing chmod or chown. The
     * mode is usually an octal literal: 0644 is 420 in decimal and is logged as mode=420.
     */
    public static int setPermissionsOwned(String path, int mode, int uid, int gid) {
        Logger.i(TAG, "setPermissions: path=" + path
                + " mode=" + mode
                + " uid=" + uid
                + " gid=" + gid);
        if (TextUtils.isEmpty(path)) {
            return -1;
        }

        try {
            // use the chmod()/chown() system calls
            Os.chmod(path, mode);
        } catch (ErrnoException e) {
            Logger.w(TAG, "failed to chmod " + mode + "(" + path + ") ");
            return e.errno;
        }

        // chown runs only if an owner or group is given. A -1 for just one of them is passed
        // through, and POSIX chown leaves that id unchanged.
        if (uid >= 0 || gid >= 0) {
            try {
                Os.chown(path, uid, gid);
            } catch (ErrnoException e) {
                Logger.w(TAG, "failed to chmod(" + path + ")");
                return e.errno;
            }
        }
        return 0;
    }
}
