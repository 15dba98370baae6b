/*
 * Adds nothing to HttpBaseBean; it gives this response its own type.
 */
package com.vivo.garrivik.local.bean;

public class InitAccountAccessBean extends HttpBaseBean {
}
