/*
 * Shows a full-screen guide layout and, two seconds after it is created or restarted, opens the
 * time-manager screen and closes itself; MainGuideHandler delivers the delayed message that
 * triggers the switch, and stopping the activity cancels it.
 */
package com.vivo.garrivik.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.vivo.garrivik.local.common.SafeActivity;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.view.TimeManagerActivity;

public class MainGuideActivity extends SafeActivity {

    private Context context;
    /**
     * Built on the main thread, so delayed messages run on the main looper.
     */
    Handler delayHandler = new MainGuideHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View view = window.getDecorView();
        hideSystemUi(view);
        context = this;
        setContentView(R.layout.main_guide_activity2);

        delayHandler.sendEmptyMessageDelayed(999, 2000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        delayHandler.sendEmptyMessageDelayed(999, 2000);
    }

    @Override
    protected void onStop() {
        // Clearing every pending message means leaving within two seconds cancels the switch;
        // onRestart arms it again.
        delayHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    //隐藏系统栏
    private void hideSystemUi(View view){
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    final void openTimeManager(){
        Intent intent = new Intent();
        intent.setClass(context, TimeManagerActivity.class);
        try{
            startActivity(intent);
        }catch (Exception e){
            GarriVikLogger.error("MainGuideActivity", "start TimeManagerActivity error, " + e);
        }
        // Runs even when startActivity fails, so the guide closes either way.
        finish();
    }

}
