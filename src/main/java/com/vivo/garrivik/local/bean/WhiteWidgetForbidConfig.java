/*
 * Holds a versioned array of widgets exempt from being forbidden, together with its own config
 * version. Plain accessors read and replace each field, and toString prints the array contents.
 */
package com.vivo.garrivik.local.bean;

import java.util.Arrays;

public class WhiteWidgetForbidConfig {
    private double version = 0;
    /**
     * Empty by default, so a fresh instance lists no exempt widgets rather than null. The setter
     * stores the given array reference unchanged.
     */
    private String[] notForbidWidgets = new String[]{};
    private int whiteWidgetForbidConfigVersion = 0;

    public String[] getNotForbidWidgets() {
        return notForbidWidgets;
    }

    public double getVersion() {
        return version;
    }

    /**
     * 1. 本版本安装，取0
     * 2. 组件更新后，取测试下发值
     */
    public int getWhiteWidgetForbidConfigVersion() {
        return whiteWidgetForbidConfigVersion;
    }

    public void setNotForbidWidgets(String[] notForbidWidgets) {
        this.notForbidWidgets = notForbidWidgets;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public void setWhiteWidgetForbidConfigVersion(int whiteWidgetForbidConfigVersion) {
        this.whiteWidgetForbidConfigVersion = whiteWidgetForbidConfigVersion;
    }

    @Override
    public String toString() {
        return "WhiteWidgetForbidConfig{" +
                "version=" + version +
                ", notForbidWidgets=" + Arrays.toString(notForbidWidgets) +
                ", whiteWidgetForbidConfigVersion=" + whiteWidgetForbidConfigVersion +
                '}';
    }
}
