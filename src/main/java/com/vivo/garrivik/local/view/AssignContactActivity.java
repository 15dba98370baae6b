/*
 * Shows a list of contacts that carry a restriction and lets the user add contacts through a
 * number-picking activity or remove them through a confirmation dialog. onCreate binds views, then
 * loads and sorts the stored restrictions on a pool thread and posts setupContent back through the
 * handler to fill the list. The picker result is stored and reloaded off the UI thread and then
 * posted back to refresh the adapter and header count. The activity's contactRestrictions and the
 * adapter's list are the same list object, so changes made through either one are seen by the
 * other.
 */
package com.vivo.garrivik.local.view;

import android.annotation.Nullable;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.ContactRestriction;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.ContactRestrictUtil;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.view.MultiStatusView;

import accessibility.AccessibilityUtils;

import app.timemanager.AppSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.timelimit.ui.DialogHelper;

/**
 * 联系人管理
 */
public class AssignContactActivity extends TimeManagerBaseActivity {

    private IqooSecureToolbar toolbar;
    private VBlankView blankView;
    Context context;
    /**
     * Replaced wholesale by pool threads after each load, and handed to the adapter by reference,
     * so the adapter and the activity read the same list.
     */
    private List<ContactRestriction> contactRestrictions = new ArrayList<>();
    private MultiStatusView statusView;
    /**
     * Stays null until the pool thread in onCreate builds it, so setupContent must only run from
     * the post that follows that step.
     */
    private ContactRestrictionAdapter adapter;
    private VButton addContactButton;
    ListView listView;
    TextView summaryText;
    /**
     * Added to the list only while there is at least one contact; the add, remove and refresh
     * paths each adjust it so it appears at most once.
     */
    View headerView;
    /**
     * Background tasks read this once into a local copy and skip posting when it is null, so
     * results arriving after onDestroy are dropped.
     */
    private Handler handler;


    /**
     * Uses context, so onCreate must assign context before calling this.
     */
    private void setupToolbar() {
        toolbar.setCenterText(getResources().getString(R.string.assign_contact_title));
        toolbar.setLeftButton(null, 3859, v -> onBackClicked(v));
        BlurUtils.setViewPadding(this, toolbar, blankView);
        // Pads the list by a 24-margin dimension under the toolbar for the blur effect.
        BlurUtils.setListViewBlur(this, toolbar, listView,context.getResources().getDimensionPixelSize(R.dimen.common_margin_24));
    }

    private void bindViews() {
        toolbar = findViewById(R.id.time_manager_title);
        listView = findViewById(R.id.assign_contact_list);
        blankView = findViewById(R.id.no_result_view);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        statusView = findViewById(R.id.assign_contact_status_view);
        addContactButton = findViewById(R.id.add_contact_btn);
        // The list starts in status 4; setupContent switches it to 0 once the data has loaded.
        statusView.setStatus(4);
    }

    private void onBackClicked(View view) {
        finish();
        overridePendingTransition(BaseReportActivity.openExitAnim, BaseReportActivity.closeExitAnim);
    }

    /**
     * Runs on the UI thread after the adapter exists, wiring the add button, showing either the
     * list or the blank view, and inflating the count header.
     */
    private void setupContent() {
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for contacts only; the result comes back to onActivityResult under request
                // code 102.
                Intent intent = new Intent("com.vivo.contacts.action.PICK_NUMBER");
                intent.putExtra("only_contacts", true);
                try {
                    // If no activity handles the action, the exception is swallowed and nothing
                    // opens, but the click below is still reported.
                    startActivityForResult(intent, 102);
                } catch (ActivityNotFoundException e) {
                }
                TimeManagerDataReportUtils.reportButtonClick(1);
            }
        });
        listView.setAdapter(adapter);
        statusView.setStatus(0);
        if (contactRestrictions.isEmpty()) {
            showEmptyView();
        } else {
            blankView.setVisibility(View.GONE);
        }
        // OS 15 and later use different header and item layouts; getView applies matching rounded
        // backgrounds.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            headerView = LayoutInflater.from(context).inflate(R.layout.assign_contact_list_header_view_rom15_0, null);
        } else {
            headerView = LayoutInflater.from(context).inflate(R.layout.assign_contact_list_header_view, null);
        }
        // Disabled so the header is not selectable like a contact row.
        headerView.setEnabled(false);
        summaryText = headerView.findViewById(R.id.summary_text);
        // Skipped when the list is empty; the add path inserts the header later when the first
        // contact arrives.
        if (listView.getHeaderViewsCount() == 0 && contactRestrictions.size() > 0) {
            listView.addHeaderView(headerView);
        }
        // The count is passed as a string, for example "3" for three stored contacts.
        summaryText.setText(context.getString(R.string.assign_contact_list_header_label, "" + contactRestrictions.size()));
    }

    /**
     * Only acts when the blank view exists and is not already shown, so repeat calls do nothing.
     */
    public void showEmptyView() {
        if (null != blankView && !blankView.isShown()) {
            blankView.setVisibility(View.VISIBLE);
            blankView.z();
        }
    }

    /**
     * Handles only request 102. A non-null result is parsed and stored on a pool thread, and the
     * list is reloaded from storage whether or not the store succeeds; a null result just shows
     * the empty view if there are no contacts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (data != null) {
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The picker returns a map of phone number to display name, so each
                            // entry becomes one restriction; a null map adds nothing but the
                            // reload below still runs.
                            HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("vivo_contact_info");
                            if (map != null) {
                                Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
                                List<ContactRestriction> addRestrictions = new ArrayList<>();
                                while (entries.hasNext()) {
                                    Map.Entry<String, String> entry = entries.next();
                                    String key = entry.getKey();
                                    String name = entry.getValue();
                                    ContactRestriction restriction = new ContactRestriction();
                                    // Each picked contact gets the current time as its add time.
                                    restriction.setAddTime(System.currentTimeMillis());
                                    restriction.setUserName(name);
                                    restriction.setPhoneNum(key);
                                    addRestrictions.add(restriction);
                                }
                                // Any failure here, such as a wrong extra type, is logged by the
                                // catch and the reload continues.
                                AppSettingsManager.addContactRestrictions(context, addRestrictions);
                            }
                        } catch (Exception e) {
                            GarriVikLog.error("AssignContactActivity", "onActivityResult:" + e);
                        }
                        // Reloads the whole stored set rather than appending, so the list reflects
                        // exactly what storage holds after the add.
                        contactRestrictions = AppSettingsManager.getContactRestrictions();
                        ContactRestrictUtil.sortRestrictions(contactRestrictions);
                        // Reads the field once so the null check and the post use the same handler
                        // even if onDestroy clears it meanwhile.
                        Handler h = handler;
                        if (h != null) {
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Views are touched here because this runs on the handler's
                                    // thread, the UI thread that created it in onCreate.
                                    if (contactRestrictions.size() == 0) {
                                        showEmptyView();
                                    } else {
                                        summaryText.setText(context.getString(R.string.assign_contact_list_header_label, "" + contactRestrictions.size()));
                                        adapter.updateRestrictions(contactRestrictions);
                                        adapter.notifyDataSetChanged();
                                        // Removing before adding keeps a single header whether or
                                        // not one was already present, for example when the list
                                        // was empty before this pick.
                                        listView.removeHeaderView(headerView);
                                        listView.addHeaderView(headerView);
                                        blankView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                    }
                });

            } else {
                // With no data returned, the list is unchanged; only the empty state is refreshed.
                if (contactRestrictions.size() == 0) {
                    showEmptyView();
                }
            }
        }
    }

    /**
     * Finishes with the same exit animation as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(BaseReportActivity.openExitAnim, BaseReportActivity.closeExitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place while the base class's onCreate runs.
        finishOnHome = false;
        super.onCreate(savedInstanceState);
        if (DeviceUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_assign_contact_rom15_0);
        } else {
            setContentView(R.layout.activity_assign_contact);
        }
        // Must come before setupToolbar, which reads resources through context.
        context = this;
        bindViews();
        setupToolbar();
        // When the feature is off this starts the settings activity and finishes, though the load
        // below is still started.
        redirectToSettingIfNeeded();
        // Created on the UI thread, so posts from pool threads run there.
        handler = new Handler();
        // Loading, sorting and the exposure report run off the UI thread; only the view work is
        // posted back.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                contactRestrictions = AppSettingsManager.getContactRestrictions();
                ContactRestrictUtil.sortRestrictions(contactRestrictions);
                // The adapter receives the same list object the activity holds, not a copy.
                adapter = new ContactRestrictionAdapter(contactRestrictions);
                TimeManagerDataReportUtils.reportExposureA();
                Handler h = handler;
                if (h != null) {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            setupContent();
                        }
                    });

                }
            }
        });

    }

    /**
     * Clears pending posts and nulls the handler so late background results find no handler and
     * post nothing.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the feature switch from preferences; when it is off, the settings screen opens and
     * this activity closes.
     */
    @Override
    public void redirectToSettingIfNeeded() {
        if (!TimeManagerPrefs.isTimeManagerFunctionOn(context)) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.vivo.garrivik.local.view.TimeManagerForSettingActivity");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Binds each restriction to a row with name, number and a delete control, and owns the single
     * removal dialog.
     */
    class ContactRestrictionAdapter extends BaseAdapter {
        List<ContactRestriction> restrictions = new ArrayList<>();
        private Dialog dialog;

        /**
         * Keeps the given list by reference; the empty list from the field initializer is
         * discarded.
         */
        public ContactRestrictionAdapter(List<ContactRestriction> restrictions) {
            this.restrictions = restrictions;
        }

        @Override
        public int getCount() {

            return restrictions.size();
        }

        @Override
        public ContactRestriction getItem(int position) {
            return restrictions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, so ids shift when an earlier row is removed.
            return position;
        }

        /**
         * Reuses recycled rows through the holder stored in the tag; data, listeners and
         * accessibility text are rebound on every call because a recycled row may show a different
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.contact_restriction_list_item, null);
                holder = new ContactViewHolder();
                holder.deleteImage = convertView.findViewById(R.id.delete_contact_img);
                holder.nameText = convertView.findViewById(R.id.contact_name_tv);
                holder.phoneText = convertView.findViewById(R.id.contact_phone_tv);
                holder.deleteLayout = convertView.findViewById(R.id.mDeleteContactTalkback);
                convertView.setFocusable(true);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            // Picks row shape by position: a single row is fully rounded; with three rows, row 0
            // is top-rounded with a divider, row 1 is a plain card colour with a divider, and row
            // 2 is bottom-rounded with no divider.
            if (DeviceUtils.isOsVersionAtLeast15()) {
                final View mDivider = convertView.findViewById(R.id.divider);
                if (position == 0) {
                    if (position == restrictions.size() - 1) {
                        mDivider.setVisibility(View.GONE);
                        convertView.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.background_round_circle_rom15_0));
                    } else {
                        mDivider.setVisibility(View.VISIBLE);
                        convertView.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.background_top_round_circle_rom15_0));
                    }
                } else {
                    if (position == restrictions.size() - 1) {
                        mDivider.setVisibility(View.GONE);
                        convertView.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.background_bottom_round_circle_rom15_0));
                    } else {
                        mDivider.setVisibility(View.VISIBLE);
                        convertView.setBackgroundColor(ContextCompat.getColor(context,
                                R.color.torviria_card_background_color));
                    }
                }
            }
            // Spoken text is the name, or the number when the name is empty, then a comma, then
            // the number; an unnamed number therefore is read twice.
            holder.deleteImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_img_cut_down));
            holder.deleteLayout.setContentDescription(AccessibilityUtils.toSpokenText(context,
                    TextUtils.isEmpty(restrictions.get(position).getUserName()) ? restrictions.get(position).getPhoneNum() : restrictions.get(position).getUserName()) +
                    "，" + AccessibilityUtils.toSpokenText(context, restrictions.get(position).getPhoneNum()));
            AccessibilityUtils.setClickActionDescription(holder.deleteLayout, context.getString(R
                    .string.delete_contact_talkback_text),true);
            holder.nameText.setText(TextUtils.isEmpty(restrictions.get(position).getUserName()) ? restrictions.get(position).getPhoneNum() :
                    restrictions.get(position).getUserName());
            holder.phoneText.setText(restrictions.get(position).getPhoneNum());
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row-wide delete area only acts when TalkBack is enabled; sighted users
                    // delete through the icon below.
                    if (AccessibilityUtils.isTalkbackEnabled(context)) {
                        showRemoveDialog(restrictions.get(position).getUserName(), restrictions.get(position).getPhoneNum(), position);
                        TimeManagerDataReportUtils.reportButtonClick(0);
                    }
                }
            });
            // The listener captures this row's position, which the confirm listener later uses to
            // remove the list entry.
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveDialog(restrictions.get(position).getUserName(), restrictions.get(position).getPhoneNum(), position);
                    TimeManagerDataReportUtils.reportButtonClick(0);
                }
            });
            return convertView;
        }

        /**
         * Replaces the reference only; callers must call notifyDataSetChanged afterwards, as
         * onActivityResult does.
         */
        public void updateRestrictions(List<ContactRestriction> restrictions) {
            this.restrictions = restrictions;
        }

        /**
         * Keeps at most one dialog; the dismiss callback clears the field so the next call builds
         * a fresh dialog.
         */
        public void showRemoveDialog(String userName, String phoneNum, int position) {
            if (dialog == null) {
                DialogHelper helper = new DialogHelper();
                helper.setConfirmListener(new RemoveConfirmListener(userName, phoneNum, position));
                helper.setDismissListener(new DialogHelper.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        dialog = null;
                    }
                });
                dialog = helper.showMessageDialog(context, getString(R.string.remove_assign_contact_dialog_title),
                        getString(R.string.remove_assign_contact_dialog_tips),
                        getString(R.string.remove_assign_contact),
                        getString(R.string.connect_cancel), false, null);
            } else {
                // Shows the already built dialog again, along with the confirm listener it was
                // built with.
                dialog.show();
            }
        }

        private class ContactViewHolder {
            ImageView deleteImage;
            TextView nameText;
            TextView phoneText;
            ConstraintLayout deleteLayout;
        }

        /**
         * Holds the contact's name, number and list position captured when the dialog was built.
         */
        class RemoveConfirmListener implements DialogHelper.ButtonListener {
            final String phoneNum;
            final String userName;
            final int position;

            public RemoveConfirmListener(String userName, String phoneNum, int position) {
                this.userName = userName;
                this.phoneNum = phoneNum;
                this.position = position;
            }

            @Override
            public void onConfirm() {
                // Deleting from storage runs on the pool thread, never on the UI thread.
                ThreadUtils.getPool().execute(new RemoveContactTask());
            }

            class RemoveContactTask implements Runnable {

                @Override
                public void run() {
                    AppSettingsManager.deleteContactRestriction(userName, phoneNum);
                    // This list is the same object as the activity's contactRestrictions, because
                    // the adapter was given that list, so this removal changes both. It runs on the
                    // UI thread, in RefreshListTask, after the stored entry is deleted.
                    // Views may only be touched on the UI thread.
                    runOnUiThread(new RefreshListTask());
                }

                class RefreshListTask implements Runnable {

                    @Override
                    public void run() {
                        // Removes by index, so position must still match the row shown when the
                        // dialog was built.
                        restrictions.remove(position);
                        summaryText.setText(context.getString(R.string.assign_contact_list_header_label, "" + restrictions.size()));
                        GarriVikLog.verbose("AssignContactActivity", "size: " + restrictions.size());
                        if (restrictions.size() == 0) {
                            showEmptyView();
                            // Drops the header once the last contact is gone so only the blank
                            // view remains.
                            if (headerView != null && listView != null) {
                                listView.removeHeaderView(headerView);
                            }
                        }
                        // Redraws the rows so the first and last shapes and dividers follow the
                        // new size.
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
