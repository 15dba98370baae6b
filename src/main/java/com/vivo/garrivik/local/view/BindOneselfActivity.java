/*
 * Shows the signed-in account as a card with nickname, phone number and avatar, plus a button that
 * opens the account page. The activity closes itself once the account is no longer logged in.
 * onCreate sets the layout, takes the account manager, fills every view once through initViews and
 * reports an exposure event. The views are not refreshed afterwards, so onRestart is the only
 * place that reacts to account changes.
 */
package com.vivo.garrivik.local.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.evmerel.account.base.BBKAccountManager;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.AccountHelper;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;

public class BindOneselfActivity extends TimeManagerBaseActivity {
    private IqooSecureToolbar titleBar;
    private VButton exitButton;
    private RoundImageView avatarView;
    private TextView nickNameText;
    private TextView phoneText;
    private RelativeLayout cardLayout;
    private BBKAccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_oneself);
        accountManager = BBKAccountManager.getInstance(getApplicationContext());
        initViews();
        TimeManagerDataReportUtils.reportExposureOption();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back to this screen, for example from the account page opened
        // by the exit button. If the account has been signed out, the activity finishes rather
        // than keep showing the account data filled in at creation.
        if (!AccountHelper.getInstance().isLogin()) {
            this.finish();
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.cant_bind_self_titleview);
        exitButton = findViewById(R.id.cant_bind_oneself_exit_account_button);
        avatarView = findViewById(R.id.cant_bind_self_account_acatar_iv);
        nickNameText = findViewById(R.id.cant_bind_self_account_nick_name_tv);
        phoneText = findViewById(R.id.cant_bind_self_account_phone_tv);
        cardLayout = findViewById(R.id.cant_bind_self_account_layout);
        // Pad ROMs keep whatever background the layout defines. Other devices get the card
        // drawable, with a separate variant when isOsVersionAtLeast15 is true.
        if (!DeviceUtils.isPadRom()) {
            if (DeviceUtils.isOsVersionAtLeast15()) {
                cardLayout.setBackground(AppCompatResources.getDrawable(this, R.drawable.account_card_item_bg_rom15_0));
            } else {
                cardLayout.setBackground(AppCompatResources.getDrawable(this, R.drawable.account_card_item_bg));
            }
        }

        titleBar.setViewBlurEnabled(false);
        titleBar.setCenterText(getString(R.string.baby_care));
        titleBar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeManagerDataReportUtils.reportClickOption();
                AccountHelper.getInstance().openAccountPage(BindOneselfActivity.this);
            }
        });
        // TextUtils.isEmpty treats null and "" alike, so a missing user id or phone number hides
        // its text view instead of leaving a blank line.
        if (!TextUtils.isEmpty(AccountHelper.getInstance().getUserId())) {
            nickNameText.setText(AccountHelper.getInstance().getUserId());
        } else {
            nickNameText.setVisibility(View.GONE);
        }
        String phone = AccountHelper.getInstance().getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            phoneText.setVisibility(View.GONE);
        } else {
            phoneText.setText(phone);
        }
        // The image is only requested for a non-empty value; otherwise the view keeps whatever the
        // layout gave it.
        if (!TextUtils.isEmpty(AccountHelper.getInstance().getUserName())) {
            Glide.with(avatarView).load(AccountHelper.getInstance().getUserName()).into(avatarView);
        }
    }
}
