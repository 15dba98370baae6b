package blur;

/**
 * How a view's background is blurred: the blur effect and the blur mode of the platform
 * (0 blurs what lies behind the window).
 */
public class BlurOptions {
    private BlurEffect blurEffect;
    private int mode = -1;

    public void setBlurEffect(BlurEffect blurEffect) {
        this.blurEffect = blurEffect;
    }

    public BlurEffect getBlurEffect() {
        return blurEffect;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
