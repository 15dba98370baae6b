package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.torviria.widget.dialog.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 23: the child-space first-run guide (FaceGuideActivity, pref face_guide). */
@RunWith(RobolectricTestRunner.class)
public class FaceGuideActivityTest {

    @Test
    public void guideIsShownOnceAndItsButtonOpensTheMainScreen() {
        Activity guide = Robolectric.buildActivity(FaceGuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the guide dialog is shown", dialog);
        assertTrue(dialog.isShowing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("TimeManagerValues", Context.MODE_PRIVATE)
                .getBoolean("face_guide", false));

        ((d_2) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(TimeManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Second run: the flag is set, so the screen closes without a dialog.
        ShadowDialog.reset();
        Activity again = Robolectric.buildActivity(FaceGuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(again.isFinishing());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
