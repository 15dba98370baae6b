// Stand-in for the phone maker's framework callback vivo.app.themeicon.SystemFilletListener (not in
// android-all): told when the system corner ("fillet") level changes.
package vivo.app.themeicon;

public abstract class SystemFilletListener {

    public abstract void onSystemFilletChanged(int level, int type);
}
