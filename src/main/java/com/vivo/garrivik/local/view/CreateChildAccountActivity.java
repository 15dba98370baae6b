/*
 * Shows a screen prompting the user to create a child account, with a QR code and a button that
 * starts account login. onCreate wires the views, sets margins for the current device shape,
 * builds the toolbar, starts QR generation on a background pool and reports an exposure event. The
 * activity registers itself as a login listener and closes as soon as a login is reported; the
 * listener is removed in onDestroy, and the margins are recomputed on every configuration change.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.button.VButton;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.DensityUtils;
import com.vivo.garrivik.local.common.QrCodeUtils;
import com.vivo.garrivik.local.utils.BackgroundExecutor;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.EventTracker;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;

/**
 * 创建儿童账号提示页面
 *
 */
public class CreateChildAccountActivity extends TimeManagerBaseActivity
    implements GarriVikAccountManager.LoginChangeListener {

  private ImageView qrImageView;
  private VButton loginButton;
  private TextView descriptionOneTv;
  private IqooSecureToolbar toolbar;
  private TextView descriptionTv;

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(newBase);
    // Applies the density override to this activity right after the base context is attached,
    // before onCreate inflates any layout.
    DensityUtils.applyDensityOverride(this);
  }

  @Override
  public void onLoginChanged(boolean login) {
    // Only a change to logged-in closes the screen; a logout leaves it open.
    if (login) {
      finish();
    }
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Re-runs the margin logic after rotation or other configuration changes, since the chosen
    // margins depend on orientation.
    updateMargins();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_child_account);
    qrImageView = findViewById(R.id.create_child_qr_iv);
    loginButton = findViewById(R.id.create_child_login_account_button);
    loginButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Reports the login button as button 1; the help button reports button 2 under the
            // same event.
            EventTracker.newEvent("A561|10063")
                .put("button", 1)
                .report();

            GarriVikAccountManager.getInstance().login(CreateChildAccountActivity.this);
            // Finishes right after requesting login instead of waiting for onLoginChanged.
            finish();
          }
        });
    descriptionOneTv = findViewById(R.id.create_child_description_one_tv);
    descriptionTv = findViewById(R.id.create_child_description_tv);
    // Must run after both description views are found, since it casts their layout params to
    // ConstraintLayout params.
    updateMargins();

    setupToolbar();
    loadQrCode();
    EventTracker.newEvent("A561|10062")
        .put("exposure", 1)
        .report();

    // 设置滚动
    descriptionOneTv.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  private void loadQrCode() {
    // The QR bitmap is built off the main thread at 300 dp square, then set on the ImageView
    // through runOnUiThread because views may only be touched on the UI thread.
    BackgroundExecutor.getPool()
        .execute(
            new Runnable() {
              @Override
              public void run() {
                final Bitmap qrBitmap =
                    QrCodeUtils.createQrCode(
                        "https://guide.example/special-childrenGuard/index.html?&needOpenAccountList=true",
                        CommonUtils.dpToPx(CreateChildAccountActivity.this, 300),
                        CommonUtils.dpToPx(CreateChildAccountActivity.this, 300));
                runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        qrImageView.setImageBitmap(qrBitmap);
                      }
                    });
              }
            });

    // 登录成功时关闭页面
    GarriVikAccountManager.getInstance().addLoginListener(this);
  }

  private void setupToolbar() {
    toolbar = findViewById(R.id.create_child_account_title);
    toolbar.setCenterText(getResources().getString(R.string.baby_care));
    toolbar.setViewBlurEnabled(false);
    // The left toolbar button finishes the screen.
    toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    toolbar.setRightButton(null, R.drawable.ic_question_mark_icon, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker.newEvent("A561|10063")
            .put("button", 2)
            .report();
        // Opens the help screen with "from" set to 0.
        Intent intent = new Intent(CreateChildAccountActivity.this, HelpActivity.class);
        intent.putExtra("from", 0);
        startActivity(intent);
      }
    });
  }

  private void updateMargins() {
    // pad竖屏时调整顶部距离
    if (DeviceUtils.isPadRom() && DeviceUtils.isPortrait(this)) {
      ConstraintLayout.LayoutParams layoutParams =
          (ConstraintLayout.LayoutParams) descriptionOneTv.getLayoutParams();
      layoutParams.topMargin = DeviceUtils.dpToPx(this, 90);
      descriptionOneTv.setLayoutParams(layoutParams);
    } else {
      //Nex内屏调整底部距离
      if(DeviceUtils.isNexInnerScreen()) {
        if (!DeviceUtils.isPortrait(this)) {
          ConstraintLayout.LayoutParams layoutParams =
              (ConstraintLayout.LayoutParams) descriptionTv.getLayoutParams();
          layoutParams.bottomMargin = DeviceUtils.dpToPx(this, 10);
          descriptionTv.setLayoutParams(layoutParams);
        } else {
          ConstraintLayout.LayoutParams layoutParams =
              (ConstraintLayout.LayoutParams) descriptionTv.getLayoutParams();
          layoutParams.bottomMargin = DeviceUtils.dpToPx(this, 40);
          descriptionTv.setLayoutParams(layoutParams);
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the listener added in loadQrCode so the manager stops calling back into a
    // destroyed activity.
    GarriVikAccountManager.getInstance().removeLoginListener(this);
  }
}
