/*
 * Builds the device picker behind a toolbar text button and reports the device id the user picks.
 * The constructor fills two parallel lists, deviceIds and deviceNames. Index 0 is all devices,
 * index 1 is this phone, and later indexes follow the remote devices in the order
 * DeviceShareUtils.loadOtherDevices returns them. Remote names that repeat after shortening get a
 * numeric suffix. Each tap on the button builds a fresh SwitchAccountPopupWindow over deviceNames,
 * and the chosen position is mapped back through deviceIds to the listener.
 */
package com.vivo.garrivik.local.deviceshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;

import accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 设备共享设备选择
 */
public class DeviceShareDeviceSelector {

    private Context context;
    private IqooSecureToolbar toolbar;
    private LayoutInflater inflater;

    private static final String DEVICE_ALL = "device_all";
    private static final String DEVICE_LOCAL = "device_local";

    private List<String> deviceIds = new ArrayList<>();
    private ArrayList<String> deviceNames = new ArrayList<>();
    private OnDeviceSelectedListener listener;
    private SwitchAccountPopupWindow popupWindow;
    /**
     * Index into deviceIds and deviceNames. The value 1 is the local entry, so the popup
     * highlights this phone until a stored selection or a tap changes it.
     */
    private int selectedIndex = 1; // 默认选中“本机”
    private int position;

    public DeviceShareDeviceSelector(Context context, IqooSecureToolbar toolbar, int position, OnDeviceSelectedListener listener) {
        // If sharing is off (with the local flag, both open switch values count), the account is
        // logged out, or no remote device is loaded, the constructor returns before any field is
        // set and adds no toolbar button.
        if (!DeviceShareUtils.isDeviceShareOpened(context, true) || !GarriVikAccountManager.getInstance().isLogin()) {
            return;
        }

        List<DeviceShareOtherDeviceBean> otherDevices = DeviceShareUtils.loadOtherDevices(false);
        if (otherDevices.size() <= 0) {
            return;
        }

        this.context = context;
        this.position = position;
        this.toolbar = toolbar;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

        deviceIds.add(DEVICE_ALL);
        deviceNames.add(context.getString(R.string.all_devices));
        deviceIds.add(DEVICE_LOCAL);
        // The local label is built from the phone model and then goes through the same prefix
        // stripping that remote models get.
        deviceNames.add(DeviceShareUtils.removeVivoPrefix(context.getString(R.string.local_device, CommonUtils.getPhoneModelName())));

        // 第一遍遍历，统计每个机型出现次数
        Map<String, Integer> modelCount = new HashMap<>();
        // Counts each short model. A name seen once stays plain, and a name seen two or more times
        // is numbered in the next pass; for example, three remote devices reporting the same model
        // give a count of 3.
        for (DeviceShareOtherDeviceBean bean : otherDevices) {
            String shortModel = shortenModel(bean.getDeviceModel(), false);
            if (!modelCount.containsKey(shortModel) && modelCount.get(shortModel) == null) {
                modelCount.put(shortModel, 1);
            } else {
                Integer count = modelCount.get(shortModel);
                if (count != null) {
                    modelCount.put(shortModel, count + 1);
                }
            }
        }

        // 第二遍遍历，重名机型添加序号
        for (DeviceShareOtherDeviceBean bean : otherDevices) {
            // The id and the name are added in the same pass so that a popup position always maps
            // to the matching id.
            deviceIds.add(bean.getDeviceId());
            String shortModel = shortenModel(bean.getDeviceModel(), false);
            Integer count = modelCount.get(shortModel);
            if (count != null && count > 1) {
                int index = 1;
                // The suffix is one plus the number of earlier remote devices with the same short
                // model. Two remote "vivo X100" devices become X100 with index 1 and index 2.
                for (DeviceShareOtherDeviceBean other : otherDevices.subList(0, deviceIds.size() - 3)) {
                    if (shortenModel(other.getDeviceModel(), false).equals(shortModel)) index++;
                }
                shortModel = context.getString(R.string.time_manager_device_name_with_index, shortModel, String.valueOf(index));
            }
            deviceNames.add(shortModel);
        }

        // 默认选中项逻辑
        String selectedDeviceId = DeviceShareUtils.getSelectedDeviceId();
        // With no stored choice, the default index 1 stays. Otherwise the stored id is looked up,
        // so a stored "device_all" gives 0 and a remote id gives 2 or higher.
        if (!DeviceShareUtils.isDeviceUnselected()) {
            selectedIndex = deviceIds.indexOf(selectedDeviceId);
        }

        // 设置右按钮（文字）
        toolbar.setRightButton(context.getString(R.string.device), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(toolbar.getRightView());
                TimeManagerDataReportUtils.reportPage(DeviceShareDeviceSelector.this.position);
            }
        });
        AccessibilityUtils.initAccessibility(toolbar.getRightView());
        toolbar.getRightView().setContentDescription(context.getString(R.string.talkback_device_clickable_type));
    }

    // 缩短机型名内部处理
    private String shortenModel(String model, boolean addEllipsis) {
        // Strips the fixed model prefix. Only when addEllipsis is true and more than 8 characters
        // remain does it keep the first 7 and append "...", so an 11-character model becomes 7
        // characters plus the dots. Every call in this class passes false.
        String result = model.replace("vivo ", "");
        if (addEllipsis && result.length() > 8) {
            return result.substring(0, 7) + "...";
        } else {
            return result;
        }
    }

    private void showPopup(View anchor) {
        popupWindow = new SwitchAccountPopupWindow(context, deviceNames, anchor, new SwitchAccountPopupWindow.OnAccountSwitchListener() {
            @Override
            public void onSelected(int position) {
                // Storing the position makes the next popup open with the chosen row preselected.
                selectedIndex = position;
                if (listener != null) {
                    listener.onSelected(deviceIds.get(position));
                }
                TimeManagerDataReportUtils.reportClickContent(deviceNames.get(position));
            }
        }, selectedIndex);
        popupWindow.show2();
    }

    public interface OnDeviceSelectedListener {
        void onSelected(String deviceId);
    }
}
