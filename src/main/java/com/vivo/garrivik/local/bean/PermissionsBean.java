/*
 * Pairs a permission name with its content text. Both are given at construction and can be
 * replaced later through setters, and neither is checked, so either may be null.
 */
package com.vivo.garrivik.local.bean;

public class PermissionsBean {

    private String permissionName;
    private String permissionContent;

    public PermissionsBean(String permissionName, String permissionContent) {
        this.permissionName = permissionName;
        this.permissionContent = permissionContent;
    }

    public String getPermissionContent() {
        return permissionContent;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionContent(String permissionContent) {
        this.permissionContent = permissionContent;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }
}
