package app.install;

/**
 * Resumes an install on a handler thread after the bind, passing the request values stored in
 * InstallRequestCallback straight to realInstallApp.
 */
class RetryInstallTask implements Runnable {
    final InstallRequestCallback installRequestCallback;
    RetryInstallTask(InstallRequestCallback installRequestCallback) {
        this.installRequestCallback = installRequestCallback;
    }

    @Override
    public void run() {
        installRequestCallback.installServer.realInstallApp(
                installRequestCallback.packageName,
                installRequestCallback.flag,
                installRequestCallback.extra,
                installRequestCallback.callback);
    }
}
