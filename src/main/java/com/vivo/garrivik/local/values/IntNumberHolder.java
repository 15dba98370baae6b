/*
 * Holds one int that is set at construction and returned by getNumber.
 */
package com.vivo.garrivik.local.values;

public class IntNumberHolder {
    private int number;

    public IntNumberHolder(int number) {
        this.number = number;
    }
    public int getNumber() {
        return this.number;
    }
}
