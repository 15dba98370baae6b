/*
 * Shows the activity's current qrBitmap in its qrcodeView, reaching the activity through the given
 * callback.
 */
package com.vivo.garrivik.local.view;

class SetImageBitmapTask implements Runnable {

    final BabyCareQrcodeCallback outer;

    SetImageBitmapTask(BabyCareQrcodeCallback babycareqrcodecallback) {
        outer = babycareqrcodecallback;
        
    }

    @Override
    public final void run() {
		outer.activity.qrcodeView.setImageBitmap(outer.activity.qrBitmap);  
    }

}
