/*
 * Runs the first-use screen where the user picks a child card or a parent card, then routes each
 * choice through login state, the stored role and a server role lookup. onCreate inflates a layout
 * chosen by OS version, wires the toolbar, cards, press-fade animations and accessibility text,
 * and reads launch query parameters that may start login or account creation at once. Tapping the
 * child card leads to the baby-care screen or a dialog chosen from login state, stored role and
 * age; tapping the parent card launches the companion package or offers to install it. After a new
 * login, onStart asks the server for the account role and branches into the parent dialog, child
 * set-up, or access initialization, which disables both cards until the server answers. Every
 * dialog lives in the single roleDialog field: each show method reuses the existing helper after
 * dismissing it, or creates one, and each dismiss listener sets the field back to null.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SilentInstallAppActivity;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AccountRoleBean;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.FontUtils;
import com.vivo.garrivik.local.utils.PackageUtils;
import com.vivo.garrivik.local.utils.DataReportUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.io.File;

import accessibility.AccessibilityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import app.model2.CancelMarker;
import app.timelimit.ui.DialogHelper;

import vivo.app.themeicon.SystemFilletListener;

/**
 * define the role type for the first use,parents or child
 */
@Route(path = "/babycare/SelectRoleActivity")
public class SelectRoleActivity extends TimeManagerBaseActivity implements View.OnClickListener, GarriVikAccountManager.LoginChangeListener {
    private static final String TAG = "FCSelectRoleActivity";
    private RelativeLayout parentRoleLayout, childRoleLayout;
    /**
     * The one dialog helper shared by every show*Dialog method; onStart reads its showing state to
     * skip the role fetch, and initChildAccess dismisses it after a successful access call.
     */
    private DialogHelper roleDialog;
    private LinearLayout cardLayout;
    private TextView parentText, childText, childDescText;
    private ImageView parentIcon, childIcon;
    /**
     * Press animators are created lazily once per card and then reused; a new release animator is
     * built on every finger-up. onDestroy cancels all four and drops them.
     */
    private ObjectAnimator childPressAnimator, parentPressAnimator,
            childReleaseAnimator, parentReleaseAnimator;
    /**
     * Last alpha reported by whichever press animator ran most recently, shared by both cards; the
     * release fade starts from it so a short tap fades back from where the press stopped, not from
     * 0.3.
     */
    private float pressAlpha;
    /**
     * Set to this in onCreate before any step that reads it; it is null until then.
     */
    private Context context;
    private long screenCreateTime = 0L;
    private IqooSecureToolbar toolbar;
    private NestedScrollView scrollView;
    private NestedScrollLayout scrollLayout;
    /**
     * Holds the "nologinaction" query parameter; it becomes null when the launch URI lacks that
     * parameter, which TextUtils.equals in onRestart tolerates.
     */
    private String launchAction = "";
    /**
     * Caller package from the launch URI; when non-empty it is forwarded to BabyCareActivity
     * inside the data URI and turns on the launch-action handling in parseLaunchUri.
     */
    private String packageName = "";
    /**
     * True once the launch URI started login or account creation, so onStart fetches the role even
     * when the user was already logged in; only a parent-card click resets it to false.
     */
    private boolean fromLaunch = false;
    /**
     * Set from the help screen result (request code 2); while true, a "normal" role reply clears
     * it instead of initializing child access.
     */
    private boolean fromAllowActivity = false;
    /**
     * Login state seen at the last onStart, first taken in onCreate; a change from false to true
     * makes onStart fetch the role.
     */
    boolean wasLoggedIn = false;
    /**
     * Created in initViews on the main thread, so its runnables run on the main looper; onDestroy
     * clears its whole queue, including the delayed companion-app launch.
     */
    private Handler handler;
    /**
     * Non-null only when SystemFilletColorManager.meetCondition() was true in onCreate; onPause
     * nulls it after unregistering when finishing, so onDestroy does not unregister twice.
     */
    private SystemFilletListener filletListener = null;

    /**
     * The casts require LinearLayout parents for all three views. topCard and marginSides become
     * the container's top and side margins, parentLeft becomes the child card's left margin, and
     * childRight and bottom become the parent card's right and bottom margins.
     */
    private void setMarginsForLayouts(int topCard, int marginSides, int childRight, int parentLeft, int bottom) {
        LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        cardParams.setMargins(marginSides, topCard, marginSides, 0);
        cardLayout.setLayoutParams(cardParams);

        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) childRoleLayout.getLayoutParams();
        childParams.setMargins(parentLeft, 0, 0, 0);
        childRoleLayout.setLayoutParams(childParams);
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parentRoleLayout.getLayoutParams();
        parentParams.setMargins(0, 0, childRight, bottom);
        parentRoleLayout.setLayoutParams(parentParams);
    }

    /**
     * Copies the resource text and restyles each Annotation whose key is "fontSize" and value "28"
     * with white colour, an absolute dp size and, below ROM 14, a FontUtils typeface; annotations
     * with any other key or value keep their styling.
     */
    private void applyFontSpans(SpannedString text, TextView textView) {
        Annotation[] annotations = text.getSpans(0, text.length(), Annotation.class);
        SpannableString spanString = new SpannableString(text);

        // The rendered size follows the ROM check, not the annotation value: on a pad ROM a range
        // marked "28" is drawn at 25 dp, elsewhere at 28 dp.
        int fontSize = CommonUtils.isPadRom() ? 25 : 28;

        for (Annotation ann : annotations) {
            if (ann != null && "fontSize".equals(ann.getKey()) && "28".equals(ann.getValue())) {
                spanString.setSpan(
                        new ForegroundColorSpan(getColor(R.color.torviria_theme_color_white)),
                        text.getSpanStart(ann),
                        text.getSpanEnd(ann),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spanString.setSpan(
                        new AbsoluteSizeSpan(fontSize, true),
                        text.getSpanStart(ann),
                        text.getSpanEnd(ann),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // From ROM 14 up no typeface span is added, so those ranges keep the TextView's
                // own font with only colour and size changed.
                if (!CommonUtils.isRom14OrAbove()) {
                    spanString.setSpan(
                            new TypefaceSpan(FontUtils.getInstance().getTypeface(65, 0, false, false)),
                            text.getSpanStart(ann),
                            text.getSpanEnd(ann),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }

        // setText replaces whatever text the view held, including anything set from the layout.
        textView.setText(spanString);
    }

    /**
     * Passes the title and description of both cards to FontSizeUtils.limitTextViewSize with 5 as
     * the limit argument, so a large system font level does not grow them past that cap.
     */
    private void adjustRoleTextSize() {
        TextView childText1 = findViewById(R.id.mSelectChildText1);
        TextView childText3 = findViewById(R.id.mSelectChildText3);
        TextView parentText1 = findViewById(R.id.mSelectParentText1);
        TextView parentText3 = findViewById(R.id.mSelectTextParent3);

        FontSizeUtils.limitTextViewSize(this, childText1, 5);
        FontSizeUtils.limitTextViewSize(this, childText3, 5);
        FontSizeUtils.limitTextViewSize(this, parentText1, 5);
        FontSizeUtils.limitTextViewSize(this, parentText3, 5);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchFeedback() {
        // Each listener returns false so the event is not consumed and the click listener set in
        // initViews still fires; ACTION_CANCEL also restores the alpha when a scroll parent takes
        // over the gesture.
        childRoleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startPressAnimation(v, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    endPressAnimation(v, true);
                }
                return false;
            }
        });
        parentRoleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startPressAnimation(v, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    endPressAnimation(v, false);
                }
                return false;
            }
        });
    }

    /**
     * Not logged in: reports (1, 3), then shows the legacy login/create dialog when reverse login
     * is unsupported, otherwise opens BabyCareActivity. Logged in: stored role 1 gives the parent
     * dialog, an adult user gives the age dialog, any other case gives the child confirmation
     * dialog.
     */
    private void onChildRoleClicked() {
        GarriVikLog.verbose(TAG, "OnClickChildRoleLayout");
        if (!GarriVikAccountManager.getInstance().isLogin()) {
            // data reporting
            reportCardClick(1, 3);

            if (!PackageUtils.isSupportReverseLogin(context)) {
                showOldChildRoleNoLoginDialog();
                GarriVikLog.verbose(TAG, "showOldChildRoleNoLoginDialog");
                return;
            }
            // The caller package is only forwarded in the data URI when one arrived with the
            // launch; otherwise the plain navigateTo is used.
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = new Intent(this, BabyCareActivity.class);
                intent.setData(Uri.parse("garrivik://com.vivo.garrivik.local/baby_care&packagename=" + packageName));
                startActivity(intent);
            } else {
                navigateTo(BabyCareActivity.class);
            }
        } else {
            GarriVikLog.verbose(TAG, "mChildRoleLayout isLogin");
            // Role 1 is what fetchPeopleRole stores for guardian or parent accounts, so a parent
            // account tapping the child card is shown the parent dialog instead.
            if (TimeManagerPrefs.getTimeManagerRole(context) == 1) {
                showParentRoleDialog();
                reportCardClick(1, 2);
            } else if (CommonUtils.isAdultUser(context)) {
                showAgeDiscrepancyDialog();
            } else {
                showChildRoleDialog();
                reportCardClick(1, 1);
            }
        }
    }

    /**
     * Acts only on a pad ROM; on other devices the inflated layout stays as it is. Pads get a 167
     * dp minimum card height, then a vertical stack in portrait or side-by-side cards in
     * landscape, with margins from dimension resources.
     */
    private void updateLayoutForConfig(Configuration newConfig) {
        if (newConfig == null) {
            return;
        }
        if (CommonUtils.isPadRom()) {
            childRoleLayout.setMinimumHeight(CommonUtils.dpToPx(context, 167.0F));
            parentRoleLayout.setMinimumHeight(CommonUtils.dpToPx(context, 167.0F));

            int defaultMargin = getResources()
                    .getDimensionPixelSize(R.dimen.role_select_pad_margin_start);
            int rom15Margin = 0;

            // At OS 15 and above the side margins drop to 0 in both orientations; below it,
            // portrait and landscape read different dimension resources.
            int finalMargin = CommonUtils.isOsVersionAtLeast15() ? rom15Margin : defaultMargin;

            int childRightPortrait = getResources()
                    .getDimensionPixelSize(R.dimen.role_select_child_margin_land);
            int rom15ChildRight = CommonUtils.isOsVersionAtLeast15() ?
                    rom15Margin : childRightPortrait;

            // isPortraitLayout can report a portrait device as landscape in a wide grid window, so
            // this branch depends on both orientation and window shape.
            if (isPortraitLayout(newConfig.orientation)) {
                cardLayout.setOrientation(LinearLayout.VERTICAL);
                int topMargin = getResources()
                        .getDimensionPixelSize(R.dimen.role_select_pad_margin_top);
                int tbBottom = getResources()
                        .getDimensionPixelSize(R.dimen.role_select_pad_margin_tbottom); // 底部通用
                // Passing 0 for childRight and parentLeft leaves no horizontal gap between the
                // stacked cards; only the parent card gets the bottom margin.
                setMarginsForLayouts(topMargin, finalMargin, 0, 0, tbBottom);
            } else {
                // 横屏时两张卡片左右排列
                cardLayout.setOrientation(LinearLayout.HORIZONTAL);
                Resources r = getResources();
                int upperSet = r.getDimensionPixelSize(R.dimen.role_select_child_margin_top_land);
                int tbBottom = r.getDimensionPixelSize(R.dimen.role_select_pad_margin_tbottom); // 底部通用
                int childRight = r.getDimensionPixelSize(R.dimen.role_select_child_margin_right);
                int parentLeft = r.getDimensionPixelSize(R.dimen.role_select_child_margin_space); // 两张卡片之间的间距

                // The parentLeft argument becomes the child card's left margin, which here is the
                // spacing between the two side-by-side cards.
                setMarginsForLayouts(upperSet, rom15ChildRight, childRight, parentLeft, tbBottom);
            }
        }
    }

    /**
     * Callers pass card 1 for the child card and 2 for the parent card, and status 3 when logged
     * out, 2 when the stored role is 1, and 1 otherwise.
     */
    private void reportCardClick(int cardType, int roleState) {
        DataReportUtils.newEvent("A561|10096")
                .put("card", cardType)
                .put("status", roleState)
                .report();
    }

    /**
     * Called with 1 from the child dialog's secondary button and with 2 from the age dialog's
     * confirm button.
     */
    private void reportDialogClick(int clickId) {
        DataReportUtils.newEvent("A561|10098")
                .put("click", clickId)
                .report();
    }

    /**
     * Reached from the legacy no-login dialog's secondary button and sends its report before
     * leaving.
     */
    private void openCreateChildAccount() {
        DataReportUtils.newEvent("A561|10061")
                .put("identity", 1)
                .put("button", 3)
                .report();
        Intent intent = new Intent(this, CreateChildAccountActivity.class);
        startActivity(intent);
    }

    //开始点击动画
    private void startPressAnimation(View view, boolean isChild) {
        GarriVikLog.verbose(TAG, "doDown child = " + isChild);
        ObjectAnimator animator;
        if (isChild) {
            if (childPressAnimator == null) {
                childPressAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.3f);
            }
            animator = childPressAnimator;
        } else {
            if (parentPressAnimator == null) {
                parentPressAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.3f);
            }
            animator = parentPressAnimator;
        }
        // Clearing before adding keeps repeated presses from stacking one more update listener per
        // tap onto the reused animator.
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        // Cancelling first makes start() restart the fade from full opacity even if a previous
        // press is still running.
        animator.cancel();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Every frame writes the shared pressAlpha, which endPressAnimation reads as its
                // starting value.
                pressAlpha = (Float) valueAnimator.getAnimatedValue();
            }
        });
        PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
        animator.setInterpolator(interpolator);
        animator.setDuration(200);
        animator.start();
    }

    //结束点击动画
    private void endPressAnimation(View view, boolean isChild) {
        GarriVikLog.verbose(TAG, "doUp child = " + isChild);
        ObjectAnimator animator;
        if (isChild) {
            if (childPressAnimator != null && childPressAnimator.isRunning()) {
                childPressAnimator.cancel();
            }
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, pressAlpha, 1f);
            childReleaseAnimator = animator;
        } else {
            if (parentPressAnimator != null && parentPressAnimator.isRunning()) {
                parentPressAnimator.cancel();
            }
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, pressAlpha, 1f);
            parentReleaseAnimator = animator;
        }
        animator.removeAllListeners();
        animator.cancel();
        PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
        animator.setInterpolator(interpolator);
        animator.setDuration(250);
        animator.start();
    }

    /**
     * 初始化view，设置监听器等
     */

    private void initViews() {
        parentRoleLayout = (RelativeLayout) findViewById(R.id.mParentsRoleLayout);
        childRoleLayout = (RelativeLayout) findViewById(R.id.mChildRoleLayout);
        cardLayout = (LinearLayout) findViewById(R.id.card);
        childText = (TextView) findViewById(R.id.mSelectChildText1);
        parentText = (TextView) findViewById(R.id.mSelectParentText1);
        childDescText = (TextView) findViewById(R.id.mSelectChildText3);
        childIcon = (ImageView) findViewById(R.id.mSelectChildIv);
        parentIcon = (ImageView) findViewById(R.id.mSelectParentIv);

        // Each card is announced as a button, with its title and its description joined by a
        // full-width comma.
        AccessibilityUtils.setAccessibilityInfo(childRoleLayout,
                Button.class.getName(), getString(R.string.used_by_children) + "，" + getString(R.string.this_device_child_use_refer_phone));
        AccessibilityUtils.setAccessibilityInfo(parentRoleLayout,
                Button.class.getName(), getString(R.string.used_by_parent) + "，" + getString(R.string.this_device_parent_use_refer));
        // At a system font level of 4 or more, the titles get 18 px of extra line spacing with the
        // multiplier left at 1.
        if (FontSizeUtils.getSysFontLevel(this) >= 4) {
            childText.setLineSpacing(18.0f, 1.0f);
            parentText.setLineSpacing(18.0f, 1.0f);
        }
        parentRoleLayout.setOnClickListener(this);
        childRoleLayout.setOnClickListener(this);
        initTouchFeedback();

        // On a pad ROM the child description is swapped for a pad-specific string.
        if (CommonUtils.isPadRom()) {
            childDescText.setText(getResources().getString(R.string.this_pad_device_child_use_refer));
        }

        // Only RTL locales run alignTextToStart.
        if (TimeManagerUtils.isRtlLocale()) {
            alignTextToStart();
        }

        // 布局完成后统一两张卡片的高度
        handler = new Handler();
        // Posted instead of run inline because during onCreate the cards are not yet measured and
        // report height 0, which would make the sync do nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                syncCardHeights();
            }
        });
        adjustRoleTextSize();

        // getText returns a SpannedString only when the resource carries markup, so these casts
        // depend on both strings containing annotations.
        SpannedString spanString1 = (SpannedString) getText(R.string.used_by_children);
        SpannedString spanString2 = (SpannedString) getText(R.string.used_by_parent);
        applyFontSpans(spanString1, childText);
        applyFontSpans(spanString2, parentText);
    }

    /**
     * 获取用户身份
     */
    private void fetchPeopleRole() {
        GarriVikLog.logInfo(TAG, "getPeopleRole");

        TimeManagerHttpUtil.getInstance().getAccountRoleSimple(this, new ResultCallback<AccountRoleBean>() {
            @Override
            public void success(AccountRoleBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String accountRole;
                        if (bean != null && bean.data != null) {
                            accountRole = bean.data.role;
                        } else {
                            accountRole = "normal";
                            GarriVikLog.verbose(TAG, "getPeopleRole getAccountRole data is null");
                        }
                        GarriVikLog.logInfo(TAG, "accountRole = " + accountRole);
                        // Example: a reply with role "guardian" stores role 1 and shows the parent
                        // dialog; a null body goes down the "normal" path and starts
                        // initChildAccess unless the help-screen flag is set.
                        if ("normal".equals(accountRole)) {
                            if (fromAllowActivity) {
                                clearPendingFlag();
                            } else {
                                initChildAccess();
                            }
                        } else if ("guardian".equals(accountRole) || "parent".equals(accountRole)) {
                            TimeManagerPrefs.setTimeManagerRole(context, 1);
                            showParentRoleDialog();
                        } else if ("child".equals(accountRole)) {
                            initChildRole();
                        }
                    }
                });

            }

            @Override
            public void faliure(int code, String msg) {
                GarriVikLog.error(TAG, "getAccountRole code: " + code);
            }
        }, true);
    }

    /**
     * Both cards stay disabled from the request until either callback re-enables them on the main
     * thread, which blocks a second tap from starting a parallel request.
     */
    private void initChildAccess() {
        GarriVikLog.verbose(TAG, "initChildAccess");
        // 初始化权限
        parentRoleLayout.setEnabled(false);
        childRoleLayout.setEnabled(false);
        TimeManagerHttpUtil.getInstance().initAccountAccess(context, new ResultCallback() {
            @Override
            public void faliure(int code, String message) {
                GarriVikLog.logInfo(TAG, "initAccess,faliure,code = " + code);
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        parentRoleLayout.setEnabled(true);
                        childRoleLayout.setEnabled(true);
                        // The four listed codes each open their own dialog and code 0 shows a
                        // server-error toast; any other failure code only re-enables the cards.
                        if (code == 1000003007) {
                            showUnbindDialog();
                        } else if (code == 1000003008) {
                            showUnbindParentDialog();
                        } else if (code == 1000001001) {
                            showCommonDialog(message);
                        } else if (code == 1000003017) {
                            showAgeDiscrepancyDialog();
                        } else if (code == 0) {
                            ToastUtils.showToast(
                                    context,
                                    getResources().getString(R.string.child_server_error));
                        }
                    }
                });
            }

            @Override
            public void success(Object message) {
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        parentRoleLayout.setEnabled(true);
                        childRoleLayout.setEnabled(true);
                        GarriVikLog.logInfo(TAG, "initAccess,success");

                        // On success the caller package, when known, is forwarded to
                        // BabyCareActivity the same way onChildRoleClicked does.
                        if (!TextUtils.isEmpty(packageName)) {
                            Intent intent = new Intent(SelectRoleActivity.this, BabyCareActivity.class);
                            intent.setData(Uri.parse("garrivik://com.vivo.garrivik.local/baby_care&packagename=" + packageName));
                            startActivity(intent);
                        } else {
                            navigateTo(BabyCareActivity.class);
                        }
                        // Closes the dialog that may have started this call, such as the child
                        // confirmation dialog's secondary button.
                        if (roleDialog != null) {
                            roleDialog.dismiss();
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * Stores role 2 before asking the server for access, so the stored role is already child even
     * if the access call then fails.
     */
    private void initChildRole() {
        GarriVikLog.verbose(TAG, "initChildRole");
        TimeManagerPrefs.setTimeManagerRole(context, 2);

        ToastUtils.showToastByResId(this, R.string.select_role_has_been_guard, Toast.LENGTH_SHORT);
        initChildAccess();
    }

    /**
     * The scroll view and scroll layout are looked up here because the blur set-up at the end of
     * this method needs them.
     */
    private void initToolbar() {
        scrollView = findViewById(R.id.mSelectRoleScrollView);
        scrollLayout = findViewById(R.id.mSelectScrollLayout);
        toolbar = findViewById(R.id.mSelectRoleTitle);
        toolbar.setCenterText(getResources().getString(R.string.baby_care));
        // The left button only finishes this screen.
        toolbar.setLeftButton(null,
                3859,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        toolbar.setPopupViewVisibility(true);
        toolbar.setPopupViewDrawable(3892);
        toolbar.setMenuItemContentDescription(65521, getString(R.string.usage_help));
        toolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Any menu item returns true, but only item 65521 opens the help screen.
                if (menuItem.getItemId() == 65521) {
                    DataReportUtils.newEvent("A561|10061")
                            .put("identity", 0)
                            .put("button", 4)
                            .report();
                    Intent intent = new Intent(SelectRoleActivity.this, HelpActivity.class);
                    intent.putExtra("from", 0);
                    // Request code 2 is what onActivityResult checks to read the fromAllowActivity
                    // extra.
                    SelectRoleActivity.this.startActivityForResult(intent, 2);
                }
                return true;
            }
        });
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, scrollView,
                scrollLayout, getResources().getDimensionPixelSize(R.dimen.role_select_child_margin_top));
    }

    /**
     * Landscape is always reported as not portrait. In portrait, when the card container's parent
     * is a VGridLinearLayout whose grid container's c() returns true, the window counts as
     * portrait only if its height exceeds 1.5 times its width.
     */
    private boolean isPortraitLayout(int orientation) {
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            ViewParent parent = cardLayout.getParent();
            // 判断 cardLayout 的父容器是否为 VGridLinearLayout
            if (parent instanceof VGridLinearLayout) {
                VGridLinearLayout container = (VGridLinearLayout) parent;
                if (container.getGridContainer().c()) {
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();

                    // Example: 2000 by 1200 px gives 2000 > 1800, so portrait; 1600 by 1200 px
                    // gives 1600 > 1800 false, so the cards are laid out side by side.
                    isPortrait = metrics.heightPixels > metrics.widthPixels * 1.5;
                }
            }
        }

        return isPortrait;
    }


    /**
     * Adds the ALIGN_PARENT_LEFT rule to both card titles, which is a fixed left edge rather than
     * a start edge; it is called only for RTL locales.
     */
    private void alignTextToStart() {
        RelativeLayout.LayoutParams childIconParams = (RelativeLayout.LayoutParams) childIcon.getLayoutParams();
        RelativeLayout.LayoutParams parentIconParams = (RelativeLayout.LayoutParams) parentIcon.getLayoutParams();

        RelativeLayout.LayoutParams childTextParams = (RelativeLayout.LayoutParams) childText.getLayoutParams();
        RelativeLayout.LayoutParams parentTextParams = (RelativeLayout.LayoutParams) parentText.getLayoutParams();

        childTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parentTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        childIcon.setLayoutParams(childIconParams);
        parentIcon.setLayoutParams(parentIconParams);

        childText.setLayoutParams(childTextParams);
        parentText.setLayoutParams(parentTextParams);
    }

    /**
     * Reached from the legacy no-login dialog's primary button; logs the report first, then starts
     * login.
     */
    private void onChildLoginClicked() {
        DataReportUtils.newEvent("A561|10061")
                .put("identity", 1)
                .put("button", 2)
                .report();
        GarriVikAccountManager.getInstance().login(this);
    }

    /**
     * Only a non-empty caller package turns on the switch status and the launch action. A "login"
     * or "create" action starts that flow before this screen is shown and sets fromLaunch, so
     * onStart fetches the role on return.
     */
    private void parseLaunchUri() {
        Uri uri = getIntent().getData();
        if (null == uri) {
            GarriVikLog.verbose(TAG, "uri is null");
        } else {
            // getQueryParameter returns null for a missing parameter, so both fields may become
            // null here.
            launchAction = uri.getQueryParameter("nologinaction"); //login or create
            packageName = uri.getQueryParameter("packagename"); //調用方
            if (!TextUtils.isEmpty(packageName)) {
                TimeManagerPrefs.setTimeManagerSwitchStatus(context, 1);

                if (TextUtils.equals("login", launchAction)) {
                    fromLaunch = true;
                    GarriVikAccountManager.getInstance().login(this);
                } else if (TextUtils.equals("create", launchAction)) {
                    fromLaunch = true;
                    Intent intent = new Intent(this, CreateChildAccountActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Removes each animator's listeners, cancels it and drops the reference; this runs in
     * onDestroy, so no animator keeps driving a card view afterwards.
     */
    private void releaseAnimators() {
        GarriVikLog.verbose(TAG, "releaseAnimator");
        if (childPressAnimator != null) {
            childPressAnimator.removeAllListeners();
            childPressAnimator.cancel();
            childPressAnimator = null;
        }

        if (parentPressAnimator != null) {
            parentPressAnimator.removeAllListeners();
            parentPressAnimator.cancel();
            parentPressAnimator = null;
        }

        if (childReleaseAnimator != null) {
            childReleaseAnimator.removeAllListeners();
            childReleaseAnimator.cancel();
            childReleaseAnimator = null;
        }

        if (parentReleaseAnimator != null) {
            parentReleaseAnimator.removeAllListeners();
            parentReleaseAnimator.cancel();
            parentReleaseAnimator = null;
        }
    }

    /**
     * Called once a "normal" role reply has consumed the flag set from the help screen.
     */
    private void clearPendingFlag() {
        fromAllowActivity = false;
    }

    /**
     * Gives both cards the height of the taller one, so a 400 and a 460 become 460 and 460.
     * Nothing changes unless that height exceeds CommonUtils.pxToDp(context, 167). It returns
     * early before initViews has set the cards.
     */
    private void syncCardHeights() {
        if (parentRoleLayout == null || childRoleLayout == null) {
            return;
        }
        int parentHeight = 0;
        if (parentRoleLayout.getHeight() > 0) {
            parentHeight = parentRoleLayout.getHeight();
        }

        if (parentHeight <  childRoleLayout.getHeight()) {
            parentHeight =  childRoleLayout.getHeight();
        }

        if (parentHeight > CommonUtils.pxToDp(context, 167)) {
            LinearLayout.LayoutParams parentParams =
                    (LinearLayout.LayoutParams) parentRoleLayout.getLayoutParams();
            parentParams.height = parentHeight;
            parentRoleLayout.setLayoutParams(parentParams);

            LinearLayout.LayoutParams childParams =
                    (LinearLayout.LayoutParams) childRoleLayout.getLayoutParams();
            childParams.height = parentHeight;
            childRoleLayout.setLayoutParams(childParams);
        }
    }

    /**
     * Posted to the child card so it runs once that view is attached; both cards get the same
     * radius, read for style 102 from the theme. onCreate runs it once, and the fillet listener
     * runs it again on every system change.
     */
    private void applyFilletRadius() {
        childRoleLayout.post(new Runnable() {
            @Override
            public void run() {
                int filletRadius = VThemeIconUtils.getFilletByStyle(SelectRoleActivity.this,
                        102, true);
                float radius = filletRadius;
                SystemFilletColorManager.applyFillet(childRoleLayout, radius);
                SystemFilletColorManager.applyFillet(parentRoleLayout, radius);
            }
        });
    }

    /**
     * 设置标记位
     */
    private void setPendingFlag(boolean flag) {
        fromAllowActivity = flag;
    }

    /**
     * 孩子身份确认对话框
     */
    public void showChildRoleDialog() {
        GarriVikLog.verbose(TAG, "showChildRoleDialog");
        if (roleDialog == null) {
            roleDialog = new DialogHelper();
        } else {
            roleDialog.dismiss();
        }
        DataReportUtils.newEvent("A561|10097").put("exposure", 1).report();
        String phone = GarriVikAccountManager.getInstance().getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            phone = GarriVikAccountManager.getInstance().getSdkUserName();
        }
        roleDialog.showMessageDialog(
                this,
                getString(R.string.child_role_dialog_title),
                getString(R.string.child_role_dialog_content_title, phone),
                getString(R.string.child_role_dialog_login_out),
                getString(R.string.child_role_dialog_sure_use),
                true,
                getString(R.string.cancel));

        roleDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                roleDialog = null;
            }
        });
        roleDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                GarriVikAccountManager.getInstance().openAccountPage(SelectRoleActivity.this);
            }
        });
        roleDialog.setSecondaryListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                if (!isClickAllowed()) {
                    return;
                }
                reportDialogClick(1);
                initChildAccess();
            }
        });
    }

    /**
     * Shows the server message from initChildAccess failure code 1000001001 with a single button;
     * confirm and dismiss both set roleDialog to null.
     */
    public void showCommonDialog(String msg) {
        GarriVikLog.verbose(TAG, "showCommonDialog: " + msg);
        if (roleDialog == null) {
            roleDialog = new DialogHelper();
        } else {
            roleDialog.dismiss();
        }
        roleDialog.showMessageDialog(
                this,
                getString(R.string.bbk_dialog_reminder),
                msg,
                getString(R.string.ok),
                "",
                false,
                getString(R.string.cancel));

        roleDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                roleDialog = null;
            }
        });
        roleDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                roleDialog = null;
            }
        });
    }

    /**
     * 安装时弹框提醒
     */
    public void showInstallAppDialog() {
        GarriVikLog.verbose(TAG, "showInstallAppDialog");
        if (roleDialog == null) {
            roleDialog = new DialogHelper();
        } else {
            roleDialog.dismiss();
        }
        DataReportUtils.newEvent("A561|10066").put("exposure", 2).report();
        roleDialog.showMessageDialog(
                this,
                getString(R.string.install_family_app),
                "",
                getString(R.string.install_app),
                "",
                false,
                getString(R.string.cancel));
        roleDialog.setCancelable(false);
        roleDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                roleDialog = null;
            }
        });
        roleDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                File file = new File("system/custom/app/GarriVik/GarriVik.apk");
                if (file.exists()) {
                    navigateTo(SilentInstallAppActivity.class);
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=com.vivo.garrivik"));
                        intent.setPackage("com.evmerel.appstore");
                        // NEW_TASK with CLEAR_TOP starts the store in its own task; if no activity
                        // handles the intent, the exception is only logged and the dialog gives no
                        // further feedback.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        GarriVikLog.error(TAG, "installApp : Start App Store failed, exception : " + e.toString());
                    }
                }
            }
        });
    }


    /**
     * 旧版本child视图
     */
    public void showOldChildRoleNoLoginDialog() {
        GarriVikLog.verbose(TAG, "showOldChildRoleNoLoginDialog");
        if (roleDialog == null) {
            roleDialog = new DialogHelper();
        } else {
            roleDialog.dismiss();
        }
        DataReportUtils.newEvent("A561|10066").put("exposure", 1).report();
        roleDialog.showMessageDialog(this,
                getString(R.string.child_role_no_login_dialog_title),
                "",
                getString(R.string.select_role_login_child_account),
                getString(R.string.select_role_create_child_account),
                true,
                getString(R.string.cancel));
        roleDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                roleDialog = null;
            }
        });
        roleDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                onChildLoginClicked();
            }
        });
        roleDialog.setSecondaryListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                openCreateChildAccount();
            }
        });
    }

    /**
     * Reached when the stored or fetched role is parent; its one button reports and opens the
     * account page, and the dialog has no secondary action.
     */
    public void showParentRoleDialog() {
        GarriVikLog.verbose(TAG, "showParentRoleDialog");
        if (roleDialog == null) {
            roleDialog = new DialogHelper();
        } else {
            roleDialog.dismiss();
        }
        DataReportUtils.newEvent("A561|10064").put("exposure", 1).report();
        String phone = GarriVikAccountManager.getInstance().getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            phone = GarriVikAccountManager.getInstance().getSdkUserName();
        }
        roleDialog.showMessageDialog(
                this,
                getString(R.string.parent_role_dialog_title),
                getString(R.string.parent_role_dialog_content, phone),
                getString(R.string.child_role_dialog_login_out),
                "",
                false,
                getString(R.string.cancel));

        roleDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                roleDialog = null;
            }
        });
        roleDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                DataReportUtils.newEvent("A561|10065").put("button", 1).report();
                GarriVikAccountManager.getInstance().openAccountPage(SelectRoleActivity.this);
            }
        });
    }

    /**
     * Shown for initChildAccess failure code 1000003007; it only informs, and confirm clears the
     * field.
     */
    public void showUnbindDialog() {
        GarriVikLog.verbose(TAG, "showUnbindDialog");
        if (roleDialog == null) {
            roleDialog = new DialogHelper();
        } else {
            roleDialog.dismiss();
        }
        roleDialog.showMessageDialog(
                this,
                getString(R.string.bbk_dialog_reminder),
                getString(R.string.time_manage_unbind_tips_info),
                getString(R.string.ok),
                "",
                false,
                getString(R.string.cancel));

        roleDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                roleDialog = null;
            }
        });
        roleDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                roleDialog = null;
            }
        });
    }

    /**
     * Shown for failure code 1000003008. Confirm resets the stored role to 0 and opens the
     * baby-care screen; the cancel label is the switch-account string, but no listener is set for
     * it here.
     */
    public void showUnbindParentDialog() {
        GarriVikLog.verbose(TAG, "showUnbindParentDialog");
        if (roleDialog == null) {
            roleDialog = new DialogHelper();
        } else {
            roleDialog.dismiss();
        }
        roleDialog.showMessageDialog(
                this,
                getString(R.string.confirm_continue_deal_title),
                getString(R.string.time_manage_unbind_tips_info2),
                getString(R.string.continue_deal),
                "",
                false,
                getString(R.string.switch_account));


        roleDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                roleDialog = null;
            }
        });
        roleDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                TimeManagerPrefs.setTimeManagerRole(context, 0);
                navigateTo(BabyCareActivity.class);
            }
        });
    }

    /**
     * 用户年龄不符合
     */
    public void showAgeDiscrepancyDialog() {
        GarriVikLog.logInfo(TAG, "userAgeDiscrepancyDialog");
        if (roleDialog == null) {
            roleDialog = new DialogHelper();
        } else {
            roleDialog.dismiss();
        }
        DataReportUtils.newEvent("A561|10097").put("exposure", 1).report();
        String phone = GarriVikAccountManager.getInstance().getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            phone = GarriVikAccountManager.getInstance().getSdkUserName();
        }
        roleDialog.showMessageDialog(this,
                getString(R.string.child_role_age_discrepancy_dialog_title),
                getString(R.string.child_role_age_user_content_title, phone),
                getString(R.string.child_role_dialog_login_out),
                getString(R.string.child_role_clearing_user),
                true,
                getString(R.string.cancel));

        roleDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                roleDialog = null;
            }
        });
        roleDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                reportDialogClick(2);
                GarriVikAccountManager.getInstance().openAccountPage(SelectRoleActivity.this);
            }
        });

        roleDialog.setSecondaryListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                try {
                    if (CommonUtils.getVersionCode(context, "com.evmerel.account") < 5650) {
                        GarriVikLog.verbose(TAG, "bbkaccount error version is too low");
                        roleDialog.dismiss();
                        return;
                    }
                    Uri uri = Uri.parse("bbkaccount://account.evmerel.com/accountRealName");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Any failure, including a missing handler for the deep link, is caught and
                    // only logged.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "bbkaccount error " + e);
                }
            }
        });
    }

    /**
     * Only a login while the app is in the foreground navigates; a logout or a background login is
     * just logged.
     */
    @Override
    public void onLoginChanged(boolean isLogin) {
        GarriVikLog.error(TAG, "select role onLogin:" + isLogin);
        if (isLogin && CommonAppFeature.isInForeground()) {
            navigateTo(BabyCareActivity.class);
        }
    }

    /**
     * Delivered by EventBus on a background thread, and calls finish() straight from there.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void finishThisActivity(CancelMarker ev) {
        finish();
    }

    /**
     * 重新获取身份，普通用户时更新年龄
     */
    public void refreshNormalRole() {
        GarriVikLog.logInfo(TAG, "getPeoplenormal");
        if (!GarriVikAccountManager.getInstance().isLogin()) {
            return;
        }
        TimeManagerHttpUtil.getInstance().getAccountRoleSimple(this, new ResultCallback<AccountRoleBean>() {
            String accountRole;

            @Override
            public void success(AccountRoleBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean == null || bean.data == null) {
                            GarriVikLog.verbose(TAG, "getPeoplenormal getAccountRole data is null");
                            return;
                        }
                        accountRole = bean.data.role;
                        GarriVikLog.logInfo(TAG, "accountRole = " + accountRole);

                        if ("normal".equals(accountRole)) {
                            CommonUtils.setUserAge(context, bean.data.getAge());
                        }
                    }
                });

            }

            @Override
            public void faliure(int code, String msg) {
                GarriVikLog.error(TAG, "getAccountRole code: " + code);
            }
        }, true);
    }

    /**
     * A result with no intent makes getBooleanExtra throw; the catch logs it and leaves
     * fromAllowActivity as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GarriVikLog.logInfo(TAG, "onActivityResult,requestCode = " + requestCode + ",resultCode = " + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            try {
                setPendingFlag(data.getBooleanExtra("fromAllowActivity", false));
            } catch (Exception e) {
                GarriVikLog.error(TAG, "getBooleanExtra e:" + e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mChildRoleLayout) {
            onChildRoleClicked();
        } else if (v.getId() == R.id.mParentsRoleLayout) {
            GarriVikLog.verbose(TAG, "onClick mParentsRoleLayout");
            // A parent-card tap cancels the launch-flow state, so later onStart calls fetch the
            // role only after a new login.
            fromLaunch = false;
            if (!TimeManagerUtils.isPackageInstalled(context, "com.vivo.garrivik")) {
                showInstallAppDialog();
            } else {
                // screenCreateTime is set once in onCreate, so this reports milliseconds from screen
                // creation to the parent-card click.
                TimeManagerDataReportUtils.reportIdentityTime(1,
                        System.currentTimeMillis() - screenCreateTime);

                // The companion app starts 300 ms later through the handler; if the screen is
                // destroyed first, onDestroy's queue clear drops the launch.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TimeManagerUtils.startGarriVik(SelectRoleActivity.this.context);
                    }
                }, 300);
            }

            // The card report is sent whether or not the install dialog was shown, using the same
            // status rule as the child card.
            if (!GarriVikAccountManager.getInstance().isLogin()) {
                reportCardClick(2, 3);
            } else {
                if (TimeManagerPrefs.getTimeManagerRole(context) == 1) {
                    reportCardClick(2, 2);
                } else {
                    reportCardClick(2, 1);
                }
            }
        }
    }

    /**
     * Re-applies the pad layout, then re-syncs card heights 100 ms later so the sync reads heights
     * measured with the new margins and orientation; handler is null only if initViews has not
     * run.
     */
    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForConfig(newConfig);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncCardHeights();
                }
            }, 100);
        }
    }

    /**
     * context is assigned before every step that reads it, and the launch URI is parsed after the
     * views exist, so a login or create flow it starts returns to a built screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(TAG, "onCreate");
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_select_role_new_rom15_0);
        } else {
            setContentView(R.layout.activity_select_role_new);
        }
        context = this;
        initToolbar();
        initViews();
        checkEdgeToEdge();

        parseLaunchUri();

        // Taken after parseLaunchUri, so time spent starting a launch flow here is not counted in
        // the parent-click report.
        screenCreateTime = System.currentTimeMillis();
        TimeManagerDataReportUtils.reportExposureG();

        // Applied here because onConfigurationChanged only fires on later changes, not for the
        // configuration the screen starts in.
        updateLayoutForConfig(getResources().getConfiguration());
        // Example: already logged in at creation gives true, so the first onStart fetches only if
        // fromLaunch is set; logged out gives false, and a login finished elsewhere triggers the
        // fetch on return.
        wasLoggedIn = GarriVikAccountManager.getInstance().isLogin();
        // Another version called initBaseActivity() here; the base screen's set-up already runs in
        // TimeManagerBaseActivity.onCreate.
        GarriVikAccountManager.getInstance().addLoginListener(this);

        // 监听系统圆角变化
        if (SystemFilletColorManager.meetCondition()) {
            applyFilletRadius();
            filletListener = new SystemFilletListener() {
                @Override
                public void onSystemFilletChanged(int oldLevel, int newLevel) {
                    applyFilletRadius();
                }
            };
            SystemFilletColorManager.registerListener(filletListener);
        }
    }

    /**
     * Cancels animators, removes the login listener, drops any queued height sync or delayed
     * launch, and unregisters the fillet listener if onPause did not already do it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GarriVikLog.verbose(TAG, "onDestroy");
        releaseAnimators();
        GarriVikAccountManager.getInstance().removeLoginListener(this);// 注销监听
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

        }
        if (filletListener != null) {
            SystemFilletColorManager.unregisterListener(filletListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, the fillet listener is dropped already here and nulled, so no fillet
        // change reaches applyFilletRadius while the screen is going away.
        if (isFinishing() && filletListener != null) {
            SystemFilletColorManager.unregisterListener(filletListener);
            filletListener = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppGazeMonitor.getInstance();
        // When the caller package is this specific one and the launch action was login but the
        // user returns still logged out, the screen closes itself.
        if (TextUtils.equals("com.vivo.childrenmode", packageName)
                && TextUtils.equals("login", launchAction)
                && !GarriVikAccountManager.getInstance().isLogin()
        ) {
            finish(); //未登录时关闭自己
        }
        // The age refresh runs on every restart; it returns at once when not logged in.
        refreshNormalRole();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean isLogin = GarriVikAccountManager.getInstance().isLogin();
        // fromLaunch:从外部入口进入登录或创建账户,wasLoggedIn:登录状态发生变化
        if (isLogin && (fromLaunch || !wasLoggedIn)) {
            // Returning here also skips the wasLoggedIn update below, so the same login still
            // counts as new at the next onStart.
            if (roleDialog != null && roleDialog.isShowing()) {
                return;
            }
            fetchPeopleRole();
        }
        // Because fromLaunch stays true until a parent-card click, every onStart while logged in
        // fetches the role again in the launch flow.
        wasLoggedIn = isLogin;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
