/*
 * Screen for viewing and editing a sleep-time window with an on/off switch and start and end rows.
 * onCreate sets the layout and title, then hands loading to a LoadSleepTimeRunnable on the shared
 * thread pool. refreshViews builds the switch and time rows from sleepTime, so sleepTime must be
 * set before refreshViews runs. Tapping a row opens a 24-hour picker dialog. saveSleepTimeChange
 * compares sleepTime's string form with the oldSleepTime snapshot and, when they differ and
 * configData is set, dispatches a SaveStopTimeRunnable on the pool.
 */
package com.vivo.garrivik.local.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.common.BbkTitleView;
import com.vivo.common.widget.BBKTimePicker;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureTitleView;
import com.vivo.garrivik.local.utils.LogUtils;
import com.vivo.garrivik.local.utils.ScreenAdaptUtils;
import com.vivo.garrivik.local.utils.ScrollViewUtils;
import com.vivo.garrivik.local.utils.ThreadPoolUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.TimeUtils;
import com.vivo.garrivik.local.widget.PreferenceView;
import com.vivo.garrivik.local.widget.SwitchPreferenceView;

public class StopTimeActivity extends TimeManagerBaseActivity {

    private IqooSecureTitleView titleView;
    private SwitchPreferenceView sleepSwitchView;

    Context context;
    String oldSleepTime;
    private ScrollView scrollView;
    LinearLayout sleepSetView;

    SleepTime sleepTime;
    /**
     * Starts true and is cleared only in saveSleepTimeChange, once a save has been handed to the
     * thread pool.
     */
    boolean neverSaveData = true;

    ConfigData configData;
    AlertDialog timePickerDialog;
    TextView dialogTitle;
    
    @Override
    public void onBackPressed() {
        // Finishes with the close animation pair from BaseReportActivity instead of the default
        // back transition.
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
    }


    /**
     * Built when the field is initialized, so it already exists when initSleepViews registers it
     * on the switch.
     */
    SwitchPreferenceView.OnCheckedChangeListener switchListener = new StopTimeSwitchListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_time);
        context = this;
        initTitle();
        // Loading runs off the UI thread, and no content views are built here; building them is
        // left to refreshViews.
        ThreadPoolUtils.getInstance().execute(new LoadSleepTimeRunnable(StopTimeActivity.this));
        
    }

    @Override
    protected void onDestroy() {
        // A picker that is still showing is dismissed before destruction, so the dialog does not
        // outlive its activity's window.
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initTitle() {
        titleView = (IqooSecureTitleView) findViewById(R.id.time_manager_title);
        titleView.setCenterText(getResources().getString(R.string.stop_use));
        titleView.initLeftButton(null, BbkTitleView.TITLE_BTN_BACK,new StopTimeCloseClickListener(StopTimeActivity.this));
    }

    private void initSleepViews() {
        scrollView = (ScrollView) findViewById(R.id.sv_sleep_time);        
        ScrollViewUtils.setSpringEffect(scrollView, true);
        ScrollViewUtils.setEdgeEffect(scrollView, false);
        sleepSetView = (LinearLayout) findViewById(R.id.sleep_set_view);
        sleepSwitchView = (SwitchPreferenceView) findViewById(R.id.sleep_time_switch_view);
        sleepSwitchView.setCheckedChangeListener(sleepSwitchView.getId(), switchListener);
        sleepSwitchView.setChecked(sleepTime.isOpened());
        
        ScreenAdaptUtils.adaptViews(context,titleView,null,scrollView, null);
        
        // The start and end rows are shown only while the switch state is on; otherwise they are
        // removed from layout (GONE).
        if(sleepTime.isOpened()){
            sleepSetView.setVisibility(View.VISIBLE);
        }else{
            sleepSetView.setVisibility(View.GONE);
        }
        
    }
    private void initTimeViews() {
        PreferenceView startTimeView = (PreferenceView) findViewById(R.id.start_time_view);
        startTimeView.setSummary(formatTime(sleepTime.getStartTime()));
        startTimeView.setOnClickListener(new StopTimeEnableClickListener(StopTimeActivity.this,startTimeView));

        PreferenceView endTimeView = (PreferenceView) findViewById(R.id.end_time_view);
        endTimeView.setSummary(formatTime(sleepTime.getEndTime()));
        
        endTimeView.setOnClickListener(new StopTimeDisableClickListener(StopTimeActivity.this,endTimeView));
    }

    final void saveSleepTimeChange() {
        LogUtils.debug("TimeManagerSleepTimeActivity",
                "updateSleepModeStateImmediately mOldSleepTimeStr: " + oldSleepTime
                        + " mSleepTime: " + sleepTime);
        // Change detection rests on toString snapshots, so oldSleepTime must already be non-null
        // here or equals throws.
        if (oldSleepTime.equals(sleepTime.toString())) {
            // 数据没有改变，不重新存数据库
            return;
        }
        // The screen lock state is set to 1 only when sleep time is on, the lock state has not
        // been set yet, and it currently reads 0.
        if (sleepTime.isOpened()
                && !TimeManagerUtils.isScreenLockStateSet(context)
                && TimeManagerUtils.getScreenLockState(context) == 0) {
            TimeManagerUtils.setScreenLockState(context, 1);
        }
        // The snapshot is updated before the configData check, so when configData is null a
        // repeated call with the same state returns early even though nothing was saved.
        oldSleepTime = sleepTime.toString();
        if (configData != null) {

            // The never-saved flag is cleared on both the bean and the activity before the bean
            // goes into configData and the save runs on the pool.
            sleepTime.setNeverSaveData(false);
            neverSaveData = false;
            configData.setSleepTime(sleepTime);            
            ThreadPoolUtils.getInstance().execute(new SaveStopTimeRunnable(StopTimeActivity.this));
        }
    }

    final void refreshViews() {
        initSleepViews();
        initTimeViews();
        
    }

    final String formatTime(long time) {
        // The value from TimeUtils.getTimeOffset(0) is added to the stored time before formatting,
        // so both rows and the dialog title show the offset-adjusted value.
        return TimeUtils.formatTime(time + TimeUtils.getTimeOffset(0));
    }

    final void showTimeDialog(PreferenceView timeView,boolean isEnabled) {
        long time;
        // True selects the start time and false the end time; the same flag goes on to the confirm
        // listener, which uses it to tell which end was edited.
        if (isEnabled) {
            time = sleepTime.getStartTime();
        } else {
            time  = sleepTime.getEndTime();
        }
        LogUtils.debug("TimeManagerSleepTimeActivity", "showTimeDialog time: " + time);
        BBKTimePicker timePicker = new BBKTimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(TimeUtils.getHour(time));
        timePicker.setCurrentMinute(TimeUtils.getMinute(time));
        timePicker.setOnTimeChangedListener(new StopTimeTimePickerListener(StopTimeActivity.this,timePicker));
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View titleView = View.inflate(context, R.layout.tm_custom_dialog_title, null);
        dialogTitle = (TextView) titleView.findViewById(R.id.dialog_title);
        // The style is looked up by name at runtime in this package's resources; if no such style
        // exists, getIdentifier returns 0.
        dialogTitle.setTextAppearance(context, context.getResources().getIdentifier(
                "Theme.bbk.AlertDialog", "style", context.getPackageName()));
        dialogTitle.setText(formatTime(time));
        builder.setCustomTitle(titleView);
        builder.setIcon(null);
        builder.setCancelable(false);
        
        builder.setView(timePicker);
        
        builder.setNegativeButton(getString(R.string.cancel),new StopTimeDialogDismissListener(StopTimeActivity.this));

        // No listener is given here because the OK button only exists once the dialog is shown;
        // its click handler is attached after show().
        builder.setPositiveButton(R.string.ok, null);

        // With the dialog not cancelable, key presses such as back are left to this listener.
        builder.setOnKeyListener(new StopTimeDialogKeyListener(StopTimeActivity.this));
        
        timePickerDialog = builder.create();        
        timePickerDialog.show();
        Button okButton = timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Replacing the OK button's listener means the dialog no longer closes on its own; the
        // confirm listener gets the picker, the original time, the start/end flag and the row to
        // update.
        okButton.setOnClickListener(new StopTimeConfirmClickListener(StopTimeActivity.this,timePicker,time,isEnabled,timeView));
    }
    

}
