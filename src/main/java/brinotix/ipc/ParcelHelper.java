/*
 * Converts Parcelable objects to and from raw byte arrays through a Parcel. fromBytes finds the
 * class's public static CREATOR by reflection and caches it per class in a map guarded by that
 * map's own lock. The obtained Parcel is recycled on every path once it has been filled. Lookup
 * and unmarshalling failures are logged and turned into a null result; a null class with non-null
 * bytes throws instead.
 */
package brinotix.ipc;

import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.HashMap;

import logging.Logger;

public final class ParcelHelper {
    /**
     * Keyed by Class.toString() and shared across threads. Every access is inside synchronized on
     * this map.
     */
    private static final HashMap<String, Parcelable.Creator<?>> creatorCache = new HashMap<>();

    /**
     * The whole lookup runs under the lock, so concurrent callers do not both reflect and insert.
     * A missing or inaccessible CREATOR is logged and yields null, and null is not cached, so
     * later calls try reflection again.
     */
    private static Parcelable.Creator getCreator(Class clazz) {
        String className = clazz.toString();
        Parcelable.Creator<?> creator;
        synchronized (creatorCache) {
            creator = creatorCache.get(className);
            if (creator == null) {
                try {
                    Field f = clazz.getField("CREATOR");
                    creator = (Parcelable.Creator<?>) f.get(null);
                } catch (IllegalArgumentException | NoSuchFieldException
                        | IllegalAccessException e) {
                    Logger.error("ParcelHelp", e.toString());
                }
                if (creator != null) {
                    creatorCache.put(className, creator);
                }
            }
        }
        return creator;
    }

    @Nullable
    public static Parcelable fromBytes(Class clazz, byte[] dataInfo) {
        // Null bytes are only logged, and the method falls through to return null.
        if (dataInfo == null) {
            Logger.error("ParcelHelp", "process---bytes=null");
        } else {
            if (clazz == null) {
                String message = clazz + " has no ParameterizedType";
                Logger.error("ParcelHelp", message);
                throw new IllegalArgumentException(message);
            }

            // unmarshall leaves the read position at the end of the data, so it has to be reset to
            // 0 before the creator reads it.
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(dataInfo, 0, dataInfo.length);
            parcel.setDataPosition(0);

            try {
                Parcelable.Creator<?> creator = getCreator(clazz);
                if (creator != null) {
                    return (Parcelable) creator.createFromParcel(parcel);
                }

                String message = "Parcelable protocol requires a non-null static Parcelable.Creator object called CREATOR on class " + clazz.toString();
                Logger.error("ParcelHelp", message);
                // This is thrown inside the try, so the catch below logs it and returns null; an
                // exception from createFromParcel ends the same way.
                throw new ParcelFormatException(message);
            } catch (Exception e) {
                Logger.error("ParcelHelp", e.toString());
                return null;
            } finally {
                parcel.recycle();
            }
        }

        return null;
    }

    public static byte[] toBytes(Parcelable parcelable) {
        // Writes with flags 0 and returns the Parcel's full marshalled contents before recycling
        // it.
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] platformData = parcel.marshall();
        parcel.recycle();
        return platformData;
    }
}
