/*
 * Stores two strings exactly as given, nulls included, and both getters turn a null field into an
 * empty string.
 */
package com.vivo.garrivik.local.values;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        // For example, new StringPair(null, "b") gives "" from getFirst and "b" from getSecond.
        return this.first == null ? "" : this.first;
    }
    public String getSecond() {
        return this.second == null ? "" : this.second;
    }
}
