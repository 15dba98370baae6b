// Stand-in for the phone maker's phone-clone data transfer SDK (com.vivo.easytransfer, not served; the
// maker's EasyShare app uses it to back up and restore app data): progress of a backup or restore whose
// data is encrypted.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBackWithEncrypt extends ProgressCallBack {
}
