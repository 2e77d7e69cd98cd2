package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus: the screens and fragments register on it and post their events to it.
 */
public class EventBusProvider {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
