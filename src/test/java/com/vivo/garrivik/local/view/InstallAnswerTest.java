package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.timemanager.AppSettingsManager;
import com.evmerel.account.base.passport.activity.LoginMsgVerifyActivity;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.common.ServerConfig;
import com.vivo.garrivik.local.provider.TimeManagerTables;

import guardserver.GuardServerStandIn;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job: a child whose installs are blocked asks a parent to allow one (sent to the guard server
 * stand-in); the parent agrees on their side; the system's installer then asks for the parents'
 * answers through the provider, which stores the application as allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallAnswerTest {

    @Test
    public void theParentsAgreementReachesTheStoredApplicationThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        TimeManagerTables.clear(app);
        GuardServerStandIn standIn = GuardServerStandIn.start(0);
        String guardChildBaseUrl = ServerConfig.guardChildBaseUrl;
        ServerConfig.guardChildBaseUrl = standIn.url();
        try {
            // Online (Robolectric's network lacks INTERNET) and signed in, as the requests need.
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
            Activity login = Robolectric.buildActivity(LoginMsgVerifyActivity.class).setup().get();
            login.findViewById(com.vivo.garrivik.local.R.id.btn_register).performClick();
            shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("openid", "open-1").putExtra("vivotoken", "token-1"));

            // The sign-in asks the guard server for the account's role; the stand-in knows no parent
            // and answers none, which the program stores as role 0: the phone is a child's after that.
            Settings.Secure.putInt(resolver, "key_time_manager_role", 2);
            await(() -> Settings.Secure.getInt(resolver, "key_time_manager_role", 2) == 0);
            Settings.Secure.putInt(resolver, "key_time_manager_role", 2);

            // The child's installer meets the block and the child asks a parent.
            Settings.Secure.putInt(resolver, "health_install_support", 0);
            Intent install = new Intent(app, PackageManagerVerifyActivity.class).putExtra("isInstall", true)
                    .putStringArrayListExtra("installNameList", new ArrayList<>(Collections.singletonList("Game")))
                    .putStringArrayListExtra("installPkgList", new ArrayList<>(Collections.singletonList("com.example.game")));
            Robolectric.buildActivity(PackageManagerVerifyActivity.class, install).setup();
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> applications(app).size() == 1);
            AppRestrictionEvent asked = applications(app).get(0);
            assertEquals(2, asked.getReqResult());

            // The parent agrees to that application on their device.
            try (Response agreed = new OkHttpClient().newCall(new Request.Builder().url(standIn.url() + "/parent/agree")
                    .post(RequestBody.create("{\"authId\":\"" + asked.getAuthId() + "\",\"role\":\"parent\"}",
                            MediaType.get("application/json"))).build()).execute()) {
                assertTrue(agreed.body().string().contains("\"code\":0"));
            }

            // The installer asks this program for the parents' answers.
            Bundle source = new Bundle();
            source.putInt("applyInstallSource", 0);
            Bundle answer = resolver.call(Uri.parse("content://com.vivo.garrivik.local.TimeManagerAppProvider"),
                    "query_parent_app_install_info_list", "com.example.game", source);
            assertEquals(1, answer.getInt("app_install_health_accept_status"));
            await(() -> applications(app).get(0).getReqResult() == 1);
            assertEquals("com.example.game", applications(app).get(0).getPackageName());
        } finally {
            ServerConfig.guardChildBaseUrl = guardChildBaseUrl;
            standIn.stop();
        }
    }

    private static List<AppRestrictionEvent> applications(Application app) {
        List<AppRestrictionEvent> all = new ArrayList<>();
        AppSettingsManager.getApplyInstallPkgMap(app, 0).values().forEach(byPackage -> all.addAll(byPackage.values()));
        return all;
    }

    /** Runs the main looper until condition holds (requests answer on OkHttp's threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", condition.call());
    }
}
