package me.telsafen.common;

import com.squareup.otto.Bus;

/**
 * The app's three Otto buses: UI events, db updates and Graph API replies. Each bus delivers on
 * the main thread.
 */
public class BusProvider {

    private static final Bus UI_BUS = new Bus();
    private static final Bus DB_BUS = new Bus();
    private static final Bus REST_BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getUIBusInstance() {
        return UI_BUS;
    }

    public static Bus getDbBusInstance() {
        return DB_BUS;
    }

    public static Bus getRestBusInstance() {
        return REST_BUS;
    }
}
