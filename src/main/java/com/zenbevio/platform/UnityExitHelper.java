/*
 * Offers an init hook that takes a Context. Its body is empty, so calling it has no effect.
 */
package com.zenbevio.platform;

import android.content.Context;

public class UnityExitHelper {
    public static void init(Context context) {
    }
}
