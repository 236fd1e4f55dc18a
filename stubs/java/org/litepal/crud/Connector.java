/*
 * Part of the LitePal stand-in (library not served): the one shared database. Reads assets/litepal.xml
 * (<dbname value>, <list><mapping class>) as LitePal does, opens <dbname>.db in the app's databases folder on
 * first use, and creates the table of each mapped class that the file does not hold yet (the bundled
 * catalogue that DBUtils copies already holds them all).
 */
package org.litepal.crud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Connector {

    private static SQLiteDatabase sDatabase;

    private Connector() {
    }

    /** Drops the open database, so the next query opens the file of the current context again. */
    public static synchronized void reset() {
        if (sDatabase != null) {
            sDatabase.close();
        }
        sDatabase = null;
    }

    static synchronized SQLiteDatabase get() {
        if (sDatabase != null && sDatabase.isOpen()) {
            return sDatabase;
        }
        Context context = LitePalApplication.getContext();
        String dbName = null;
        List<String> mapping = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("dbname")) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if (parser.getName().equals("mapping")) {
                    mapping.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        File file = context.getDatabasePath(dbName.endsWith(".db") ? dbName : dbName + ".db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            for (String className : mapping) {
                db.execSQL(DataSupport.createTableSql(Class.forName(className)));
            }
        } catch (ClassNotFoundException e) {
            db.close();
            throw new IllegalStateException("litepal.xml maps a missing class", e);
        }
        sDatabase = db;
        return db;
    }
}
