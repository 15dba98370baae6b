/*
 * Location service switch and permission as int codes, plus separate lists for location info and
 * track entries; the capacity of 10 only presizes them and does not cap their length.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;
import java.util.ArrayList;

public class FaqLocationDTO implements Serializable {
    //位置服务开关
    public int locationServiceOpen;
    //定位权限
    public int locationPermission;
    //定位信息队列
    public ArrayList<FaqLocationInfoDTO> locationInfoDTOArrayList = new ArrayList<>(10);
    //定位轨迹队列
    public ArrayList<FaqLocationInfoDTO> locationTrackDTOArrayList = new ArrayList<>(10);
}
