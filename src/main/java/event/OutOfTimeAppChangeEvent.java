package event;

import java.util.List;

import app.model2.TagListHolder;

/**
 * The list of apps out of time changed. Subscribers receive it as the TagListHolder it is.
 */
public class OutOfTimeAppChangeEvent extends TagListHolder {
    public OutOfTimeAppChangeEvent(List<String> outOfTimeApps) {
        super(outOfTimeApps);
    }
}
