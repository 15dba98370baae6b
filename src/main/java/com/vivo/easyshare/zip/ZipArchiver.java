/*
 * Packs a queue of files into a ZIP stream served in chunks, and extracts a received ZIP stream
 * fed through a pipe. readChunk writes each queued file as a STORED entry into an in-memory buffer
 * and returns about chunkSize bytes per call, then -1 once the archive is finished. On the
 * receiving side, writeChunk pushes bytes into a pipe, and the first call starts UnzipThread,
 * which decodes them and writes each entry inside extractDir. pendingFiles is shared: it is the
 * send queue, and the unzip thread also appends each path it writes. Call getInstance, then
 * initBuffers before readChunk and openPipe before writeChunk; closeStreams resets the read
 * position for a new run.
 */
package com.vivo.easyshare.zip;

import android.os.ParcelFileDescriptor;

import com.vivo.easyshare.GarriVikLocalBackupDataManager;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import zip.ZipWriter;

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

public class ZipArchiver {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static ZipArchiver instance;
    private final String tag = "IqooSecure." + ZipArchiver.class.getSimpleName();
    /**
     * 40 * 1024 = 40960 bytes. This bounds how much readChunk packs per call and sizes the unzip
     * thread's copy buffer.
     */
    private final int chunkSize = 40 * 1024;
    /**
     * The sender reads this from fileIndex onward. The unzip thread appends extracted paths to it,
     * and openPipe clears it, but closeStreams does not.
     */
    private List<String> pendingFiles = new ArrayList<>();
    private BufferedInputStream fileInput = null;
    private ZipWriter zipOutput;
    private BufferedByteOutputStream outBuffer;
    private CRC32 crc = new CRC32();
    private ZipEntry zipEntry = null;
    private byte[] buffer;
    /**
     * Becomes false when the last queued entry has been closed, or when the list runs out after a
     * skipped file. The loop then finishes the archive.
     */
    private boolean hasMore = true;
    private File currentFile;
    /**
     * True when the next loop pass must open a new entry. False while currentFile's stream is
     * still being copied.
     */
    private boolean newEntry = true;
    private int fileIndex = 0;
    private InputStream pipeInput;
    private OutputStream pipeOutput;
    private UnzipThread unzipThread;
    private String extractDir;

    private ZipArchiver() {

    }

    /**
     * Must run before readChunk. The 4096-byte read buffer and chunkSize together decide how much
     * data fits in one chunk.
     */
    public void initBuffers() {
        outBuffer = new BufferedByteOutputStream(chunkSize);
        zipOutput = new ZipWriter(outBuffer);
        buffer = new byte[4096];
    }

    public void openPipe() throws IOException {
        openPipe(null);
    }

    /**
     * Creates the pipe (index 0 is the read end and index 1 the write end) and a fresh, unstarted
     * unzip thread.
     */
    public void openPipe(String baseDir) throws IOException {
        extractDir = baseDir != null ? baseDir : GarriVikLocalBackupDataManager.BACKUP_DIR;
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        // Clears the list so that, after extraction, it holds only the paths written by this
        // receive.
        pendingFiles.clear();
        pipeInput = new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]);
        pipeOutput = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
        unzipThread = new UnzipThread();
    }

    public static ZipArchiver getInstance() {
        if (instance == null) {
            instance = new ZipArchiver();
        }
        return instance;
    }

    public void addFile(String fullPath) {
        pendingFiles.add(fullPath);
    }

    public List<String> getPendingFiles() {
        return pendingFiles;
    }

    /**
     * A null extractDir accepts every path; openPipe without a base directory sets BACKUP_DIR,
     * where the transfer's files lie. Canonical paths resolve ".." and symlinks. The
     * trailing separator keeps base /a/b from matching /a/bc, and the base directory itself does
     * not match.
     */
    private boolean isInsideExtractDir(File out) throws IOException {
        if (extractDir == null) {
            return true;
        }
        String base = new File(extractDir).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return out.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Fills the caller's array with the next part of the archive and returns its length, or -1
     * once all data has been sent. chunkBuffer must be at least as long as the returned length, or
     * arraycopy throws.
     */
    public int readChunk(byte[] chunkBuffer) throws Exception {
        outBuffer.reset();

        // Example: with the 4096-byte buffer, another pass runs only while the buffered output is
        // below 36864 bytes. Each pass adds at most 4096 file bytes plus entry headers.
        while (outBuffer.size() + buffer.length < chunkSize) {
            // A queued file missing between entries is skipped. One that vanishes mid-entry is
            // still read through its open stream.
            if (currentFile == null || (newEntry && !currentFile.exists())) {
                if (newEntry) {
                    if (fileIndex < pendingFiles.size()) {
                        currentFile = new File(pendingFiles.get(fileIndex++));
                    } else {
                        //end of file list
                        GarriVikLogger.debug(tag, "readFiles: end of file list 1");
                        // With an empty queue, zipEntry stays null, so the first call returns -1
                        // without writing anything. If entries were written, hasMore is cleared so
                        // that the finish step below runs once.
                        if (!hasMore || zipEntry == null) {
                            hasMore = false;
                            return -1;
                        }
                        hasMore = false;
                    }
                } else {
                    break;
                }
            } else {
                if (newEntry) {
                    String shortName = currentFile.getAbsolutePath();
                    // The entry name is the absolute path. The unzip thread writes to that same
                    // path, provided it lies inside extractDir.
                    zipEntry = new ZipEntry(shortName);
                    long fileSize = currentFile.length();
                    // STORED entries need their sizes up front, and the compressed size equals the
                    // plain size because no compression is applied.
                    zipEntry.setCompressedSize(fileSize);
                    zipEntry.setSize(fileSize);
                    // The CRC starts at 0 and is accumulated as data is copied. The real value is
                    // set just before closeEntry.
                    zipEntry.setCrc(0);
                    long lastModifiedTime = currentFile.lastModified();
                    String extra = Long.toString(lastModifiedTime);
                    // The last-modified time is stored as decimal text; for example, 123456
                    // becomes the six bytes "123456".
                    zipEntry.setExtra(extra.getBytes("UTF-8"));
                    crc.reset();
                    zipEntry.setMethod(ZipEntry.STORED);
                    zipOutput.putNextEntry(zipEntry);
                    fileInput = new BufferedInputStream(new FileInputStream(currentFile));
                    newEntry = false;
                }
                int csize;
                // At end of file the entry is closed and the next queued path is taken. Because
                // newEntry is true again, the next pass opens that file, or skips it if it no
                // longer exists.
                if ((csize = fileInput.read(buffer)) == -1) {
                    newEntry = true;
                    fileInput.close();
                    fileInput = null;

                    zipEntry.setCrc(crc.getValue());
                    zipOutput.closeEntry();
                    if (fileIndex < pendingFiles.size()) {
                        String nextFile = pendingFiles.get(fileIndex++);
                        currentFile = new File(nextFile);
                    } else {
                        //end of file list
                        GarriVikLogger.debug(tag, "readFiles: end of file list 2");
                        hasMore = false;
                    }
                } else {
                    crc.update(buffer, 0, csize);
                    zipOutput.write(buffer, 0, csize);
                }
            }
            // Once no files remain, the archive is finished into this chunk and currentFile is
            // cleared. The next call then takes the end-of-list branch and returns -1.
            if (!hasMore) {
                currentFile = null;
                zipOutput.finish();
                zipOutput.finishDeflater();
                zipOutput.flush();
                break;
            }
        }
        zipOutput.flush();
        GarriVikLogger.info(tag, "os length:" + outBuffer.size());
        byte[] buffer2 = outBuffer.toByteArray();
        outBuffer.reset();
        System.arraycopy(buffer2, 0, chunkBuffer, 0, buffer2.length);
        return buffer2.length;
    }

    /**
     * Each received chunk goes into the pipe's write end. The first call starts the thread that
     * reads the other end, so openPipe must have run first.
     */
    public void writeChunk(byte[] chunkBuffer, int offset, int len) throws IOException {
        pipeOutput.write(chunkBuffer, offset, len);
        // Checking for the NEW state starts the thread only once, because calling start on a
        // started thread throws IllegalThreadStateException.
        if (unzipThread.getState() == Thread.State.NEW) {
            unzipThread.start();
        }
    }

    public void onWriteFinished(int code) {

    }

    public void onReadFinished(int code) {

    }

    /**
     * Resets the read position to the start of pendingFiles and drops the unzip thread, so a
     * further receive needs openPipe again. The list itself is kept.
     */
    public void closeStreams() throws IOException {
        unzipThread = null;
        zipEntry = null;
        fileIndex = 0;
        hasMore = true;
        currentFile = null;
        newEntry = true;
        if (outBuffer != null) {
            outBuffer.close();
        }
        if (zipOutput != null) {
            zipOutput.close();
        }
        if (fileInput != null) {
            fileInput.close();
        }
        fileInput = null;
        if (pipeInput != null) {
            pipeInput.close();
            pipeInput = null;
        }
        if (pipeOutput != null) {
            pipeOutput.close();
            pipeOutput = null;
        }
    }

    /**
     * Created by each openPipe call. It reads entries from the pipe until getNextEntry returns
     * null.
     */
    class UnzipThread extends Thread {
        @Override
        public void run() {
            GarriVikLogger.debug(tag, "doInBackground: ");

            SafeZipInputStream zipInput = new SafeZipInputStream(pipeInput);
            try {
                for (ZipEntry ze = zipInput.getNextEntry(); ze != null; ze = zipInput.getNextEntry()) {
                    String fileName = ze.getName();
                    GarriVikLogger.info(tag, "DeCompress file: " + ze.getName());
                    // The entry name is used as the output path. A relative name resolves against
                    // the working directory, and isInsideExtractDir then decides whether the entry
                    // is written.
                    File out = new File(fileName);
                    if (!isInsideExtractDir(out)) {
                        GarriVikLogger.error(tag, "skip entry outside target dir: " + fileName);
                        continue;
                    }
                    if (ze.isDirectory()) {
                        if (!out.exists()) {
                            out.mkdirs();
                        }
                    } else {
                        BufferedOutputStream buffOut = null;
                        try {
                            // A missing file is created together with its parent directories. An
                            // existing file is truncated when FileOutputStream opens it.
                            if (!out.exists()) {
                                File dir = out.getParentFile();
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                out.createNewFile();
                            }
                            buffOut = new BufferedOutputStream(new FileOutputStream(out));
                            byte[] buffer = new byte[chunkSize];
                            int len;

                            while ((len = zipInput.read(buffer)) != -1) {
                                buffOut.write(buffer, 0, len);
                            }
                        } finally {
                            if (buffOut != null) {
                                buffOut.close();
                            }
                            // This runs in the finally block, so any file present at the path is
                            // recorded, even after a copy that ended in an exception.
                            if (out.exists()) {
                                pendingFiles.add(out.getAbsolutePath());
                            }
                        }

                    }
                }
            } catch (IOException e) {
                // An IOException ends the loop, so no later entries in the stream are extracted.
                GarriVikLogger.debug(tag, "run: unzip mutifiles fail");
            }
        }
    }
}
