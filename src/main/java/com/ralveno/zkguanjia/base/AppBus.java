package com.ralveno.zkguanjia.base;

import com.squareup.otto.Bus;

/**
 * The app's one Otto bus, used on the main thread.
 */
public class AppBus extends Bus {

    private static AppBus bus;

    private AppBus() {
    }

    public static synchronized AppBus getInstance() {
        if (bus == null) {
            bus = new AppBus();
        }
        return bus;
    }
}
