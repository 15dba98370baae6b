package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.dialog.d_2;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.RelateAccountInfo;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.ServerConfig;
import com.vivo.garrivik.local.utils.RelateAccountManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.view.minors.MinorsActivity;
import com.vivo.garrivik.local.view.minors.MinorsChildBirthdayActivity;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.VRadioButtonListContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import babycare2.MinorsModeManager;

/**
 * Jobs 8-11: set, change or toggle the guard password; verify it before a protected action; set or
 * verify the security question; recover the password and link a recovery account.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {
    private static final String PREFS = "TimeManagerValues";
    private static final String SELF = "com.vivo.garrivik.local";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // No request leaves the host.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    // ---- Job 8: set, change or toggle the guard password ----

    @Test
    public void newPasswordEnteredTwiceAndAnAnswerAreStoredAsHashes() {
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class).setup().get();
        press(keypad, "1234");
        assertEquals(app.getString(R.string.time_manage_pass_verify_tips), text(keypad, R.id.headerText_tips));
        press(keypad, "1234");

        ShadowActivity.IntentForResult question = shadowOf(keypad).getNextStartedActivityForResult();
        assertEquals(SetProblemTipsActivity.class.getName(), question.intent.getComponent().getClassName());
        assertEquals("1234", question.intent.getStringExtra("user_password"));
        assertFalse(TimeManagerPrefs.hasAnyPassword(app));

        Activity tips = Robolectric.buildActivity(SetProblemTipsActivity.class, question.intent).setup().get();
        typeAndComplete(tips, R.id.edit_answer1, " blue ");

        String firstProblem = app.getResources().getStringArray(R.array.time_manager_problems)[0];
        assertEquals(TimeManagerPrefs.sha256("1234"), pref("time_manage_password"));
        assertEquals(firstProblem, pref("first_tm_problem"));
        assertEquals(TimeManagerPrefs.sha256("blue"), pref("first_tm_answer"));
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "key_time_manager_password", 0));
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "key_time_manager_password_single_status_45", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
        assertTrue(tips.isFinishing());
        Intent next = shadowOf(tips).getNextStartedActivity();
        assertEquals(AddRelateVivoAccountActivity.class.getName(), next.getComponent().getClassName());

        shadowOf(keypad).receiveResult(question.intent, Activity.RESULT_OK, shadowOf(tips).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void aConfirmationThatDiffersStartsTheNewPasswordAgain() {
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class).setup().get();
        press(keypad, "1234");
        press(keypad, "5678");
        assertEquals(app.getString(R.string.time_manage_pass_input_again), text(keypad, R.id.errorText));
        assertEquals(app.getString(R.string.time_manage_pass_new_tips), text(keypad, R.id.headerText_tips));
        assertNull(shadowOf(keypad).getNextStartedActivityForResult());
        // The next two matching entries go on to the security question.
        press(keypad, "5678");
        press(keypad, "5678");
        ShadowActivity.IntentForResult question = shadowOf(keypad).getNextStartedActivityForResult();
        assertEquals("5678", question.intent.getStringExtra("user_password"));
    }

    @Test
    public void touchingTheClearKeyEmptiesTheEntry() {
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class).setup().get();
        press(keypad, "12");
        View clear = keypad.findViewById(R.id.key_c);
        long now = SystemClock.uptimeMillis();
        clear.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        clear.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(500);
        press(keypad, "3456");
        press(keypad, "3456");
        assertEquals("3456", shadowOf(keypad).getNextStartedActivityForResult().intent.getStringExtra("user_password"));
    }

    @Test
    public void changingThePasswordChecksTheOldOneAndRefusesItAsTheNewOne() {
        storePasswordAndQuestion("1234", "blue");
        Intent intent = new Intent(app, SetTimeManagePasswordActivity.class).putExtra("modify_password", 1);
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.time_manage_pass_old_vertify), text(keypad, R.id.headerText_tips));

        press(keypad, "9999");
        assertEquals(app.getString(R.string.time_manage_pass_error), text(keypad, R.id.errorText));
        assertEquals(app.getString(R.string.time_manage_pass_old_vertify), text(keypad, R.id.headerText_tips));

        press(keypad, "1234");
        assertEquals(app.getString(R.string.time_manage_pass_new_vertify), text(keypad, R.id.headerText_tips));
        press(keypad, "1234");
        assertEquals(app.getString(R.string.time_manage_old_new_same_pwd), text(keypad, R.id.errorText));

        press(keypad, "5678");
        press(keypad, "5678");
        assertEquals(TimeManagerPrefs.sha256("5678"), pref("time_manage_password"));
        assertEquals(TimeManagerPrefs.sha256("blue"), pref("first_tm_answer"));
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void fiveWrongOldPasswordsLockTheKeypadForAMinute() {
        storePasswordAndQuestion("1234", "blue");
        Intent intent = new Intent(app, SetTimeManagePasswordActivity.class).putExtra("modify_password", 1);
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class, intent).setup().get();
        for (int i = 0; i < 5; i++) {
            press(keypad, "0000");
        }
        long lockedAt = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("count_down_time", 0);
        assertTrue(lockedAt > 0);
        assertEquals(View.VISIBLE, keypad.findViewById(R.id.errorRelative).getVisibility());
        assertFalse(text(keypad, R.id.mTvErrorS).isEmpty());

        // The right password is not taken while locked, nor on a screen opened again.
        press(keypad, "1234");
        assertEquals(app.getString(R.string.time_manage_pass_old_vertify), text(keypad, R.id.headerText_tips));
        Activity again = Robolectric.buildActivity(SetTimeManagePasswordActivity.class, intent).setup().get();
        press(again, "1234");
        assertEquals(app.getString(R.string.time_manage_pass_old_vertify), text(again, R.id.headerText_tips));
        assertEquals(View.VISIBLE, again.findViewById(R.id.errorRelative).getVisibility());
    }

    @Test
    public void deletingRightAfterTheLastDigitKeepsTheEntryOpen() {
        storePasswordAndQuestion("1234", "blue");
        Intent intent = new Intent(app, SetTimeManagePasswordActivity.class).putExtra("modify_password", 1);
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class, intent).setup().get();
        // Delete comes within the 300 ms before the full entry is checked.
        for (int key : new int[]{R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key_del}) {
            keypad.findViewById(key).performClick();
        }
        idle(2000);
        assertEquals("", text(keypad, R.id.errorText));
        press(keypad, "4");
        assertEquals(app.getString(R.string.time_manage_pass_new_vertify), text(keypad, R.id.headerText_tips));
    }

    @Test
    public void aKeyboardEntersNoPasswordDuringTheLockoutAndItsBackKeyCloses() throws Exception {
        storePasswordAndQuestion("1234", "blue");
        Settings.Secure.putString(app.getContentResolver(), "vivo_keyboard_connected", "1");
        // Five wrong entries have just started the minute's lockout.
        TimeManagerPrefs.setCountDownTime(app, System.currentTimeMillis());
        Activity verify = Robolectric.buildActivity(VertifyPasswordActivity.class, verifyIntent("")).setup().get();
        type(verify, "1234");
        assertFalse(verify.isFinishing());
        back(verify);
        assertTrue(verify.isFinishing());

        // The change screen is locked too.
        Intent intent = new Intent(app, SetTimeManagePasswordActivity.class).putExtra("modify_password", 1);
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class, intent).setup().get();
        type(keypad, "1234");
        assertEquals(app.getString(R.string.time_manage_pass_old_vertify), text(keypad, R.id.headerText_tips));
        back(keypad);
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void passwordSwitchOnTheMainScreenSetsAndDropsThePassword() {
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        TimeManagerActivity main = Robolectric.buildActivity(TimeManagerActivity.class).setup().get();
        idle(500);
        View row = main.findViewById(R.id.time_manage_password);
        CompoundButton toggle = findSwitch(row);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        idle(100);
        ShadowActivity.IntentForResult set = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SetTimeManagePasswordActivity.class.getName(), set.intent.getComponent().getClassName());
        assertEquals(3, set.requestCode);
        // The password screen stores the password, then returns.
        storePasswordAndQuestion("1234", "blue");
        shadowOf(main).receiveResult(set.intent, Activity.RESULT_OK, null);
        assertTrue(toggle.isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.change_password).getVisibility());
        assertFalse(TimeManagerActivity.passwordVerified);

        // Turning it off asks for the password; once verified, the password and question go.
        toggle.performClick();
        idle(100);
        ShadowActivity.IntentForResult verify = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VertifyPasswordActivity.class.getName(), verify.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(verify.intent, Activity.RESULT_OK, null);
        assertFalse(TimeManagerPrefs.hasAnyPassword(app));
        assertEquals("", pref("first_tm_answer"));
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "key_time_manager_password", -1));
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.change_password).getVisibility());
    }

    @Test
    public void aPasswordAskDismissedWithBackLeavesNormalModeChosen() {
        Activity minors = Robolectric.buildActivity(MinorsActivity.class).setup().get();
        VRadioButtonListContent minorsMode = minors.findViewById(R.id.minors_mode_switch_view);
        minorsMode.performClick();
        idle(300);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        shadowOf(minors).receiveResult(shadowOf(minors).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // Asked again, the user backs out of the ask.
        minorsMode.performClick();
        idle(300);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle(300);
        assertFalse(minorsMode.getChecked());
        assertTrue(((VRadioButtonListContent) minors.findViewById(R.id.norma_mode)).getChecked());
    }

    @Test
    public void passwordSettingsRowsOpenTheirScreensBehindTheVerification() {
        storePasswordAndQuestion("1234", "blue");
        Activity settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();

        settings.findViewById(R.id.change_password_layout).performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetTimeManagePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(1, change.getIntExtra("modify_password", 0));

        settings.findViewById(R.id.change_security_problem_layout).performClick();
        ShadowActivity.IntentForResult verify = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(VertifyPasswordActivity.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(SELF, verify.intent.getStringExtra("packagename"));
        shadowOf(settings).receiveResult(verify.intent, Activity.RESULT_OK, null);
        Intent question = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetProblemTipsActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(question.getBooleanExtra("isChangeSecurityProblem", false));

        // With no linked account the row leads, through the verification, to linking one.
        settings.findViewById(R.id.relate_vivo_account).performClick();
        verify = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(VertifyPasswordActivity.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(AddRelateVivoAccountActivity.class.getName(), verify.intent.getStringExtra("className"));
    }

    @Test
    public void onLogoutCapableAccountAppsTheNewPasswordHasSixDigits() {
        installAccountApp(2);
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class).setup().get();
        press(keypad, "1234");
        assertEquals(app.getString(R.string.time_manage_pass_new_tips), text(keypad, R.id.headerText_tips));
        press(keypad, "56");
        press(keypad, "123456");
        ShadowActivity.IntentForResult question = shadowOf(keypad).getNextStartedActivityForResult();
        assertEquals("123456", question.intent.getStringExtra("user_password"));

        Activity tips = Robolectric.buildActivity(SetProblemTipsActivity.class, question.intent).setup().get();
        typeAndComplete(tips, R.id.edit_answer1, "blue");
        assertEquals(TimeManagerPrefs.sha256("123456"), pref("time_manage_password_six_digit"));
        assertTrue(TextUtils.isEmpty(pref("time_manage_password")));

        // The guard then asks for all six digits.
        Activity verify = Robolectric.buildActivity(VertifyPasswordActivity.class, verifyIntent("")).setup().get();
        press(verify, "1234");
        assertFalse(verify.isFinishing());
        press(verify, "56");
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void anOldFourDigitPasswordIsUpgradedToSixDigits() {
        installAccountApp(2);
        storePasswordAndQuestion("1234", "blue");
        Activity settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        settings.findViewById(R.id.change_password_layout).performClick();
        idle(100);
        assertNull(shadowOf(settings).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetTimeManagePasswordActivity.class.getName(), change.getComponent().getClassName());

        // The old password keeps its four digits; the new one has six.
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class, change).setup().get();
        press(keypad, "1234");
        assertEquals(app.getString(R.string.time_manage_pass_new_vertify), text(keypad, R.id.headerText_tips));
        press(keypad, "246802");
        press(keypad, "246802");
        assertEquals(TimeManagerPrefs.sha256("246802"), pref("time_manage_password_six_digit"));
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
    }

    // ---- Job 9: verify the password before a protected action ----

    @Test
    public void rightPasswordOpensTheNamedScreenAndReturnsOk() {
        storePasswordAndQuestion("1234", "blue");
        // The main screen's Downtime row asks for the password before its list of periods.
        TimeManagerActivity main = Robolectric.buildActivity(TimeManagerActivity.class).setup().get();
        main.findViewById(R.id.stop_time).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity verify = Robolectric.buildActivity(VertifyPasswordActivity.class, intent).setup().get();
        press(verify, "1234");
        idle(500);

        Intent opened = shadowOf(verify).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(com.vivo.familycare.local.view.StopTimeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void wrongPasswordsAreCountedAndTheFifthLocksWithRecoveryOffered() {
        storePasswordAndQuestion("1234", "blue");
        Intent intent = verifyIntent(AddRelateVivoAccountActivity.class.getName());
        Activity verify = Robolectric.buildActivity(VertifyPasswordActivity.class, intent).setup().get();
        for (int i = 0; i < 4; i++) {
            press(verify, "4321");
        }
        assertEquals(app.getString(R.string.time_manage_pass_error), text(verify, R.id.errorText));
        assertFalse(verify.isFinishing());
        assertEquals(0L, app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("count_down_time", 0));

        press(verify, "4321");
        assertTrue(app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("count_down_time", 0) > 0);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.errorRelative).getVisibility());
        press(verify, "1234");
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(verify.isFinishing());

        // Forgotten password: a recovery that succeeds goes on to setting a new one.
        verify.findViewById(R.id.forget_pass).performClick();
        ShadowActivity.IntentForResult find = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(FindPasswordModeActivity.class.getName(), find.intent.getComponent().getClassName());
        shadowOf(verify).receiveResult(find.intent, Activity.RESULT_OK,
                new Intent().putExtra("modify_password_verify_way", 1));
        Intent set = shadowOf(verify).getNextStartedActivity();
        assertEquals(SetTimeManagePasswordActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(2, set.getIntExtra("modify_password", 0));
        assertEquals(1, set.getIntExtra("modify_password_verify_way", 0));
    }

    @Test
    public void aPasswordLeftWithoutItsQuestionIsDroppedAndLetsTheUserThrough() throws Exception {
        // The start-up task (TimeManagerServer.runStartupTasks) drops such a password too: it ends
        // before the password is stored.
        waitForBackgroundPool();
        TimeManagerPrefs.saveTimeManagePassword(app, "1234", true);
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "key_time_manager_password", 0));
        Activity verify = Robolectric.buildActivity(VertifyPasswordActivity.class, verifyIntent("")).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(verify.isFinishing());
        assertFalse(TimeManagerPrefs.hasAnyPassword(app));
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "key_time_manager_password", -1));
    }

    // ---- Job 10: set or verify the security question ----

    @Test
    public void changingTheQuestionStoresTheNewAnswerAndKeepsThePassword() {
        storePasswordAndQuestion("1234", "blue");
        String[] problems = app.getResources().getStringArray(R.array.time_manager_problems);
        Intent intent = new Intent(app, SetProblemTipsActivity.class).putExtra("isChangeSecurityProblem", true);
        Activity tips = Robolectric.buildActivity(SetProblemTipsActivity.class, intent).setup().get();
        assertEquals(problems[0], ((ListContent) tips.findViewById(R.id.mSetQuestionListContent))
                .getTitleView().getText().toString());

        // The question comes from the picker.
        tips.findViewById(R.id.mSetQuestionListContent).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tips).getNextStartedActivityForResult();
        assertEquals(SelectProblemTipActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(tips).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("problem_text", problems[1]));

        // A blank answer stores nothing.
        typeAndComplete(tips, R.id.edit_answer1, "   ");
        assertFalse(tips.isFinishing());
        assertEquals(TimeManagerPrefs.sha256("blue"), pref("first_tm_answer"));

        typeAndComplete(tips, R.id.edit_answer1, "red");
        assertEquals(problems[1], pref("first_tm_problem"));
        assertEquals(TimeManagerPrefs.sha256("red"), pref("first_tm_answer"));
        assertEquals(TimeManagerPrefs.sha256("1234"), pref("time_manage_password"));
        assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
        // Changing the question does not go on to linking an account.
        Intent last = shadowOf(tips).getNextStartedActivity();
        assertTrue(last == null || !AddRelateVivoAccountActivity.class.getName().equals(last.getComponent().getClassName()));
    }

    @Test
    public void thePickerReturnsTheChosenOrAnOwnQuestion() {
        String[] problems = app.getResources().getStringArray(R.array.time_manager_problems);
        Intent intent = new Intent(app, SelectProblemTipActivity.class).putExtra("current_problem_text", problems[0]);
        Activity pick = Robolectric.buildActivity(SelectProblemTipActivity.class, intent).setup().get();
        tapRow(pick, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(problems[1], shadowOf(pick).getResultIntent().getStringExtra("problem_text"));
        assertTrue(pick.isFinishing());

        // The last row asks for a question of one's own.
        Activity own = Robolectric.buildActivity(SelectProblemTipActivity.class, intent).setup().get();
        tapRow(own, problems.length - 1);
        assertFalse(own.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_defined_question)).setText("First pet");
        idle(10);
        ((d_2) dialog).l(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        assertEquals("First pet", shadowOf(own).getResultIntent().getStringExtra("problem_text"));
        assertTrue(own.isFinishing());
    }

    @Test
    public void theAnswerIsCheckedAgainstTheStoredHash() {
        storePasswordAndQuestion("1234", "blue");
        Activity check = Robolectric.buildActivity(VertifyProblemActivity.class).setup().get();
        String problem = app.getResources().getStringArray(R.array.time_manager_problems)[0];
        waitFor(() -> text(check, R.id.question1_label).contains(problem));

        typeAndComplete(check, R.id.edit_answer1, "green");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(check.isFinishing());

        ShadowDialog.getLatestDialog().dismiss();
        typeAndComplete(check, R.id.edit_answer1, "blue");
        waitFor(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void aBlankAnswerInTheMinorsGuideOpensNoBirthdayStep() {
        // The manager of an earlier test reads that test's stored minors data.
        ReflectionHelpers.setStaticField(MinorsModeManager.class, "instance", null);
        Intent intent = new Intent(app, SetProblemTipsActivity.class).putExtra("user_password", "1234")
                .putExtra("from_minor_guide", true);
        Activity tips = Robolectric.buildActivity(SetProblemTipsActivity.class, intent).setup().get();
        typeAndComplete(tips, R.id.edit_answer1, "   ");
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(tips).getNextStartedActivity());

        typeAndComplete(tips, R.id.edit_answer1, "blue");
        assertEquals(MinorsChildBirthdayActivity.class.getName(),
                shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledOwnQuestionStaysClosedAndTheScreenMayCloseUnderIt() {
        String[] problems = app.getResources().getStringArray(R.array.time_manager_problems);
        ActivityController<SelectProblemTipActivity> pick = Robolectric.buildActivity(SelectProblemTipActivity.class).setup();
        tapRow(pick.get(), problems.length - 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((d_2) dialog).l(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(200);
        pick.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());

        // The screen goes (as when the screen turns off) right after the dialog opens.
        RecyclerView list = pick.get().findViewById(R.id.mSelectRecyclerView);
        list.findViewHolderForAdapterPosition(problems.length - 1).itemView.performClick();
        pick.pause().stop().destroy();
        idle(200);
    }

    @Test
    public void aQuestionThatFailedToLoadIsShownOfflineOnRetry() throws Exception {
        storePasswordAndQuestion("1234", "blue");
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        String address = ServerConfig.guardChildBaseUrl;
        // A server address on this machine where nothing answers.
        ServerConfig.guardChildBaseUrl = "http://127.0.0.1:9";
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try {
            Activity check = Robolectric.buildActivity(VertifyProblemActivity.class).setup().get();
            View content = check.findViewById(R.id.problem_content);
            View decor = check.getWindow().getDecorView();
            waitFor(() -> LimitJobsTest.find(decor, Button.class, app.getString(R.string.child_retry)) != null);
            assertEquals(View.GONE, content.getVisibility());
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            LimitJobsTest.find(decor, Button.class, app.getString(R.string.child_retry)).performClick();
            assertEquals(View.VISIBLE, content.getVisibility());
        } finally {
            ServerConfig.guardChildBaseUrl = address;
        }
    }

    // ---- Job 11: recover the password / link a recovery account ----

    @Test
    public void recoveryByTheQuestionLeadsToSettingANewPassword() {
        storePasswordAndQuestion("1234", "blue");
        Intent intent = new Intent(app, FindPasswordModeActivity.class).putExtra("fromSetTimeManagePassword", true);
        Activity find = Robolectric.buildActivity(FindPasswordModeActivity.class, intent).setup().get();
        // No linked account: that way is not offered.
        assertFalse(find.findViewById(R.id.verify_related_vivo_account_sv).isEnabled());

        find.findViewById(R.id.verify_security_problem_layout).performClick();
        ShadowActivity.IntentForResult check = shadowOf(find).getNextStartedActivityForResult();
        assertEquals(VertifyProblemActivity.class.getName(), check.intent.getComponent().getClassName());
        shadowOf(find).receiveResult(check.intent, Activity.RESULT_OK, null);

        Intent set = shadowOf(find).getNextStartedActivity();
        assertEquals(SetTimeManagePasswordActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(2, set.getIntExtra("modify_password", 0));
        assertEquals(1, shadowOf(find).getResultIntent().getIntExtra("modify_password_verify_way", 0));
        assertTrue(find.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.vivo.garrivik.local.FINISH_VERTIFY_PASSWORD".equals(i.getAction())));

        // The new password replaces the forgotten one without asking for it.
        Activity keypad = Robolectric.buildActivity(SetTimeManagePasswordActivity.class, set).setup().get();
        press(keypad, "2468");
        press(keypad, "2468");
        assertEquals(TimeManagerPrefs.sha256("2468"), pref("time_manage_password"));
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
    }

    @Test
    public void linkingAnAccountStopsAtTheAccountSignIn() {
        Activity add = Robolectric.buildActivity(AddRelateVivoAccountActivity.class).setup().get();
        add.findViewById(R.id.verify_relate_vivo_account).performClick();
        ShadowActivity.IntentForResult login = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(VerifyVivoAccountActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra("change_relate_account", false));

        Activity account = Robolectric.buildActivity(VerifyVivoAccountActivity.class, login.intent).setup().get();
        WebView web = account.findViewById(R.id.vivo_account_web_view);
        assertEquals(VerifyVivoAccountActivity.LOGIN_URL, shadowOf(web).getLastLoadedUrl());
        assertFalse(account.isFinishing());
        assertTrue(TextUtils.isEmpty(
                RelateAccountManager.getRelateAccount(app).getOpenid()));
    }

    @Test
    public void aLinkedAccountIsOfferedForRecoveryAndCanBeUnlinked() {
        RelateAccountManager.saveRelateAccount(app,
                new RelateAccountInfo("open-1", "13812345678", "Mum", "", 1, 1L, false));

        Activity find = Robolectric.buildActivity(FindPasswordModeActivity.class).setup().get();
        View row = find.findViewById(R.id.verify_related_vivo_account_sv);
        assertTrue(row.isEnabled());
        row.performClick();
        ShadowActivity.IntentForResult login = shadowOf(find).getNextStartedActivityForResult();
        assertEquals(VerifyVivoAccountActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, login.requestCode);
        assertFalse(login.intent.getBooleanExtra("change_relate_account", false));

        Activity edit = Robolectric.buildActivity(EditRelateVivoAccountActivity.class).setup().get();
        waitFor(() -> "138****5678".equals(text(edit, R.id.encrypt_phone_tv)));
        assertEquals("Mum", text(edit, R.id.nickname_tv));
        edit.findViewById(R.id.cancel_relate_vivo_account).performClick();
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        assertTrue(TextUtils.isEmpty(
                RelateAccountManager.getRelateAccount(app).getOpenid()));
    }

    // ---- helpers ----

    private void storePasswordAndQuestion(String password, String answer) {
        String problem = app.getResources().getStringArray(R.array.time_manager_problems)[0];
        TimeManagerPrefs.saveProblemAnswerAndPassword(app, problem, answer, password, true);
    }

    /** The system account app, whose meta-data tells which password forms it supports. */
    private void installAccountApp(int logoutSupport) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.evmerel.account";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("garrivik_support_new_logout", logoutSupport);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps a row of the screen's list at its centre, as a finger does. */
    private static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mSelectRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(200);
    }

    private Intent verifyIntent(String className) {
        return new Intent(app, VertifyPasswordActivity.class)
                .putExtra("packagename", SELF)
                .putExtra("className", className)
                .putExtra("need_post", true);
    }

    private String pref(String key) {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    /** Taps the digit keys as a user does, letting each entry's checks and animations run. */
    private static void press(Activity activity, String digits) {
        int[] keys = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6,
                R.id.key7, R.id.key8, R.id.key9};
        for (char c : digits.toCharArray()) {
            activity.findViewById(keys[c - '0']).performClick();
            idle(10);
        }
        idle(2000);
    }

    /** Types the digits on a connected keyboard, each key 100 ms or more after the last. */
    private static void type(Activity activity, String digits) throws InterruptedException {
        for (char c : digits.toCharArray()) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
            Thread.sleep(110);
        }
        idle(2000);
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
    }

    private static void typeAndComplete(Activity activity, int editId, String answer) {
        ((EditText) activity.findViewById(editId)).setText(answer);
        idle(10);
        IqooSecureToolbar toolbar = findToolbar(activity.getWindow().getDecorView());
        toolbar.getRightButton().performClick();
        idle(100);
    }

    private static IqooSecureToolbar findToolbar(View view) {
        if (view instanceof IqooSecureToolbar) {
            return (IqooSecureToolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IqooSecureToolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static CompoundButton findSwitch(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = findSwitch(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns once the tasks already on the app's background pool have ended: one waiting task per
     * pool thread, all of which run at once only when no other task holds a thread.
     */
    private static void waitForBackgroundPool() throws Exception {
        ThreadUtils.Pool pool = ThreadUtils.getExecutor();
        CyclicBarrier allThreadsFree = new CyclicBarrier(pool.getMaximumPoolSize() + 1);
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.execute(() -> {
                try {
                    allThreadsFree.await();
                } catch (Exception e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        allThreadsFree.await(30, TimeUnit.SECONDS);
    }

    /** Background tasks post back to the main looper; runs it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aKeyboardDigitWhileAChildsGuardAsksTheParentsAccountIsNoEntry() throws Exception {
        storePasswordAndQuestion("1234", "blue");
        TimeManagerPrefs.setTimeManagerRole(app, 2);
        installAccountApp(2);
        Settings.Secure.putString(app.getContentResolver(), "vivo_keyboard_connected", "1");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A child's guard asks the parent's account and shows no keypad: a digit typed meanwhile
        // is no entry, and the screen waits for the account's answer.
        Activity verify = Robolectric.buildActivity(VertifyPasswordActivity.class, verifyIntent("")).setup().get();
        assertNull(verify.findViewById(R.id.key1));
        type(verify, "1");
        assertFalse(verify.isFinishing());
    }

    @Test
    public void aQuestionChangeOrNewPasswordThatCannotReachTheServerOffersARetry() {
        storePasswordAndQuestion("1234", "blue");
        TimeManagerPrefs.setTimeManagerRole(app, 2);
        String address = ServerConfig.guardChildBaseUrl;
        // A server address on this machine where nothing answers.
        ServerConfig.guardChildBaseUrl = "http://127.0.0.1:9";
        try {
            Intent intent = new Intent(app, SetProblemTipsActivity.class).putExtra("isChangeSecurityProblem", true);
            Activity tips = Robolectric.buildActivity(SetProblemTipsActivity.class, intent).setup().get();
            typeAndComplete(tips, R.id.edit_answer1, "red");
            View decor = tips.getWindow().getDecorView();
            waitFor(() -> LimitJobsTest.find(decor, Button.class, app.getString(R.string.child_retry)) != null);
            assertEquals(View.GONE, tips.findViewById(R.id.problem_content).getVisibility());

            intent = new Intent(app, SetProblemTipsActivity.class).putExtra("user_password", "5678");
            Activity firstTips = Robolectric.buildActivity(SetProblemTipsActivity.class, intent).setup().get();
            typeAndComplete(firstTips, R.id.edit_answer1, "red");
            View firstDecor = firstTips.getWindow().getDecorView();
            waitFor(() -> LimitJobsTest.find(firstDecor, Button.class, app.getString(R.string.child_retry)) != null);
        } finally {
            ServerConfig.guardChildBaseUrl = address;
        }
    }
}
