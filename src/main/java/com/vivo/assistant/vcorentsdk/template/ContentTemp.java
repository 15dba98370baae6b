/*
 * Marker for content templates that VCoreNtVTO carries across a Parcel.
 */
package com.vivo.assistant.vcorentsdk.template;

import android.os.Parcelable;

public interface ContentTemp extends Parcelable {
}
