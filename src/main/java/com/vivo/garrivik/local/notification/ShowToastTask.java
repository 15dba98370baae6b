/*
 * Shows the stored message as a long-duration toast each time run is called.
 */
package com.vivo.garrivik.local.notification;

import android.widget.Toast;

class ShowToastTask implements Runnable {

    final NotificationService service;
    final String message;

    ShowToastTask(NotificationService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        // Uses the service's application context rather than the service itself when building the
        // toast.
        Toast.makeText(this.service.getApplicationContext(), this.message, Toast.LENGTH_LONG).show();
    }

}
