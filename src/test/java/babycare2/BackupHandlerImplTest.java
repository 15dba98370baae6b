package babycare2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.vivo.garrivik.local.utils.ChildModeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cloud backup and restore of the app's settings (module 121401) through BackupHandlerImpl. */
@RunWith(RobolectricTestRunner.class)
public class BackupHandlerImplTest {
    private static final int MODULE = 121401;

    @Test
    public void settingsBackedUpInChunksComeBackOnRestore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        ChildModeUtils.setWeekReportSwitch(app, false);

        BackupHandlerImpl backup = new BackupHandlerImpl(app);
        List<Integer> results = new ArrayList<>();
        backup.onInitBackup(MODULE, results::add);
        assertEquals(Arrays.asList(1), results);
        List<byte[]> chunks = new ArrayList<>();
        byte[] buff = new byte[64];
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        int n;
        while ((n = backup.onBackup(MODULE, buff)) != -1) {
            chunks.add(Arrays.copyOf(buff, n));
            all.write(buff, 0, n);
        }
        assertTrue("more than one chunk", chunks.size() > 1);
        assertTrue(all.toString("UTF-8").startsWith("{"));

        // The settings change on the device (or it is a new one) before the restore.
        ChildModeUtils.setTimeManagerSwitchStatus(app, 0);
        ChildModeUtils.setWeekReportSwitch(app, true);

        BackupHandlerImpl restore = new BackupHandlerImpl(app);
        results.clear();
        restore.onInitRestore(MODULE, results::add);
        for (byte[] chunk : chunks) {
            restore.onRestore(MODULE, chunk, 0, chunk.length);
        }
        restore.onDataWriteAfterRestore(MODULE, results::add);
        assertEquals("init and write each report success once", Arrays.asList(1, 1), results);
        assertTrue(ChildModeUtils.isTimeManagerFunctionOn(app));
        assertFalse(ChildModeUtils.isWeekReportSwitchOn(app));

        // A write with no restored data reports failure only.
        results.clear();
        restore.onDataWriteAfterRestore(MODULE, results::add);
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void aBackupAfterAnInterruptedOneSendsTheWholePayload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        BackupHandlerImpl handler = new BackupHandlerImpl(app);
        handler.onInitBackup(MODULE, r -> { });
        // The first pass stops after one chunk.
        handler.onBackup(MODULE, new byte[64]);

        String all = backupAll(handler, 64);
        assertTrue(all, all.startsWith("{"));
    }

    @Test
    public void childDeviceKeepsItsSettingsOnRestore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackupHandlerImpl handler = new BackupHandlerImpl(app);
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        String all = backupAll(handler, 4096);
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 0);
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        handler.restoreDataToDB(all);
        assertFalse(ChildModeUtils.isTimeManagerFunctionOn(app));
    }

    /** Starts a backup and reads all of it in chunks of the given size. */
    private static String backupAll(BackupHandlerImpl handler, int chunk) throws Exception {
        handler.onInitBackup(MODULE, r -> { });
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buff = new byte[chunk];
        int n;
        while ((n = handler.onBackup(MODULE, buff)) != -1) {
            all.write(buff, 0, n);
        }
        return all.toString("UTF-8");
    }
}
