/*
 * Groups, for one record, a list of DataRecord entries, today's usage statistics, a
 * FaqConfigInfoDTO snapshot and a network info string. The record list starts as an empty
 * ArrayList, and the other fields stay null until their setters run.
 */
package com.vivo.garrivik.local.bean.faq;

import com.vivo.garrivik.local.bean.DataRecord;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;

import java.util.ArrayList;
import java.util.List;

public class FaqHourRecord {
    List<DataRecord> dataRecordList = new ArrayList<>();
    UsageStatsHttpBean todayData;
    FaqConfigInfoDTO faqConfigInfoDTO;
    String currentNetInfo;

    public String getCurrentNetInfo() {
        return currentNetInfo;
    }

    public List<DataRecord> getDataRecordList() {
        return dataRecordList;
    }

    public FaqConfigInfoDTO getFaqConfigInfoDTO() {
        return faqConfigInfoDTO;
    }

    public UsageStatsHttpBean getTodayData() {
        return todayData;
    }

    public void setCurrentNetInfo(String currentNetInfo) {
        this.currentNetInfo = currentNetInfo;
    }

    /**
     * Replaces the list reference instead of copying entries, and accepts null.
     */
    public void setDataRecordList(List<DataRecord> dataRecordList) {
        this.dataRecordList = dataRecordList;
    }

    public void setFaqConfigInfoDTO(FaqConfigInfoDTO faqConfigInfoDTO) {
        this.faqConfigInfoDTO = faqConfigInfoDTO;
    }

    public void setTodayData(UsageStatsHttpBean todayData) {
        this.todayData = todayData;
    }
}
