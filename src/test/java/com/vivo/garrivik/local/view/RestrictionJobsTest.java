package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.restrict.TimeManagerServer;
import app.timemanager.AppSettingsManager;
import babycare2.MinorsModeManager;
import com.vivo.garrivik.local.view.minors.MinorsChildBirthdayActivity;

import com.torviria.widget.dialog.OriginDialog;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.AppInstallUninstall;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.ContactRestriction;
import com.vivo.garrivik.local.provider.TimeManagerTables;
import com.vivo.garrivik.local.utils.ContactRestrictUtil;
import com.vivo.garrivik.local.utils.RestrictInstallUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 12-15: contact restriction, install/uninstall restriction, minors mode, blocked-app screen. */
@RunWith(RobolectricTestRunner.class)
public class RestrictionJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        // the database helper is a singleton that outlives a test: start from empty tables and the default config
        TimeManagerTables.clear(app);
        AppSettingsManager.saveConfigData(app, new ConfigData());
        // so is the cached list of limited apps, which other tests' apps may have filled
        TimeManagerUtils.needStatApps.clear();
    }

    /** Runs main-looper tasks until the condition holds (the screens load on pool threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.call());
    }

    private int secure(String key) {
        return Settings.Secure.getInt(app.getContentResolver(), key, -1);
    }

    // ------------------------------------------------------------------ job 12: contacts

    @Test
    public void contactScreenSavesTheChosenOptionAndItsSecureFlag() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Activity screen = Robolectric.buildActivity(ContactRestrictSettingActivity.class).setup().get();
        await(() -> ((android.widget.RadioButton) screen.findViewById(R.id.all_people_rb)).isChecked());

        screen.findViewById(R.id.only_contact_layout).performClick();
        await(() -> AppSettingsManager.getConfigData(app).getAllowContactSwitch() == 1
                && secure("health_contact_allow") == 1);
        // a restricted option turns contact editing off, stored inversely as 1
        assertEquals(1, secure("health_contact_edit_allow"));
        assertFalse(AppSettingsManager.getConfigData(app).getAllowContactEditSwitch());

        // back to everyone: editing is allowed again
        screen.findViewById(R.id.all_people_layout).performClick();
        await(() -> AppSettingsManager.getConfigData(app).getAllowContactSwitch() == 0
                && secure("health_contact_allow") == 0 && secure("health_contact_edit_allow") == 0);
        assertTrue(AppSettingsManager.getConfigData(app).getAllowContactEditSwitch());
    }

    @Test
    public void contactScreenWithoutPermissionFallsBackToEveryone() throws Exception {
        ConfigData config = AppSettingsManager.getConfigData(app);
        config.setAllowContactSwitch(2);
        config.setAllowContactEditSwitch(false);
        AppSettingsManager.saveConfigData(app, config);
        Settings.Secure.putInt(app.getContentResolver(), "health_contact_allow", 2);
        Settings.Secure.putInt(app.getContentResolver(), "health_contact_edit_allow", 1);

        Activity screen = Robolectric.buildActivity(ContactRestrictSettingActivity.class).setup().get();
        await(() -> ((android.widget.RadioButton) screen.findViewById(R.id.all_people_rb)).isChecked());
        assertEquals(0, secure("health_contact_allow"));
        assertEquals(0, secure("health_contact_edit_allow"));

        // a tap on a restricted option asks for the permission instead of selecting it
        screen.findViewById(R.id.assign_contact_layout).performClick();
        assertFalse(((android.widget.RadioButton) screen.findViewById(R.id.assign_contact_list_rb)).isChecked());
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void contactPickedForTheAssignedListIsStoredAndCounted() throws Exception {
        Activity screen = Robolectric.buildActivity(AssignContactActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.add_contact_btn).hasOnClickListeners());
        screen.findViewById(R.id.add_contact_btn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.vivo.contacts.action.PICK_NUMBER", pick.getAction());

        HashMap<String, String> picked = new HashMap<>();
        picked.put("13900000000", "Ann");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("vivo_contact_info", picked));
        await(() -> AppSettingsManager.getContactRestrictions().size() == 1
                && ((android.widget.ListView) screen.findViewById(R.id.assign_contact_list)).getHeaderViewsCount() == 1);
        assertTrue(AppSettingsManager.isParentAllowedPhone(app, "139 0000 0000"));
        assertEquals("Ann", AppSettingsManager.getContactRestrictions().get(0).getUserName());
    }

    @Test
    public void editedContactCarriesItsRestrictionAlong() {
        ContactRestriction r = new ContactRestriction();
        r.setUserName("Ann");
        r.setPhoneNum("111");
        AppSettingsManager.addContactRestrictions(app, Collections.singletonList(r));

        // name and number changed
        ContactRestrictUtil.updateRestrictedContact("Ann", "Bea", Arrays.asList("111"), Arrays.asList("222"));
        assertRestriction("Bea", "222");
        // name removed: the old name is kept, the number follows
        ContactRestrictUtil.updateRestrictedContact("Bea", null, Arrays.asList("222"), Arrays.asList("333"));
        assertRestriction("Bea", "333");
        // number removed: only the name changes
        ContactRestrictUtil.updateRestrictedContact("Bea", "Cid", Arrays.asList("333"), Arrays.asList((String) null));
        assertRestriction("Cid", "333");
        // lists of different sizes are ignored
        ContactRestrictUtil.updateRestrictedContact("Cid", "Dan", Arrays.asList("333"), Arrays.asList("4", "5"));
        assertRestriction("Cid", "333");
        // number deleted ("") drops the restriction
        ContactRestrictUtil.updateRestrictedContact("Cid", "Cid", Arrays.asList("333"), Arrays.asList(""));
        assertTrue(AppSettingsManager.getContactRestrictions().isEmpty());
    }

    @Test
    public void contactWithOneNumberDeletedAndAnotherChangedKeepsTheOtherNumbersRestriction() {
        ContactRestriction home = new ContactRestriction();
        home.setUserName("Ann");
        home.setPhoneNum("111");
        ContactRestriction work = new ContactRestriction();
        work.setUserName("Ann");
        work.setPhoneNum("222");
        AppSettingsManager.addContactRestrictions(app, Arrays.asList(home, work));

        // the first number deleted, the second changed
        ContactRestrictUtil.updateRestrictedContact("Ann", "Ann", Arrays.asList("111", "222"), Arrays.asList("", "333"));
        assertRestriction("Ann", "333");
    }

    private static void assertRestriction(String name, String number) {
        List<ContactRestriction> list = AppSettingsManager.getContactRestrictions();
        assertEquals(1, list.size());
        assertEquals(name, list.get(0).getUserName());
        assertEquals(number, list.get(0).getPhoneNum());
    }

    // ------------------------------------------------------------------ job 13: install/uninstall

    @Test
    public void installScreenRestrictsThenAllowsInstalling() throws Exception {
        Activity screen = Robolectric.buildActivity(InstallUnInstallSettingActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.install_set_view).hasOnClickListeners());

        screen.findViewById(R.id.install_set_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((OriginDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Not allow
        await(() -> AppSettingsManager.getConfigData(app).getInstallUninstall().getInstall() == 0);
        assertEquals(1, AppSettingsManager.getConfigData(app).getInstallUninstall().getUninstall());

        screen.findViewById(R.id.install_set_view).performClick();
        ((OriginDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Allow
        await(() -> AppSettingsManager.getConfigData(app).getInstallUninstall().getInstall() == 1);
    }

    @Test
    public void installScreenSendsToSettingsWhileTimeManagementIsOff() {
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 0);
        Activity screen = Robolectric.buildActivity(InstallUnInstallSettingActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(TimeManagerForSettingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockedInstallAsksThePasswordAndAnswersTheInstaller() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), "health_install_support", 0); // install blocked
        final int[] answer = {Integer.MIN_VALUE};
        android.os.Messenger installer = new android.os.Messenger(new android.os.Handler(android.os.Looper.getMainLooper(),
                msg -> { answer[0] = msg.getData().getInt("install_authentication_result_code"); return true; }));
        Intent intent = new Intent(app, PackageManagerVerifyActivity.class)
                .putExtra("isInstall", true)
                .putStringArrayListExtra("installNameList", new ArrayList<>(Collections.singletonList("Game")))
                .putStringArrayListExtra("installPkgList", new ArrayList<>(Collections.singletonList("com.example.game")))
                .putExtra("install_authentication_messenger", installer);
        Activity screen = Robolectric.buildActivity(PackageManagerVerifyActivity.class, intent).setup().get();
        final Intent[] verify = {null};
        await(() -> (verify[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(VertifyPasswordActivity.class.getName(), verify[0].getComponent().getClassName());
        assertTrue(verify[0].getStringExtra("appRestrictTips").contains("Game"));

        shadowOf(screen).receiveResult(verify[0], Activity.RESULT_OK, null);
        await(() -> answer[0] == Activity.RESULT_OK && screen.isFinishing());
    }

    @Test
    public void blockedUninstallOfAnAppNoLongerInstalledClosesWithoutAskingThePassword() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), "health_uninstall_support", 0); // uninstall blocked
        Intent intent = new Intent(app, PackageManagerVerifyActivity.class)
                .putExtra("isUnInstall", true)
                .putExtra("unInstallList", "[{\"flag\":0,\"userId\":0,\"packageName\":\"com.example.gone\"}]");
        Activity screen = Robolectric.buildActivity(PackageManagerVerifyActivity.class, intent).setup().get();
        await(() -> screen.isFinishing() && ThreadUtils.getIoExecutor().getActiveCount() == 0
                && ThreadUtils.getIoExecutor().getQueue().isEmpty());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static AppRestrictionEvent event(String pkg, int result, long applyTime) {
        AppRestrictionEvent e = new AppRestrictionEvent();
        e.setPackageName(pkg);
        e.setReqResult(result);
        e.setApplyTime(applyTime);
        return e;
    }

    @Test
    public void parentAnswersAreMergedAndStaleRequestsExpire() {
        long now = System.currentTimeMillis();
        long twoDaysAgo = now - 2 * 24 * 3600_000L;
        Map<String, Map<String, AppRestrictionEvent>> local = new HashMap<>();
        local.put("a1", new HashMap<>(Collections.singletonMap("com.a", event("com.a", 2, twoDaysAgo))));
        local.put("a2", new HashMap<>(Collections.singletonMap("com.b", event("com.b", 2, twoDaysAgo))));
        local.put("a3", new HashMap<>(Collections.singletonMap("com.c", event("com.c", 2, now))));

        // the parent approved com.a
        AppInstallUninstall answer = new AppInstallUninstall();
        answer.setAuthId("a1");
        answer.setReqResult(1);
        answer.setReqResultTime(now - 1000);
        answer.setApplyTime(twoDaysAgo);
        answer.setInstallList(new ArrayList<>(Collections.singletonList(event("com.a", 2, twoDaysAgo))));
        RestrictInstallUtils.mergeInstallUninstall(Collections.singletonList(answer), local, 0);

        AppRestrictionEvent a = local.get("a1").get("com.a");
        assertEquals(1, a.getReqResult());
        assertEquals(now - 1000, a.getReqResultTime());
        assertTrue(a.isHasDeal());
        // unanswered for more than a day: expired (5); a fresh request stays pending (2)
        assertEquals(5, local.get("a2").get("com.b").getReqResult());
        assertEquals(2, local.get("a3").get("com.c").getReqResult());
    }

    // ------------------------------------------------------------------ job 14: minors mode

    @Test
    public void minorsModeTurnsOnWithAgeAndBackToNormal() {
        // a ten-year-old is in age group 3 (8-11)
        String birthday = java.time.LocalDate.now().minusYears(10).toString();
        assertEquals(3, MinorsModeManager.saveChildBirthdayToSettings(app, birthday, true));
        assertEquals(3, secure("minors_mode_age_range"));
        assertEquals(-1, MinorsModeManager.saveChildBirthdayToSettings(app, "01.05.2016", true));

        MinorsModeManager manager = MinorsModeManager.getInstance();
        manager.switchMode(1, true);
        assertEquals(1, secure("minors_mode_enabled"));
        assertTrue(manager.isMinorsModeEnabled());

        manager.switchMode(0, true);
        assertEquals(0, secure("minors_mode_enabled"));
        assertEquals(0, secure("minors_mode_age_range"));
    }

    @Test
    public void guideBirthdayStepSetsTheChildAgeAndLeadsToTheDeviceLimitStep() {
        MinorsModeManager manager = MinorsModeManager.getInstance();
        manager.initMinorModeGuideData();
        Intent intent = new Intent(app, MinorsChildBirthdayActivity.class).putExtra("from", 1);
        Activity step = Robolectric.buildActivity(MinorsChildBirthdayActivity.class, intent).setup().get();
        assertFalse(step.isFinishing());
        step.findViewById(R.id.birthday_next).performClick();

        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(DeviceLimitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
        // the default date (1 January this year) is a baby: the guide gets one hour a day, opened
        assertTrue(manager.getConfigData().getWeekDayTime().isOpened());
        assertEquals(3600000L, manager.getConfigData().getWeekDayTime().getEveryDayCanUseTime());

        // outside the guide the step closes at once
        Activity outside = Robolectric.buildActivity(MinorsChildBirthdayActivity.class).setup().get();
        assertTrue(outside.isFinishing());
    }

    @Test
    public void guideSleepSwitchChangesTheGuideSettingsAndNotTheStoredOnes() throws Exception {
        MinorsModeManager manager = MinorsModeManager.getInstance();
        manager.initMinorModeGuideData();
        boolean stored = AppSettingsManager.getConfigData(app).getSleepTime().isOpened();
        boolean guide = manager.getConfigData().getSleepTime().isOpened();
        Intent intent = new Intent(app, DeviceLimitActivity.class).putExtra("from", 1);
        Activity step = Robolectric.buildActivity(DeviceLimitActivity.class, intent).setup().get();
        com.vivo.garrivik.local.widget.VSwitchListContent sleep = step.findViewById(R.id.sleep_time_switch_view);
        await(() -> sleep.getChecked() == guide && step.findViewById(R.id.total_time_available_switch).isShown());

        ((com.torviria.widget.components.switches.VLoadingMoveBoolButton) sleep.getSwitchView()).getMoveBoolButton().performClick();
        await(() -> manager.getConfigData().getSleepTime().isOpened() != guide
                && ThreadUtils.getPool().getActiveCount() == 0 && ThreadUtils.getPool().getQueue().isEmpty());
        assertEquals(stored, AppSettingsManager.getConfigData(app).getSleepTime().isOpened());
    }

    @Test
    public void backToNormalAsksThePasswordThenHandsBackTheChoices() {
        org.robolectric.android.controller.ActivityController<ChangeToNormalModeActivity> c =
                Robolectric.buildActivity(ChangeToNormalModeActivity.class).setup();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        OriginDialog dialog = (OriginDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ChangeToNormalModeActivity screen = c.get();
        Intent verify = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VertifyPasswordActivity.class.getName(), verify.getComponent().getClassName());
        assertFalse(screen.isFinishing());

        shadowOf(screen).receiveResult(verify, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("key_checked_save_minors_settings", false));
        assertTrue(result.getBooleanExtra("key_checked_no_longer_show", false));
    }

    // ------------------------------------------------------------------ job 15: blocked app

    @Test
    public void delayOnALimitedAppUnlocksItOrAsksThePassword() throws Exception {
        TimeManagerUtils.needStatApps.add("com.example.game");
        Intent intent = new Intent(app, DelayUseActivity.class).putExtra("packagename", "com.example.game");
        Activity screen = Robolectric.buildActivity(DelayUseActivity.class, intent).setup().get();
        screen.findViewById(R.id.delay_use).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 15 minutes
        await(() -> Settings.Global.getInt(app.getContentResolver(), "timelockstate", -1) == 1 && screen.isFinishing());
        assertFalse(AppSettingsManager.getForbidAppList(app).contains("com.example.game"));

        // with a guard password it offers one more minute, or more time after the password (stored
        // with its question, as the start-up task drops a password without one)
        TimeManagerPrefs.saveProblemAnswerAndPassword(app, "Pet?", "Rex", "1234", true);
        Activity locked = Robolectric.buildActivity(DelayUseActivity.class, intent).setup().get();
        locked.findViewById(R.id.delay_use).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.time_manager_for_more_one_minute), shadowOf(choice).getItems()[0]);
        shadowOf(choice).clickOnItem(1);
        Intent[] verify = new Intent[1];
        await(() -> (verify[0] = shadowOf(locked).getNextStartedActivity()) != null);
        assertEquals(VertifyPasswordActivity.class.getName(), verify[0].getComponent().getClassName());
    }

    @Test
    public void aContactEditReachesTheRunningServerOnlyFromASenderThatMayWriteContacts() {
        ContactRestriction r = new ContactRestriction();
        r.setUserName("Ann");
        r.setPhoneNum("111");
        AppSettingsManager.addContactRestrictions(app, Collections.singletonList(r));
        TimeManagerServer.getInstance().destroy();
        TimeManagerServer.getInstance().start();
        try {
            // the contacts app reports that Ann's number changed
            Intent edit = new Intent("vivo.intent.action.RESTRICT_CHANGE").putExtra("type", "update")
                    .putExtra("beforeName", "Ann").putExtra("afterName", "Ann")
                    .putStringArrayListExtra("beforeNumbers", new ArrayList<>(Arrays.asList("111")))
                    .putStringArrayListExtra("afterNumbers", new ArrayList<>(Arrays.asList("222")));
            // from an app that may not write contacts it changes nothing
            shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_CONTACTS);
            app.sendBroadcast(edit);
            shadowOf(TimeManagerServer.getInstance().getWorkHandler().getLooper()).idle();
            assertRestriction("Ann", "111");

            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_CONTACTS);
            app.sendBroadcast(edit);
            shadowOf(TimeManagerServer.getInstance().getWorkHandler().getLooper()).idle();
            assertRestriction("Ann", "222");
        } finally {
            TimeManagerServer.getInstance().destroy();
        }
    }
}
