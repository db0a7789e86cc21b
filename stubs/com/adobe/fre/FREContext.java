// Stand-in for the Adobe AIR runtime's FREContext. The host (AIR's part, here the example and the
// tests) gives the context its activity and its status event listener through setHost.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {
    private volatile Activity activity;
    private volatile BiConsumer<String, String> statusListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public void setHost(Activity activity, BiConsumer<String, String> statusListener) {
        this.activity = activity;
        this.statusListener = statusListener;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Hands the event to the host's listener on the calling thread, which may be any thread. */
    public void dispatchStatusEventAsync(String code, String level) {
        BiConsumer<String, String> listener = statusListener;
        // With no listener set, this stub drops the event, whereas AIR queues every event as an
        // ActionScript StatusEvent.
        if (listener != null) {
            listener.accept(code, level);
        }
    }
}
