/*
 * Initializes LitePal, then makes sure the app's databases directory holds the prebuilt database
 * shipped in the APK assets. The asset is copied over the file when the file is missing or when
 * the stored "db_version" preference is below the class constant. After a successful copy, the new
 * version and a data date string are recorded. A file under the older database name is deleted on
 * every run.
 */
package com.ralveno.zkguanjia.database;

import android.content.Context;

import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.litepal.LitePalApplication;

public class DBUtils {

    /**
     * Raising this forces every install with a lower stored db_version to overwrite its database
     * with the bundled copy on the next start.
     */
    private static final int versionCode = 1;
    private static final String DATABASE_NAME = "ZKGJ.db";
    private static final String DATABASE_NAME_OLD = "ZKGuanjia.db";

    public static void init(Context context){
        LitePalApplication.initialize(context);

        checkDbIsExist(context);
    }

    private static void checkDbIsExist(Context context) {

        // A fresh install has no stored version and reads 0. Since 0 is below 1, the asset is
        // copied even if a database file already exists.
        int currentVersion = PreferenceUtils.getPrefInt(context, "db_version", 0);
        boolean isNeedReplace = false;
        if (currentVersion < versionCode) {
            isNeedReplace = true;
        }

        //新版数据库地址
        String dbPath = context.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME;
        //旧版数据库地址
        String dbOLDPath = context.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME_OLD;

        File file = new File(dbOLDPath);
        if (file.exists()) {
            file.delete();
        }

        file = new File(dbPath);
        // Returns early only when the file exists and the stored version is current, so a missing
        // file always triggers a copy.
        if (file.exists() && !isNeedReplace) {
            return;
        }

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {

            // Creates the databases directory if needed, since FileOutputStream cannot create
            // missing parent directories.
            file.getParentFile().mkdirs();
            myOutput = new FileOutputStream(dbPath);
            myInput = context.getAssets().open("databases/" + DATABASE_NAME);
            // Reads up to 1024 bytes at a time and writes exactly the count read. At end of stream
            // read returns -1, which ends the loop.
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();

            // Version and date are saved only after the whole copy succeeds. An IOException skips
            // them, so the copy is attempted again on the next start.
            PreferenceUtils.setPrefInt(context, "db_version", versionCode);
            PreferenceUtils.setPrefString(context, "data_update_date", Constant.DATA_DATE_STR);

        } catch (IOException e) {

            e.printStackTrace();

        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (myOutput != null) {
                try {
                    myOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
