/*
 * Maps CBCList to table t_cbc_list through greenDAO's AbstractDao, with volumeno as a text primary
 * key. createTable and dropTable build the DDL, bindValues writes the five fields into statement
 * positions 1 to 5, and readEntity reads them back from cursor columns offset+0 to offset+4. The
 * Properties ordinals, the DDL column order, the bind positions and the cursor offsets must
 * therefore stay aligned. Moving a column in only one of them shifts values between fields without
 * any error, since all five are strings.
 */
package my.bravito.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_cbc_list".
*/
public class CBCListDao extends AbstractDao<CBCList, String> {

    /**
     * The DDL below repeats this name as a literal instead of using the constant, so a rename must
     * change both.
     */
    public static final String TABLENAME = "t_cbc_list";

    /**
     * Properties of entity CBCList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal and also its cursor offset, true marks the
         * primary key, and the last argument is the SQL column name.
         */
        public final static Property Volumeno = new Property(0, String.class, "volumeno", true, "VOLUMENO");
        public final static Property Volumename = new Property(1, String.class, "volumename", false, "VOLUMENAME");
        public final static Property Ny = new Property(2, String.class, "ny", false, "NY");
        public final static Property Cblb = new Property(3, String.class, "cblb", false, "CBLB");
        public final static Property Userid = new Property(4, String.class, "userid", false, "USERID");
    }


    public CBCListDao(DaoConfig config) {
        super(config);
    }

    public CBCListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "t_cbc_list" (...),
        // so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_cbc_list\" (" +
                "\"VOLUMENO\" TEXT PRIMARY KEY NOT NULL ,"  +// 0: volumeno
                "\"VOLUMENAME\" TEXT,"  +// 1: volumename
                "\"NY\" TEXT,"  +// 2: ny
                "\"CBLB\" TEXT,"  +// 3: cblb
                "\"USERID\" TEXT);"); // 4: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "t_cbc_list", which fails when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_cbc_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CBCList entity) {
        // Clears values left from a previous entity on a reused statement, so a null field below
        // is left unbound, which SQLite treats as NULL.
        stmt.clearBindings();
 
        String volumeno = entity.getVolumeno();
        if (volumeno != null) {
            // Bind positions are 1-based, one above the Property ordinal: volumeno is ordinal 0
            // and binds at 1.
            stmt.bindString(1, volumeno);
        }
 
        String volumename = entity.getVolumename();
        if (volumename != null) {
            stmt.bindString(2, volumename);
        }
 
        String ny = entity.getNy();
        if (ny != null) {
            stmt.bindString(3, ny);
        }
 
        String cblb = entity.getCblb();
        if (cblb != null) {
            stmt.bindString(4, cblb);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(5, userid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CBCList entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public boolean hasKey(CBCList entity) {
        // A null volumeno means no key, and such a row would violate the NOT NULL constraint on
        // VOLUMENO.
        return entity.getVolumeno() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(CBCList entity, long rowId) {
        // The key comes from the entity itself, so the SQLite rowId is ignored.
        return entity.getVolumeno();
    }

    @Override
    public String getKey(CBCList entity) {
        if(entity != null) {
            return entity.getVolumeno();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CBCList readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the first t_cbc_list column, so with offset 3 volumeno is
        // read from column 3 and userid from column 7.
        CBCList entity = new CBCList(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // volumeno
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // volumename
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ny
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cblb
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CBCList entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // call above.
        entity.setVolumeno(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVolumename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNy(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCblb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

}
