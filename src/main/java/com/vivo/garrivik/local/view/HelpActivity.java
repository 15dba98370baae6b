/*
 * Shows a help page of illustrated steps. The density override is applied when the base context is
 * attached, before any layout is inflated. Each step image gets night-mode handling. The content
 * area uses card grid style or a fixed side margin. The from extra picks the variant: 1 hides the
 * top section, changes the title and sets a different top margin on the first step of the third
 * group. The toolbar back button returns RESULT_OK with fromAllowActivity set before closing.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.common.DensityUtils;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * 绑定使用帮助界面
 */
public class HelpActivity extends TimeManagerBaseActivity {
    private static final String TAG = "FC.HelpBindingActivity";

    private SlowScrollView scrollView;
    private NestedScrollLayout nestedLayout;

    private VGridLinearLayout contentLayout;
    private IqooSecureToolbar mTitle;
    private ImageView status1Img;
    private ImageView status2Img;
    private ImageView status3Img;
    private ImageView status4Img;
    private ImageView status6Img;
    private ImageView status7Img;
    private ImageView status8Img;
    private LinearLayout mHelpTopLayout;
    private TextView status3Step1;
    /**
     * Read in initViews and defaulting to 0; only the value 1 selects the child-protection
     * variant, and any other value shows the usage-help variant.
     */
    private int from = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Applied after super.attachBaseContext so the overridden density is in place before
        // setContentView inflates the layout.
        DensityUtils.applyDensityOverride(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(TAG, "onCreate");
        setContentView(R.layout.activity_help);
        scrollView = findViewById(R.id.mHelpNetScrollView);
        nestedLayout =  findViewById(R.id.mHelpNetScrollLayout);
        contentLayout = findViewById(R.id.help_content);
        mHelpTopLayout = findViewById(R.id.mHelpTopLayout);
        status3Step1 = findViewById(R.id.status3_step1);
        status1Img = findViewById(R.id.status1_img);
        status2Img = findViewById(R.id.status2_img);
        status3Img = findViewById(R.id.status3_img);
        status4Img = findViewById(R.id.status4_img);
        status6Img = findViewById(R.id.status6_img);
        status7Img = findViewById(R.id.status7_img);
        status8Img = findViewById(R.id.step8_img);

        // Night-mode handling is applied to each step image one by one.
        CommonUtils.setNightMode(status1Img);
        CommonUtils.setNightMode(status2Img);
        CommonUtils.setNightMode(status3Img);
        CommonUtils.setNightMode(status4Img);
        CommonUtils.setNightMode(status6Img);
        CommonUtils.setNightMode(status7Img);
        CommonUtils.setNightMode(status8Img);

         // Card grid style with indent is used only on newer OS versions when the grid container's
         // check passes; otherwise a 24 margin is set on both sides and the grid indent is turned
         // off.
         if (CommonUtils.isOsVersionAtLeast15() && contentLayout.getGridContainer().d()) {
            contentLayout.setGridIndent(true);
            contentLayout.setCardStyle(true);
            applyFullColumn(contentLayout.getGridContainer());
        } else {
            CommonUtils.setHorizontalMargin(contentLayout,getResources().getDimensionPixelOffset(R.dimen.common_margin_24));
             contentLayout.setGridIndent(false);
        }

        // Runs after all views are found, because initViews sets the title, visibility and margins
        // on them.
        initViews();
    }

    private void initViews(){
        from = getIntent().getIntExtra("from", 0);
        mTitle = findViewById(R.id.mHelpBindingTitle);
        mTitle.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the toolbar button sets this result, so the caller can tell that the page
                // was closed from here.
                Intent data = new Intent();
                data.putExtra("fromAllowActivity", true);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // For example, from equal to 1 gives the child-protection title, hides the top layout and
        // uses the role-select top margin; from equal to 0 keeps the top layout with the
        // guide-begin margin.
        if(from == 1){
            mTitle.setCenterText(getString(R.string.how_to_protect_child));
            mHelpTopLayout.setVisibility(View.GONE);
            setStepTopMargin(getResources().getDimensionPixelSize(R.dimen.role_select_parent_margin_top));
        }else{
            mTitle.setCenterText(getString(R.string.usage_help));
            mHelpTopLayout.setVisibility(View.VISIBLE);
            setStepTopMargin(getResources().getDimensionPixelSize(R.dimen.common_guide_begin_0));
        }

        mTitle.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.animateScrollTo(0,0,1000);
            }
        });
        // The blur offset is 22 dp converted to pixels for this screen.
        BlurUtils.setNestScrollLayoutBlur(this, mTitle, scrollView, nestedLayout,CommonUtils.dpToPx(this,22.0F));
    }

    private void setStepTopMargin(int marginPx) {
        // The cast requires the step text's parent to be a LinearLayout; the changed params are
        // set back so the new top margin triggers a relayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) status3Step1.getLayoutParams();
        layoutParams.topMargin = marginPx;
        status3Step1.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
