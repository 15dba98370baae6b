/*
 * Screen for choosing who may contact the user (everyone, only the contact list, or an assigned
 * list) and whether contacts may be edited. onCreate loads ConfigData and the assigned
 * ContactRestriction list on a pool thread, forces the everyone option when READ_CONTACTS is
 * missing, then posts initViews to the main Handler. Checking a radio runs its listener, which
 * writes the choice into configData, resets the edit flag through updateEditSwitchState, and
 * persists and reports on a pool thread. The two restricted rows first need READ_CONTACTS;
 * onRequestPermissionsResult either completes the selection or offers the app's settings page. The
 * handler field also marks the activity as alive: onDestroy nulls it so a pending initViews is
 * skipped.
 */
package com.vivo.garrivik.local.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Layout;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.ContactRestriction;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.ColorAnimUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.VSwitchListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;

import app.accessibility.AccessibilityUtils;
import app.timemanager.AppSettingsManager;
import app.timelimit.ui.DialogHelper;

public class ContactRestrictSettingActivity extends TimeManagerBaseActivity implements View.OnClickListener {

    private static final String TAG = "ContactRestrictSettingActivity";

    /**
     * Matched against the ":settings:fragment_args_key" extra in highlightRequestedItem to pick
     * which row gets the highlight animation.
     */
    private static final String ALLOW_COMMUNICATION_CONTACT = "allow_communication_contact";

    private static final String ALLOW_EDIT_CONTACT = "allow_edit_contact";

    /**
     * Request code for AssignContactActivity; onActivityResult matches it to reload the assigned
     * contacts.
     */
    private static final int READ_CONTACT_FROM_LIST = 361;

    /**
     * The three SELECT_ values are what configData's allow-contact switch holds; the radio
     * listeners write the same 0, 1 and 2 to TimeManagerPrefs.setHealthContactAllow.
     */
    private static final int SELECT_ALL_PEOPLE = 0;

    private static final int SELECT_ONLY_CONTACT_LIST = 1;

    private static final int SELECT_ASSIGN_CONTACT_LIST = 2;

    private IqooSecureToolbar toolbar;

    private NestedScrollView scrollView;

    private RadioButton allPeopleRadio;

    private RadioButton onlyContactRadio;

    private RadioButton assignContactRadio;

    private ListContent allPeopleList;

    private ListContent onlyContactList;

    private ListContent assignContactList;

    private VSwitchListContent editSwitchList;

    private ListContent titleList;

    private ConfigData configData;

    /**
     * Created in onCreate and set to null in onDestroy, so null here means the activity is gone
     * and queued UI work must not run.
     */
    private Handler handler;

    private int selectedType = SELECT_ALL_PEOPLE;

    private Context appContext;

    private Dialog permissionDialog;

    private Dialog editConfirmDialog;

    /**
     * Read once on the main thread in onCreate, before the background load that uses it.
     */
    private boolean hasContactPermission;

    /**
     * Rationale flag captured just before the permission request; onRequestPermissionsResult pairs
     * it with the flag read after the request.
     */
    private boolean shouldShowRationale;

    /**
     * 1 for the contact-list row, 2 for the assigned-list row; tells onRequestPermissionsResult
     * which radio to check once permission is granted.
     */
    private int permissionRequestType;

    private ConstraintLayout allPeopleLayout;

    private ConstraintLayout onlyContactLayout;

    private ConstraintLayout assignContactLayout;

    private VLoadingMoveBoolButton editSwitchButton;

    private NestedScrollLayout scrollLayout;

    /**
     * Replaced as a whole by the background loads in onCreate and onActivityResult; its size fills
     * the assigned-row summary and spoken description.
     */
    private List<ContactRestriction> assignedContacts = new ArrayList<>();

    private static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * After 300 ms on the handler, animates the background of the row named by the launch extra; a
     * missing extra or an unknown key does nothing. Only called from initViews, which runs only
     * while handler is non-null.
     */
    private void highlightRequestedItem() {
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        final String key = intent.getStringExtra(":settings:fragment_args_key");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListContent listContent = null;
                if(ALLOW_COMMUNICATION_CONTACT.equals(key)) {
                    listContent = titleList;
                } else if (ALLOW_EDIT_CONTACT.equals(key)){
                    listContent = editSwitchList;
                }

                if(listContent != null) {
                    ColorAnimUtils.animateBackgroundColor(listContent,true);
                }
            }
        }, 300);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.time_manager_title);
        scrollView = findViewById(R.id.sv_contact_restrict);
        scrollLayout = findViewById(R.id.mContactScrollLayout);
        toolbar.setCenterText(getResources().getString(R.string.contact_restrict_setting_title));
        // The back button on the toolbar just closes this screen.
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Couples the toolbar blur to scrolling of both scroll containers, using the card offset
        // dimension.
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, scrollView, scrollLayout, getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
    }

    /**
     * Builds each option row's spoken text from its label, an optional summary, the radio word and
     * a selected or unselected word, joined with full-width commas. The selected row loses its
     * click action, except the assigned row, which keeps one because tapping it again opens the
     * contact picker. The assigned label embeds the count, so three stored contacts format the
     * label with "3". If no radio is checked, nothing changes.
     */
    private void updateContentDescriptions() {
        String radioButtonText = getString(R.string.radio_button_name);
        String selectText = getString(R.string.checkbox_select);
        String unselectText = getString(R.string.checkbox_unselect);
        if(allPeopleRadio.isChecked()){
            allPeopleLayout.setContentDescription(getString(R.string.all_people_rb_text) + "，" +
                    getString(R.string.all_people_label) + "，"+ radioButtonText + "，" + selectText);
            AccessibilityUtils.removeClickAction(allPeopleLayout);
            onlyContactLayout.setContentDescription(getString(R.string.only_contact_list_rb_text) + "，" +
                    radioButtonText + "，" + unselectText);
            AccessibilityUtils.addClickAction(onlyContactLayout);
            assignContactLayout.setContentDescription(getString(R.string.assign_contact_list_rb_text) + "，" +
                    radioButtonText + "，" + unselectText);
            AccessibilityUtils.addClickAction(assignContactLayout);

        } else if (onlyContactRadio.isChecked()){
            allPeopleLayout.setContentDescription(getString(R.string.all_people_rb_text) + "，" +
                    radioButtonText + "，" + unselectText);
            AccessibilityUtils.addClickAction(allPeopleLayout);
            onlyContactLayout.setContentDescription(getString(R.string.only_contact_list_rb_text) + "，" +
                    getString(R.string.only_contact_list_label) + "，"+ radioButtonText + "，" + selectText);
            AccessibilityUtils.removeClickAction(onlyContactLayout);
            assignContactLayout.setContentDescription(getString(R.string.assign_contact_list_rb_text) + "，" +
                    radioButtonText + "，" + unselectText);
            AccessibilityUtils.addClickAction(assignContactLayout);

        }else if (assignContactRadio.isChecked()){
            allPeopleLayout.setContentDescription(getString(R.string.all_people_rb_text) + "，" +
                    radioButtonText + "，" + unselectText);
            AccessibilityUtils.addClickAction(allPeopleLayout);
            onlyContactLayout.setContentDescription(getString(R.string.only_contact_list_rb_text) + "，" +
                    radioButtonText + "，" + unselectText);
            AccessibilityUtils.addClickAction(onlyContactLayout);
            assignContactLayout.setContentDescription(getString(R.string.assign_contact_list_rb_text) + "，" +
                    CommonAppFeature.getInstance().getString(R.string.assign_contact_list_label, "" + assignedContacts.size()) + "，"
                    + radioButtonText + "，" + selectText);
            AccessibilityUtils.addClickAction(assignContactLayout);
        }
    }

    /**
     * Makes radioButton the only checked option, matched by view id, and shows only its summary.
     * Check listeners pass select false because their button is already checked. Unchecking the
     * others fires their listeners with false, which hides their summaries. Returns early when the
     * radios are not bound yet, for example when a permission result arrives before initViews ran.
     */
    private void selectRadioOption(RadioButton radioButton, boolean select) {
        if (allPeopleRadio == null || onlyContactRadio == null || assignContactRadio == null) {
            return;
        }
        if (radioButton.getId() == allPeopleRadio.getId()) {
            if (select)
                allPeopleRadio.setChecked(true);
            assignContactRadio.setChecked(false);
            onlyContactRadio.setChecked(false);
            allPeopleList.getSummaryView().setVisibility(View.VISIBLE);
            onlyContactList.getSummaryView().setVisibility(View.GONE);
            assignContactList.getSummaryView().setVisibility(View.GONE);
            // Widget type 2 is set only while the assigned row is selected; the other two cases
            // reset it to 1.
            assignContactList.setWidgetType(1);
            updateContentDescriptions();
        } else if (radioButton.getId() == onlyContactRadio.getId()) {
            allPeopleRadio.setChecked(false);
            assignContactRadio.setChecked(false);

            if(select)
                onlyContactRadio.setChecked(true);
            allPeopleList.getSummaryView().setVisibility(View.GONE);
            onlyContactList.getSummaryView().setVisibility(View.VISIBLE);
            assignContactList.getSummaryView().setVisibility(View.GONE);
            assignContactList.setWidgetType(1);
            updateContentDescriptions();
        } else if (radioButton.getId() == assignContactRadio.getId()) {
            allPeopleRadio.setChecked(false);
            if(select)
                assignContactRadio.setChecked(true);
            onlyContactRadio.setChecked(false);
            allPeopleList.getSummaryView().setVisibility(View.GONE);
            onlyContactList.getSummaryView().setVisibility(View.GONE);
            assignContactList.getSummaryView().setVisibility(View.VISIBLE);
            assignContactList.setWidgetType(2);
            updateContentDescriptions();
        }
    }

    /**
     * Binds views and wires listeners. It runs on the main thread only after onCreate's background
     * load, so configData and assignedContacts are already set when it reads them.
     */
    private void initViews() {
        allPeopleRadio = findViewById(R.id.all_people_rb);
        onlyContactRadio = findViewById(R.id.only_contact_list_rb);
        assignContactRadio = findViewById(R.id.assign_contact_list_rb);
        allPeopleList = findViewById(R.id.all_people_list_content);
        onlyContactList = findViewById(R.id.only_contact_list_content);
        onlyContactList.getTitleView().setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
        assignContactList = findViewById(R.id.assign_contact_list_content);

        editSwitchList = findViewById(R.id.contact_restrict_edit_switch);
        // The switch view is cast directly, so the layout must supply a VLoadingMoveBoolButton
        // here.
        editSwitchButton = (VLoadingMoveBoolButton) editSwitchList.getSwitchView();
        // For accessibility the row, not the inner switch, is the focus target; onClick forwards
        // an activated row to the inner button.
        AccessibilityUtils.removeClickAction(editSwitchList);
        editSwitchButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        editSwitchList.setOnClickListener(this);
        editSwitchList.setNotWait(false);
        // Taps on the switch land in this listener, which decides whether to toggle at once or ask
        // first.
        editSwitchList.setOnWaitListener(new VMoveBoolButton.o_2() {
            @Override
            public void a(VMoveBoolButton vMoveBoolButton) {
                // Haptic feedback is forced with flags that ignore the view and global settings,
                // gated only by CommonUtils.isHapticFeedbackOn.
                if (CommonUtils.isHapticFeedbackOn()) {
                    vMoveBoolButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
                // Turning editing on while contacts are restricted needs confirmation first
                if(editSwitchList.getChecked() || allPeopleRadio.isChecked()) {
                    // Example: editing on → turned off at once; editing off with everyone selected
                    // → turned on at once; editing off with a restricted option → confirmation
                    // dialog.
                    setContactEditSwitch(!editSwitchList.getChecked());
                }else {
                    showEditConfirmDialog(!editSwitchList.getChecked());
                }
            }
        });
        titleList = findViewById(R.id.contact_restrict_title_layout);
        // The title row is a non-clickable heading, which highlightRequestedItem can still
        // animate.
        titleList.setClickable(false);
        AccessibilityUtils.removeClickAction(titleList);

        // Starting summary from the contacts loaded in onCreate, for example "0" when none are
        // stored.
        assignContactList.setSummary(CommonAppFeature.getInstance().getString(R.string.assign_contact_list_label, "" + assignedContacts.size()));

        allPeopleLayout = findViewById(R.id.all_people_layout);
        CommonUtils.setListBackground(allPeopleLayout);

        onlyContactLayout = findViewById(R.id.only_contact_layout);
        CommonUtils.setListBackground(onlyContactLayout);

        assignContactLayout = findViewById(R.id.assign_contact_layout);
        CommonUtils.setListBackground(assignContactLayout);

        // The newer layout uses the inner card offset as start padding; the older one uses the
        // outer offset and drops the edit row background.
        if (CommonUtils.isOsVersionAtLeast15()) {
            final int rom15_0_paddingStart = (int) appContext.getResources().getDimension(R.dimen.torviria_card_inner_offset_rom15_0);
            allPeopleLayout.setPadding(rom15_0_paddingStart, 0,0,0);
            onlyContactLayout.setPadding(rom15_0_paddingStart, 0,0,0);
            assignContactLayout.setPadding(rom15_0_paddingStart, 0,0,0);
        } else {
            final int rom15_0_paddingStart = (int) appContext.getResources().getDimension(R.dimen.torviria_card_outer_offset);
            allPeopleLayout.setPadding(rom15_0_paddingStart, 0,0,0);
            onlyContactLayout.setPadding(rom15_0_paddingStart, 0,0,0);
            assignContactLayout.setPadding(rom15_0_paddingStart, 0,0,0);
            editSwitchList.setBackground(null);
        }
        // Restores the saved option before any check listener is attached, so restoring does not
        // write prefs or report again; values other than 1 or 2 fall back to everyone.
        if (configData.getAllowContactSwitch() == SELECT_ONLY_CONTACT_LIST) {
            selectRadioOption(onlyContactRadio, true);
        } else if (configData.getAllowContactSwitch() == SELECT_ASSIGN_CONTACT_LIST){
            selectRadioOption(assignContactRadio, true);
        } else {
            selectRadioOption(allPeopleRadio, true);
        }
        updateContentDescriptions();
        editSwitchList.setCheckedDirectly(configData.getAllowContactEditSwitch());

        // On check: records the choice, forces editing on through updateEditSwitchState, then
        // persists on a pool thread. On uncheck: only hides the summary.
        allPeopleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedType = SELECT_ALL_PEOPLE;
                    configData.setAllowContactSwitch(SELECT_ALL_PEOPLE);
                    updateEditSwitchState();
                    selectRadioOption(allPeopleRadio, false);
                    allPeopleList.getSummaryView().setVisibility(View.VISIBLE);

                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The edit pref is stored inverted, 1 when editing is off and 0 when
                            // on; here editing was just forced on, so 0 is written.
                            int value = !configData.getAllowContactEditSwitch() ? 1 : 0;
                            TimeManagerPrefs.setHealthContactEditAllow(value);
                            // Everyone is stored as 0 in the contact-allow pref.
                            TimeManagerPrefs.setHealthContactAllow(0);
                            AppSettingsManager.saveConfigData(CommonAppFeature.getInstance(), configData);
                            TimeManagerDataReportUtils.reportAllowContacts(configData.getAllowContactSwitch(), configData.getAllowContactEditSwitch() ? 1 : 0);
                        }
                    });
                } else {
                    allPeopleList.getSummaryView().setVisibility(View.GONE);
                }
            }
        });

        // Same flow as the everyone listener, storing 1; updateEditSwitchState forces editing off,
        // so the edit pref becomes 1.
        onlyContactRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedType = SELECT_ONLY_CONTACT_LIST;
                    selectRadioOption(onlyContactRadio, false);
                    configData.setAllowContactSwitch(SELECT_ONLY_CONTACT_LIST);
                    updateEditSwitchState();
                    onlyContactList.getSummaryView().setVisibility(View.VISIBLE);
                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            int value = !configData.getAllowContactEditSwitch() ? 1 : 0;
                            TimeManagerPrefs.setHealthContactEditAllow(value);
                            TimeManagerPrefs.setHealthContactAllow(1);
                            AppSettingsManager.saveConfigData(CommonAppFeature.getInstance(), configData);
                            TimeManagerDataReportUtils.reportAllowContacts(configData.getAllowContactSwitch(), configData.getAllowContactEditSwitch() ? 1 : 0);
                        }
                    });
                } else {
                    onlyContactList.getSummaryView().setVisibility(View.GONE);
                }
            }
        });

        // Same flow again, storing 2 with editing forced off; it also toggles the row's widget
        // type between 2 when checked and 1 when unchecked.
        assignContactRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedType = SELECT_ASSIGN_CONTACT_LIST;
                    selectRadioOption(assignContactRadio, false);
                    configData.setAllowContactSwitch(SELECT_ASSIGN_CONTACT_LIST);
                    updateEditSwitchState();
                    assignContactList.getSummaryView().setVisibility(View.VISIBLE);
                    assignContactList.setWidgetType(2);
                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            int value = !configData.getAllowContactEditSwitch() ? 1 : 0;
                            TimeManagerPrefs.setHealthContactEditAllow(value);
                            TimeManagerPrefs.setHealthContactAllow(2);
                            AppSettingsManager.saveConfigData(CommonAppFeature.getInstance(), configData);
                            TimeManagerDataReportUtils.reportAllowContacts(configData.getAllowContactSwitch(), configData.getAllowContactEditSwitch() ? 1 : 0);
                        }
                    });
                } else {
                    assignContactList.getSummaryView().setVisibility(View.GONE);
                    assignContactList.setWidgetType(1);
                }
            }
        });

        allPeopleLayout = findViewById(R.id.all_people_layout);
        CommonUtils.setListBackground(allPeopleLayout);

        onlyContactLayout = findViewById(R.id.only_contact_layout);
        CommonUtils.setListBackground(onlyContactLayout);

        assignContactLayout = findViewById(R.id.assign_contact_layout);
        CommonUtils.setListBackground(assignContactLayout);
        // Row taps check the radio, whose listener persists the choice. The hover event 100 ms
        // later has the screen reader revisit the row after its state changed.
        allPeopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRadioOption(allPeopleRadio, true);
                allPeopleLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        allPeopleLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }, 100);
            }
        });
        onlyContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without READ_CONTACTS the selection stays as it was; the request uses code 100
                // and permissionRequestType remembers this row so the result can complete the
                // choice.
                if (!isPermissionGranted(ContactRestrictSettingActivity.this, Manifest.permission.READ_CONTACTS)) {
                    GarriVikLog.verbose(TAG, "check READ_CONTACTS Permissions is false");
                    shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(ContactRestrictSettingActivity.this,
                            Manifest.permission.READ_CONTACTS);
                    ActivityCompat.requestPermissions(ContactRestrictSettingActivity.this,
                            new String[]{Manifest.permission.READ_CONTACTS}, 100);
                    permissionRequestType = 1;
                    return;
                }

                selectRadioOption(onlyContactRadio, true);
                onlyContactLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onlyContactLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }, 100);
            }
        });
        assignContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as the contact-list row, remembering type 2.
                if (!isPermissionGranted(ContactRestrictSettingActivity.this, Manifest.permission.READ_CONTACTS)) {
                    GarriVikLog.verbose(TAG, "check READ_CONTACTS Permissions is false");
                    shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(ContactRestrictSettingActivity.this,
                            Manifest.permission.READ_CONTACTS);
                    ActivityCompat.requestPermissions(ContactRestrictSettingActivity.this,
                            new String[]{Manifest.permission.READ_CONTACTS}, 100);
                    permissionRequestType = 2;
                    return;
                }
                // A second tap on the selected option opens the contact picker
                if (assignContactRadio.isChecked()) {
                    Intent startIntent = new Intent(ContactRestrictSettingActivity.this, AssignContactActivity.class);
                    startActivityForResult(startIntent, READ_CONTACT_FROM_LIST);
                    // Cleared while the picker is open and set back to true in onActivityResult.
                    finishOnHome = false;
                } else {
                    selectRadioOption(assignContactRadio, true);
                    assignContactLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            assignContactLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        }
                    }, 100);
                }
            }
        });
        int editSwitchId = editSwitchList.getId();
        // Checked-state changes from the switch row go through setContactEditSwitch, which
        // persists them.
        editSwitchList.setOnCheckedListener(editSwitchId, new VSwitchListContent.CheckedCallback() {
            @Override
            public void onCheckedChanged(int id, boolean isChecked) {
                setContactEditSwitch(isChecked);
            }
        });
        // Highlighting runs only after views are bound, since it targets titleList or
        // editSwitchList.
        highlightRequestedItem();
    }


    /**
     * Pushes the edit flag to the switch and to configData, then writes the inverted pref (true →
     * 0, false → 1), saves configData and reports on a pool thread. The null checks let it run
     * before initViews or the config load finished, in which case only what exists is updated.
     */
    public void setContactEditSwitch(final boolean isChecked) {
        if (editSwitchList != null) {
            editSwitchList.setChecked(isChecked);
        }
        if (configData != null) {
            configData.setAllowContactEditSwitch(isChecked);
            final int[] value = {!configData.getAllowContactEditSwitch() ? 1 : 0};
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    TimeManagerPrefs.setHealthContactEditAllow(value[0]);
                    AppSettingsManager.saveConfigData(CommonAppFeature.getInstance(), configData);
                    TimeManagerDataReportUtils.reportAllowContacts(configData.getAllowContactSwitch(),
                            configData.getAllowContactEditSwitch() ? 1 : 0);
                }
            });
        }
    }

    /**
     * Any result code from the picker reloads the stored restrictions off the main thread, then
     * refreshes the assigned-row summary on the UI thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == READ_CONTACT_FROM_LIST) {
            finishOnHome = true;
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    assignedContacts = AppSettingsManager.getContactRestrictions();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (assignContactList != null) {
                                assignContactList.setSummary(CommonAppFeature.getInstance().getString(R.string.assign_contact_list_label, "" + assignedContacts.size()));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Closes with BaseReportActivity's closing animation instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
    }

    /**
     * Only the edit row is handled, and only while accessibility is enabled; then it clicks the
     * inner switch so the wait listener decides the outcome.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contact_restrict_edit_switch) {
            if (!AccessibilityUtils.isAccessibilityEnabled(this)) {
                return;
            }
            editSwitchButton.getMoveBoolButton().performClick();
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Layout depends on CommonUtils.isOsVersionAtLeast15; the ids used later must exist in both
     * layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.logInfo(TAG, "onCreate");
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_contact_restrict_set_rom15_0);
        } else {
            setContentView(R.layout.activity_contact_restrict_set);
        }
        appContext = this;
        initToolbar();
        redirectToSettingIfNeeded();
        TextView tipText = findViewById(R.id.contact_restrict_tips_text);
        tipText.setText(getResources().getString(R.string.contact_restrict_setting_tip));

        // Must exist before the background task starts, because that task posts initViews through
        // it.
        handler = new Handler();

        hasContactPermission = isPermissionGranted(appContext, Manifest.permission.READ_CONTACTS);
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                configData = AppSettingsManager.getConfigData(CommonAppFeature.getInstance());
                assignedContacts = AppSettingsManager.getContactRestrictions();
                // Without the contacts permission, fall back to allowing everyone
                if (!hasContactPermission) {
                    // Only rewrites a restricted setting: switches to everyone, enables editing
                    // and stores the edit pref as 0, the value meaning allowed.
                    if (configData.getAllowContactSwitch() != SELECT_ALL_PEOPLE) {
                        configData.setAllowContactSwitch(SELECT_ALL_PEOPLE);
                        TimeManagerPrefs.setHealthContactAllow(SELECT_ALL_PEOPLE);
                        configData.setAllowContactEditSwitch(true);
                        TimeManagerPrefs.setHealthContactEditAllow(0);
                    }
                }
                // Both null checks guard against onDestroy: one before posting, one when the
                // posted task runs.
                final Handler mainHandler = handler;
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                initViews();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Drops the pending highlight and initViews posts; the null value stops the background task
     * from posting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 100 is the contacts request from either restricted row. On grant, checking the
     * remembered radio fires its listener, which persists the choice. On denial the settings
     * dialog appears only when the rationale flag is false both before and after the request; an
     * empty result array also takes the denial branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionRequestType == 1) {
                    selectRadioOption(onlyContactRadio, true);
                } else if (permissionRequestType == 2) {
                    selectRadioOption(assignContactRadio, true);
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS) && !shouldShowRationale) {
                showPermissionDeniedDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the confirmation once through DialogHelper and keeps it in editConfirmDialog; its
     * dismiss callback clears the field so the next call builds it again. Confirming applies
     * isChecked through setContactEditSwitch, while dismissing without confirming leaves the
     * switch untouched. Outside touches do not close it, so only its buttons do.
     */
    public void showEditConfirmDialog(boolean isChecked) {
        final boolean[] clickConfirm = {false};
        if (editConfirmDialog == null) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.setConfirmListener(new DialogHelper.ButtonListener() {
                @Override
                public void onConfirm() {
                    clickConfirm[0] = true;
                    setContactEditSwitch(isChecked);
                }
            });

            dialogHelper.setDismissListener(new DialogHelper.DismissCallback() {
                @Override
                public void onDismiss() {
                    editConfirmDialog = null;
                }
            });
            editConfirmDialog = dialogHelper.showMessageDialog(appContext, getString(R.string.contact_restrict_edit_title_label),
                    getString(R.string.allow_edit_contact_dialog_tips),
                    getString(R.string.contact_restrict_edit_title_label),
                    getString(R.string.connect_cancel), Boolean.FALSE, null);
            editConfirmDialog.setCanceledOnTouchOutside(false);
        } else {
            editConfirmDialog.show();
            editConfirmDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void redirectToSettingIfNeeded() {
        if (!TimeManagerPrefs.isTimeManagerFunctionOn(CommonAppFeature.getInstance())) {
            Intent intent = new Intent();
            intent.setClassName(appContext, "com.vivo.garrivik.local.view.TimeManagerForSettingActivity");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Offers the app's settings page through a cached dialog that is reshown on later calls.
     * Confirm opens the application details screen for this package. On dismiss the radios are
     * reset to the option stored in configData.
     */
    public void showPermissionDeniedDialog() {
        if (permissionDialog == null) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.setConfirmListener(new DialogHelper.ButtonListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", CommonAppFeature.getInstance().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            dialogHelper.setDismissListener(new DialogHelper.DismissCallback() {
                @Override
                public void onDismiss() {
                    if (configData.getAllowContactSwitch() == SELECT_ONLY_CONTACT_LIST) {
                        selectRadioOption(onlyContactRadio, true);
                    } else if (configData.getAllowContactSwitch() == SELECT_ASSIGN_CONTACT_LIST) {
                        selectRadioOption(assignContactRadio, true);
                    } else {
                        selectRadioOption(allPeopleRadio, true);
                    }
                    editConfirmDialog = null;
                }
            });
            String permissionConfirmMsg;
            // CommonUtils.isRom14OrAbove picks which permission message string is shown.
            if (CommonUtils.isRom14OrAbove()) {
                permissionConfirmMsg = getString(R.string.origin_contact_apply_for_permission_tips);
            } else {
                permissionConfirmMsg = getString(R.string.contact_apply_for_permission_tips);
            }
            permissionDialog = dialogHelper.showMessageDialog(appContext, getString(R.string.apply_for_permission), permissionConfirmMsg,
                    getString(R.string.go_setting), getString(R.string.connect_cancel), Boolean.FALSE, null);
        } else {
            permissionDialog.show();
        }
    }

    /**
     * Restricted options, contact list or assigned list, force editing off and everyone forces it
     * on; the result is mirrored to the switch. Does nothing while configData is not loaded.
     */
    public void updateEditSwitchState() {
        if (configData != null) {
            if (configData.getAllowContactSwitch() == SELECT_ASSIGN_CONTACT_LIST) {
                configData.setAllowContactEditSwitch(false);
            } else if(configData.getAllowContactSwitch() == SELECT_ONLY_CONTACT_LIST) {
                configData.setAllowContactEditSwitch(false);
            } else {
                configData.setAllowContactEditSwitch(true);
            }
            editSwitchList.setChecked(configData.getAllowContactEditSwitch());
        }
    }


}
