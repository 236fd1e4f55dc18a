/*
 * Stand-in for LitePal's BaseUtility (library not served). Only changeCase, which ProfessionDataProvider
 * applies to the where clauses it builds: identifiers are kept in lower case, null stays null.
 */
package org.litepal.util;

import java.util.Locale;

public class BaseUtility {

    public static String changeCase(String string) {
        return string == null ? null : string.toLowerCase(Locale.US);
    }
}
