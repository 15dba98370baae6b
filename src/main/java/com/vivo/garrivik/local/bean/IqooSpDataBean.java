/*
 * Carries time-management settings: a password string, a first security question and its answer,
 * and two on/off switches, with nothing beyond plain accessors.
 */
package com.vivo.garrivik.local.bean;

public class IqooSpDataBean {
    /**
     * All five fields are public as well as having accessors, so direct writes and setter calls
     * change the same state. The strings start null and the switches start false.
     */
    public String mTimeManagePassword;
    public String mfirstTmProblem;
    public String mFirstTmAnswer;
    public boolean mKeyTimeManagerWeekReportSwitch;
    public boolean mKeyTimeManagerIqooFunctionSwitch;

    /**
     * The accessor names spell the m prefix inconsistently (getMfirstTmProblem, getmFirstTmAnswer,
     * ismKey...), so any code that looks them up by name must use these exact spellings.
     */
    public String getMfirstTmProblem() {
        return mfirstTmProblem;
    }

    public String getmFirstTmAnswer() {
        return mFirstTmAnswer;
    }

    public String getmTimeManagePassword() {
        return mTimeManagePassword;
    }

    public boolean ismKeyTimeManagerIqooFunctionSwitch() {
        return mKeyTimeManagerIqooFunctionSwitch;
    }

    public boolean ismKeyTimeManagerWeekReportSwitch() {
        return mKeyTimeManagerWeekReportSwitch;
    }

    public void setMfirstTmProblem(String mfirstTmProblem) {
        this.mfirstTmProblem = mfirstTmProblem;
    }

    public void setmFirstTmAnswer(String mFirstTmAnswer) {
        this.mFirstTmAnswer = mFirstTmAnswer;
    }

    public void setmKeyTimeManagerIqooFunctionSwitch(boolean mKeyTimeManagerIqooFunctionSwitch) {
        this.mKeyTimeManagerIqooFunctionSwitch = mKeyTimeManagerIqooFunctionSwitch;
    }

    public void setmKeyTimeManagerWeekReportSwitch(boolean mKeyTimeManagerWeekReportSwitch) {
        this.mKeyTimeManagerWeekReportSwitch = mKeyTimeManagerWeekReportSwitch;
    }

    public void setmTimeManagePassword(String mTimeManagePassword) {
        this.mTimeManagePassword = mTimeManagePassword;
    }
}
