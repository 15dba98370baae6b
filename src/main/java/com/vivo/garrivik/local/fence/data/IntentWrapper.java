/*
 * Names one intent's target package and action; Gson writes packageName under the JSON key
 * "package".
 */
package com.vivo.garrivik.local.fence.data;

import com.google.gson.annotations.SerializedName;

public class IntentWrapper {
    @SerializedName("package")
    public String packageName;
    public String action;

    @Override
    public String toString() {
        return "IntentWraaper{" +
                "package='" + packageName + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
