package event;

/**
 * Posted when the watched app went to the background (true) or came back (false).
 */
public class AppBackgroundEvent {
    private final boolean background;

    public AppBackgroundEvent(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }
}
