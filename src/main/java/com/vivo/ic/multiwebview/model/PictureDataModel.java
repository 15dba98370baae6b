/*
 * Holds three string fields, name, data and detailed, with plain accessors and a debugging
 * toString.
 */
package com.vivo.ic.multiwebview.model;

public class PictureDataModel {
    private String data;
    private String detailed;
    private String name;

    public String getData() {
        return this.data;
    }

    public String getDetailed() {
        return this.detailed;
    }

    public String getName() {
        return this.name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PictureDataModel{name='" + this.name + "', data='" + this.data + "', detailed='" + this.detailed + "'}";
    }
}
