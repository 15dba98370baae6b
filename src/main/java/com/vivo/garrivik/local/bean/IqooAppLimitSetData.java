/*
 * Serializable holder for one app-limit group: id, limitSwitch, limitTime, a content string,
 * label, pin-yin, package name, a resource id and an image kept as bytes. setLimitBitmap
 * compresses a Bitmap to PNG into mCombileBitmap, and getLimitBitmap decodes those bytes back into
 * a new Bitmap. The image round trip therefore goes through the byte field only.
 */
package com.vivo.garrivik.local.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class IqooAppLimitSetData implements Serializable {

    public String content;

    public int id;

    public int limitSwitch;

    public long limitTime;

    public String mLabel;

    public String mPkgName;

    public int resId;

    /**
     * A byte array is Serializable, unlike android.graphics.Bitmap, so the image is carried with
     * the object when it is serialized.
     */
    private byte[] mCombileBitmap;

    public String mPinYin;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLimitTime() {
        return this.limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getmLabel() {
        return this.mLabel;
    }

    public void setmLabel(String label) {
        this.mLabel = label;
    }

    public int getLimitSwitch() {
        return this.limitSwitch;
    }

    public void setLimitSwitch(int limitSwitch) {
        this.limitSwitch = limitSwitch;
    }

    public String getmPkgName() {
        return this.mPkgName;
    }

    public void setmPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }

    public int getResId() {
        return this.resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public Bitmap getLimitBitmap() {
        // mCombileBitmap must be set first, because null bytes throw a NullPointerException on
        // length. BitmapFactory returns null for bytes it cannot decode.
        return BitmapFactory.decodeByteArray(getmCombileBitmap(), 0, getmCombileBitmap().length);
    }

    public void setLimitBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output. The new bytes
        // replace any earlier image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        setmCombileBitmap(outputStream.toByteArray());
    }

    public byte[] getmCombileBitmap() {
        return this.mCombileBitmap;
    }

    public void setmCombileBitmap(byte[] combileBitmap) {
        this.mCombileBitmap = combileBitmap;
    }

    public void setmPinYin(String pinYin) {
        this.mPinYin = pinYin;
    }

    public String getmPinYin() {
        return this.mPinYin;
    }
}
