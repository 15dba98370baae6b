/*
 * Wraps one item of a typed list. getItemType, required by GazeItem, returns the same type field
 * as getType. dataInfo is an untyped payload that the consumer must cast to match the type. The
 * constructors differ only in whether the title and payload are set, and cardPosition starts at 0.
 */
package com.vivo.garrivik.local.bean;

import entity.GazeItem;

import java.io.Serializable;

public class GuardBean implements GazeItem,Serializable {
    public String title;
    public int type;
    /**
     * Java serialization of this object also serializes the payload, which then must itself be
     * Serializable.
     */
    private Object dataInfo;

    private int cardPosition = 0;

    public GuardBean(int type) {
        this.type = type;
    }

    public GuardBean(int type, Object dataInfo) {
        this.type = type;
        this.dataInfo = dataInfo;
    }

    public GuardBean(String title, int type, Object dataInfo) {
        this.title = title;
        this.type = type;
        this.dataInfo = dataInfo;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public Object getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(Object info) {
        dataInfo = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCardPosition() {
        return cardPosition;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }
}
