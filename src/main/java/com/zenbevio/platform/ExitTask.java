/*
 * A Runnable that ends the whole process at once with System.exit(0), skipping normal activity
 * teardown.
 */
package com.zenbevio.platform;

final class ExitTask implements Runnable {
    @Override
    public void run() {
        System.exit(0);
    }
}
