/*
 * Runs on a pool thread after an overlap is confirmed, calling save() on the activity it holds.
 */
package com.vivo.garrivik.local.view;

class SaveRunnable implements Runnable {
            final AvailableTimeConfigActivity cfgCtx;

            SaveRunnable(AvailableTimeConfigActivity cfgCtx) {
                this.cfgCtx = cfgCtx;
            }

            @Override
            public void run() {
                cfgCtx.save();
            }
        }
