// Stand-in for part of the face-detection SDK (com.renlario.anccar.sdk, not served): keeps the
// thumbnail of each saved face feature as a file under the SDK path ("restore_<index>"), encrypted
// with the UnlockEncryptor when one is set, and deletes it again. Rebuilding features from the
// thumbnails needs the native face engine, which is absent: restoreAllFeature answers
// MG_UNLOCK_NO_ABILITY.
package com.renlario.anccar.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FeatureRestoreHelper {
    private UnlockEncryptor encryptor;

    public void setUnlockEncryptor(UnlockEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void saveRestoreImage(byte[] thumb, String path, int index) {
        if (thumb == null || path == null) {
            return;
        }
        byte[] data = encryptor != null ? encryptor.encrypt(thumb) : thumb;
        if (data == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "restore_" + index))) {
            out.write(data);
        } catch (IOException e) {
            // Not kept; a later restore finds no image for this index.
        }
    }

    public void deleteRestoreImage(String path, int index) {
        if (path == null) {
            return;
        }
        File file = new File(path, "restore_" + index);
        if (file.exists()) {
            file.delete();
        }
    }

    public int restoreAllFeature(String path) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }
}
