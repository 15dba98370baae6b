/*
 * Wraps a list of AppInstallUninstall records as the data payload of an HttpBaseBean response; the
 * list is null until set.
 */
package com.vivo.garrivik.local.bean;

import java.util.List;

/**
 * 应用安装请求列表
 */
public class AppInstallUninstallListBean extends HttpBaseBean {
    public List<AppInstallUninstall> data;

    public List<AppInstallUninstall> getData() {
        return data;
    }

    public void setData(List<AppInstallUninstall> data) {
        this.data = data;
    }
}
