/*
 * Maps SecurityCheckCount objects to rows of the table t_security_check_count, which has 17 TEXT
 * columns keyed by the string rwbh that the caller sets. Each entry in Properties gives a column
 * ordinal. createTable lays the columns out in that order, readEntity reads them at offset plus
 * that ordinal, and bindValues binds them at ordinal plus one. AbstractDao calls these methods:
 * bindValues fills insert and update statements, readKey and readEntity turn cursor rows into
 * objects, and hasKey, getKey and updateKeyAfterInsert supply the key that the identity cache
 * uses. Because the key is text, an insert never produces it from the row id.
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
 * DAO for table "t_security_check_count".
*/
public class SecurityCheckCountDao extends AbstractDao<SecurityCheckCount, String> {

    /**
     * The same name is written literally into the SQL of createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "t_security_check_count";

    /**
     * Properties of entity SecurityCheckCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match the column's position in
         * createTable and its offset in readEntity; the boolean marks the primary key and is true
         * only for Rwbh.
         */
        public final static Property Rwbh = new Property(0, String.class, "rwbh", true, "RWBH");
        public final static Property Volumeno = new Property(1, String.class, "volumeno", false, "VOLUMENO");
        public final static Property Compcode = new Property(2, String.class, "compcode", false, "COMPCODE");
        public final static Property Volumename = new Property(3, String.class, "volumename", false, "VOLUMENAME");
        public final static Property Total = new Property(4, String.class, "total", false, "TOTAL");
        public final static Property Yj = new Property(5, String.class, "yj", false, "YJ");
        public final static Property Wj = new Property(6, String.class, "wj", false, "WJ");
        public final static Property Dfby = new Property(7, String.class, "dfby", false, "DFBY");
        public final static Property Yh = new Property(8, String.class, "yh", false, "YH");
        public final static Property Remark1 = new Property(9, String.class, "remark1", false, "REMARK1");
        public final static Property Remark2 = new Property(10, String.class, "remark2", false, "REMARK2");
        public final static Property Remark3 = new Property(11, String.class, "remark3", false, "REMARK3");
        public final static Property Remark4 = new Property(12, String.class, "remark4", false, "REMARK4");
        public final static Property Remark5 = new Property(13, String.class, "remark5", false, "REMARK5");
        public final static Property Remark6 = new Property(14, String.class, "remark6", false, "REMARK6");
        public final static Property Remark7 = new Property(15, String.class, "remark7", false, "REMARK7");
        public final static Property Remark8 = new Property(16, String.class, "remark8", false, "REMARK8");
    }


    /**
     * Constructor for use without a session; the two-argument form is the one DaoSession calls.
     */
    public SecurityCheckCountDao(DaoConfig config) {
        super(config);
    }
    
    public SecurityCheckCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS
        // "t_security_check_count" (...) and does nothing when the table already exists; with
        // false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RWBH is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose rwbh is null breaks the
        // constraint; every other column accepts NULL, and even TOTAL is stored as text.
        db.execSQL("CREATE TABLE " + constraint + "\"t_security_check_count\" (" +
                "\"RWBH\" TEXT PRIMARY KEY NOT NULL ," + // 0: rwbh
                "\"VOLUMENO\" TEXT," + // 1: volumeno
                "\"COMPCODE\" TEXT," + // 2: compcode
                "\"VOLUMENAME\" TEXT," + // 3: volumename
                "\"TOTAL\" TEXT," + // 4: total
                "\"YJ\" TEXT," + // 5: yj
                "\"WJ\" TEXT," + // 6: wj
                "\"DFBY\" TEXT," + // 7: dfby
                "\"YH\" TEXT," + // 8: yh
                "\"REMARK1\" TEXT," + // 9: remark1
                "\"REMARK2\" TEXT," + // 10: remark2
                "\"REMARK3\" TEXT," + // 11: remark3
                "\"REMARK4\" TEXT," + // 12: remark4
                "\"REMARK5\" TEXT," + // 13: remark5
                "\"REMARK6\" TEXT," + // 14: remark6
                "\"REMARK7\" TEXT," + // 15: remark7
                "\"REMARK8\" TEXT);"); // 16: remark8
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_security_check_count\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SecurityCheckCount entity) {
        // Resets every parameter to NULL first; since null fields are skipped below, a reused
        // statement would otherwise keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String rwbh = entity.getRwbh();
        if (rwbh != null) {
            // SQLite parameters count from 1, so the bind index is the ordinal plus one: rwbh,
            // ordinal 0, goes to index 1, and remark8, ordinal 16, goes to index 17.
            stmt.bindString(1, rwbh);
        }
 
        String volumeno = entity.getVolumeno();
        if (volumeno != null) {
            stmt.bindString(2, volumeno);
        }
 
        String compcode = entity.getCompcode();
        if (compcode != null) {
            stmt.bindString(3, compcode);
        }
 
        String volumename = entity.getVolumename();
        if (volumename != null) {
            stmt.bindString(4, volumename);
        }
 
        String total = entity.getTotal();
        if (total != null) {
            stmt.bindString(5, total);
        }
 
        String yj = entity.getYj();
        if (yj != null) {
            stmt.bindString(6, yj);
        }
 
        String wj = entity.getWj();
        if (wj != null) {
            stmt.bindString(7, wj);
        }
 
        String dfby = entity.getDfby();
        if (dfby != null) {
            stmt.bindString(8, dfby);
        }
 
        String yh = entity.getYh();
        if (yh != null) {
            stmt.bindString(9, yh);
        }
 
        String remark1 = entity.getRemark1();
        if (remark1 != null) {
            stmt.bindString(10, remark1);
        }
 
        String remark2 = entity.getRemark2();
        if (remark2 != null) {
            stmt.bindString(11, remark2);
        }
 
        String remark3 = entity.getRemark3();
        if (remark3 != null) {
            stmt.bindString(12, remark3);
        }
 
        String remark4 = entity.getRemark4();
        if (remark4 != null) {
            stmt.bindString(13, remark4);
        }
 
        String remark5 = entity.getRemark5();
        if (remark5 != null) {
            stmt.bindString(14, remark5);
        }
 
        String remark6 = entity.getRemark6();
        if (remark6 != null) {
            stmt.bindString(15, remark6);
        }
 
        String remark7 = entity.getRemark7();
        if (remark7 != null) {
            stmt.bindString(16, remark7);
        }
 
        String remark8 = entity.getRemark8();
        if (remark8 != null) {
            stmt.bindString(17, remark8);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is not zero when
        // other tables' columns come first; an SQL NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SecurityCheckCount readEntity(Cursor cursor, int offset) {
        // Arguments must follow column order, because the constructor takes them by position; any
        // SQL NULL column becomes a null field.
        SecurityCheckCount entity = new SecurityCheckCount(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // rwbh
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // volumeno
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // compcode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // volumename
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // total
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // yj
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // wj
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dfby
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // yh
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remark1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remark2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remark3
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark4
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark5
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remark6
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark7
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // remark8
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SecurityCheckCount entity, int offset) {
        // Overwrites every field of an existing instance, the key included, with the row at
        // offset, so the caller keeps the same object rather than getting a new one.
        entity.setRwbh(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVolumeno(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVolumename(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYj(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWj(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDfby(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYh(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemark2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemark3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemark4(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark5(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemark6(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark7(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRemark8(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    

    @Override
    protected final void bindValues(SQLiteStatement stmt, SecurityCheckCount entity) {
        // Wraps the Android statement so this path runs the same binding code as the
        // DatabaseStatement overload above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public boolean hasKey(SecurityCheckCount entity) {
        // A key counts as present whenever rwbh is non-null, and that includes an empty string.
        return entity.getRwbh() != null;
    }

    @Override
    protected String updateKeyAfterInsert(SecurityCheckCount entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text rwbh; the entity's own value is
        // returned unchanged.
        return entity.getRwbh();
    }
    
    @Override
    public String getKey(SecurityCheckCount entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRwbh();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for this entity type.
        return true;
    }
    
}
