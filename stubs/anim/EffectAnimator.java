// Stand-in for the phone maker's system light-effect engine (com.vivo.systemlighteffect, not served;
// its effects are drawn by the maker's GL renderer): the animator of an effect and its event
// listener. No engine runs here, so no event is sent.
package anim;

public class EffectAnimator {
    private Listener listener;

    /** Told of an animation event of the effect. */
    public interface Listener {
        void onEvent();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
