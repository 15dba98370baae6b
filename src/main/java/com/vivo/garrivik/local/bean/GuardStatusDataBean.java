/*
 * Payload of GuardStatusBean. The only constructor sets status and transactionId, while
 * isParentSupportStopGuard starts false and changes only through its setter.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

public class GuardStatusDataBean implements Serializable {
    public int status;//是否开启未成年人模式
    public String transactionId;
    private boolean isParentSupportStopGuard;
    /**
     * With no no-argument constructor, each instance built in code gets a status and a
     * transactionId.
     */
    public GuardStatusDataBean(int status, String transactionId) {
        this.status = status;
        this.transactionId = transactionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public boolean isParentSupportStopGuard() {
        return isParentSupportStopGuard;
    }

    /**
     * The setter drops the is prefix that the field and getter use.
     */
    public void setParentSupportStopGuard(boolean parentSupportStopGuard) {
        isParentSupportStopGuard = parentSupportStopGuard;
    }
}
