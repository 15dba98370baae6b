/*
 * Shows a seven-day history of reminder records in a list. An int intent extra picks one of two
 * modes: health records, the default, or gaze records. onCreate fixes the orientation, picks a
 * layout by ROM version, reads the mode, builds the toolbar and the list, and then starts loading.
 * A worker thread groups each day's items into one per-day DTO and appends it to remindItems. If
 * no day had items, it adds a placeholder for today, then hands the list to the adapter on the UI
 * thread. The loader, the item decoration and the toolbar all read recordType, so it must be set
 * before initViews and loadData run.
 */
package com.vivo.garrivik.local.keepeye.velnezo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.dto.BaseRemindItemDTO;
import com.vivo.garrivik.local.bean.dto.GazeItemDTO;
import com.vivo.garrivik.local.bean.dto.GazeVelneZoDTO;
import com.vivo.garrivik.local.bean.dto.HealthItemDTO;
import com.vivo.garrivik.local.bean.dto.HealthVelneZoDTO;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.VelneZoDataUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.view.TimeManagerBaseActivity;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;

import remind.VelneZoAdapter;

@Route(path = "/babycare/VelneZoActivity")
public class VelneZoActivity extends TimeManagerBaseActivity {
    private static final String TAG = "FCVelneZoActivity";
    /**
     * Intent extra key for the mode; a value other than 0 or 1 loads no records and adds no
     * placeholder, while the toolbar shows the gaze title.
     */
    private static final String REMIND_TYPE_RECORD = "remind_record_type_exr";
    private static final int REMIND_TYPE_HEALTH = 0;
    private static final int REMIND_TYPE_GAZE = 1;
    private VRecyclerView recyclerView;
    private IqooSecureToolbar toolbar;
    VelneZoAdapter adapter;
    private NestedScrollLayout nestScrollLayout;
    /**
     * Filled on the worker thread in day-offset order 0 to 6, where offset 0 is the current day up
     * to now; empty days add no entry.
     */
    List<BaseRemindItemDTO> remindItems = new ArrayList<>();
    private int recordType = REMIND_TYPE_HEALTH;
    /**
     * Largest raw usedDuration of any single gaze item over the seven days; it stays 0 in health
     * mode and is copied into placeholder records.
     */
    long maxUsedDuration = 0;

    /**
     * Only foldables are affected: the inner screen may rotate freely and the outer screen is
     * locked to portrait. It runs on create and on every configuration change because the active
     * screen can switch while the activity is alive.
     */
    private void updateOrientation() {
        if (DeviceUtils.isFoldableDevice()) {
            if (DeviceUtils.isInnerScreen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.debug(TAG, "onCreate");
        updateOrientation();
        if (DeviceUtils.isRom15OrAbove()) {
            setContentView(R.layout.activity_remind_record_rom15_0);
        } else {
            setContentView(R.layout.activity_remind_record);
        }
        Intent intent = getIntent();
        this.recordType = intent.getIntExtra(REMIND_TYPE_RECORD, REMIND_TYPE_HEALTH);
        // initViews must come before loadData because the worker thread calls adapter, which
        // initRecyclerView creates.
        initViews();
        loadData();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row only when the adapter's span count no longer matches the current
        // fillet level.
        if (adapter != null && adapter.getSpanCount() != SystemFilletColorManager.getFilletLevel()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a placeholder only when no day produced records, so maxUsedDuration is still 0 here; it
     * has title "0" and today's date.
     */
    private void addEmptyGazeRecord() {
        if (remindItems.isEmpty()) {
            GazeVelneZoDTO emptyDto = new GazeVelneZoDTO();
            emptyDto.itemTitle = "0";
            emptyDto.itemDate =
                    TimeManagerDateUtils.formatDate(this, TimeManagerDateUtils.getDayStart(0));
            emptyDto.maxUsedDuration = maxUsedDuration;
            remindItems.add(emptyDto);
        }
    }

    private void addEmptyHealthRecord() {
        if (remindItems.isEmpty()) {
            HealthVelneZoDTO emptyDto = new HealthVelneZoDTO();
            emptyDto.itemTitle = "0";
            emptyDto.itemDate =
                    TimeManagerDateUtils.formatDate(this, TimeManagerDateUtils.getDayStart(0));
            emptyDto.maxUsedDuration = maxUsedDuration;
            remindItems.add(emptyDto);
        }
    }

    /**
     * Dispatches by mode; an unknown mode adds nothing and leaves the list empty.
     */
    private void addEmptyRecord() {
        if (recordType == REMIND_TYPE_HEALTH) {
            addEmptyHealthRecord();
        } else if (recordType == REMIND_TYPE_GAZE) {
            addEmptyGazeRecord();
        }
    }

    private void loadData() {
        GarriVikLog.debug(TAG, "initData mRecordType : " + recordType);
        // The database queries and the install checks run off the UI thread; only setItems is
        // posted back to it.
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (recordType == REMIND_TYPE_HEALTH) {
                    loadHealthRecords();
                } else if (recordType == REMIND_TYPE_GAZE) {
                    loadGazeRecords();
                    // Runs after all seven days are scanned, so the adapter receives the maximum
                    // for the whole week.
                    adapter.setRecordTime(maxUsedDuration);
                }
                // Must follow loading, because the placeholder is added only when remindItems is
                // still empty.
                addEmptyRecord();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(remindItems);
                    }
                });
            }
        });
    }


    private void initRecyclerView() {
        adapter = new VelneZoAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Health rows get a 20dp bottom gap and gaze rows get no extra offset; recordType is fixed
        // before this decoration first runs.
        recyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (recordType == REMIND_TYPE_HEALTH) {
                            outRect.bottom = DeviceUtils.dp2px(VelneZoActivity.this, 20F);
                        }
                    }
                });
        // Gaze mode drops the list's top margin, but only when its layout params are FrameLayout
        // params; other parents keep the layout's margin.
        if (recordType == REMIND_TYPE_GAZE) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            if(layoutParams instanceof FrameLayout.LayoutParams){
                ((FrameLayout.LayoutParams) layoutParams).topMargin = 0;
                recyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    private void initToolbar() {
        if (recordType == REMIND_TYPE_HEALTH) {
            toolbar.setCenterText(
                    getString(R.string.health_guardian_title_new));
        } else {
            toolbar.setCenterText(
                    getString(R.string.gaze_detection_title_new));
        }
        // The left button finishes with the same close animation as onBackPressed.
        toolbar.setLeftButton(
                null,
                3859,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                    }
                });
        // Links the toolbar blur to scrolling of the list inside nestScrollLayout, so initViews
        // must look up all three views before calling this.
        BlurUtils.setNestScrollLayoutBlur(
                this,
                toolbar,
                recyclerView,
                nestScrollLayout,
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
    }

    private void initViews() {
        toolbar = (IqooSecureToolbar) findViewById(R.id.remind_record_title_view);
        recyclerView = (VRecyclerView) findViewById(R.id.remind_record_rv);
        nestScrollLayout = (NestedScrollLayout) findViewById(R.id.mRemindNestScrollLayout);
        initToolbar();
        checkEdgeToEdge();
        initRecyclerView();
    }

    /** 加载护眼提醒记录 */
    private void loadGazeRecords() {
        // Day i runs from the start of day i to the start of day i-1; for i = 0 the end is now.
        // Each non-empty day becomes one row.
        for (int i = 0; i < 7; i++) {
            long startDate = TimeManagerDateUtils.getDayStart(i);
            long endDate = i == 0 ? System.currentTimeMillis() : TimeManagerDateUtils.getDayStart(i - 1);
            List<GazeItemDTO> gazeItemDTOS =
                    VelneZoDataUtils.getInstance().getGazeItems(this, startDate, endDate);
            if (gazeItemDTOS.size() == 0) {
                continue;
            }
            GazeVelneZoDTO dto = new GazeVelneZoDTO();
            long usedDuration = 0;
            // Each item raises the weekly max with its raw duration and adds its duration cut to
            // whole minutes (150000 ms adds 120000, 59999 adds 0). It is also flagged if its
            // package is no longer installed.
            for (int j = 0; j < gazeItemDTOS.size(); j++) {
                if (gazeItemDTOS.get(j).usedDuration > maxUsedDuration) {
                    maxUsedDuration = gazeItemDTOS.get(j).usedDuration;
                }
                // only whole minutes are counted
                usedDuration +=
                        gazeItemDTOS.get(j).usedDuration
                                - gazeItemDTOS.get(j).usedDuration % (60 * 1000L);
                gazeItemDTOS.get(j).isUninstalled = !TimeManageCommonUtils.isAppInstalled(this, gazeItemDTOS.get(j).packageName);
            }
            dto.itemTitle = TimeManagerDateUtils.formatDuration(usedDuration, this);
            // Formats one millisecond after the day start, a moment that lies inside day i.
            dto.itemDate = TimeManagerDateUtils.formatDate(this, startDate + 1);
            dto.remindItemDTOList = new ArrayList<>();
            dto.remindItemDTOList.addAll(gazeItemDTOS);
            remindItems.add(dto);
        }
    }

    /** 加载健康守护记录 */
    private void loadHealthRecords() {
        for (int i = 0; i < 7; i++) {
            long startDate = TimeManagerDateUtils.getDayStart(i);
            long finishDate = i == 0 ? System.currentTimeMillis() : TimeManagerDateUtils.getDayStart(i - 1);
            List<HealthItemDTO> healthItemDTOS =
                    VelneZoDataUtils.getInstance().getHealthItems(this, startDate, finishDate, true);
            if (healthItemDTOS.size() == 0) {
                continue;
            }
            HealthVelneZoDTO dto = new HealthVelneZoDTO();
            // In health mode the row title is the count of that day's items, not a duration.
            dto.itemTitle = String.valueOf(healthItemDTOS.size());
            dto.itemDate = TimeManagerDateUtils.formatDate(this, startDate + 1);
            dto.remindItemDTOList = new ArrayList<>();
            dto.remindItemDTOList.addAll(healthItemDTOS);
            remindItems.add(dto);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same close animation as the toolbar's left button.
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
    }
}
