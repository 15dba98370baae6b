/*
 * Serializable bundle of one account's user id, role, config data, battery level, time string and
 * safe-fence map config.
 */
package com.vivo.garrivik.local.bean.faq;

import com.vivo.garrivik.local.bean.AccountRoleBean;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.MapConfigBean;

import java.io.Serializable;

public class FaqChildAccountDTO implements Serializable {
    public int userId;
    public AccountRoleBean accountRoleBean;
    public ConfigData configData;
    public int batteryLevel;
    public String currentTime;
    public MapConfigBean safeFenceData;
}
