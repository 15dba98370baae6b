/*
 * Moves files as an uncompressed zip stream in both directions through one shared instance. On the
 * sending side, paths queued with addFile are packed by repeated readBytes calls, each copying the
 * next chunk of zip bytes into the caller's array, with -1 once the archive is done. On the
 * receiving side, createPipe opens a pipe, write feeds zip bytes into it, and a thread started by
 * the first write unpacks entries and records each written file in the same file list. reset
 * closes whatever either side left open.
 */
package zip;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.vivo.easyshare.GarriVikLocalBackupDataManager;
import com.vivo.garrivik.local.utils.GarriVikLog;

import dalvik.system.ZipPathValidator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

public class FileZipper {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FileZipper instance;

    private final String tag = "GuardianApp." + getClass().getSimpleName();

    /**
     * Holds paths to pack when sending; when receiving, createPipe empties it and the unzip thread
     * appends each extracted file.
     */
    private List<String> fileList = new ArrayList<>();
    private ZipWriter zipOutput;
    private CRC32 crc;

    private File currentFile;
    private ZipEntry currentEntry;
    private BufferedInputStream entryInput;
    private ByteArrayBuffer byteBuffer;

    private InputStream pipeInput;
    private OutputStream pipeOutput;
    private UnzipThread unzipThread;
    private byte[] buffer;

    /**
     * hasMore turns false once the list is used up; needNewEntry is true while the next step must
     * open an entry for currentFile.
     */
    private boolean hasMore = true;
    private boolean needNewEntry = true;


    public static FileZipper getInstance() {
        if (instance == null) {
            synchronized (FileZipper.class) {
                if (instance == null) {
                    instance = new FileZipper();
                }
            }
        }
        return instance;
    }

    private FileZipper() {
        crc = new CRC32();

        // Entry names are absolute paths, which the platform's default zip path validation rejects
        // from API 34 on; clearing it lets the unzip thread read them.
        if (Build.VERSION.SDK_INT >= 34) {
            ZipPathValidator.clearCallback();
        }
    }

    /**
     * The chunk limit is 40960 bytes; the read buffer is 4096.
     */
    private final int bufferSize = 40*1024;
    private int fileIndex = 0;

    // for read
    public void addFile(String path) {
        fileList.add(path);
    }

    /**
     * fileList is kept. zipOutput.close only closes the underlying buffer and writes no central
     * directory.
     */
    public void reset() throws IOException {
        unzipThread = null;
        fileIndex = 0;
        hasMore = true;
        currentFile = null;
        needNewEntry = true;
        currentEntry = null;

        if (byteBuffer != null) {
            byteBuffer.close();
        }
        if (zipOutput != null) {
            zipOutput.close();
        }
        if (entryInput != null) {
            entryInput.close();
        }
        entryInput = null;

        if (pipeInput != null) {
            pipeInput.close();
            pipeInput = null;
        }
        if (pipeOutput != null) {
            pipeOutput.close();
            pipeOutput = null;
        }
    }

    public List<String> getFileList() {
        return this.fileList;
    }

    /**
     * Must run before readBytes.
     */
    public void createStreams() {
        byteBuffer = new ByteArrayBuffer(bufferSize);
        zipOutput = new ZipWriter(byteBuffer);
        buffer = new byte[4*1024];
    }

    /**
     * byteArray must hold every byte produced in this call, or the final arraycopy throws.
     */
    public int readBytes(byte[] byteArray) throws IOException {
        byteBuffer.reset();
        // Keeps room for one more 4096-byte read: the loop stops once the chunk reaches 36864
        // bytes.
        while (byteBuffer.size() + 4*1024 < bufferSize) {
            // Taken when an entry is already open or the current file exists; a missing file falls
            // to the else branch.
            if (currentFile != null && (!needNewEntry || currentFile.exists())) {
                if (needNewEntry) {
                    String filename = currentFile.getAbsolutePath();
                    // The receiver uses this absolute name as the target path.
                    currentEntry = new ZipEntry(filename);
                    long mLen = currentFile.length();
                    // Stored entries need size and CRC before putNextEntry. The local header gets
                    // CRC 0, and the real CRC is set when the file ends.
                    currentEntry.setCompressedSize(mLen);
                    currentEntry.setSize(mLen);
                    currentEntry.setCrc(0);
                    long lastModify = currentFile.lastModified();
                    // The extra field carries the last-modified time as decimal text.
                    currentEntry.setExtra(Long.toString(lastModify).getBytes("UTF-8"));
                    crc.reset();
                    currentEntry.setMethod(0); // Zip without compression
                    zipOutput.putNextEntry(currentEntry);

                    entryInput = new BufferedInputStream(new FileInputStream(currentFile));
                    needNewEntry = false;
                }

                int realRead = entryInput.read(buffer);
                if (realRead == -1) {
                    // Deal with the next one in fileList
                    needNewEntry = true;
                    entryInput.close();
                    entryInput = null;

                    // closeEntry checks a stored entry's CRC against the bytes written, so the
                    // computed value must be set first.
                    currentEntry.setCrc(crc.getValue());
                    zipOutput.closeEntry();

                    if (fileIndex < fileList.size()) {
                        String filename = fileList.get(fileIndex);
                        ++fileIndex;
                        currentFile = new File(filename);
                    } else {
                        GarriVikLog.verbose(tag, "readFiles: end of file list 2");
                        hasMore = false;
                    }
                } else {
                    crc.update(buffer, 0, realRead);
                    zipOutput.write(buffer, 0, realRead);
                }
            } else {
                if (!needNewEntry) {
                    break;
                }
                needNewEntry = true;
                // With an empty list the first call returns -1 before writing anything; after the
                // archive is finished, hasMore is already false, so later calls also return -1.
                if (fileIndex >= fileList.size()) {
                    GarriVikLog.verbose(tag, "readFiles: end of file list 1");
                    if (!hasMore || currentEntry == null) {
                        hasMore = false;
                        return -1;
                    }
                    // The remaining paths were missing files, so the archive is finished below.
                    hasMore = false;
                } else {
                    // A missing file is skipped: needNewEntry stays true and the next path is
                    // tried.
                    String filename = fileList.get(fileIndex);
                    ++fileIndex;
                    currentFile = new File(filename);
                }
            }

            if (hasMore) {
                continue;
            }
            // finish writes the central directory and finishDeflater releases the deflater. With
            // currentFile null, the next call takes the end-of-list branch.
            currentFile = null;
            zipOutput.finish();
            zipOutput.finishDeflater();
            zipOutput.flush();
            break;
        }
        // Flushes pending zip bytes into byteBuffer before they are copied out.
        zipOutput.flush();
        GarriVikLog.logInfo(tag, "os length:" + byteBuffer.size());
        byte[] src = byteBuffer.toByteArray();
        byteBuffer.reset();
        System.arraycopy(src, 0, byteArray, 0, src.length);
        return src.length;
    }

    public void onReadProgress(int currRead) {
    }

    /**
     * Clearing the list leaves it holding only files extracted from this transfer.
     */
    public void createPipe() throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        fileList.clear();
        pipeInput = new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]);
        pipeOutput = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
        unzipThread = new UnzipThread();
    }

    /**
     * createPipe must run first. The thread starts after the first bytes are queued, and later
     * writes block while the pipe is full.
     */
    public void write(byte[] byteArray, int off, int len) throws IOException {
        pipeOutput.write(byteArray, off, len);
        if (unzipThread.getState() == Thread.State.NEW) {
            unzipThread.start();
        }
    }

    public void onWriteProgress(int code) {}

    class UnzipThread extends Thread {
        @Override
        public void run() {
            if (pipeInput == null) {
                return;
            }
            GarriVikLog.verbose(tag, "doInBackground: ");
            try {
                SafeZipInputStream zis=new SafeZipInputStream(pipeInput);
                // The trailing separator keeps the prefix test from matching a sibling directory
                // whose name merely begins with the same text.
                String backupDir = new File(GarriVikLocalBackupDataManager.BACKUP_DIR).getCanonicalPath() + File.separator;
                for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                    String filename = entry.getName();
                    GarriVikLog.logInfo(tag, "DeCompress file: " + entry.getName());
                    File file = new File(filename);
                    // Entries resolving outside the backup directory are skipped; the next
                    // getNextEntry moves past their data.
                    if (!file.getCanonicalPath().startsWith(backupDir)) {
                        continue;
                    }
                    if (!entry.isDirectory()) {
                        BufferedOutputStream fos = null;
                        try {
                            // Existing files are overwritten from the start.
                            if (!file.exists()) {
                                File parentDir = file.getParentFile();
                                if (!parentDir.exists()) {
                                    parentDir.mkdirs();
                                }
                                file.createNewFile();
                            }
                            fos = new BufferedOutputStream(new FileOutputStream(file));
                            byte[] buffer = new byte[bufferSize];
                            int len = zis.read(buffer);
                            while (len != -1) {
                                fos.write(buffer, 0, len);
                                len = zis.read(buffer);
                            }
                        } catch (Throwable th) {
                            if (fos != null) {
                                fos.close();
                            }
                            if (file.exists()) {
                                fileList.add(file.getAbsolutePath());
                            }
                            throw th;
                        }
                        fos.close();
                        if (file.exists()) {
                            fileList.add(file.getAbsolutePath());
                        }
                    } else if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            } catch (Exception e) {
                GarriVikLog.verbose(tag, "run: unzip mutifiles fail");
            }
        }
    }
}
