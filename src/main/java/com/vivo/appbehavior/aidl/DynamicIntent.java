/*
 * Carries intent-like data (action, uri, type, package, class, flags, categories and an extras
 * map) across processes as a Parcelable. writeToParcel and the Parcel constructor must handle
 * fields in the same order, and CREATOR links them for the framework. equals and hashCode cover
 * the same nine fields, so instances behave consistently in hash-based collections.
 */
package com.vivo.appbehavior.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynamicIntent implements Parcelable {
    private String action;
    private String uri;
    private String type;
    private String pkg;
    private String className;
    /**
     * Both ints start at -1 rather than 0 and keep that value through parceling unless set.
     */
    private int executeType = -1;
    private int flags = -1;
    private ArrayList<String> categories = new ArrayList<>();
    private Map<String, Object> extras = new HashMap<>();

    public DynamicIntent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares all nine fields, with two nulls counting as equal; categories compare in element
     * order and extras by map entries.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        DynamicIntent other = (DynamicIntent) o;
        if (action == null) {
            if (other.action != null) {
                return false;
            }
        } else if (!action.equals(other.action)) {
            return false;
        }
        if (categories == null) {
            if (other.categories != null) {
                return false;
            }
        } else if (!categories.equals(other.categories)) {
            return false;
        }
        if (className == null) {
            if (other.className != null) {
                return false;
            }
        } else if (!className.equals(other.className)) {
            return false;
        }
        if (executeType != other.executeType) {
            return false;
        }

        if (extras == null) {
            if (other.extras != null) {
                return false;
            }
        } else if (!extras.equals(other.extras)) {
            return false;
        }

        if (flags != other.flags) {
            return false;
        }
        if (pkg == null) {
            if (other.pkg != null) {
                return false;
            }
        } else if (!pkg.equals(other.pkg)) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        if (uri == null) {
            if (other.uri != null) {
                return false;
            }
        } else if (!uri.equals(other.uri)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same fields as equals with the multiply-by-31 scheme, null counting as 0, so equal
     * objects give equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((action == null) ? 0 : action.hashCode());
        result = prime * result + ((categories == null) ? 0 : categories.hashCode());
        result = prime * result + ((className == null) ? 0 : className.hashCode());
        result = prime * result + executeType;
        result = prime * result + ((extras == null) ? 0 : extras.hashCode());
        result = prime * result + flags;
        result = prime * result + ((pkg == null) ? 0 : pkg.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DynamicIntent [mExcuteType=" + executeType
                + ", mAction=" + action
                + ", mUri=" + uri
                + ", mType=" + type
                + ", mPackage=" + pkg
                + ", mClass=" + className
                + ", mFlags=" + flags
                + ", mCategories=" + categories
                + ", mExtras=" + extras
                + "]";
    }

    /**
     * The flags parameter shadows the field, so this.flags writes the field. The order here,
     * executeType first and extras last, is the format the Parcel constructor reads back. Extras
     * values must be types Parcel.writeValue supports or the write fails at runtime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.executeType);
        dest.writeString(this.action);
        dest.writeString(this.uri);
        dest.writeString(this.type);
        dest.writeString(this.pkg);
        dest.writeString(this.className);
        dest.writeInt(this.flags);
        dest.writeStringList(this.categories);
        dest.writeMap(this.extras);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side alone shifts
     * every later read. A categories list written as null comes back null from
     * createStringArrayList.
     */
    protected DynamicIntent(Parcel in) {
        this.executeType = in.readInt();
        this.action = in.readString();
        this.uri = in.readString();
        this.type = in.readString();
        this.pkg = in.readString();
        this.className = in.readString();
        this.flags = in.readInt();
        this.categories = in.createStringArrayList();
        // readMap fills an existing map, so a fresh HashMap is needed; the class loader lets
        // Parcelable values in extras be resolved.
        this.extras = new HashMap<>();
        in.readMap(this.extras, DynamicIntent.class.getClassLoader());
    }

    /**
     * Required by Parcelable; the framework uses it to rebuild instances and arrays when
     * unparcelling.
     */
    public static final Creator<DynamicIntent> CREATOR = new Creator<DynamicIntent>() {
        @Override
        public DynamicIntent createFromParcel(Parcel source) {
            return new DynamicIntent(source);
        }

        @Override
        public DynamicIntent[] newArray(int size) {
            return new DynamicIntent[size];
        }
    };
}
