package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.common.ServerConfig;

import guardserver.GuardServerStandIn;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Job 2 against the guard server stand-in (stubs/guardserver): the child's pairing screen shows the
 * QR code the stand-in handed out; the parent's side, played on the stand-in, agrees to the authId
 * read from that code; the child's next auth/notify poll brings the bind notice, its guardian list
 * shows the parent and the child role is stored, after which the role is not queried in a loop.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardServerPairingTest {
    private GuardServerStandIn standIn;
    private final String guardChildBaseUrl = ServerConfig.guardChildBaseUrl;
    private final String healthyUseBaseUrl = ServerConfig.healthyUseBaseUrl;

    @Before
    public void startStandIn() throws Exception {
        standIn = GuardServerStandIn.start(0);
        // ServerConfig reads persist.garrivik.environment once per process, and earlier tests of
        // this process have loaded it: the addresses are pointed at the stand-in as that setting
        // points them.
        ServerConfig.guardChildBaseUrl = standIn.url();
        ServerConfig.healthyUseBaseUrl = standIn.url();
    }

    @After
    public void stopStandIn() {
        ServerConfig.guardChildBaseUrl = guardChildBaseUrl;
        ServerConfig.healthyUseBaseUrl = healthyUseBaseUrl;
        standIn.stop();
    }

    @Test
    public void parentAgreeingToTheShownQrCodeBecomesTheChildsGuardian() throws Exception {
        // The phone's account app lets the parent's side sign the child in, so the pairing screen
        // opens without an account.
        PairingConsentTest.installAccountAppWithParentSignIn();
        // Time management is on, as the main screen's button turns it on.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "key_time_manager_function_switch", 1);

        Activity roles = Robolectric.buildActivity(SelectRoleActivity.class).setup().get();
        roles.findViewById(R.id.mChildRoleLayout).performClick();
        Activity care = Robolectric.buildActivity(BabyCareActivity.class, shadowOf(roles).getNextStartedActivity()).setup().get();

        String authId = waitFor(() -> {
            ImageView qrcode = care.findViewById(R.id.img_qrcode_big);
            Bitmap bitmap = ((BitmapDrawable) qrcode.getDrawable()).getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            return Uri.parse(text).getQueryParameter("authid");
        });

        String parent = "{\"authId\":\"" + authId + "\",\"nickName\":\"Mum\",\"account\":\"13800001111\","
                + "\"showAccount\":\"13800001111\",\"role\":\"parent\"}";
        try (Response agreed = new OkHttpClient().newCall(new Request.Builder().url(standIn.url() + "/parent/agree")
                .post(RequestBody.create(parent, MediaType.get("application/json"))).build()).execute()) {
            assertTrue(agreed.body().string().contains("\"code\":0"));
        }

        RecyclerView guardians = care.findViewById(R.id.rcv_audits);
        assertEquals("Mum", waitFor(() -> ((TextView) guardians.getChildAt(0).findViewById(R.id.nickName)).getText().toString()));
        assertEquals(2, Settings.Secure.getInt(care.getContentResolver(), "key_time_manager_role", 0));
        // The server's answer "child" stores the same role again, which asks for no new role: the
        // role is queried a few times after the bind, not in a stream.
        String role = "/phone/guard/child/account/role";
        waitFor(() -> standIn.requests(role) > 3 ? true : null);
        assertTrue(standIn.requests(role) <= 3);
    }

    /** Runs the main looper (the auth/notify poll waits 3 s) until answer gives a value. */
    private static <T> T waitFor(Callable<T> answer) throws Exception {
        for (int i = 0; i < 200; i++) {
            try {
                T value = answer.call();
                if (value != null) {
                    return value;
                }
            } catch (Exception | AssertionError notYet) {
                // not shown yet
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return answer.call();
    }
}
