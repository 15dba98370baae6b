/*
 * androidx.startup initializer that configures window-embedding split rules from an XML resource
 * and returns the SplitController singleton.
 */
package com.vivo.familycare.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;
import androidx.window.embedding.SplitController;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 注册折叠屏相关组件
 *
 */
public class BreakModeInitializer implements Initializer<SplitController> {
    @NonNull
    @NotNull
    @Override
    public SplitController create(@NonNull @NotNull Context context) {
        SplitController.initialize(context, R.xml.main_splitter_config);
        return SplitController.getInstance();
    }

    @NonNull
    @NotNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // With no dependencies declared, the startup library can run this without first running
        // any other initializer.
        return Collections.emptyList();
    }
}
