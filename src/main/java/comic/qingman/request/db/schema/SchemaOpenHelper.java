/*
 * Opens the database like its parent helper but sends every version upgrade to
 * DbManager.upgradeSchema.
 */
package comic.qingman.request.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import comic.qingman.lib.db.DbSchemaMaster;

public class SchemaOpenHelper extends DbSchemaMaster.DropOnUpgradeHelper {

    public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Does not call super, so the parent's own upgrade handling never runs here.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DbManager.upgradeSchema(db, oldVersion,newVersion);
    }
}
