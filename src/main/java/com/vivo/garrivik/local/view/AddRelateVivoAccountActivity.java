/*
 * Screen that asks the user to verify and link an account. Verify opens VerifyVivoAccountActivity
 * under request code 1, and an OK result from it is passed to this screen's caller before
 * finishing. Cancel finishes the screen, but first opens the child-birthday step when the screen
 * was reached from the minor guide. A tip with a tappable link leads to role selection, and
 * onResume reports login state and adjusts the image margin. A saved-state flag stops the
 * password-set toast from repeating after recreation.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.evmerel.account.base.BBKAccountManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.widget.TextLineBrSpaceClickTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import babycare2.MinorsModeManager;

import app.compat.NightModeUtils;

import router.RouterHelper;

public class AddRelateVivoAccountActivity extends TimeManagerBaseActivity {
    private static final String TAG = "FCL.AddRelateVivoAccountActivity";
    /**
     * Bundle key written by onSaveInstanceState; finding it in a restored bundle marks the
     * instance as recreated.
     */
    private static final String RE_CREATE = "is_re_create";

    private BBKAccountManager accountManager;

    private VButton verifyButton;
    private VButton cancelButton;
    private TextLineBrSpaceClickTextView tipTextView;
    private ImageView addImage;
    private Context context;
    private NestedScrollLayout scrollLayout;
    private IqooSecureToolbar toolbar;

    /**
     * Read from the from_minor_guide extra; it decides where cancel goes and is forwarded to the
     * verify screen.
     */
    private boolean fromMinorGuide = false;
    private boolean reCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A first launch has no bundle, so reCreated stays false and the one-time toast may
            // show.
            reCreated = savedInstanceState.getBoolean(RE_CREATE);
        }
        setContentView(R.layout.activity_add_relate_vivo_account);
        context = this;
        accountManager = BBKAccountManager.getInstance(getApplicationContext());
        initView();
    }

    private void initView(){
        initToolbar();

        // A failure reading the extra is only logged, leaving fromMinorGuide false.
        try {
            fromMinorGuide = getIntent().getBooleanExtra("from_minor_guide", false);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getIntent exception = " + e);
        }
        VGridLinearLayout gridLinearLayout = findViewById(R.id.v_grid_linearlayout);
        // Card style with grid indent applies on OS 15 or later when the grid container's d()
        // check passes; otherwise the layout gets a plain 24-margin inset without grid indent.
        if (CommonUtils.isOsVersionAtLeast15() && gridLinearLayout.getGridContainer().d()) {
            gridLinearLayout.setGridIndent(true);
            gridLinearLayout.setCardStyle(true);
            applyFullColumn(gridLinearLayout);
        } else {
            int margin = getResources().getDimensionPixelOffset(R.dimen.common_margin_24);
            CommonUtils.setHorizontalMargin(gridLinearLayout, margin);
            gridLinearLayout.setGridIndent(false);
        }

        tipTextView = findViewById(R.id.add_account_lead_use_child_care);
        setupTipText();

        verifyButton = findViewById(R.id.verify_relate_vivo_account);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddRelateVivoAccountActivity.this, VerifyVivoAccountActivity.class);
                intent.putExtra("change_relate_account", true);
                intent.putExtra("from_minor_guide", fromMinorGuide);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1);
                // Click reports use code 1 for verify, 2 for cancel and 3 for the tip link.
                TimeManagerDataReportUtils.reportClickTypeF(1);
            }
        });
        cancelButton = findViewById(R.id.cancel_verify_relate_vivo_account);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only from the minor guide does cancel reset the guide data and open the birthday
                // step tagged from=1; either way the click is reported and the screen finishes.
                if (fromMinorGuide) {
                    MinorsModeManager.getInstance().initMinorModeGuideData();
                    Intent childBirthdayIntent = new Intent();
                    // The target is named by a string, so a renamed class fails only at run time.
                    childBirthdayIntent.setComponent(new ComponentName(TimeManagerUtils.selfPackage,
                            "com.vivo.garrivik.local.view.minors.MinorsChildBirthdayActivity"));
                    childBirthdayIntent.putExtra("from", 1);
                    context.startActivity(childBirthdayIntent);
                }

                TimeManagerDataReportUtils.reportClickTypeF(2);
                finish();
            }
        });
        // Shown on first creation only: after a configuration change reCreated is true, so the
        // same intent does not toast twice.
        if (getIntent().getBooleanExtra("password_set_success_tip", false) && !reCreated) {
            ToastUtils.showToastByResId(context, R.string.password_set_success_tip, Toast.LENGTH_LONG);
        }
        addImage = (ImageView) findViewById(R.id.add_img);
        NightModeUtils.resetNightMode(findViewById(R.id.add_img));

        if (CommonUtils.isNexInnerScreen()
                && !CommonUtils.isBreakMode()) {
            // On the inner screen outside break mode, both buttons get the same fixed 310 dp
            // width, converted to pixels.
            int widthPx = CommonUtils.dpToPx(this, 310.0F);
            verifyButton.getLayoutParams().width = widthPx;
            cancelButton.getLayoutParams().width = widthPx;
        }
    }

    private void setupTipText() {
        // This unformatted text is a placeholder, replaced by the styled text set below.
        tipTextView.setText(getString(R.string.add_account_lead_use_child_care_tip));
        // The tip format is filled with the baby_care name, and that same name is searched for
        // below to place the link.
        String configText = getString(R.string.add_account_lead_use_child_care_tip, getString(R.string.baby_care));
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(configText);
        ClickableSpan config = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the name reports code 3 and routes to the role-selection screen with the
                // open animations.
                TimeManagerDataReportUtils.reportClickTypeF(3);
                RouterHelper.getInstance().build("/babycare/SelectRoleActivity")
                    .withTransition(BaseReportActivity.openEnterAnim, BaseReportActivity.openExitAnim)
                    .navigation(AddRelateVivoAccountActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is removed so the link stands out by color alone.
                ds.setUnderlineText(false);
            }
        };

        // Span bounds come from the first occurrence of the name: a name starting at index 12 and
        // 4 characters long gives a link covering 12 to 16.
        int start = configText.indexOf(getString(R.string.baby_care));
        int end = configText.indexOf(getString(R.string.baby_care)) + getString(R.string.baby_care).length();
        style.setSpan(config, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int textColor = CommonUtils.isNightMode(this) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tipTextView.setText(style);

        int role = TimeManagerPrefs.getSavedRole(this);
        // Saved role 1 hides the tip entirely; any other role shows it.
        if (role == 1) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
        }
    }

    private void initToolbar(){
        toolbar = findViewById(R.id.time_manager_title);
        scrollLayout = findViewById(R.id.sv_install_uninstall);
        toolbar.setCenterText(getResources().getString(R.string.relate_vivo_account_title));
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
            }
        });
        NestedScrollView mNestedScrollView = findViewById(R.id.mNestedScrollView);
        // 开启view模糊
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, mNestedScrollView, scrollLayout, CommonUtils.dpToPx(this, 54.0F));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful verification under request code 1 closes this screen with RESULT_OK;
        // any other result leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Not logged in reports state 0, logged in with a role other than 2 reports state 2, and
        // logged in with role 2 reports nothing.
        if (accountManager == null || !accountManager.isLogin()) {
            TimeManagerDataReportUtils.reportVivoIdState(0);
        } else {
            if (TimeManagerPrefs.getTimeManagerRole(context) != 2) {
                TimeManagerDataReportUtils.reportVivoIdState(2);
            }
        }
        String model = CommonUtils.getProductModel();
        // On the inner screen with the image present, the top margin becomes 4 dp and the return
        // skips the model check below.
        if (CommonUtils.isNexInnerScreen()) {
            if (addImage != null) {
                ViewGroup.MarginLayoutParams imgLayoutParams = (ViewGroup.MarginLayoutParams) addImage.getLayoutParams();
                imgLayoutParams.topMargin = CommonUtils.dpToPx(context, 4.0F);
                addImage.setLayoutParams(imgLayoutParams);
                return;
            }
        }
        // For this one product model the image gets a 45 dp top margin instead.
        if ("PD2170".equals(model)) {
            ViewGroup.MarginLayoutParams imgLayoutParams = (ViewGroup.MarginLayoutParams) addImage.getLayoutParams();
            imgLayoutParams.topMargin = CommonUtils.dpToPx(context, 45.0F);
            addImage.setLayoutParams(imgLayoutParams);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every save marks the next instance as recreated, which suppresses the toast in initView.
        outState.putBoolean(RE_CREATE, true);
    }


}
