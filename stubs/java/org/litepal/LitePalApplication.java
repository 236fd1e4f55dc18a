/*
 * Stand-in for LitePal's LitePalApplication (the LitePal ORM is served by no registry here).
 * Own code written from the app's callers: DBUtils hands the context over, KaojiActivity reads it back.
 * The database itself is opened lazily on the first query (see org.litepal.crud.Connector), so DBUtils
 * can copy the bundled file after initialize().
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.Connector;

public class LitePalApplication {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
        Connector.reset();
    }

    public static Context getContext() {
        return sContext;
    }
}
