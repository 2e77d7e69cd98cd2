package unnamed;

import android.os.Handler;

/**
 * What PeriodicRefreshTask refreshes, and the handler that runs it again.
 */
class RefreshHost {
    private final Runnable target;
    private final Handler handler;

    RefreshHost(Runnable target, Handler handler) {
        this.target = target;
        this.handler = handler;
    }

    static Runnable getTarget(RefreshHost host) {
        return host.target;
    }

    static Handler getHandler(RefreshHost host) {
        return host.handler;
    }
}
