/*
 * Maps SecurityCheckTask objects to and from the SQLite table t_security_check_task through
 * greenDAO, where every one of the twenty columns is TEXT and RWBH is the string primary key.
 * createTable and dropTable manage the schema, bindValues copies entity fields into statement
 * parameters for writes, and readKey and both readEntity forms rebuild data from cursor rows. The
 * column order is shared by the Properties ordinals, the CREATE TABLE text, the bind indexes and
 * the cursor offsets, so a column added or moved in one place has to be changed identically in all
 * four.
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
 * DAO for table "t_security_check_task".
*/
public class SecurityCheckTaskDao extends AbstractDao<SecurityCheckTask, String> {

    /**
     * The same name is written as a literal inside createTable and dropTable, so renaming the
     * table means editing those strings too.
     */
    public static final String TABLENAME = "t_security_check_task";

    /**
     * Properties of entity SecurityCheckTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's 0-based position, used as the cursor offset
         * in readEntity, while bindValues uses that position plus one, so Jhajsj at 0 binds to
         * parameter 1.
         */
        public final static Property Jhajsj = new Property(0, String.class, "jhajsj", false, "JHAJSJ");
        public final static Property Rwnf = new Property(1, String.class, "rwnf", false, "RWNF");
        public final static Property Rwms = new Property(2, String.class, "rwms", false, "RWMS");
        public final static Property Cjsj = new Property(3, String.class, "cjsj", false, "CJSJ");
        public final static Property Compcode = new Property(4, String.class, "compcode", false, "COMPCODE");
        public final static Property Jhzzsj = new Property(5, String.class, "jhzzsj", false, "JHZZSJ");
        public final static Property Rwyf = new Property(6, String.class, "rwyf", false, "RWYF");
        /**
         * Rwbh is the only property flagged as primary key; its position 7 is why readKey reads
         * offset + 7 and bindValues binds it to parameter 8.
         */
        public final static Property Rwbh = new Property(7, String.class, "rwbh", true, "RWBH");
        public final static Property Jhqssj = new Property(8, String.class, "jhqssj", false, "JHQSSJ");
        public final static Property Userid = new Property(9, String.class, "userid", false, "USERID");
        public final static Property Isdownload = new Property(10, String.class, "isdownload", false, "ISDOWNLOAD");
        public final static Property Isjiean = new Property(11, String.class, "isjiean", false, "ISJIEAN");
        public final static Property Remark1 = new Property(12, String.class, "remark1", false, "REMARK1");
        public final static Property Remark2 = new Property(13, String.class, "remark2", false, "REMARK2");
        public final static Property Remark3 = new Property(14, String.class, "remark3", false, "REMARK3");
        public final static Property Remark4 = new Property(15, String.class, "remark4", false, "REMARK4");
        public final static Property Remark5 = new Property(16, String.class, "remark5", false, "REMARK5");
        public final static Property Remark6 = new Property(17, String.class, "remark6", false, "REMARK6");
        public final static Property Remark7 = new Property(18, String.class, "remark7", false, "REMARK7");
        public final static Property Remark8 = new Property(19, String.class, "remark8", false, "REMARK8");
    }


    /**
     * Passes the config straight to AbstractDao without a DaoSession.
     */
    public SecurityCheckTaskDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also hands the owning DaoSession to AbstractDao.
     */
    public SecurityCheckTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false SQLite
        // raises an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only RWBH is NOT NULL, so a row with a null rwbh is rejected by SQLite, while every
        // other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_security_check_task\" (" +
                "\"JHAJSJ\" TEXT," + // 0: jhajsj
                "\"RWNF\" TEXT," + // 1: rwnf
                "\"RWMS\" TEXT," + // 2: rwms
                "\"CJSJ\" TEXT," + // 3: cjsj
                "\"COMPCODE\" TEXT," + // 4: compcode
                "\"JHZZSJ\" TEXT," + // 5: jhzzsj
                "\"RWYF\" TEXT," + // 6: rwyf
                "\"RWBH\" TEXT PRIMARY KEY NOT NULL ," + // 7: rwbh
                "\"JHQSSJ\" TEXT," + // 8: jhqssj
                "\"USERID\" TEXT," + // 9: userid
                "\"ISDOWNLOAD\" TEXT," + // 10: isdownload
                "\"ISJIEAN\" TEXT," + // 11: isjiean
                "\"REMARK1\" TEXT," + // 12: remark1
                "\"REMARK2\" TEXT," + // 13: remark2
                "\"REMARK3\" TEXT," + // 14: remark3
                "\"REMARK4\" TEXT," + // 15: remark4
                "\"REMARK5\" TEXT," + // 16: remark5
                "\"REMARK6\" TEXT," + // 17: remark6
                "\"REMARK7\" TEXT," + // 18: remark7
                "\"REMARK8\" TEXT);"); // 19: remark8
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_security_check_task\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SecurityCheckTask entity) {
        // Null fields are skipped below instead of being bound, so clearing first makes their
        // parameters NULL; without it a reused statement would keep the previous entity's value in
        // those slots.
        stmt.clearBindings();
 
        String jhajsj = entity.getJhajsj();
        if (jhajsj != null) {
            // Parameter 1 is the JHAJSJ column, the first in the CREATE TABLE order.
            stmt.bindString(1, jhajsj);
        }
 
        String rwnf = entity.getRwnf();
        if (rwnf != null) {
            stmt.bindString(2, rwnf);
        }
 
        String rwms = entity.getRwms();
        if (rwms != null) {
            stmt.bindString(3, rwms);
        }
 
        String cjsj = entity.getCjsj();
        if (cjsj != null) {
            stmt.bindString(4, cjsj);
        }
 
        String compcode = entity.getCompcode();
        if (compcode != null) {
            stmt.bindString(5, compcode);
        }
 
        String jhzzsj = entity.getJhzzsj();
        if (jhzzsj != null) {
            stmt.bindString(6, jhzzsj);
        }
 
        String rwyf = entity.getRwyf();
        if (rwyf != null) {
            stmt.bindString(7, rwyf);
        }
 
        // A null rwbh is left unbound, so it goes to SQLite as NULL and fails the NOT NULL
        // constraint on the primary key.
        String rwbh = entity.getRwbh();
        if (rwbh != null) {
            stmt.bindString(8, rwbh);
        }
 
        String jhqssj = entity.getJhqssj();
        if (jhqssj != null) {
            stmt.bindString(9, jhqssj);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(10, userid);
        }
 
        String isdownload = entity.getIsdownload();
        if (isdownload != null) {
            stmt.bindString(11, isdownload);
        }
 
        String isjiean = entity.getIsjiean();
        if (isjiean != null) {
            stmt.bindString(12, isjiean);
        }
 
        String remark1 = entity.getRemark1();
        if (remark1 != null) {
            stmt.bindString(13, remark1);
        }
 
        String remark2 = entity.getRemark2();
        if (remark2 != null) {
            stmt.bindString(14, remark2);
        }
 
        String remark3 = entity.getRemark3();
        if (remark3 != null) {
            stmt.bindString(15, remark3);
        }
 
        String remark4 = entity.getRemark4();
        if (remark4 != null) {
            stmt.bindString(16, remark4);
        }
 
        String remark5 = entity.getRemark5();
        if (remark5 != null) {
            stmt.bindString(17, remark5);
        }
 
        String remark6 = entity.getRemark6();
        if (remark6 != null) {
            stmt.bindString(18, remark6);
        }
 
        String remark7 = entity.getRemark7();
        if (remark7 != null) {
            stmt.bindString(19, remark7);
        }
 
        String remark8 = entity.getRemark8();
        if (remark8 != null) {
            // Parameter 20 is REMARK8, the last column, which matches Property position 19.
            stmt.bindString(20, remark8);
        }
    }


    @Override
    protected final void bindValues(SQLiteStatement stmt, SecurityCheckTask entity) {
        // Wraps the Android statement in greenDAO's DatabaseStatement so both overloads share the
        // single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public boolean hasKey(SecurityCheckTask entity) {
        // Only a null rwbh counts as missing; an empty string is treated as a present key.
        return entity.getRwbh() != null;
    }

    @Override
    protected String updateKeyAfterInsert(SecurityCheckTask entity, long rowId) {
        // The row id is not used because the key is the text rwbh rather than SQLite's rowid, so
        // the entity's own key is returned unchanged.
        return entity.getRwbh();
    }
    
    @Override
    public String getKey(SecurityCheckTask entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRwbh();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refresh existing instances through the readEntity
        // overload that fills a given entity.
        return true;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so with offset 0 the key
        // is column 7 and with offset 20 it is column 27; a NULL column yields a null key.
        return cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }
    
    /** @inheritdoc */
    @Override
    public SecurityCheckTask readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which has to match column order 0 to
        // 19; each isNull check maps SQL NULL to a Java null, since every column may be NULL
        // except the key.
        SecurityCheckTask entity = new SecurityCheckTask(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // jhajsj
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rwnf
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rwms
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cjsj
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // compcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jhzzsj
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rwyf
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rwbh
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jhqssj
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isdownload
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isjiean
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remark3
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark4
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remark5
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // remark6
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // remark7
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // remark8
        );
        // The new object comes only from the cursor, so the caller decides whether it is cached or
        // attached.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SecurityCheckTask entity, int offset) {
        // Every field is overwritten, so a field the row holds as NULL becomes null even if the
        // entity had a value before.
        entity.setJhajsj(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRwnf(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRwms(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCjsj(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJhzzsj(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRwyf(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The key is overwritten as well, so filling an entity from a row with another RWBH
        // changes that entity's identity.
        entity.setRwbh(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJhqssj(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsdownload(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsjiean(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemark1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemark3(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark4(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRemark5(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRemark6(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRemark7(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // REMARK8 at offset + 19 is the last of the twenty columns; a cursor with fewer columns
        // after offset would make these reads fail.
        entity.setRemark8(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
}
