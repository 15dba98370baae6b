package com.vivo.garrivik.local.bean;

/**
 * Reply to a child's application sent to the parent; only its code and message are read.
 */
public class ApplyForLimitBean extends HttpBaseBean {
}
