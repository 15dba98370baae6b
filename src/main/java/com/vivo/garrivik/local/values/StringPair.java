package com.vivo.garrivik.local.values;

public class StringPair {
    private String first;
    private String second;

    /**
     * Either part may be null here; both getters turn null into "".
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        String value = this.first;
        return value == null ? "" : value;
    }
    public String getSecond() {
        String value = this.second;
        return value == null ? "" : value;
    }
}
