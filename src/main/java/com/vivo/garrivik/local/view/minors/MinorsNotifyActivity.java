/*
 * Reuses the local-mode home page unchanged under a separate activity class.
 */
package com.vivo.garrivik.local.view.minors;

public class MinorsNotifyActivity extends MinorsMainActivity {
}
