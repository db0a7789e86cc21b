/*
 * Each host builds one context in a fixed order: initialize, then createContext, then setHost.
 * setHost passes the activity and a listener that records every status event as a code and level
 * pair. call looks a function up by name in a fresh getFunctions map and runs it with the host's
 * context. levels and await only read the recorded events.
 */
package com.talritec.extension;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does AIR's part for the tests and the example: makes a context from an extension, gives it the
 * running activity, calls its functions by name and keeps the status events it sends.
 */
public class AirHost {
    public final FREContext context;
    private final boolean print;
    /**
     * Copy-on-write because the listener may append from a connection thread while levels iterates
     * on the test thread.
     */
    private final List<String[]> events = new CopyOnWriteArrayList<>();

    public AirHost(FREExtension extension, Activity activity, boolean print) {
        this.print = print;
        extension.initialize();
        context = extension.createContext("");
        context.setHost(activity, (code, level) -> {
            if (print) {
                System.out.println("event " + code + ": " + level);
            }
            events.add(new String[]{code, level});
        });
    }

    public FREObject call(String name, FREObject... args) {
        // For a name missing from the map, get returns null and this line throws
        // NullPointerException.
        FREObject result = context.getFunctions().get(name).call(context, args);
        if (print) {
            System.out.println(name + " returned " + result);
        }
        return result;
    }

    /** The levels of the events with this code, in the order they came. */
    public List<String> levels(String code) {
        List<String> levels = new ArrayList<>();
        for (String[] event : events) {
            if (event[0].equals(code)) {
                levels.add(event[1]);
            }
        }
        return levels;
    }

    /** Waits up to five seconds for an event with this code and level, which may come from any thread. */
    public boolean await(String code, String level) throws InterruptedException {
        // 500 polls of 10 ms give the five-second bound. The final check decides the result, even
        // when the loop ran out.
        for (int i = 0; i < 500 && !levels(code).contains(level); i++) {
            Thread.sleep(10);
        }
        return levels(code).contains(level);
    }
}
