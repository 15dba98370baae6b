package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.view.useragreement.DetailAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Comparator;

import babycare3.BabyCareFragment;

/**
 * Job 2: a parent's request to look after this device asks the child's consent; the consent's
 * links open the user agreement and the privacy policy.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingConsentTest {

    @Test
    public void aParentsRequestShowsTheConsentWhoseLinksOpenBothAgreements() {
        // The system account app lets a parent sign the child in from the parent's phone.
        installAccountAppWithParentSignIn();

        FragmentActivity care = Robolectric.buildActivity(BabyCareActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        BabyCareFragment pairing = (BabyCareFragment) care.getSupportFragmentManager()
                .findFragmentByTag("/babycare/BabyCareFragment");

        pairing.showBindDialog("138****5678", "Mum");
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals("138****5678", ((TextView) consent.findViewById(R.id.tv_binder_phone)).getText().toString());

        TextView agreements = consent.findViewById(R.id.agreement_tv);
        Spanned text = (Spanned) agreements.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        assertEquals(2, links.length);
        links[0].onClick(agreements);
        assertEquals(1, agreementType(care));
        links[1].onClick(agreements);
        assertEquals(2, agreementType(care));
    }

    private static int agreementType(FragmentActivity care) {
        Intent opened = shadowOf(care).getNextStartedActivity();
        assertEquals(DetailAgreementActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getIntExtra("AGREEMENT_TYPE", 0);
    }

    static void installAccountAppWithParentSignIn() {
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "com.evmerel.account";
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = accountApp.packageName;
        accountApp.applicationInfo.metaData = new Bundle();
        accountApp.applicationInfo.metaData.putInt("garrivik_support_reverse_login", 1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(accountApp);
    }
}
