package com.ixneno.cpusysteminfo;

import android.content.Context;

/**
 * The mobile signal of the phone. SIM_Activity creates it once its permission check passes; the
 * strength itself reaches the screen through the activity's phone-state listener.
 */
public class MobileSignal {

    private final Context context;

    public MobileSignal(Context context) {
        this.context = context;
    }
}
