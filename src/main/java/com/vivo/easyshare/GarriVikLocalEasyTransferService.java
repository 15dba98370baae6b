/*
 * Subclasses EasyTransferService without adding behaviour, exposing it under this package.
 */
package com.vivo.easyshare;

import com.vivo.easytransfer.service.EasyTransferService;

public class GarriVikLocalEasyTransferService extends EasyTransferService {
    public GarriVikLocalEasyTransferService() {
    }
}
