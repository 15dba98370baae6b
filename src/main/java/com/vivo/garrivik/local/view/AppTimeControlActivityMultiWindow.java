/*
 * Opens the app time control page under its own activity name.
 */
package com.vivo.garrivik.local.view;

public class AppTimeControlActivityMultiWindow extends AppTimeControlActivity {
}
