/*
 * Mutable holder for a package name, a display id and a flag for whether that package is in a
 * virtual presentation. It starts as display 0, not in a presentation, with an empty name.
 * setPackageName stores its argument as given, so null can replace the empty default.
 */
package com.vivo.garrivik.local.bean;

public class VirtualPresentationDTO {
    private int displayId = 0;
    private boolean isInVirtualPresentation = false;
    private String packageName = "";

    public int getDisplayId() {
        return this.displayId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isInVirtualPresentation() {
        return this.isInVirtualPresentation;
    }

    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    public void setInVirtualPresentation(boolean virtualPresentation) {
        this.isInVirtualPresentation = virtualPresentation;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Prints the raw fields, so a null package name appears as 'null'.
     */
    public String toString() {
        return "VirtualPresentationDTO{packageName='" + this.packageName + "', displayId=" + this.displayId + ", isInVirtualPresentation=" + this.isInVirtualPresentation + '}';
    }
}
