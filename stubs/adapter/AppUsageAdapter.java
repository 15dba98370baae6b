// Stand-in for the phone maker's render engine (com.vivo.fastrenderengine, not served): the content
// source a render view may be given. GLRenderView and GLTextureRenderView accept one and use nothing
// from it.
package adapter;

public class AppUsageAdapter {
}
