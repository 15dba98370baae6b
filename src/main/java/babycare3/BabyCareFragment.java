/*
 * Drives a care screen that shows either the list of bound guardian entries for the signed-in
 * account or, when that list is empty or nobody is signed in, a QR code layout to scan. A list
 * load reads the prefs cache on a pool thread while the first result is still pending, and calls
 * the HTTP client at the same time; both paths end in updateData, which renders on the main thread
 * through renderPeopleData and then either showContentViews or showQrcodeLayout. BabyCarePresenter
 * handles login, QR fetching, binding and permissions, and calls back into the public methods
 * here. EventBus subscribers trigger reloads. onResume chooses between a full refresh, a QR-only
 * request, or restarting a 60-second timer whose finish fetches the QR code again. Views are bound
 * once by findViews, which runs only when both onAttach and onCreateView have happened.
 */
package babycare3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.button.VButton;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.GetParentListBean;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.LocationManagerUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.PackageUtils;
import com.vivo.garrivik.local.utils.DynamicIconUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.StopGuardManager;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.view.BindOneselfActivity;
import com.vivo.garrivik.local.view.HelpActivity;
import com.vivo.garrivik.local.view.HowRelieveGuardActivity;
import com.vivo.garrivik.local.view.RoundImageView;
import com.vivo.garrivik.local.view.minors.MinorsMainActivity;
import com.vivo.garrivik.local.view.useragreement.DetailAgreementActivity;
import com.vivo.garrivik.local.view.EventBusFragment;
import com.vivo.garrivik.local.view.UserAgreementDialog;
import com.vivo.garrivik.local.widget.Divider;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.TorviRiaCardLayout;

import babycare.OauthLoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.compat.NightModeUtils;

import app.accessibility.AccessibilityUtils;

import app.monitor.LocationUploadManager;
import app.monitor.AuthPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.RefreshContentLayout;

import app.model2.CounterHolder;
import app.model2.UnusedMarker;
import app.model2.ScrollableHolder;
import app.model2.AppInfo;
import app.model2.TextHolder;
import app.model2.SummaryHolder;
import app.model2.PositionHolder;
import app.model2.LevelHolder;
import app.model2.IndexHolder;
import app.model2.CancelMarker;

import app.timelimit.ui.DialogHelper;
import app.timelimit.ui.SimpleRecyclerAdapter;
import app.timelimit.ui.CommonViewHolder;

import org.greenrobot.eventbus.EventBus;

import network.NetworkUtils;

import app.account.AccountCheck;

import babycare2.BabyCareHelper;

import ui.TipsPopupView;

import babycare.BabyCarePresenter;

@Route(path = "/babycare/BabyCareFragment")
public class BabyCareFragment extends EventBusFragment {
    private static final String TAG = "BabyCareFragment";
    /**
     * Starting value for cardMode; onResume rebinds the list whenever cardMode differs from the
     * current fillet level, so this also decides whether the first resume triggers a rebind.
     */
    private static final int INVALID_CARD_MODE = 1;
    private Context context;
    private FragmentActivity activity;

    private View rootView;
    private IqooSecureToolbar toolbar;
    /**
     * Holds the id returned by addMenuItem for the refresh icon, so onMenuItemClick can tell that
     * item apart from other menu clicks.
     */
    private int refreshMenuItemId;

    /**
     * Created in onAttach; findViews, every click handler and the lifecycle callbacks dereference
     * it, so none of them may run before attach.
     */
    private BabyCarePresenter presenter;

    private RecyclerView auditsRecyclerView;
    private SimpleRecyclerAdapter<GetParentListBean.DataBean> adapter;
    private TorviRiaCardLayout cardLayout;
    private VButton howGuardButton;
    private View qrcodeLayout;
    private ImageView qrcodeImageView;
    private TextView guardingTextView;

    private AnimatorSet animatorSet;
    private LinearLayout topTipView;
    private TextView topTipTextView;
    private TextView topTipButton;
    private NestedScrollView endScrollView;
    private View bottomLayout;

    private TextView nickNameView;

    private VButton howRelieveButton;
    private ListContent addParentView;
    private ViewStub viewStub;

    private UserAgreementDialog binderDialog;

    private Dialog netDialog;
    private ViewGroup childLayout;

    /**
     * Starts as a synchronized list, but updateData replaces the field with the list from the
     * response bean. bindItem reads this field by position, not the adapter's copy, so it must
     * stay in step with adapter.setItems.
     */
    private List<GetParentListBean.DataBean> parentList = Collections.synchronizedList(new ArrayList<>());
    private GetParentListBean.ChildInfo childInfo;
    /**
     * Set when the agreement page is opened on the inner screen and the bind dialog is dismissed
     * for it; onResume shows binderDialog again and clears the flag.
     */
    private boolean pendingBinderDialog = false;
    private VSmartRefreshLayout refreshLayout;

    /**
     * Account name seen at the last check; refreshUserInfo compares it case-insensitively to
     * detect an account switch, and onResume clears it to "" when nobody is signed in.
     */
    private String openId = "";
    /**
     * 0 while the guardian list views are showing (showContentViews), 2 while the QR layout is
     * showing; isRegisterSkipped reads it to decide whether back returns to the list.
     */
    private int guardStatus = 0;

    private Dialog reminderDialog;

    /**
     * Whether the last resume or login event saw a signed-in account; when a later resume finds
     * the user signed out, it makes the QR code be requested once.
     */
    private boolean isLastOnResumeLogin = false;
    /**
     * List size at the last render, used to post showContentViews only when the size changes. -1
     * and 0 act as "unknown" so the next non-empty result always shows the list views again.
     */
    private int lastParentListSize = -1;
    /**
     * Wall-clock time of the last QR request from either fetch path; onResume requests again when
     * more than 60000 ms have passed.
     */
    private long lastPollTime = 0;

    /**
     * Paired with rootView so findViews runs from whichever of onAttach or onCreateView comes
     * second.
     */
    private boolean isAttached = false;
    /**
     * Maps an action code to the permissions requested for it, so the multi-permission callback,
     * which only returns a permission map, can be routed back to the action.
     */
    private final HashMap<Integer, String[]> permissionMap = new HashMap<>();
    /**
     * Fillet level recorded when the first list item is styled on OS 15 or later.
     */
    private int cardMode = INVALID_CARD_MODE;
    /**
     * Registered during construction because the Activity Result API only accepts registration
     * before the fragment is started; results go to onPermissionResult.
     */
    ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::onPermissionResult);

    // true until the first parent list has been shown, so the cached list may still be used
    private volatile boolean isInit = true;
    /**
     * Set at the end of findViews from the host activity type; the layout manager skips its tab
     * capture when the host is not MinorsMainActivity.
     */
    private volatile boolean isMinorsMode = false;
    /**
     * Set by the first updateData call, cached or network; until then the layout manager schedules
     * no capture.
     */
    private volatile boolean hasInitSuccess = false;
    /**
     * Set when the user leaves for system settings from the network dialog, or when data is older
     * than five minutes; requestDataIfNeeded consumes and clears it.
     */
    private boolean needRefreshOnResume = false;
    /**
     * Updated by saveData after each network result is stored, not by onResume; onResume compares
     * against it to decide whether data is stale.
     */
    private long lastResumeTime = SystemClock.elapsedRealtime();
    /**
     * Runs for 60 s with ignored ticks. On finish it refreshes the QR code through the logged-in
     * or logged-out path. onPause, onDestroy and bind failure cancel it; onDestroy also nulls it
     * so later cancel or restart calls do nothing.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (presenter.isLoggedIn()) {
                fetchQrcode();
            } else {
                requestQrcode(false);
            }
        }
    };
    /**
     * Item count at the last scheduled tab capture; volatile because captureTab reads it on a pool
     * thread while layout callbacks write it on the main thread.
     */
    private volatile int lastAuditCount = 0;


    /**
     * 保存接口数据
     */
    private void saveData(GetParentListBean.AllPeopleData data) {
        // A null response body leaves both the cache and the staleness clock untouched.
        if (data == null) {
            return;
        }
        // Resets the five-minute staleness window that onResume checks.
        lastResumeTime = SystemClock.elapsedRealtime();
        // The prefs write runs on the pool so the HTTP callback does not block on disk.
        ThreadUtils.getPool().execute(() -> TimeManagerPrefs.saveParentList(context, data));
    }

    /**
     * Binds every view field, builds the list adapter, then starts the first load according to
     * login state. All later view access relies on these fields, so this must run exactly when
     * rootView exists and the fragment is attached.
     */
    private void findViews() {
        GarriVikLog.logInfo(TAG, "findViews");
        childLayout = findViewSafely(R.id.childInfo);
        nickNameView = findViewSafely(R.id.nickName);
        topTipView = findViewSafely(R.id.mTopTipView);
        topTipTextView = findViewSafely(R.id.mTopTipTextView);
        topTipButton = findViewSafely(R.id.mTopTipButton);

        endScrollView = findViewSafely(R.id.sv_baby_view);
        auditsRecyclerView = findViewSafely(R.id.rcv_audits);
        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer view does the scrolling.
        auditsRecyclerView.setNestedScrollingEnabled(false);

        viewStub = findViewSafely(R.id.view_stub);
        refreshLayout = findViewSafely(R.id.mRefreshLayout);

        guardingTextView = findViewSafely(R.id.guardingTextView);
        FontSizeUtils.limitTextViewSize(activity, guardingTextView, 5);
        // The initial label comes from StopGuardManager; onGuardStatusChanged updates it later
        // from events.
        if (StopGuardManager.getInstance().isGuardStarted()) {
            guardingTextView.setText(getString(R.string.family_group_detail_stop_guarding_text));
        } else {
            guardingTextView.setText(getString(R.string.family_group_detail_guarding_text));
        }
        initGuardingTips();

        // init toolbar
        initToolbar();

        addParentView = findViewSafely(R.id.add_parent);
        //初始化控制监护布局view
        howRelieveButton = findViewSafely(R.id.how_relieve_guard);
        // Stays hidden until showContentViews reveals it with the rest of the list views.
        howRelieveButton.setVisibility(View.GONE);
        //适配15.0系统圆角样式
        if (CommonUtils.isOsVersionAtLeast15()) {
            addParentView.m0();
        }

        // After each layout in minors mode, once data has loaded, a change in item count schedules
        // a capture of the tab. Example: the count goes from 0 to 2, so lastAuditCount becomes 2
        // and a capture is posted; later layouts with 2 items schedule nothing.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                if (!isMinorsMode || !hasInitSuccess || adapter == null) {
                    return;
                }
                int currentAuditCount = adapter.getItemCount();
                if (lastAuditCount != currentAuditCount) {
                    lastAuditCount = currentAuditCount;
                    // Posting through the main handler with a 50 ms delay moves the capture out of
                    // the layout pass; the capture itself then runs on the pool.
                    ThreadUtils.getMainHandler().postDelayed(this::postCapture, 50L);
                }
            }

            private void postCapture() {
                ThreadUtils.getPool().execute(this::captureTab);
            }

            private void captureTab() {
                CommonUtils.captureActivityTabForColdStart(MinorsMainActivity.class.getName(), lastAuditCount);
            }
        };
        auditsRecyclerView.setLayoutManager(layoutManager);

        // init adapter
        adapter = new SimpleRecyclerAdapter<GetParentListBean.DataBean>(context, parentList,
                CommonUtils.isOsVersionAtLeast15() ? R.layout.item_binder_audits_rom15_0 : R.layout.item_binder_audits) {
            @Override
            protected void bindItem(CommonViewHolder holder, int position) {
                TextView nickNameTv = holder.getView(R.id.nickName);
                TextView mAccountTv = holder.getView(R.id.mAccount);
                TextView identityTv = holder.getView(R.id.identity);
                // Fixed dp sizes of 18, 13 and 15 apply only for non-Chinese languages at system
                // font level 5 or above; other cases keep the layout sizes.
                if (!CommonUtils.isChineseLanguage(context)) {
                    // 非中文语言下字体缩放时，控制字号大小
                    if (FontSizeUtils.getSysFontLevel(context) >= 5) {
                        nickNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        mAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        identityTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    }
                }
                // replace(3, 7) overwrites indexes 3 to 6 with "****"; "13812345678" becomes
                // "138****5678". The builder is changed in place, so the second replace on the
                // next line hits the same range again and yields the same text.
                StringBuilder showAccount = new StringBuilder();
                showAccount.append(parentList.get(position).getShowAccount());
                mAccountTv.setText(showAccount.replace(3, 7, "****").toString());
                mAccountTv.setContentDescription(AccessibilityUtils.accessibleText(context, showAccount.replace(3, 7, "****").toString()));
                nickNameTv.setText(parentList.get(position).getNickName());
                nickNameTv.setContentDescription(parentList.get(position).getNickName());
                identityTv.setText(presenter.getRoleName(parentList.get(position).getRole()));
                RoundImageView mAccountImg = holder.getView(R.id.mAccountImg);
                // Glide is skipped once the activity is finishing.
                if (!isActivityFinishing()) {
                    Glide.with(mAccountImg).load(parentList.get(position).getAvatar()).into(mAccountImg);
                }
                // Styling depends on position and list size, so it runs on every bind.
                applyAuditItemStyle(holder, position);
            }
        };

        auditsRecyclerView.setAdapter(adapter);

        // Not signed in: the screen is treated as non-child, marked as showing the QR code, and
        // only the QR code is requested.
        if (!presenter.isLoggedIn()) {
            presenter.isChild = false;
            guardStatus = 2;
            requestQrcode(false);
        } else {
            // Signed in: recording openId now stops the first refreshUserInfo in onResume from
            // seeing an account change and loading the list a second time.
            isLastOnResumeLogin = true;
            openId = presenter.getAccountName();
            if (presenter.isChild) {
                guardStatus = 0;
            } else {
                guardStatus = 2;
            }
            TimeManagerHttpUtil.getInstance().initAccountAccess(context, null, true);
            fetchQrcode();
            requestParentList(false);
            // The auth reset and resync run on the pool, off the main thread.
            ThreadUtils.getPool().execute(this::syncLoginState);
        }
        addParentView.setOnClickListener(this::onAddParentClick);
        howRelieveButton.setOnClickListener(this::onHowRelieveClick);

        refreshLayout.W0(this::onRefreshSignal);
        childLayout.setOnClickListener(this::onChildInfoClick);
        // Assigned last, so layout callbacks fired while findViews runs take the early return.
        isMinorsMode = getActivity() instanceof MinorsMainActivity;
    }

    /**
     * Clears the stored auth state and data before resyncing account access, then refreshes
     * account state and checks for a license update.
     */
    private void syncLoginState() {
        AuthPrefs.getInstance(context).setAuthState(false);
        AuthPrefs.getInstance(context).setAuthData("");
        TimeManagerHttpUtil.getInstance().syncAccountAccess(context, null, true);
        presenter.refreshAccountState();
        presenter.checkLicenseUpdate();
    }

    @SuppressLint("RestrictedApi")
    private void initQrcodeView() {
        if (qrcodeLayout == null) {
            qrcodeLayout = viewStub.inflate();
            qrcodeImageView = qrcodeLayout.findViewById(R.id.img_qrcode_big);
            howGuardButton = qrcodeLayout.findViewById(R.id.how_guard);
            TextView useReadyTips = qrcodeLayout.findViewById(R.id.mUseReadyText);
            TextView mAppContent = qrcodeLayout.findViewById(R.id.not_have_family_app_content);
            LinearLayout notHaveAppLayout = qrcodeLayout.findViewById(R.id.not_have_family_app_layout);

            // The leading "" makes the two CharSequence texts concatenate as strings, so the
            // layout is read aloud as one description.
            notHaveAppLayout.setContentDescription("" + useReadyTips.getText() + mAppContent.getText());
            // bottomLayout is only assigned here, so adjustBottomLayoutHeight does nothing until
            // the QR layout has been inflated.
            bottomLayout = findViewSafely(R.id.rl_bottom);
            TextView noFamilyTipView = qrcodeLayout.findViewById(R.id.child_text);
            // Font-level thresholds differ: above 4 widens line spacing, above 3 limits the three
            // tip texts to 2, above 5 limits the button text to 5.
            if (FontSizeUtils.getSysFontLevel(activity) > 4) {
                noFamilyTipView.setLineSpacing(24f, 1f);
            }
            noFamilyTipView.setAccessibilityHeading(true);
            qrcodeImageView.setContentDescription(getString(R.string.scan_code_talkback));
            AccessibilityUtils.setAccessibilityFocusable(qrcodeImageView);

            if (FontSizeUtils.getSysFontLevel(activity) > 3) {
                FontSizeUtils.limitTextViewSize(activity, noFamilyTipView, 2);
                FontSizeUtils.limitTextViewSize(activity, useReadyTips, 2);
                FontSizeUtils.limitTextViewSize(activity, mAppContent, 2);
            }
            if (FontSizeUtils.getSysFontLevel(activity) > 5) {
                FontSizeUtils.limitTextViewSize(activity, howGuardButton.getButtonTextView(), 5);
            }
            updateTextColors();
            NightModeUtils.resetNightMode(qrcodeImageView);
            if (NightModeUtils.isFeatureSupported()) {
                NightModeUtils.setNightMode(qrcodeImageView, 0);
            }
            qrcodeLayout.setVisibility(View.VISIBLE);
            howGuardButton.setOnClickListener(this::onHelpClick);
            qrcodeImageView.setOnClickListener(this::onQrcodeClick);
            applyQrcodeLayout();
        }
        // May still be null if the presenter has not produced a bitmap; the image then keeps its
        // layout drawable until setQrcodeBitmap delivers one.
        Bitmap qrBitmap = presenter.qrBitmap;
        if (qrBitmap != null) {
            qrcodeImageView.setImageBitmap(qrBitmap);
        }
    }

    /**
     * All lookups go through rootView, so they are valid only after onCreateView has inflated it.
     */
    private <T extends View> T findViewSafely(@IdRes int id) {
        return VViewUtils.findViewById(rootView, id);
    }

    private void onAddParentClick(View view) {
        // Opens the QR layout with loading shown, so a second guardian can scan it.
        showQrcodeLayout(true);
    }

    private void onHowRelieveClick(View view) {
        TimeManagerDataReportUtils.reportClickTypeE(1);
        startActivity(new Intent(activity, HowRelieveGuardActivity.class));
    }

    /**
     * A pull-to-refresh reloads both the QR code and the list, with network error feedback.
     */
    private void onRefreshSignal(RefreshContentLayout refreshContentLayout) {
        requestDataIfNeeded(false, true);
    }

    private void onChildInfoClick(View view) {
        presenter.submitPassword();
    }

    /**
     * The "from" extra of 1 tells HelpActivity which screen opened it.
     */
    private void onHelpClick(View v) {
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    /**
     * Tapping the QR image refreshes only the QR code, with no network dialog.
     */
    private void onQrcodeClick(View view) {
        requestDataIfNeeded(true, false);
    }

    /**
     * Reads night mode on every call, so calling it from onResume picks up a theme change made
     * while the screen was paused.
     */
    public void updateTextColors() {
        if (addParentView != null) {
            addParentView.getTitleView().setTextColor(CommonUtils.isNightMode(activity) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
        }
        if (howGuardButton != null) {
            howGuardButton.setTextColor(CommonUtils.isNightMode(activity) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
        }
    }

    private void initGuardingTips() {
        // Without the parent minor-mode feature, the tips icon gets no click handler.
        if (!TimeManageCommonUtils.checkOpenMinorModeForParent(activity)) {
            GarriVikLog.verbose(TAG, "initTipsPopupWindow isMinorModeSupport false return");
            return;
        }
        ImageView view = findViewSafely(R.id.guardingTipsIcon);
        if (view == null) {
            return;
        }
        // The popup is 167 dp wide and anchored with its arrow at the top end.
        TipsPopupView popupWindow = new TipsPopupView(activity, CommonUtils.dpToPx(activity, 167.0F));
        popupWindow.setTipText(getString(R.string.minors_mode_tips));
        popupWindow.setArrowGravity(Gravity.END | Gravity.TOP);
        AccessibilityUtils.setAccessibilityFocusable(view);
        view.setOnClickListener(v -> onTipsClick(popupWindow, v));
    }


    /**
     * init按钮控件
     */
    private void initToolbar() {
        // Builds the title bar, wires navigation to the back logic, and adds a refresh menu item
        // whose clicks go to onMenuItemClick.
        toolbar = findViewSafely(R.id.time_manager_app_detail_title);
        toolbar.setCenterText(getString(R.string.baby_care));
        toolbar.setLeftButton(null, 3859,
                this::onToolbarNavClick);

        // The symbol icon info for the refresh drawable is registered before addMenuItem uses that
        // same drawable.
        VToolbarSymbolIconUtils.get().putSymbolIconInfos(DynamicIconUtils.symbolCode13,
                ColorType.ICON_G2,
                SymbolType.VTOOLBAR_EMPHASIZE_ICON,
                R.drawable.ic_refresh_icon);
        int id = toolbar.addMenuItem(R.drawable.ic_refresh_icon);
        refreshMenuItemId = id;
        toolbar.setMenuItemContentDescription(id, getString(R.string.refresh_talkback));
        toolbar.setMenuItemClickListener(this::onMenuItemClick);
        // Deferred with post so the toolbar's measured height is read after the view has been laid
        // out.
        toolbar.post(this::adjustRefreshOffset);
        BlurUtils.setVSmartTitleViewBlur(activity, toolbar, refreshLayout, endScrollView, getResources().getDimensionPixelSize(R.dimen.common_margin_24));
    }

    /**
     * On OS 15 or later, the first row gets the rounded top background and the fillet, and its
     * level is stored in cardMode; other rows get the plain card colour. The last row hides its
     * divider; with 3 rows, positions 0 and 1 show dividers and 2 does not. Earlier OS versions
     * keep the layout styling.
     */
    public void applyAuditItemStyle(@NonNull CommonViewHolder holder, int position) {
        ConstraintLayout layout = holder.getView(R.id.binderAuditLayout);
        if (CommonUtils.isOsVersionAtLeast15()) {
            Divider divider = holder.getView(R.id.binderAuditDivider);
            if (position == 0) {
                layout.setBackground(ContextCompat.getDrawable(context, R.drawable.background_top_round_circle_rom15_0));
                SystemFilletColorManager.applyDefaultFillet(layout, 0);
                cardMode = SystemFilletColorManager.getFilletLevel();
            } else {
                layout.setBackgroundColor(ContextCompat.getColor(context, R.color.torviria_card_background_color));
            }

            if (position == parentList.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs from initQrcodeView and again from onResume when the fillet level changes; the null
     * check covers the QR layout not being inflated yet.
     */
    private void applyQrcodeLayout() {
        if (CommonUtils.isOsVersionAtLeast15()) {
            View view = findViewSafely(R.id.ll_qrcode);
            if (view != null) {
                SystemFilletColorManager.applyDefaultFillet(view, 2);
            }
        }
    }

    private boolean isActivityDestroyed() {
        return activity == null || activity.isDestroyed();
    }

    /**
     * Guard for callbacks from the presenter, HTTP threads and dialogs that can arrive after the
     * fragment lost its context or its activity was destroyed.
     */
    private boolean isFragmentDetached() {
        return getContext() == null || isDetached() || isActivityDestroyed();
    }

    private boolean isActivityFinishing() {
        return activity == null || activity.isFinishing();
    }

    /**
     * The navigation button shares the back-press logic, so it can return from the QR layout to
     * the list instead of closing.
     */
    private void onToolbarNavClick(View view) {
        isRegisterSkipped();
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == refreshMenuItemId) {
            GarriVikLog.logInfo(TAG, "refresh");
            refreshLayout.q0();
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    private void adjustRefreshOffset() {
        refreshLayout.T0(toolbar.getVToolbarMeasureHeight());
    }

    /**
     * Called by the presenter when a new QR bitmap is ready; it is ignored once the fragment is
     * detached.
     */
    public void setQrcodeBitmap(Bitmap bitmap) {
        if (isFragmentDetached()) {
            return;
        }
        // A hidden image is not updated here. initQrcodeView applies presenter.qrBitmap whenever it
        // runs.
        if (qrcodeImageView != null && qrcodeImageView.getVisibility() == View.VISIBLE) {
            qrcodeImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Dropping the reference lets the next showReminderDialog build a fresh dialog after the user
     * dismisses this one.
     */
    private void clearReminderDialog() {
        reminderDialog = null;
    }

    /**
     * The first call builds the dialog through DialogHelper, with confirm opening this app's
     * settings page. While the reference survives, later calls show the same dialog again, unless
     * the activity is finishing or destroyed.
     */
    public void showReminderDialog(String content) {
        if (isFragmentDetached()) {
            return;
        }
        if (reminderDialog == null) {
            DialogHelper helper = new DialogHelper();
            helper.setConfirmListener(() -> openAppSettings());
            helper.setDismissListener((DialogHelper.DismissCallback) () -> clearReminderDialog());
            reminderDialog = helper.showMessageDialog(context,
                    getString(R.string.bbk_dialog_reminder), content,
                    getString(R.string.go_setting), getString(R.string.connect_cancel),
                    Boolean.FALSE, null);
        } else {
            if (isActivityDestroyed() || isActivityFinishing()) {
                return;
            }
            reminderDialog.show();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        // NEW_TASK is added because the settings activity is started through the context rather
        // than the fragment.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Shows the banner and replaces the button listener each time; hiding goes through
     * setTopTipsVisibility.
     */
    public void showTopTips(String content, View.OnClickListener listener) {
        GarriVikLog.verbose(TAG, "setTopTipsViewContent");
        if (isFragmentDetached()) {
            return;
        }
        topTipView.setVisibility(View.VISIBLE);
        topTipTextView.setText(content);
        topTipButton.setOnClickListener(listener);
    }

    /**
     * Only the change from a visible banner to GONE is handled, by animating it out; any other
     * request does nothing, and showing is done by showTopTips. A request made while the exit
     * animation runs is ignored.
     */
    public void setTopTipsVisibility(int visibility) {
        GarriVikLog.verbose(TAG, "setTopTipsViewVisibility visibility = " + visibility);
        if (isFragmentDetached()) {
            return;
        }
        if (topTipView.getVisibility() == View.VISIBLE && visibility == View.GONE) {
            GarriVikLog.verbose(TAG, "setTopTipsViewVisibility doTopTipsViewDismiss");
            if (animatorSet != null && animatorSet.isRunning()) {
                GarriVikLog.verbose(TAG, "doTopTipsViewDismiss return");
                return;
            }
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
            }

            // The set is reused across dismissals, so any earlier run is cancelled before new
            // animators are added.
            animatorSet.cancel();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(topTipView, "scaleX", 1.0f, 0.85f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(topTipView, "scaleY", 1.0f, 0.85f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(topTipView, View.ALPHA, 1.0f, 0.0f);

            // The height is read before the banner is hidden. With a 120 px banner, refreshLayout
            // slides to -120 while the banner fades, then snaps back to 0 when the banner goes
            // GONE, so the content does not jump.
            int topTipsHeight = topTipView.getHeight();
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", 0, -topTipsHeight);
            translationAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    GarriVikLog.verbose(TAG, "translationAnimator onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    GarriVikLog.verbose(TAG, "translationAnimator onAnimationEnd");
                    // Resetting scale and alpha after hiding means the next showTopTips displays
                    // the banner at full size and opacity.
                    topTipView.setVisibility(View.GONE);
                    refreshLayout.setTranslationY(0);
                    topTipView.setScaleX(1.0f);
                    topTipView.setScaleY(1.0f);
                    topTipView.setAlpha(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Over 350 ms, the banner scales from 1.0 to 0.85 and fades out while the content
            // slides up, all on one cubic curve.
            animatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            animatorSet.setDuration(350);
            animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator).with(translationAnimator);
            animatorSet.start();
        }

    }

    public void setRefreshEnabled(boolean enabled) {
        if (isFragmentDetached()) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.E0(enabled);
        }
    }

    /**
     * Under TalkBack the popup is not shown; otherwise it drops 6 dp below the icon.
     */
    private void onTipsClick(TipsPopupView popupWindow, View v) {
        if (!AccessibilityUtils.isTalkBackEnabled(context)) {
            popupWindow.showAsDropDown(v, 0, CommonUtils.dpToPx(context, 6));
        }
    }

    /**
     * A non-empty list marks the device as child, shows the count in the title, stores role 2,
     * refreshes the adapter, starts the child feature unless guarding is stopped, and posts
     * CancelMarker. An empty list resets the role to 0 and shows the QR layout. Account info is
     * refreshed in both cases.
     */
    private void renderPeopleData(boolean isFromCache) {
        if (isFragmentDetached()) {
            return;
        }
        // Only network results reach this call; cached results leave the refresh layout as it was.
        if (!isFromCache) {
            refreshLayout.E0(true);
        }
        if (parentList != null && !parentList.isEmpty()) {
            int currentAuditCount = parentList.size();
            presenter.isChild = true;

            TextView parentListTitle = findViewSafely(R.id.parentListTitle);
            parentListTitle.setText(getString(R.string.parents_protect, parentList.size()));

            GarriVikLog.verbose(TAG, "success mDatasAudits");
            TimeManagerPrefs.setTimeManagerRole(context, 2);
            adapter.setItems(parentList);
            adapter.notifyDataSetChanged();

            // Posting runs showContentViews after the pending list layout. With last size -1 and 2
            // entries, the views are shown; a later refresh with 2 skips it, and one with 3 shows
            // them again.
            if (currentAuditCount != lastParentListSize) {
                auditsRecyclerView.post(() -> showContentViews());
            }
            lastParentListSize = currentAuditCount;

            if (!TimeManagerPrefs.isCurrentDeviceStopGuard(context)) {
                BabyCareHelper.getInstance().startChildFeature();
            }
            EventBus.getDefault().post(new CancelMarker());
            refreshMinorsModeDescription();
        } else {
            lastParentListSize = -1;
            presenter.isChild = false;
            adapter.setItems(parentList);
            adapter.notifyDataSetChanged();
            // The child feature is stopped only when the saved role was 2, before the role is set
            // to 0.
            if (TimeManagerPrefs.getSavedRole(context) == 2) {
                BabyCareHelper.getInstance().stopChildFeature();
            }
            TimeManagerPrefs.setTimeManagerRole(context, 0);
            // 无监护人自动加载二维码
            showQrcodeLayout(false);
        }
        refreshAccountInfo();
    }

    /**
     * Builds a new bind dialog on every call and dismisses any previous one. If the activity is
     * finishing or destroyed, the dialog is built and kept but not shown.
     */
    public void showBindDialog(String account, String name) {
        GarriVikLog.verbose(TAG, "showBinderDialog");
        if (isFragmentDetached()) {
            return;
        }
        TimeManagerDataReportUtils.reportExposureWithExtra(CommonAppFeature.getInstance().getResources().getString(R.string.not_have));
        if (binderDialog != null) {
            binderDialog.dismiss();
        }
        binderDialog = new UserAgreementDialog(activity, R.style.Custom_Dialog);
        binderDialog.setPhoneText(account);
        binderDialog.setAgreementListener(this::onAgreementClick);
        binderDialog.setConfirmClickListener(v -> onBindDialogConfirm(name, v));
        if (isActivityDestroyed() || isActivityFinishing()) {
            GarriVikLog.verbose(TAG, " showBinderDialog  isDestroyed || isFinishing");
        } else {
            binderDialog.show();
            GarriVikLog.verbose(TAG, " showBinderDialog  success");
        }
    }

    /**
     * Binds under the name passed from the event, uploads the password, then closes the dialog and
     * clears any pending reshow.
     */
    private void onBindDialogConfirm(String name, View v) {
        GarriVikLog.verbose(TAG, " showBinderDialog  PositiveButton  onClick");
        TimeManagerDataReportUtils.reportButtonWithExtra(1, "无");
        presenter.bindAccount(name);
        presenter.uploadPassword();
        if (binderDialog != null && binderDialog.isShowing()) {
            binderDialog.dismiss();
        }
        pendingBinderDialog = false;
    }

    /**
     * Finds the first permissionMap entry whose permissions are all keys in the result, turns the
     * Boolean grants into PackageManager codes, and forwards them to the presenter with that
     * action as the request code. Example: action 5 with [A, B] and result {A: true, B: false}
     * gives [GRANTED, DENIED]. HashMap order is unspecified, so which of two entries that both
     * match is chosen is not fixed.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        for (Map.Entry<Integer, String[]> entry : permissionMap.entrySet()) {
            String[] permissionArray = entry.getValue();
            boolean allPermissionIsExist = true;
            for (String permission : permissionArray) {
                if (!result.containsKey(permission)) {
                    allPermissionIsExist = false;
                    break;
                }
            }
            if (allPermissionIsExist) {
                int[] grantResults = new int[permissionArray.length];
                for (int i = 0; i < grantResults.length; i++) {
                    Boolean resultPermission = result.get(permissionArray[i]);
                    int granted = resultPermission ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    grantResults[i] = granted;
                }
                presenter.onRequestPermissionsResult(entry.getKey(), permissionArray, grantResults);
                return;
            }
        }
    }

    /**
     * 退出当前页面
     */
    private void finishActivity() {
        // The close transition is applied unless the host is MinorsMainActivity.
        if (activity == null) {
            return;
        }
        if (!(activity instanceof MinorsMainActivity)) {
            activity.overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        }
        activity.finish();
    }

    /**
     * Type "0" opens agreement type 1, anything else type 2. Only on the inner screen is the bind
     * dialog dismissed and marked for onResume to show again; elsewhere it stays open behind the
     * agreement page.
     */
    private void onAgreementClick(String type, String url) {
        Intent intent = new Intent(activity, DetailAgreementActivity.class);
        if (TextUtils.equals("0", type)) {
            intent.putExtra("AGREEMENT_TYPE", 1);
        } else {
            intent.putExtra("AGREEMENT_TYPE", 2);
        }
        startActivity(intent);
        GarriVikLog.verbose(TAG, "dealBindAuthClick");
        if (!CommonUtils.isNexInnerScreen()) {
            return;
        }
        pendingBinderDialog = true;
        binderDialog.dismiss();
    }

    /**
     * A case-insensitive difference between the presenter's account name and openId counts as an
     * account switch: openId is updated, lastParentListSize is set to 0, and the list and QR code
     * are reloaded. The nickname starts as the device id either way, and refreshAccountInfo may
     * then replace it.
     */
    public void refreshUserInfo() {
        GarriVikLog.verbose(TAG, "setUserInfo()");
        String nickName;
        String openId = presenter.getAccountName();
        if (!this.openId.equalsIgnoreCase(openId)) {
            GarriVikLog.verbose(TAG, "setUserInfo() openId not equals");
            this.openId = openId;
            lastParentListSize = 0;
            requestParentList(false);
            fetchQrcode();
            nickName = presenter.getDeviceId();
        } else {
            nickName = presenter.getDeviceId();
        }
        nickNameView.setText(nickName);
        refreshAccountInfo();
    }

    /**
     * Child info is used only when its openId matches the signed-in account; otherwise the
     * presenter fills the nickname. The nickname goes to setUserId, the avatar to setUserName, and
     * the account line shows the masked account id, or the child info's account field when there
     * is no id.
     */
    private void refreshAccountInfo() {
        TextView uerIdAutoSize = (TextView) findViewSafely(R.id.mAccount);
        if (childInfo != null && presenter.getAccountName().equalsIgnoreCase(childInfo.getOpenId())) {
            if (TextUtils.isEmpty(childInfo.getNickName())) {
                presenter.bindNickname(nickNameView);
            } else {
                GarriVikAccountManager.getInstance().setUserId(childInfo.getNickName());
            }
            if (!TextUtils.isEmpty(childInfo.getAvatar())) {
                GarriVikAccountManager.getInstance().setUserName(childInfo.getAvatar());
                if (!isActivityFinishing()) {
                    ImageView view = (ImageView) findViewSafely(R.id.mAccountImg);
                    Glide.with(view).load(childInfo.getAvatar()).into(view);
                }
            }
            if (!TextUtils.isEmpty(childInfo.getNickName())) {
                nickNameView.setText(childInfo.getNickName());
            }
            String accountId = presenter.getAccountId();
            if (!TextUtils.isEmpty(accountId)) {
                uerIdAutoSize.setContentDescription(AccessibilityUtils.accessibleText(context, new StringBuffer(accountId).replace(3, 7, "****").toString()));
                uerIdAutoSize.setText(new StringBuffer(accountId).replace(3, 7, "****").toString());
                uerIdAutoSize.setVisibility(View.VISIBLE);
            } else {
                uerIdAutoSize.setContentDescription(AccessibilityUtils.accessibleText(context, childInfo.getVivoAccount()));
                uerIdAutoSize.setText(childInfo.getVivoAccount());
                uerIdAutoSize.setVisibility(View.VISIBLE);
            }
        } else {
            presenter.bindNickname(nickNameView);
        }
        // The account row is announced as a button that reads the nickname, a full-width comma,
        // then the account text.
        AccessibilityUtils.setNodeInfo(childLayout, Button.class.getName(), nickNameView.getText().toString() + "，"
                + AccessibilityUtils.accessibleText(context, uerIdAutoSize.getText().toString()));
    }

    /**
     * Allows two attempts in total: the first call plus one retry.
     */
    public void requestParentList(boolean toast) {
        requestParentListWithRetry(toast, 2);
    }

    @SuppressLint("StringFormatInvalid")
    private void updateData(GetParentListBean.AllPeopleData dataBean, boolean isFromCache) {
        GarriVikLog.logInfo(TAG, "updateData isFromCache: " + isFromCache);
        isInit = false;
        hasInitSuccess = true;
        // updateData is called from the pool thread or the HTTP callback, so the list swap and all
        // view work are moved to the main thread.
        ThreadUtils.postToMain(() -> {
            parentList = dataBean.getParentList();
            childInfo = dataBean.getChildInfo();
            renderPeopleData(isFromCache);
        });
    }

    /**
     * While isInit holds, a pool thread loads the cached list and applies it only if isInit is
     * still true, so the network result always wins. A network success with data renders and saves
     * it. An empty body or a failure retries while retryCount is above 1, so with 2, one failure
     * retries with 1 and the next failure stops.
     */
    public void requestParentListWithRetry(boolean toast, int retryCount) {
        GarriVikLog.verbose(TAG, "getParentList needToast = " + toast);
        if (isFragmentDetached()) {
            return;
        }
        if (isInit) {
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    GetParentListBean.AllPeopleData allPeopleData = loadCachedData();
                    if (allPeopleData != null) {
                        if (isInit) {
                            updateData(allPeopleData, true);
                        }
                    }
                }
            });
        }
        TimeManagerHttpUtil.getInstance().getParentList2(context, false, new ResultCallback<GetParentListBean>() {
            @Override
            public void success(GetParentListBean dataBean) {
                if (dataBean != null && dataBean.getData() != null) {
                    GarriVikLog.verbose(TAG, "getParentList success");
                    GetParentListBean.AllPeopleData data = dataBean.getData();
                    updateData(data, false);
                    saveData(data);
                } else {
                    if (retryCount > 1) {
                        requestParentListWithRetry(toast, retryCount - 1);
                    }
                }
            }

            @Override
            public void faliure(int code, String msg) {
                lastParentListSize = -1;
                GarriVikLog.verbose(TAG, "faliure code = " + code + ",msg = " + msg);
                if (retryCount > 1) {
                    requestParentListWithRetry(toast, retryCount - 1);
                } else {
                    // After the last failed attempt the refresh layout is updated on the main
                    // handler, because the failure callback need not run on the main thread.
                    ThreadUtils.getMainHandler().post(() -> refreshLayout.E0(false));
                }
            }
        }, true);
    }

    /**
     * Logged-out QR path; stamping lastPollTime keeps onResume from requesting again within 60 s.
     */
    public void requestQrcode(boolean showLoading) {
        GarriVikLog.verbose(TAG, "getDeviceQrcode needToast = " + showLoading);
        lastPollTime = System.currentTimeMillis();
        presenter.fetchQrCode(showLoading);
    }

    private GetParentListBean.AllPeopleData loadCachedData() {
        return TimeManagerPrefs.getParentList(context);
    }

    /**
     * Logged-in QR path, handled by the presenter's account access setup; it also stamps
     * lastPollTime.
     */
    public void fetchQrcode() {
        GarriVikLog.verbose(TAG, "getQrcode");
        lastPollTime = System.currentTimeMillis();
        presenter.initAccountAccess();
    }

    /**
     * Switches to the guardian list: cardLayout exists only in the OS 15 layout, the QR layout is
     * hidden if inflated, and guardStatus becomes 0.
     */
    private void showContentViews() {
        if (CommonUtils.isOsVersionAtLeast15()) {
            cardLayout.setVisibility(View.VISIBLE);
        }
        addParentView.setVisibility(View.VISIBLE);
        howRelieveButton.setVisibility(View.VISIBLE);
        if (qrcodeLayout != null) {
            qrcodeLayout.setVisibility(View.GONE);
        }
        setScanParentVisible(true);
        guardStatus = 0;
    }

    /**
     * 更新二维码界面数据
     */
    @SuppressLint("RestrictedApi")
    public void showQrcodeLayout(boolean showLoading) {
        if (isFragmentDetached()) {
            return;
        }
        if (qrcodeLayout != null) {
            qrcodeLayout.setVisibility(View.VISIBLE);
        } else {
            initQrcodeView();
        }
        if (guardStatus == 0) {
            guardStatus = 2;
        }
        setScanParentVisible(false);
        addParentView.setVisibility(View.GONE);
        howRelieveButton.setVisibility(View.GONE);
        if (CommonUtils.isOsVersionAtLeast15()) {
            cardLayout.setVisibility(View.GONE);
        }
        // Under TalkBack, a hover event on the navigation button moves spoken focus to the top
        // after the swap.
        if (AccessibilityUtils.isTalkBackEnabled(activity) && toolbar.getNavButtonView() != null) {
            toolbar.getNavButtonView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    private void setScanParentVisible(boolean visible) {
        View view = findViewSafely(R.id.sacn_parent);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The null check matters after onDestroy, which clears the timer.
     */
    public void cancelRefreshTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Cancelling before start restarts the full 60 s window instead of leaving an earlier
     * countdown running.
     */
    public void restartRefreshTimer() {
        if (isFragmentDetached()) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Consumes needRefreshOnResume first. Offline with toast set, it shows the network dialog,
     * unless the flag came from returning from network settings, so the dialog does not reappear
     * at once. Online, a signed-in user gets the QR code and, unless skipped, the list; a
     * signed-out user gets only the QR code.
     */
    private void requestDataIfNeeded(boolean skipParentRequest, boolean toast) {
        boolean resumeFromSettings = needRefreshOnResume;
        needRefreshOnResume = false;
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (toast) {
                if (!resumeFromSettings) {
                    showNetworkErrorDialog();
                }
                refreshLayout.E0(false);
            }
            return;
        }

        if (presenter.isLoggedIn()) {
            fetchQrcode();
            if (!skipParentRequest) {
                requestParentList(toast);
            }
        } else {
            requestQrcode(toast);
        }
    }

    /**
     * Built once and reused. Confirm sets needRefreshOnResume before opening system settings, so
     * the next resume refreshes.
     */
    private void showNetworkErrorDialog() {
        if (netDialog == null) {
            DialogHelper helper = new DialogHelper();
            helper.setConfirmListener(new DialogHelper.ButtonListener() {
                @Override
                public void onConfirm() {
                    if (activity != null) {
                        GarriVikLog.verbose(TAG, "network dialog go setting");
                        needRefreshOnResume = true;
                        Intent setNetIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        activity.startActivity(setNetIntent);
                    }
                }
            });
            netDialog = helper.showMessageDialog(activity,
                    getString(com.vivo.garrivik.local.common.R.string.net_load_error),
                    getString(com.vivo.garrivik.local.common.R.string.time_manager_network_error_dialog_text),
                    getString(com.vivo.garrivik.local.common.R.string.set_net),
                    getString(com.vivo.garrivik.local.common.R.string.cancel), Boolean.FALSE, "");
        } else {
            netDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardStatusChanged(IndexHolder data) {
        if (data.getIndex() == 0) {
            guardingTextView.setText(getString(R.string.family_group_detail_guarding_text));
        } else {
            guardingTextView.setText(getString(R.string.family_group_detail_stop_guarding_text));
        }
        refreshMinorsModeDescription();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoleChangedEvent(PositionHolder event) {
        GarriVikLog.verbose(TAG, "onRoleChangedEvent ");
        requestDataIfNeeded(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildOauthLoginEvent(SummaryHolder event) {
        GarriVikLog.verbose(TAG, "onChildOauthLoginEvent ");
        OauthLoginManager.getInstance().fetchChildAuthData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindOneselfEvent(TextHolder event) {
        GarriVikLog.verbose(TAG, "onBindOneselfEvent ");
        startActivity(new Intent(activity, BindOneselfActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOauthLoginSuccessEvent(UnusedMarker data) {
        GarriVikLog.verbose(TAG, "onOauthLoginSuccessEvent");
        isLastOnResumeLogin = true;
        refreshUserInfo();
        presenter.checkLicenseUpdate();
        EventBus.getDefault().post(new CancelMarker());
    }

    //家长解绑孩子事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParentUnBindBabyEvent(LevelHolder data) {
        GarriVikLog.verbose(TAG, "onParentUnBindBabyEvent");
        if (data != null) {
            if (data.getLevel() == 1) {
                requestDataIfNeeded(false, false);
            } else {
                requestParentList(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccoutBindAuthChildEvent(AppInfo event) {
        GarriVikLog.verbose(TAG, "onAccoutBindAuthChildEvent");
        if (!TextUtils.isEmpty(event.getName())) {
            if (!presenter.hasMessageId(event.getSummary())) {
                if (presenter.checkAccount(event.getIconUrl(), parentList)) {
                    GarriVikLog.verbose(TAG, " onAccoutBindAuthChildEvent  消息还没有被显示过 show");
                    presenter.messageIds.add(event.getSummary());
                    showBindDialog(event.getPkg(), event.getName());
                    TimeManagerHttpUtil.getInstance().receiveConfirm(activity, "" + event.getSummary(), null, "vpush", true);
                    EventBus.getDefault().post(new CancelMarker());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchDeviceModeSuccessEvent(CounterHolder event) {
        GarriVikLog.verbose(TAG, "onSwitchDeviceModeSuccessEvent event.getFrom() = " + event.getCount());
        // A count of 1 is ignored; any other count redraws the minors description.
        if (event.getCount() != 1) {
            refreshMinorsModeDescription();
        }
    }

    /**
     * 刷新未成年人模式描述信息
     */
    private void refreshMinorsModeDescription() {
        GarriVikLog.verbose(TAG, "refreshDescriptionLayoutInMinorsMode");
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || getContext() == null) {
            return;
        }
        TextView minorsModeStatusTextView = findViewSafely(R.id.minorsModeStatusTextView);
        ImageView descriptionImage = findViewSafely(R.id.descriptionImage);
        ImageView guardingTipsIcon = findViewSafely(R.id.guardingTipsIcon);
        if (!TimeManageCommonUtils.checkOpenMinorModeForParent(activity) || TimeManagerPrefs.isCurrentDeviceStopGuard(context)) {
            minorsModeStatusTextView.setVisibility(View.GONE);
            guardingTipsIcon.setVisibility(View.GONE);
            descriptionImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.minors_mode_not_open));
        } else {
            boolean inMinorsMode = TimeManageCommonUtils.isMinorMode(activity);
            GarriVikLog.verbose(TAG, "refreshDescriptionLayoutInMinorsMode inMinorsMode = " + inMinorsMode);
            minorsModeStatusTextView.setVisibility(View.VISIBLE);
            guardingTipsIcon.setVisibility(View.VISIBLE);
            if (inMinorsMode) {
                minorsModeStatusTextView.setText(getString(R.string.family_group_detail_minors_mode_open));
                VViewUtils.viewAutoSize(guardingTipsIcon, CommonUtils.dpToPx(context, 16), CommonUtils.dpToPx(context, 16), 6);
                DynamicIconUtils.getSymbolDrawable(guardingTipsIcon, DynamicIconUtils.symbolCode1, R.drawable.ic_detail, 500, true, 16, activity, R.color.babycare_prompt_icon2_color);
                descriptionImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.minors_mode_open));
            } else {
                minorsModeStatusTextView.setText(getString(R.string.family_group_detail_minors_mode_not_open));
                VViewUtils.viewAutoSize(guardingTipsIcon, CommonUtils.dpToPx(context, 16), CommonUtils.dpToPx(context, 16), 6);
                DynamicIconUtils.getSymbolDrawable(guardingTipsIcon, DynamicIconUtils.symbolCode1, R.drawable.ic_detail, 500, true, 16, activity, R.color.babycare_prompt_icon1_color);
                descriptionImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.minors_mode_not_open));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindAuthFailureEvent(ScrollableHolder event) {
        GarriVikLog.verbose(TAG, "onBindAuthFailureEvent");
        cancelRefreshTimer();
        fetchQrcode();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        GarriVikLog.verbose(TAG, "onAttach");
        isAttached = true;
        presenter = new BabyCarePresenter(this);
        this.context = getContext();
        this.activity = requireActivity();
        presenter.handleIntent(activity.getIntent());
        if (rootView != null) {
            findViews();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        adjustBottomLayoutHeight();
    }

    /**
     * A display shorter than 490 dp plus 80 dp gets a fixed 80 dp bottom area; otherwise it fills
     * the parent. Example: with 80 dp at 240 px and 490 dp at 1470 px, a 1600 px display is under
     * 1710 px and gets 240 px.
     */
    private void adjustBottomLayoutHeight() {
        if (bottomLayout == null) {
            return;
        }
        int bottomLayoutHeight = CommonUtils.dpToPx(context, 80);
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        if (displayHeight < CommonUtils.dpToPx(context, 490) + bottomLayoutHeight) {
            layoutParams.height = bottomLayoutHeight;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        bottomLayout.setLayoutParams(layoutParams);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        GarriVikLog.verbose(TAG, "onCreateView");
        if (TimeManagerPrefs.isCurrentRoleChild()) {
            StopGuardManager.getInstance().getGuardStatusFromNet(true, true);
        }

        if (CommonUtils.isOsVersionAtLeast15()) {
            rootView = inflater.inflate(R.layout.activity_baby_care_rom15_0, container, false);
            cardLayout = rootView.findViewById(R.id.mAddTorviRiaLayout);
        } else {
            rootView = inflater.inflate(R.layout.activity_baby_care, container, false);
        }
        if (isAttached) {
            findViews();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GarriVikLog.logInfo(TAG, "onDestroy");
        cancelRefreshTimer();
        countDownTimer = null;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        OauthLoginManager.getInstance().setFastLoop(false);
        presenter.cancelPendingMessage(261);
        TimeManagerHttpUtil.getInstance().clearInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
        GarriVikLog.verbose(TAG, "onPause");
        cancelRefreshTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            GarriVikLog.verbose(TAG, "onRequestPermissionsResult perm:" + permissions[i] + "  result:" + grantResults[i]);
        }
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Requesting again with the same action replaces its stored permissions before launching.
     */
    public void launchPermissionRequest(String[] permissions, int action) {
        if (isFragmentDetached()) {
            return;
        }
        permissionMap.put(action, permissions);
        permissionLauncher.launch(permissions);
    }

    @Override
    public void onResume() {
        GarriVikLog.verbose(TAG, "onResume isLogin = " + presenter.isLoggedIn());
        super.onResume();
        presenter.scheduleNotifyPoll();
        if (cardMode != SystemFilletColorManager.getFilletLevel()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            applyQrcodeLayout();
        }
        if (pendingBinderDialog) {
            pendingBinderDialog = false;
            binderDialog.show();
        }
        LocationUploadManager.getInstance(context).dealPermissionStatus(LocationManagerUtils.getInstance(context).isLocationServiceOpen());
        if (presenter.isLoggedIn()) {
            isLastOnResumeLogin = true;
            if (AccountCheck.shouldFinish(context)) {
                finishActivity();
                return;
            }
            refreshUserInfo();

        } else {
            if (PackageUtils.isSupportReverseLogin(context)) {
                presenter.isChild = false;
                if (guardStatus == 0) {
                    guardStatus = 2;
                }
                if (isLastOnResumeLogin) {
                    requestQrcode(false);
                    lastParentListSize = -1;
                }
            } else {
                finishActivity();
            }
            isLastOnResumeLogin = false;
            lastParentListSize = 0;
            openId = "";
        }

        presenter.scheduleNextPoll();
        OauthLoginManager.getInstance().startFastLoop();

        // Counts from the last saved network result, not the last resume.
        if (SystemClock.elapsedRealtime() - lastResumeTime > 5 * 60 * 1000L) {
            needRefreshOnResume = true;
        }

        if (needRefreshOnResume) {
            refreshLayout.q0();
        } else {
            if (System.currentTimeMillis() - lastPollTime > 60000L) {
                requestDataIfNeeded(true, false);
            } else {
                restartRefreshTimer();
            }
        }
        updateTextColors();
    }

    @Override
    public void onStop() {
        super.onStop();
        GarriVikLog.logInfo(TAG, "onStop");
        presenter.cancelPendingMessage(261);
    }

    @Override
    public boolean isRegisterSkipped() {
        GarriVikLog.verbose(TAG, "onBackPressed");
        if (presenter.isChild && guardStatus != 0 && qrcodeImageView != null && qrcodeImageView.getVisibility() == View.VISIBLE) {
            if (guardStatus == 2) {
                showContentViews();
            }
            return true;
        }
        finishActivity();
        return true;
    }

}
