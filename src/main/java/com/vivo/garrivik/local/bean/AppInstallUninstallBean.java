/*
 * Wraps one AppInstallUninstall record as the data payload of an HttpBaseBean response.
 */
package com.vivo.garrivik.local.bean;

/**
 * 应用安装请求实体
 */
public class AppInstallUninstallBean extends HttpBaseBean {

    public AppInstallUninstall data;

    public AppInstallUninstall getData() {
        return data;
    }

    public void setData(AppInstallUninstall data) {
        this.data = data;
    }
}
