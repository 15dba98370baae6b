/*
 * Binder stub for IGarriVikInterface that only holds the owning GarriVikLocalService and adds no
 * methods.
 */
package com.vivo.garrivik.local.service;

import com.vivo.garrivik.local.IGarriVikInterface;

class LocalServiceBinder extends IGarriVikInterface.Stub {

    final GarriVikLocalService service;
    LocalServiceBinder(GarriVikLocalService service) {
        this.service = service;
    }
}
