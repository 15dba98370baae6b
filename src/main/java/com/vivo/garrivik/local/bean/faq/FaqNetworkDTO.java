/*
 * Network record whose type defaults to "WIFI" and code to 0.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqNetworkDTO implements Serializable {
    public String networkType = "WIFI";
    public String currentTime;
    public int code = 0;
}
