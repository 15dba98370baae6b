/*
 * App entry for a grouped list, carrying package name, display name, group index, type ids and
 * pinyin. Identity is based only on package name and app name.
 */
package com.vivo.garrivik.local.bean;

import entity.GazeItem;

import java.util.Objects;

/**
 * 带拼音分组索引和拼音索引的实体类
 */
public class AppGazeInfoDO implements GazeItem {
    /**
     * 包名
     */
    public String pkgName;
    /**
     * 应用名称
     */
    public String appName;
    /**
     * 位置
     */
    public int position;
    /**
     * 应用的分组名称
     */
    public String mIndex;
    /**
     * 分组类型
     */
    public int typeId;
    /**
     * 应用的分组类型
     */
    public int appTypeId;

    /**
     * 应用名称的拼音
     */
    public String mPinYin;

    /**
     * Hashes the same two fields that equals compares, which keeps hash-based collections
     * consistent; position, index, pinyin and type ids do not affect identity.
     */
    @Override
    public int hashCode() {
        return Objects.hash(pkgName, appName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AppGazeInfoDO other = (AppGazeInfoDO) obj;
        // Objects.equals accepts null on either side, so two items that both have a null pkgName
        // and equal appName compare as equal.
        return Objects.equals(pkgName, other.pkgName) && Objects.equals(appName, other.appName);
    }

    /**
     * Every instance reports item type 1 to GazeItem consumers, whatever its typeId or appTypeId.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
