/*
 * Subclass of VertifyPasswordActivity that inherits everything, adding no behavior.
 */
package com.vivo.garrivik.local.view;

public class VertifyPasswordActivityInLock extends VertifyPasswordActivity {

}
