/*
 * Declares a storage contract: a generic Bundle-to-Bundle call, plus saving a Bundle or raw bytes
 * and loading bytes under a foreign key, container id and key.
 */
package com.vivo.vipc.databus.storage;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Storage{
	
	@Retention(RetentionPolicy.SOURCE)	
	public @interface StorageDef{
	}
	
	Bundle call(String method, Bundle arg);
	
	boolean save(String foreignKey, String containerId, String key, Bundle data);
	boolean saveBytes(String foreignKey, String containerId, String key, byte[] data);
	byte[] load(String foreignKey, String containerId, String key);
}
