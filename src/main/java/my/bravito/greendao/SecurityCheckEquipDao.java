/*
 * Maps SecurityCheckEquip objects to rows of the SQLite table t_security_check_equip for the
 * greenDAO base class, with 28 nullable TEXT columns and a caller-assigned string key in PRIM_KEY.
 * Writes go through bindValues, which fills statement parameters from the entity's getters. Reads
 * go through readEntity and readKey, which pull columns from a cursor starting at a given offset.
 * The column order is repeated by hand in Properties, createTable, bindValues and both readEntity
 * overloads, so adding, removing or moving a column means changing all five in the same way. The
 * SQLite rowid is never used as the key.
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
 * DAO for table "t_security_check_equip".
 */
public class SecurityCheckEquipDao extends AbstractDao<SecurityCheckEquip, String> {

    /**
     * Table name exposed to callers; createTable and dropTable repeat the same name as literal
     * text, so renaming the table means editing all three strings.
     */
    public static final String TABLENAME = "t_security_check_equip";

    /**
     * Properties of entity SecurityCheckEquip.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal must equal the column's position in createTable and the cursor
         * index read in readEntity. Bind positions in bindValues are one higher, because statement
         * parameters count from 1.
         */
        public final static Property Rwbh = new Property(0, String.class, "rwbh", false, "RWBH");
        public final static Property Jlid = new Property(1, String.class, "jlid", false, "JLID");
        public final static Property Custcode = new Property(2, String.class, "custcode", false, "CUSTCODE");
        public final static Property Lb = new Property(3, String.class, "lb", false, "LB");
        public final static Property Sblx = new Property(4, String.class, "sblx", false, "SBLX");
        public final static Property Sbmc = new Property(5, String.class, "sbmc", false, "SBMC");
        public final static Property Termofuse = new Property(6, String.class, "termofuse", false, "TERMOFUSE");
        public final static Property Yfdj = new Property(7, String.class, "yfdj", false, "YFDJ");
        public final static Property Bz = new Property(8, String.class, "bz", false, "BZ");
        public final static Property Ywzydg = new Property(9, String.class, "ywzydg", false, "YWZYDG");
        public final static Property Syqk = new Property(10, String.class, "syqk", false, "SYQK");
        public final static Property Ywgj = new Property(11, String.class, "ywgj", false, "YWGJ");
        public final static Property Qmx = new Property(12, String.class, "qmx", false, "QMX");
        public final static Property Lqbw = new Property(13, String.class, "lqbw", false, "LQBW");
        public final static Property Ywyd = new Property(14, String.class, "ywyd", false, "YWYD");
        public final static Property Sfwh = new Property(15, String.class, "sfwh", false, "SFWH");
        public final static Property Shbw = new Property(16, String.class, "shbw", false, "SHBW");
        public final static Property Otheryh = new Property(17, String.class, "otheryh", false, "OTHERYH");
        public final static Property Wajsm = new Property(18, String.class, "wajsm", false, "WAJSM");
        /**
         * The only property flagged as primary key. Its ordinal 19 is why readKey reads offset +
         * 19 and bindValues binds the key at parameter 20.
         */
        public final static Property PrimKey = new Property(19, String.class, "primKey", true, "PRIM_KEY");
        public final static Property Remark1 = new Property(20, String.class, "remark1", false, "REMARK1");
        public final static Property Remark2 = new Property(21, String.class, "remark2", false, "REMARK2");
        public final static Property Remark3 = new Property(22, String.class, "remark3", false, "REMARK3");
        public final static Property Remark4 = new Property(23, String.class, "remark4", false, "REMARK4");
        public final static Property Remark5 = new Property(24, String.class, "remark5", false, "REMARK5");
        public final static Property Remark6 = new Property(25, String.class, "remark6", false, "REMARK6");
        public final static Property Remark7 = new Property(26, String.class, "remark7", false, "REMARK7");
        public final static Property Remark8 = new Property(27, String.class, "remark8", false, "REMARK8");
    }


    /**
     * Builds the DAO from table configuration alone, with no session passed to the base class.
     */
    public SecurityCheckEquipDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to the base class as well as the configuration.
     */
    public SecurityCheckEquipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins "CREATE TABLE IF NOT EXISTS", so running it
        // against a database that already has the table does nothing. With false, SQLite raises an
        // error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT and accepts NULL except PRIM_KEY, which is declared PRIMARY KEY NOT
        // NULL. The trailing comments give each column's property ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"t_security_check_equip\" (" +
                "\"RWBH\" TEXT," + // 0: rwbh
                "\"JLID\" TEXT," + // 1: jlid
                "\"CUSTCODE\" TEXT," + // 2: custcode
                "\"LB\" TEXT," + // 3: lb
                "\"SBLX\" TEXT," + // 4: sblx
                "\"SBMC\" TEXT," + // 5: sbmc
                "\"TERMOFUSE\" TEXT," + // 6: termofuse
                "\"YFDJ\" TEXT," + // 7: yfdj
                "\"BZ\" TEXT," + // 8: bz
                "\"YWZYDG\" TEXT," + // 9: ywzydg
                "\"SYQK\" TEXT," + // 10: syqk
                "\"YWGJ\" TEXT," + // 11: ywgj
                "\"QMX\" TEXT," + // 12: qmx
                "\"LQBW\" TEXT," + // 13: lqbw
                "\"YWYD\" TEXT," + // 14: ywyd
                "\"SFWH\" TEXT," + // 15: sfwh
                "\"SHBW\" TEXT," + // 16: shbw
                "\"OTHERYH\" TEXT," + // 17: otheryh
                "\"WAJSM\" TEXT," + // 18: wajsm
                "\"PRIM_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 19: primKey
                "\"REMARK1\" TEXT," + // 20: remark1
                "\"REMARK2\" TEXT," + // 21: remark2
                "\"REMARK3\" TEXT," + // 22: remark3
                "\"REMARK4\" TEXT," + // 23: remark4
                "\"REMARK5\" TEXT," + // 24: remark5
                "\"REMARK6\" TEXT," + // 25: remark6
                "\"REMARK7\" TEXT," + // 26: remark7
                "\"REMARK8\" TEXT);"); // 27: remark8
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_security_check_equip\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SecurityCheckEquip entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL in
        // the row. Without the clear, a reused statement would keep the previous entity's value in
        // each parameter this call does not bind.
        stmt.clearBindings();
 
        // Parameter position = property ordinal + 1: rwbh has ordinal 0 and binds at 1, and
        // remark8 has ordinal 27 and binds at 28. The same null-skip pattern repeats for every
        // field.
        String rwbh = entity.getRwbh();
        if (rwbh != null) {
            stmt.bindString(1, rwbh);
        }
 
        String jlid = entity.getJlid();
        if (jlid != null) {
            stmt.bindString(2, jlid);
        }
 
        String custcode = entity.getCustcode();
        if (custcode != null) {
            stmt.bindString(3, custcode);
        }
 
        String lb = entity.getLb();
        if (lb != null) {
            stmt.bindString(4, lb);
        }
 
        String sblx = entity.getSblx();
        if (sblx != null) {
            stmt.bindString(5, sblx);
        }
 
        String sbmc = entity.getSbmc();
        if (sbmc != null) {
            stmt.bindString(6, sbmc);
        }
 
        String termofuse = entity.getTermofuse();
        if (termofuse != null) {
            stmt.bindString(7, termofuse);
        }
 
        String yfdj = entity.getYfdj();
        if (yfdj != null) {
            stmt.bindString(8, yfdj);
        }
 
        String bz = entity.getBz();
        if (bz != null) {
            stmt.bindString(9, bz);
        }
 
        String ywzydg = entity.getYwzydg();
        if (ywzydg != null) {
            stmt.bindString(10, ywzydg);
        }
 
        String syqk = entity.getSyqk();
        if (syqk != null) {
            stmt.bindString(11, syqk);
        }
 
        String ywgj = entity.getYwgj();
        if (ywgj != null) {
            stmt.bindString(12, ywgj);
        }
 
        String qmx = entity.getQmx();
        if (qmx != null) {
            stmt.bindString(13, qmx);
        }
 
        String lqbw = entity.getLqbw();
        if (lqbw != null) {
            stmt.bindString(14, lqbw);
        }
 
        String ywyd = entity.getYwyd();
        if (ywyd != null) {
            stmt.bindString(15, ywyd);
        }
 
        String sfwh = entity.getSfwh();
        if (sfwh != null) {
            stmt.bindString(16, sfwh);
        }
 
        String shbw = entity.getShbw();
        if (shbw != null) {
            stmt.bindString(17, shbw);
        }
 
        String otheryh = entity.getOtheryh();
        if (otheryh != null) {
            stmt.bindString(18, otheryh);
        }
 
        String wajsm = entity.getWajsm();
        if (wajsm != null) {
            stmt.bindString(19, wajsm);
        }
 
        // A null key leaves parameter 20 NULL, and the NOT NULL constraint on PRIM_KEY rejects
        // that row when it is written.
        String primKey = entity.getPrimKey();
        if (primKey != null) {
            stmt.bindString(20, primKey);
        }
 
        String remark1 = entity.getRemark1();
        if (remark1 != null) {
            stmt.bindString(21, remark1);
        }
 
        String remark2 = entity.getRemark2();
        if (remark2 != null) {
            stmt.bindString(22, remark2);
        }
 
        String remark3 = entity.getRemark3();
        if (remark3 != null) {
            stmt.bindString(23, remark3);
        }
 
        String remark4 = entity.getRemark4();
        if (remark4 != null) {
            stmt.bindString(24, remark4);
        }
 
        String remark5 = entity.getRemark5();
        if (remark5 != null) {
            stmt.bindString(25, remark5);
        }
 
        String remark6 = entity.getRemark6();
        if (remark6 != null) {
            stmt.bindString(26, remark6);
        }
 
        String remark7 = entity.getRemark7();
        if (remark7 != null) {
            stmt.bindString(27, remark7);
        }
 
        String remark8 = entity.getRemark8();
        if (remark8 != null) {
            stmt.bindString(28, remark8);
        }
    }

    /**
     * Reads only the key column, at offset + 19. The offset is where this entity's columns start
     * in the cursor: with offset 0 it reads column 19, and with offset 5 it reads column 24.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Checking isNull first returns a Java null for a NULL column instead of relying on what
        // getString gives for NULL.
        return cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
    }    

    /** @inheritdoc */
    @Override
    public SecurityCheckEquip readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the 28-argument constructor. Each argument is read at
        // offset + ordinal and becomes null when the column is NULL. The argument order must match
        // the constructor's parameter order exactly, because every argument is a String and a swap
        // would compile without error.
        SecurityCheckEquip entity = new SecurityCheckEquip(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // rwbh
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jlid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // custcode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lb
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sblx
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sbmc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // termofuse
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // yfdj
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bz
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ywzydg
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // syqk
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ywgj
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // qmx
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lqbw
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ywyd
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sfwh
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // shbw
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // otheryh
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // wajsm
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // primKey
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // remark1
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // remark2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // remark3
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // remark4
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // remark5
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // remark6
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // remark7
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // remark8
        );
        // The key is read like any other column. A NULL PRIM_KEY would give an entity with a null
        // key, for which hasKey reports false.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SecurityCheckEquip entity, int offset) {
        // Overwrites every field of an existing instance, including the key, using the same offset
        // + ordinal indexing as the constructor path. Fields whose column is NULL are set to null
        // rather than left unchanged.
        entity.setRwbh(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJlid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSblx(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSbmc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTermofuse(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setYfdj(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBz(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setYwzydg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSyqk(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setYwgj(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQmx(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLqbw(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setYwyd(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSfwh(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShbw(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOtheryh(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWajsm(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPrimKey(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRemark1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRemark2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRemark3(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRemark4(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRemark5(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRemark6(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRemark7(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRemark8(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    

    /**
     * Adapter for the raw platform statement type: it wraps the statement so that both overloads
     * share the single binding routine above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SecurityCheckEquip entity) {
        // The wrapper forwards to the given SQLiteStatement, so clearBindings and the null-skip
        // rules apply here too.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * An entity counts as keyed only when primKey is non-null. An empty string still counts as a
     * key here.
     */
    @Override
    public boolean hasKey(SecurityCheckEquip entity) {
        // Only the key field is tested; the other 27 fields may all be null.
        return entity.getPrimKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SecurityCheckEquip entity, long rowId) {
        // Ignores rowId: the key is the caller's string in PRIM_KEY, not SQLite's numeric rowid,
        // so the entity's existing key is returned unchanged. A null key returns null.
        return entity.getPrimKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SecurityCheckEquip entity) {
        // A null entity yields a null key instead of throwing. For a non-null entity the result is
        // the same as updateKeyAfterInsert.
        if(entity != null) {
            return entity.getPrimKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns a constant true. The setter-based readEntity overload above is the path that
        // changes an existing instance in place.
        return true;
    }
    
}
