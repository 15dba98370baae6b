package com.vivo.garrivik.local.utils;

import com.vivo.garrivik.local.bean.EyeProtectV2DTO;

/**
 * Told when a pulled config changes (or resets) the eye-protection settings.
 */
public interface PullConfigListener {
    void onEyeProtectChanged(EyeProtectV2DTO config, String parentTime);

    void onEyeProtectReset();
}
