/*
 * Keeps stored contact restrictions consistent with the device's contacts and with the saved
 * config switches, and decides whether contact restriction can be offered at all. Support is read
 * from a boolean meta-data flag in the contacts and telecom apps, and on some devices the dialer
 * app; a change to one of those packages resets the switches to allowed and editable. Switch
 * writes run on the shared background pool, not on the caller's thread. Contact edits reach the
 * stored restrictions through onContactRestrictChanged, which pairs old and new phone numbers by
 * list position.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.timemanager.AppSettingsManager;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.ContactRestriction;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactRestrictUtil {

    /**
     * Deletes each stored restriction whose name and phone pair matches no contact; contactInfo[0]
     * is compared with the name and contactInfo[1] with the number, so both must match within the
     * same entry.
     */
    public static void removeStaleRestrictions() {
        List<ContactRestriction> restrictions = AppSettingsManager.getContactRestrictions();
        List<String[]> contactList = AppSettingsManager.getContacts();
        for (int i = 0; i < restrictions.size(); i++) {
            ContactRestriction contactRestriction = restrictions.get(i);
            int index = 0;
            // Linear scan: index stops below size only on a match, so reaching size means nothing
            // matched. A restriction with a null name or number can never match and is therefore
            // deleted, and an empty contact list deletes every restriction.
            while (index < contactList.size()) {
                String[] contactInfo = contactList.get(index);
                if (contactRestriction.getUserName() != null
                        && contactRestriction.getPhoneNum() != null
                        && contactRestriction.getUserName().equals(contactInfo[0])
                        && contactRestriction.getPhoneNum().equals(contactInfo[1])) {
                    break;
                }
                index++;
            }
            if (index >= contactList.size()) {
                AppSettingsManager.deleteContactRestriction(contactRestriction.getUserName(), contactRestriction.getPhoneNum());
            }
        }
    }

    public static void syncContactSwitch() {
        // Runs asynchronously, so the child-mode values may still be stale when this method
        // returns.
        BackgroundExecutor.getPool().execute(new Runnable() {
            @Override
            public void run() {
                CommonAppFeature context = CommonAppFeature.getInstance();
                ConfigData configData = AppSettingsManager.getConfigData(context);
                // Each child-mode value is written only when it differs from the config.
                if (ChildModeUtils.getHealthContactAllow() != configData.getAllowContactSwitch()) {
                    ChildModeUtils.setHealthContactAllow(configData.getAllowContactSwitch());
                }
                // The boolean edit switch is stored inverted as an int: editable true maps to 0
                // and false to 1, the same encoding resetContactRestrictSwitch writes.
                int contactEditAllow = configData.getAllowContactEditSwitch() ? 0 : 1;
                if (ChildModeUtils.getHealthContactEditAllow() != contactEditAllow) {
                    ChildModeUtils.setHealthContactEditAllow(contactEditAllow);
                }
            }
        });

    }

    /**
     * 判断应用是否支持联系人限制
     */
    public static boolean isPackageRestrictSupported(String packageNeedCheck, Context context) {
        // An app that lacks the meta-data key, has no meta-data bundle, or is not installed yields
        // false, since Bundle.getBoolean defaults to false and NameNotFoundException is only
        // logged.
        boolean isSupported = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageNeedCheck, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                isSupported = info.metaData.getBoolean("com.vivo.garrivik.local.contact_restriction_support");
            }
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.logInfo("ContactRestrictUtil", "can not get packageName" + packageNeedCheck + " app_manager_support status" + e);
        }
        return isSupported;
    }

    /**
     * Only null counts; an empty string returns false, which is why onContactRestrictChanged tests
     * an empty new number separately first.
     */
    public static boolean isNullString(String text) {
        return text == null;
    }

    /**
     * 判断是否支持联系人限制
     */
    public static boolean isContactRestrictSupported(Context context) {
        // Checks run in order and the first failure returns false: pad ROMs, then the contacts
        // flag, then the telecom flag. The dialer flag is required only on devices that are
        // neither foldable nor on ROM 14 or above; elsewhere contacts and telecom suffice.
        if (DeviceUtils.isPadRom()) {
            GarriVikLog.logInfo("ContactRestrictUtil", "current device is pad");
            return false;
        }
        boolean result = isPackageRestrictSupported("com.android.contacts", context);
        if (!result) {
            GarriVikLog.logInfo("ContactRestrictUtil", "isContactRestrict: " + result);
            return false;
        }
        boolean isTeleComRestrict = isPackageRestrictSupported("com.android.server.telecom", context);
        if (!isTeleComRestrict) {
            GarriVikLog.logInfo("ContactRestrictUtil", "isTeleComRestrict: " + isTeleComRestrict);
            return false;
        }

        if (!DeviceUtils.isFoldableDevice() && !DeviceUtils.isRom14OrAbove()) {
            boolean isDialerRestrict = isPackageRestrictSupported("com.android.dialer", context);
            if (!isDialerRestrict) {
                GarriVikLog.logInfo("ContactRestrictUtil", "isDialerRestrict: " + isDialerRestrict);
                return false;
            }
        }
        return true;
    }

    public static void onPackageChanged(String packageName) {
        // These are the three packages isContactRestrictSupported reads, so changes to any other
        // package are ignored.
        if ("com.android.contacts".equals(packageName)
                || "com.android.server.telecom".equals(packageName)
                || "com.android.dialer".equals(packageName)) {
            resetContactRestrictSwitch();
        }
    }

    /**
     * Resets to allowed (0) and editable on the background pool, writing the child-mode values and
     * the config together so a later syncContactSwitch finds nothing to change.
     */
    public static void resetContactRestrictSwitch() {
        BackgroundExecutor.getPool().execute(new Runnable() {
            @Override
            public void run() {
                CommonAppFeature context = CommonAppFeature.getInstance();
                ConfigData configData = AppSettingsManager.getConfigData(context);
                //默认有权限、可编辑
                configData.setAllowContactEditSwitch(true);
                configData.setAllowContactSwitch(0);
                ChildModeUtils.setHealthContactEditAllow(0);
                ChildModeUtils.setHealthContactAllow(0);
                AppSettingsManager.saveConfigData(context, configData);
            }
        });
    }

    /**
     * 对限制的控制名单进行排序
     */
    public static void sortRestrictions(List<ContactRestriction> restrictions) {
        // Sorts the caller's list in place by a display key: the user name, or the phone number
        // when the name is empty, compared with the default locale's Collator. Example: an entry
        // with no name and number "123" is ordered by "123" against the other entries' names.
        Collections.sort(restrictions, new Comparator<ContactRestriction>() {
            @Override
            public int compare(ContactRestriction lhs, ContactRestriction rhs) {
                String lname = TextUtils.isEmpty(lhs.getUserName()) ? lhs.getPhoneNum() : lhs.getUserName();
                String rName = TextUtils.isEmpty(rhs.getUserName()) ? rhs.getPhoneNum() : rhs.getUserName();
                return Collator.getInstance().compare(lname, rName);
            }
        });
    }

    /**
     * 联系人限制后的具体实现逻辑
     */
    public static void onContactRestrictChanged(String beforeName, String afterName, List<String> beforeNumbers, List<String> afterNumbers) {
        // Null lists or lists of different length are ignored, because numbers are paired by
        // index: beforeNumbers[k] became afterNumbers[k].
        if (beforeNumbers == null || afterNumbers == null) {
            return;
        }
        if (beforeNumbers.size() != afterNumbers.size()) {
            return;
        }

        for (int k = 0; k < beforeNumbers.size(); k++) {
            String beforeNumber = beforeNumbers.get(k);
            String afterNumber = afterNumbers.get(k);
            //适配删除电话号码问题
            if ("".equals(afterNumber)) {
                AppSettingsManager.deleteContactRestriction(beforeName, beforeNumber);
                continue;
            }
            GarriVikLog.verbose("ContactRestrictUtil", "mContactRestrictReceiver beforeName ： " + beforeName + " afterName : " + afterName +
                    " beforeNumber: " + beforeNumber + " afterNumber: " + afterNumber);

            // 若名称和号码同时修改删除，不处理
            if (isNullString(afterName) && isNullString(afterNumber)) {
                return;
            }
            // Without the old name and number the stored restriction cannot be located, so this
            // pair is skipped.
            if (isNullString(beforeNumber) || isNullString(beforeName)) {
                continue;
            }
            // Each branch keeps the old value for whichever side is null. Example: beforeName "A",
            // beforeNumber "1", afterName null, afterNumber "2" turns restriction A/1 into A/2.
            if (isNullString(afterName) && !isNullString(afterNumber)) {
                // 只删除名称，只更新号码
                AppSettingsManager.updateContactRestriction(beforeName, beforeNumber, beforeName, afterNumber);
            } else if (!isNullString(afterName) && !isNullString(afterNumber)) {
                // 名称和号码都修改更新
                AppSettingsManager.updateContactRestriction(beforeName, beforeNumber, afterName, afterNumber);
            } else if (!isNullString(afterName) && isNullString(afterNumber)) {
                // 只修改名称
                AppSettingsManager.updateContactRestriction(beforeName, beforeNumber, afterName, beforeNumber);
            }
        }
    }

    /** Brings the contact switches in line with the saved config. */
    public static void init() {
        syncContactSwitch();
    }

    /** The contacts changed: restrictions of contacts that are gone are dropped. */
    public static void clearRestrictedContacts() {
        removeStaleRestrictions();
    }

    /**
     * Follows the pairing, empty-number and null rules of onContactRestrictChanged.
     */
    public static void updateRestrictedContact(String beforeName, String afterName, List<String> beforeNumbers, List<String> afterNumbers) {
        onContactRestrictChanged(beforeName, afterName, beforeNumbers, afterNumbers);
    }
}
