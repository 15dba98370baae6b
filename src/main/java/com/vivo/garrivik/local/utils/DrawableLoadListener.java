/*
 * Glide listener that logs the root causes and model of failed drawable loads. Both methods return
 * false, so Glide still does its default handling: the error placeholder on failure and the
 * drawable set on the target on success.
 */
package com.vivo.garrivik.local.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class DrawableLoadListener implements RequestListener<Drawable> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if(e!=null){
            e.logRootCauses("garrivik_glide");
        }
        LogUtils2.info("GlideApp", "load failed model:" + model + " isFirstResource:" + isFirstResource);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

}
