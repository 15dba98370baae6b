/*
 * Fixed-layout content template passed inside VCoreNtVTO as a ContentTemp. It holds an icon,
 * title, content, subtitle, footer, text color, action icon and click PendingIntent. The nested
 * Builder collects values and build copies them in. writeToParcel and the Parcel constructor move
 * the eight fields in the same order.
 */
package com.vivo.assistant.vcorentsdk.template;

import android.app.PendingIntent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Parcel;

public final class ContentTemp01 implements ContentTemp {

    private Icon icon;
    private String title;
    private  String content;
    private String subtitle;
    private String footer;
    private int color = Color.BLACK;
    private Icon actionIcon;
    private PendingIntent clickIntent;

    /**
     * Every field, color included, takes the builder's value, so the field initializers do not
     * apply on this path; the builder's color starts at 0 and has no setter.
     */
    public ContentTemp01(Builder builder) {
        this.icon = builder.icon;
        this.title = builder.title;
        this.content = builder.content;
        this.subtitle = builder.subtitle;
        this.footer = builder.footer;
        this.color = builder.color;
        this.actionIcon = builder.actionIcon;
        this.clickIntent = builder.clickIntent;
    }

    public String getContent() {
        return content;
    }

    public Icon getActionIcon() {
        return actionIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; the two Icons and the PendingIntent may
        // be null, which writeParcelable and readParcelable carry through as null.
        dest.writeParcelable(this.icon, flags);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.subtitle);
        dest.writeString(this.footer);
        dest.writeInt(this.color);
        dest.writeParcelable(this.actionIcon, flags);
        dest.writeParcelable(this.clickIntent, flags);
    }

    protected ContentTemp01(Parcel in) {
        this.icon = in.readParcelable(Icon.class.getClassLoader());
        this.title = in.readString();
        this.content = in.readString();
        this.subtitle = in.readString();
        this.footer = in.readString();
        this.color = in.readInt();
        this.actionIcon = in.readParcelable(Icon.class.getClassLoader());
        this.clickIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    /**
     * Found by name when readParcelable rebuilds a ContentTemp field whose written class is
     * ContentTemp01.
     */
    public static final Creator<ContentTemp01> CREATOR = new Creator<ContentTemp01>() {
        @Override
        public ContentTemp01 createFromParcel(Parcel source) {
            return new ContentTemp01(source);
        }

        @Override
        public ContentTemp01[] newArray(int size) {
            return new ContentTemp01[size];
        }
    };

    /**
     * Only content, title and actionIcon can be set; icon, subtitle, footer and clickIntent stay
     * null in what build produces.
     */
    public static class Builder {

        private Icon icon;
        private String title;
        private  String content;
        private String subtitle;
        private String footer;
        private int color;
        private Icon actionIcon;
        private PendingIntent clickIntent;

        public ContentTemp01 build() {
            return new ContentTemp01(this);
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setActionIcon(Icon actionIcon) {
            this.actionIcon = actionIcon;
            return this;
        }
    }
}
