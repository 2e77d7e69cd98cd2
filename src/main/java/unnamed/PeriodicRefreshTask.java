/*
 * A Runnable that logs a fixed tag, refreshes the target taken from its RefreshHost, and re-posts
 * itself on the host's handler so that it repeats every four minutes. The tag string is built
 * once, in the static initializer.
 */
package unnamed;

class PeriodicRefreshTask implements Runnable {
    private static final String TAG;
    final RefreshHost host;

    // Decodes the XOR-obfuscated string constant
    static {
        // The character at index i is XORed with one of seven keys chosen by i % 7. For a
        // non-empty array the inner loop handles one character per pass, and the outer loop
        // advances until the index reaches the length.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                char[] buffer = chars;
                while (true) {
                    char current = buffer[index];
                    int key;
                    switch (position % 7) {
                        case 0:
                            key = 122;
                            break;
                        case 1:
                            key = 126;
                            break;
                        case 2:
                            key = 29;
                            break;
                        case 3:
                            key = 109;
                            break;
                        case 4:
                            key = 37;
                            break;
                        case 5:
                            key = 48;
                            break;
                        default:
                            key = 108;
                            break;
                    }

                    buffer[index] = (char)(key ^ current);
                    index = position + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while (length > index);
        }

        // Interning stores the built text once in the JVM string pool and keeps that pooled
        // instance as the tag.
        TAG = (new String(chars)).intern();
    }

    PeriodicRefreshTask(RefreshHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        LogUtil.log(TAG);
        Refresher.refresh(RefreshHost.getTarget(this.host));
        // 240000 ms is 240 seconds, or four minutes. The delay counts from this post, after the
        // refresh returns, so each cycle also adds the time the refresh takes.
        RefreshHost.getHandler(this.host).postDelayed(this, 240000L);
    }
}
