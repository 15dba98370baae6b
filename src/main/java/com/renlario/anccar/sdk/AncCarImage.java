/*
 * Groups image bytes with width, height and angle; the array reference is stored as passed.
 */
package com.renlario.anccar.sdk;

public class AncCarImage {
    byte[] imageData;
    int width;
    int height;
    int angle;

    public AncCarImage(byte[] imageData, int width, int height, int angle) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }
}
