/*
 * Turns a SimpleLiveData into a notification-table row through ProducerManager.insertLiveData,
 * copying its fields into the insert action inside a transform callback. The payload goes out as
 * string data, blob data, or both, depending on which conversion succeeds, and version and error
 * code share one long.
 */
package com.vivo.vipc.internal.livedata;

import android.content.Context;

import app.notification.NotificationTableInsertAction;
import notification.manager.BaseNotificationManager.ActionTransform;
import nuwa.ProducerManager;

public class LiveDataInsertHelper {
    /**
     * Conversion errors become null: a String payload throws in getDataAsBlob, so it is stored
     * with a null blob, and a byte[] payload likewise gets null string data.
     */
    private static byte[] getBlobData(final SimpleLiveData data) {
        if (data.data == null) return null;
        try {
            return data.getDataAsBlob();
        } catch (Exception e) {
            return null;
        }
    }

    private static String getStringData(SimpleLiveData  data) {
        if (data.data == null) return null;
        try {
            return data.getDataAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 插入liveData
     *
     * @param context
     * @param data
     * @return
     */
    public static boolean insert(ProducerManager producerManager, Context context, final SimpleLiveData data,
                                 final int cmd, final long expiredTime, final int type) {
        final String layoutPath = data.getNuwaLayoutPath();
        final String schema = data.getSchema();
        final String stringData = getStringData(data);
        final byte[] blobData = getBlobData(data);
        Long fetchIdTemp;
        // Only cmd 2, the value produceAndNotify passes for fetch results, keys the insert by
        // fetchId; other commands insert with a null fetchId.
        if (cmd == 2) {
            fetchIdTemp = new Long(data.fetchId);
        } else {
            data.getSchema();
            data.getCmd();
            fetchIdTemp = null;
        }
        final Long fetchId = fetchIdTemp;

        final long versionAndErr = packVersionAndError(data.version, data.errorCode);
        // The expiry is set on the object before the insert so it matches the value written into
        // the row.
        data.setExpiredTime(expiredTime);
        Object touple = producerManager.insertLiveData(fetchId, schema, new ActionTransform() {
            @Override
            public NotificationTableInsertAction transform(NotificationTableInsertAction action) {
                return  (NotificationTableInsertAction)action.getValuesDelegate()
                        .setStringData(stringData)
                        .setExtra("")
                        .setNuwaLayoutPath(layoutPath)
                        .setPackageName(data.getPackageName())
                        .setVersionAndError(versionAndErr)
                        .setFetchId(data.fetchId)
                        .setType(type)
                        .setFetchFromPkgName(data.fetchFromPkgName)
                        .setErrorMessage(data.errorMsg)
                        .setBlobData(blobData)
                        .setCommand(cmd)
                        .setLiveDataCmd(data.getCmd())
                        .setExpiredTime(expiredTime)
                        .build();

            }
        }, type);

        // True when insertLiveData returns any non-null result.
        return touple != null;
    }

    /**
     * Version fills the low 32 bits and the error code the high 32; for example version 3 with
     * errorCode -3 gives 0xFFFFFFFD00000003. The mask on version stops a negative version's sign
     * extension from overwriting the error bits.
     */
    public static long packVersionAndError(int version, int errorCode) {
        long versionZ = ((long) (version)) & 0xFFFFFFFFL;
        long err = (((long) errorCode << 32 ) & 0xFFFFFFFF00000000L);
        return  versionZ | err;
    }
}
