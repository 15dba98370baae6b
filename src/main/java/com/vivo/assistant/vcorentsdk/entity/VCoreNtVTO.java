/*
 * Holds one notification request and flattens it into a Parcel: ids, display options,
 * PendingIntents, a content template, a capsule element, lock-screen data and an extras Bundle.
 * Instances are made with the nested Builder, which requires id, business key and action and lets
 * a few other fields be set by chained calls; build copies every builder field into the object.
 * After build, putTransferCallback can add a callback binder to extras. writeToParcel and the
 * Parcel constructor handle the fields in one shared order, with type written first.
 */
package com.vivo.assistant.vcorentsdk.entity;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.transfer.TransferCallback;

import com.vivo.assistant.vcorentsdk.template.ContentTemp;

public final class VCoreNtVTO implements Parcelable {
    /**
     * type has no builder setter, so every builder-made object sends 2; the Parcel constructor
     * takes whatever value the sender wrote.
     */
    private int type = 2;
    private String id;
    private String businessKey;
    /**
     * The builder's values always replace these -1 defaults: an unset priority arrives as 0, while
     * flags stays -1 because the builder starts it at -1.
     */
    private int action = -1;
    private int priority = -1;
    private int flags = -1;
    private Bitmap bitmap;
    private long timeout;
    private int locations;
    private boolean persistent;
    private boolean silent;
    private boolean autoCancel;
    private PendingIntent clickResponse;//点击事件
    private PendingIntent actionResponse;
    private PendingIntent closeResponse;
    private ContentTemp contentTemp;//模板内容
    private int tempType;//模板类型
    private CapsuleElement capsuleElement;
    private NewLockScreen lockScreen;//锁屏
    private Bundle extras;//需要传递的参数
    private int userId;
    private PendingIntent errorIntent;//错误回执

    public VCoreNtVTO(Builder builder) {
        // The values that stick are the builder's, copied below, and its defaults are locations 0,
        // persistent true, silent false and autoCancel true.
        this.locations = 0;
        this.persistent = true;
        this.silent = false;
        this.autoCancel = true;
        this.id = builder.id;
        this.businessKey = builder.businessKey;
        this.action = builder.action;
        this.priority = builder.priority;
        this.flags = builder.flags;
        this.bitmap = builder.bitmap;
        this.timeout = builder.timeout;
        this.locations = builder.locations;
        this.persistent = builder.persistent;
        this.silent = builder.silent;
        this.autoCancel = builder.autoCancel;
        this.clickResponse = builder.clickResponse;
        this.actionResponse = builder.actionResponse;
        this.closeResponse = builder.closeResponse;
        this.contentTemp = builder.contentTemp;
        this.tempType = builder.tempType;
        this.capsuleElement = builder.capsuleElement;
        this.lockScreen = builder.lockScreen;
        // extras is shared, not copied, so later changes through putTransferCallback or through
        // the caller's Bundle reach the same object.
        this.extras = builder.extras;
        this.userId = builder.userId;
        this.errorIntent = builder.errorIntent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static final TransferCallback defaults = new TransferCallback.EmptyTransferCallback();

    /**
     * Stores the callback binder in extras under the key ITransferCallback so it travels inside
     * the Bundle when the object is parcelled; a null callback leaves extras unchanged. Call it
     * before writeToParcel, since a Parcel already written does not see later additions.
     */
    public void putTransferCallback(TransferCallback.Stub callback) {
        if (callback != null) {
            extras.putBinder("ITransferCallback", callback);
        }
    }


    @Override
    public String toString() {
        // Lists identity, routing and template fields only; bitmap, flags, the boolean options,
        // extras and the action, close and lock-screen data are left out.
        final StringBuilder sb = new StringBuilder("VCoreNtVTO{");
        sb.append("id='").append(id).append('\'');
        sb.append(", businessKey='").append(businessKey).append('\'');
        sb.append(", action=").append(action);
        sb.append(", priority=").append(priority);
        sb.append(", timeout=").append(timeout);
        sb.append(", locations=").append(locations);
        sb.append(", clickResp=").append(clickResponse);
        sb.append(", contentTemp=").append(contentTemp);
        sb.append(", tempType=").append(tempType);
        sb.append(", userId=").append(userId);
        sb.append(", errorPendingIntent=").append(errorIntent);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int parameter flags shadows the field of the same name: writeInt(this.flags) sends
        // the field, while every writeParcelable call passes on the parameter.
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeString(this.businessKey);
        dest.writeInt(this.action);
        dest.writeInt(this.priority);
        dest.writeInt(this.flags);
        // writeParcelable stores the concrete class name with each value, which lets the reader
        // find the right CREATOR, such as ContentTemp01 behind a ContentTemp field; a null value
        // is read back as null.
        dest.writeParcelable(this.bitmap, flags);
        dest.writeLong(this.timeout);
        dest.writeInt(this.locations);
        // Booleans go out as single bytes 1 or 0 and are read back as true for any nonzero byte.
        dest.writeByte((byte) (this.persistent ? 1 : 0));
        dest.writeByte((byte) (this.silent ? 1 : 0));
        dest.writeByte((byte) (this.autoCancel ? 1 : 0));
        dest.writeParcelable(this.clickResponse, flags);
        dest.writeParcelable(this.actionResponse, flags);
        dest.writeParcelable(this.closeResponse, flags);
        dest.writeParcelable(this.contentTemp, flags);
        dest.writeInt(this.tempType);
        dest.writeParcelable(this.capsuleElement, flags);
        dest.writeParcelable(this.lockScreen, flags);
        dest.writeBundle(extras);
        dest.writeInt(this.userId);
        dest.writeParcelable(this.errorIntent, flags);
    }

    protected VCoreNtVTO(Parcel in) {
        this.locations = 0;
        this.persistent = true;
        this.silent = false;
        this.autoCancel = true;
        // Each read must match the write at the same position in writeToParcel; a new field has to
        // be inserted at the same spot in both.
        this.type = in.readInt();
        this.id = in.readString();
        this.businessKey = in.readString();
        this.action = in.readInt();
        this.priority = in.readInt();
        this.flags = in.readInt();
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.timeout = in.readLong();
        this.locations = in.readInt();
        this.persistent = in.readByte() != 0;
        this.silent = in.readByte() != 0;
        this.autoCancel = in.readByte() != 0;
        this.clickResponse = in.readParcelable(PendingIntent.class.getClassLoader());
        this.actionResponse = in.readParcelable(PendingIntent.class.getClassLoader());
        this.closeResponse = in.readParcelable(PendingIntent.class.getClassLoader());
        this.contentTemp = in.readParcelable(ContentTemp.class.getClassLoader());
        this.tempType = in.readInt();
        this.capsuleElement = in.readParcelable(CapsuleElement.class.getClassLoader());
        this.lockScreen = in.readParcelable(NewLockScreen.class.getClassLoader());
        this.extras = in.readBundle();
        this.userId = in.readInt();
        this.errorIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects from a Parcel,
     * including inside readParcelable calls.
     */
    public static final Parcelable.Creator<VCoreNtVTO> CREATOR = new Parcelable.Creator<VCoreNtVTO>() {
        @Override
        public VCoreNtVTO createFromParcel(Parcel source) {
            return new VCoreNtVTO(source);
        }

        @Override
        public VCoreNtVTO[] newArray(int size) {
            return new VCoreNtVTO[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public int getAction() {
        return action;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getLocations() {
        return locations;
    }

    public PendingIntent getClickResponse(){
        return clickResponse;
    }

    public ContentTemp getContentTemp() {
        return contentTemp;
    }

    public int getTempType(){
        return tempType;
    }

    /**
     * id, businessKey and action come through the constructor; bitmap, actionResponse,
     * closeResponse, lockScreen, userId and errorIntent have no setter here, so they reach the
     * object as null or 0.
     */
    public static class Builder {
        private String id;
        private String businessKey;
        private int action;
        private int priority;
        private int flags = -1;
        private Bitmap bitmap;
        private long timeout;
        private int locations;
        private boolean persistent = true;
        private boolean silent = false;
        private boolean autoCancel = true;
        private PendingIntent clickResponse;//点击事件
        private PendingIntent actionResponse;
        private PendingIntent closeResponse;
        private ContentTemp contentTemp;
        private int tempType;//模板类型
        private CapsuleElement capsuleElement;
        private NewLockScreen lockScreen;
        /**
         * extras starts as an empty Bundle so putTransferCallback has a Bundle to write into
         * unless setExtras replaces it.
         */
        private Bundle extras = new Bundle();
        private int userId;
        private PendingIntent errorIntent;

        public Builder(String id, String businessKey, int action) {
            this.id = id;
            this.businessKey = businessKey;
            this.action = action;
        }

        public Builder setLocations(int locations) {
            this.locations = locations;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder setTempType(int tempType) {
            this.tempType = tempType;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Each call makes a new VCoreNtVTO from the current builder values; objects built from one
         * builder share its extras Bundle.
         */
        public VCoreNtVTO build() {
            return new VCoreNtVTO(this);
        }

        public Builder setCapsuleElement(CapsuleElement capsuleElement) {
            this.capsuleElement = capsuleElement;
            return this;
        }

        public Builder setClickResponse(PendingIntent clickResponse) {
            this.clickResponse = clickResponse;
            return this;
        }

        public Builder setContentTemp(ContentTemp contentTemp) {
            this.contentTemp = contentTemp;
            return this;
        }

        /**
         * Replaces the default Bundle rather than merging into it, so the passed Bundle becomes
         * the object's extras.
         */
        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }
    }
}
