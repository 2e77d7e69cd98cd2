/*
 * Runs the given task at once on the calling thread.
 */
package unnamed;

class Refresher {

    static void refresh(Runnable target) {
        target.run();
    }
}
