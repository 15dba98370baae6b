/*
 * Pairs a request code with the name of a JavaScript callback, stored and returned without checks.
 */
package com.vivo.ic.multiwebview.model;

public class PermissionModel {
    private String jsCallback;
    private int requestCode;

    public String getJsCallback() {
        return this.jsCallback;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public void setJsCallback(String jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
