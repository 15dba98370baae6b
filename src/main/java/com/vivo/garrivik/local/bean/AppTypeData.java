/*
 * Plain record linking a package name to a type name, type id and top value, with public fields
 * and matching accessors.
 */
package com.vivo.garrivik.local.bean;

public class AppTypeData {
    public String pkgName;
    public String typeName;
    public int typeId;
    /**
     * Starts at 0 like typeId; no method here interprets it, and as a public field it can be
     * written without setTop.
     */
    public int top;

    public String getPkgName() {
        return pkgName;
    }

    public int getTop() {
        return top;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return "AppTypeData{" +
                "pkgName='" + pkgName + '\'' +
                ", typeName='" + typeName + '\'' +
                ", typeId=" + typeId +
                ", top=" + top +
                '}';
    }
}
