package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.provider.Settings;

import app.callback.ResultCallback;
import appstore.AppStore;

import com.vivo.garrivik.local.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 2: the main screen's remote-guard entry leads by the stored role (Secure
 * key_time_manager_role) to role selection, the parent app or the child's pairing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleSelectionTest {

    @Test
    public void guardEntryLeadsByStoredRole() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        PackageInfo parentApp = new PackageInfo();
        parentApp.packageName = "com.vivo.garrivik";
        shadowOf(app.getPackageManager()).installPackage(parentApp);
        Activity main = Robolectric.buildActivity(TimeManagerActivity.class).setup().get();

        assertEquals(SelectRoleActivity.class.getName(), clickGuard(main, 0).getComponent().getClassName());
        Intent parent = clickGuard(main, 1);
        assertEquals("com.vivo.garrivik.action.start", parent.getAction());
        assertEquals("com.vivo.garrivik", parent.getPackage());
        assertEquals(BabyCareActivity.class.getName(), clickGuard(main, 2).getComponent().getClassName());
    }

    private static Intent clickGuard(Activity main, int role) {
        Settings.Secure.putInt(main.getContentResolver(), "key_time_manager_role", role);
        main.findViewById(R.id.baby_care).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void twoInstallsOfTheParentAppBeforeTheStoreConnectsBothGetAnAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.evmerel.appstore.assist.IAssistAidlInterface").setPackage("com.evmerel.appstore"),
                new ComponentName("com.evmerel.appstore", "AssistService"), new Binder());
        List<String> answers = new ArrayList<>();
        ResultCallback answer = (code, body) -> answers.add(body);
        AppStore.getInstance().requestInstall("system/custom/app/GarriVik/GarriVik.apk", false, null, null, answer);
        AppStore.getInstance().requestInstall("system/custom/app/GarriVik/GarriVik.apk", false, null, null, answer);

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, answers.size());
    }
}
