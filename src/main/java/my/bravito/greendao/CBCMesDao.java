/*
 * Maps CBCMes to table t_cbc_mes through greenDAO's AbstractDao, with custcode_meterSeq as a text
 * primary key. createTable and dropTable build the DDL, bindValues writes the 37 fields into
 * statement positions 1 to 37, and both readEntity methods read them back from cursor columns
 * offset+0 to offset+36. The Properties ordinals, DDL column order, bind positions, cursor offsets
 * and the CBCMes constructor's parameter order must all stay aligned, because a shift in one of
 * them moves values between String columns with no error. volumeorder is the only column handled
 * as an integer; every other column is bound and read as text.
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
 * DAO for table "t_cbc_mes".
*/
public class CBCMesDao extends AbstractDao<CBCMes, String> {

    /**
     * The DDL below repeats this name as a literal instead of using the constant, so a rename must
     * change both.
     */
    public static final String TABLENAME = "t_cbc_mes";

    /**
     * Properties of entity CBCMes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property marked true, the primary key. Queries must use its
         * column name CUSTCODE_METER_SEQ, not the field name.
         */
        public final static Property Custcode_meterSeq = new Property(0, String.class, "custcode_meterSeq", true, "CUSTCODE_METER_SEQ");
        /**
         * Ordinals 1 to 36 are plain columns, marked false for primary key, and each ordinal is
         * the column's cursor offset.
         */
        public final static Property Custcode = new Property(1, String.class, "custcode", false, "CUSTCODE");
        public final static Property Custname = new Property(2, String.class, "custname", false, "CUSTNAME");
        public final static Property Addr = new Property(3, String.class, "addr", false, "ADDR");
        /**
         * Shares its column name with the key of t_cbc_list but is not a key here, and the DDL
         * below gives it no constraint.
         */
        public final static Property Volumeno = new Property(4, String.class, "volumeno", false, "VOLUMENO");
        /**
         * Integer.class matches the INTEGER column in the DDL and the bindLong and getInt calls
         * below.
         */
        public final static Property Volumeorder = new Property(5, Integer.class, "volumeorder", false, "VOLUMEORDER");
        public final static Property Meterno = new Property(6, String.class, "meterno", false, "METERNO");
        public final static Property Meterseq = new Property(7, String.class, "meterseq", false, "METERSEQ");
        public final static Property Quarterno = new Property(8, String.class, "quarterno", false, "QUARTERNO");
        public final static Property Streetno = new Property(9, String.class, "streetno", false, "STREETNO");
        public final static Property Custstatus = new Property(10, String.class, "custstatus", false, "CUSTSTATUS");
        public final static Property Custtype = new Property(11, String.class, "custtype", false, "CUSTTYPE");
        public final static Property Gasuse = new Property(12, String.class, "gasuse", false, "GASUSE");
        public final static Property Specid = new Property(13, String.class, "specid", false, "SPECID");
        /**
         * Field names with inner capitals map to underscored columns, as meterType to METER_TYPE,
         * while all-lowercase names such as meterspec map to METERSPEC unchanged.
         */
        public final static Property MeterType = new Property(14, String.class, "meterType", false, "METER_TYPE");
        public final static Property Meterspec = new Property(15, String.class, "meterspec", false, "METERSPEC");
        public final static Property Maxcomputer = new Property(16, String.class, "maxcomputer", false, "MAXCOMPUTER");
        public final static Property ContrNo = new Property(17, String.class, "contrNo", false, "CONTR_NO");
        public final static Property Boiler = new Property(18, String.class, "boiler", false, "BOILER");
        public final static Property IcSpace = new Property(19, String.class, "icSpace", false, "IC_SPACE");
        public final static Property Blance = new Property(20, String.class, "blance", false, "BLANCE");
        public final static Property QtyBalance = new Property(21, String.class, "qtyBalance", false, "QTY_BALANCE");
        public final static Property QtyMeterBalance = new Property(22, String.class, "qtyMeterBalance", false, "QTY_METER_BALANCE");
        public final static Property Currentprice = new Property(23, String.class, "currentprice", false, "CURRENTPRICE");
        public final static Property Lastrecord = new Property(24, String.class, "lastrecord", false, "LASTRECORD");
        public final static Property Lastcurqty = new Property(25, String.class, "lastcurqty", false, "LASTCURQTY");
        public final static Property Lastmoney = new Property(26, String.class, "lastmoney", false, "LASTMONEY");
        public final static Property Doname = new Property(27, String.class, "doname", false, "DONAME");
        public final static Property Dotime = new Property(28, String.class, "dotime", false, "DOTIME");
        /**
         * Column NY also exists in t_cbc_list, so a query over both tables must qualify it with
         * the table name.
         */
        public final static Property Ny = new Property(29, String.class, "ny", false, "NY");
        public final static Property Currecord = new Property(30, String.class, "currecord", false, "CURRECORD");
        public final static Property Currecordtype = new Property(31, String.class, "currecordtype", false, "CURRECORDTYPE");
        public final static Property Curqty = new Property(32, String.class, "curqty", false, "CURQTY");
        public final static Property Timecurrecord = new Property(33, String.class, "timecurrecord", false, "TIMECURRECORD");
        public final static Property Reason = new Property(34, String.class, "reason", false, "REASON");
        public final static Property Createby = new Property(35, String.class, "createby", false, "CREATEBY");
        /**
         * Ordinal 36 is the last of 37 properties; a new column would take ordinal 37 and bind
         * position 38.
         */
        public final static Property Scbz = new Property(36, String.class, "scbz", false, "SCBZ");
    }


    public CBCMesDao(DaoConfig config) {
        super(config);
    }

    public CBCMesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it
        // against an existing t_cbc_mes does nothing instead of failing. The column list that
        // follows is not compared with the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches Properties ordinals 0 to 36. Only CUSTCODE_METER_SEQ is
        // constrained, as TEXT PRIMARY KEY NOT NULL, and VOLUMEORDER is the only INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "\"t_cbc_mes\" (" +
                "\"CUSTCODE_METER_SEQ\" TEXT PRIMARY KEY NOT NULL ,"  +// 0: custcode_meterSeq
                "\"CUSTCODE\" TEXT,"  +// 1: custcode
                "\"CUSTNAME\" TEXT,"  +// 2: custname
                "\"ADDR\" TEXT,"  +// 3: addr
                "\"VOLUMENO\" TEXT,"  +// 4: volumeno
                "\"VOLUMEORDER\" INTEGER,"  +// 5: volumeorder
                "\"METERNO\" TEXT,"  +// 6: meterno
                "\"METERSEQ\" TEXT,"  +// 7: meterseq
                "\"QUARTERNO\" TEXT,"  +// 8: quarterno
                "\"STREETNO\" TEXT,"  +// 9: streetno
                "\"CUSTSTATUS\" TEXT,"  +// 10: custstatus
                "\"CUSTTYPE\" TEXT,"  +// 11: custtype
                "\"GASUSE\" TEXT,"  +// 12: gasuse
                "\"SPECID\" TEXT,"  +// 13: specid
                "\"METER_TYPE\" TEXT,"  +// 14: meterType
                "\"METERSPEC\" TEXT,"  +// 15: meterspec
                "\"MAXCOMPUTER\" TEXT,"  +// 16: maxcomputer
                "\"CONTR_NO\" TEXT,"  +// 17: contrNo
                "\"BOILER\" TEXT,"  +// 18: boiler
                "\"IC_SPACE\" TEXT,"  +// 19: icSpace
                "\"BLANCE\" TEXT,"  +// 20: blance
                "\"QTY_BALANCE\" TEXT,"  +// 21: qtyBalance
                "\"QTY_METER_BALANCE\" TEXT,"  +// 22: qtyMeterBalance
                "\"CURRENTPRICE\" TEXT,"  +// 23: currentprice
                "\"LASTRECORD\" TEXT,"  +// 24: lastrecord
                "\"LASTCURQTY\" TEXT,"  +// 25: lastcurqty
                "\"LASTMONEY\" TEXT,"  +// 26: lastmoney
                "\"DONAME\" TEXT,"  +// 27: doname
                "\"DOTIME\" TEXT,"  +// 28: dotime
                "\"NY\" TEXT,"  +// 29: ny
                "\"CURRECORD\" TEXT,"  +// 30: currecord
                "\"CURRECORDTYPE\" TEXT,"  +// 31: currecordtype
                "\"CURQTY\" TEXT,"  +// 32: curqty
                "\"TIMECURRECORD\" TEXT,"  +// 33: timecurrecord
                "\"REASON\" TEXT,"  +// 34: reason
                "\"CREATEBY\" TEXT,"  +// 35: createby
                "\"SCBZ\" TEXT);"); // 36: scbz
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "t_cbc_mes", which fails when the table is
        // missing; dropping it removes every stored meter row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_cbc_mes\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CBCMes entity) {
        // Clears values left from the previous entity on a reused statement, so a null field below
        // is left unbound and stored as NULL rather than keeping the last entity's value.
        stmt.clearBindings();
 
        String custcode_meterSeq = entity.getCustcode_meterSeq();
        if (custcode_meterSeq != null) {
            // Bind positions are 1-based, one above the Property ordinal, so the key at ordinal 0
            // binds at position 1.
            stmt.bindString(1, custcode_meterSeq);
        }
 
        String custcode = entity.getCustcode();
        if (custcode != null) {
            // Strings are bound as given, with no trimming, so values that differ only in spaces
            // are stored as different values.
            stmt.bindString(2, custcode);
        }
 
        String custname = entity.getCustname();
        if (custname != null) {
            stmt.bindString(3, custname);
        }
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(4, addr);
        }
 
        String volumeno = entity.getVolumeno();
        if (volumeno != null) {
            stmt.bindString(5, volumeno);
        }
 
        Integer volumeorder = entity.getVolumeorder();
        if (volumeorder != null) {
            // The Integer is unboxed and widened to long for bindLong; for example, volumeorder 12
            // binds as 12L at position 6.
            stmt.bindLong(6, volumeorder);
        }
 
        String meterno = entity.getMeterno();
        if (meterno != null) {
            stmt.bindString(7, meterno);
        }
 
        String meterseq = entity.getMeterseq();
        if (meterseq != null) {
            stmt.bindString(8, meterseq);
        }
 
        String quarterno = entity.getQuarterno();
        if (quarterno != null) {
            stmt.bindString(9, quarterno);
        }
 
        String streetno = entity.getStreetno();
        if (streetno != null) {
            stmt.bindString(10, streetno);
        }
 
        String custstatus = entity.getCuststatus();
        if (custstatus != null) {
            stmt.bindString(11, custstatus);
        }
 
        String custtype = entity.getCusttype();
        if (custtype != null) {
            stmt.bindString(12, custtype);
        }
 
        String gasuse = entity.getGasuse();
        if (gasuse != null) {
            stmt.bindString(13, gasuse);
        }
 
        String specid = entity.getSpecid();
        if (specid != null) {
            stmt.bindString(14, specid);
        }
 
        String meterType = entity.getMeterType();
        if (meterType != null) {
            stmt.bindString(15, meterType);
        }
 
        String meterspec = entity.getMeterspec();
        if (meterspec != null) {
            stmt.bindString(16, meterspec);
        }
 
        String maxcomputer = entity.getMaxcomputer();
        if (maxcomputer != null) {
            stmt.bindString(17, maxcomputer);
        }
 
        String contrNo = entity.getContrNo();
        if (contrNo != null) {
            stmt.bindString(18, contrNo);
        }
 
        String boiler = entity.getBoiler();
        if (boiler != null) {
            stmt.bindString(19, boiler);
        }
 
        String icSpace = entity.getIcSpace();
        if (icSpace != null) {
            stmt.bindString(20, icSpace);
        }
 
        String blance = entity.getBlance();
        if (blance != null) {
            stmt.bindString(21, blance);
        }
 
        String qtyBalance = entity.getQtyBalance();
        if (qtyBalance != null) {
            stmt.bindString(22, qtyBalance);
        }
 
        String qtyMeterBalance = entity.getQtyMeterBalance();
        if (qtyMeterBalance != null) {
            stmt.bindString(23, qtyMeterBalance);
        }
 
        String currentprice = entity.getCurrentprice();
        if (currentprice != null) {
            // Stored as text like every column except VOLUMEORDER, so SQLite compares and sorts
            // these values as strings, and in an ORDER BY "10" sorts before "9".
            stmt.bindString(24, currentprice);
        }
 
        String lastrecord = entity.getLastrecord();
        if (lastrecord != null) {
            stmt.bindString(25, lastrecord);
        }
 
        String lastcurqty = entity.getLastcurqty();
        if (lastcurqty != null) {
            stmt.bindString(26, lastcurqty);
        }
 
        String lastmoney = entity.getLastmoney();
        if (lastmoney != null) {
            stmt.bindString(27, lastmoney);
        }
 
        String doname = entity.getDoname();
        if (doname != null) {
            stmt.bindString(28, doname);
        }
 
        String dotime = entity.getDotime();
        if (dotime != null) {
            stmt.bindString(29, dotime);
        }
 
        String ny = entity.getNy();
        if (ny != null) {
            // ny is ordinal 29 and binds at position 30; the same plus-one rule holds for every
            // field in this method.
            stmt.bindString(30, ny);
        }
 
        String currecord = entity.getCurrecord();
        if (currecord != null) {
            stmt.bindString(31, currecord);
        }
 
        String currecordtype = entity.getCurrecordtype();
        if (currecordtype != null) {
            stmt.bindString(32, currecordtype);
        }
 
        String curqty = entity.getCurqty();
        if (curqty != null) {
            // Bound with bindString as given, with no formatting or rounding applied here.
            stmt.bindString(33, curqty);
        }
 
        String timecurrecord = entity.getTimecurrecord();
        if (timecurrecord != null) {
            stmt.bindString(34, timecurrecord);
        }
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(35, reason);
        }
 
        String createby = entity.getCreateby();
        if (createby != null) {
            stmt.bindString(36, createby);
        }
 
        String scbz = entity.getScbz();
        if (scbz != null) {
            // Last binding: scbz, ordinal 36, at position 37.
            stmt.bindString(37, scbz);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CBCMes entity) {
        // Wraps the platform SQLiteStatement so both statement types share the single binding
        // routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public boolean hasKey(CBCMes entity) {
        // A null key makes hasKey false, and inserting such an entity would violate the NOT NULL
        // constraint on CUSTCODE_METER_SEQ.
        return entity.getCustcode_meterSeq() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(CBCMes entity, long rowId) {
        // The key is supplied by the entity, so the SQLite rowId is ignored and the entity's own
        // key is returned unchanged.
        return entity.getCustcode_meterSeq();
    }

    @Override
    public String getKey(CBCMes entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getCustcode_meterSeq();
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
        // The key is the first t_cbc_mes column, at index offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CBCMes readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the first t_cbc_mes column. In a join where 5 other
        // columns come first, offset is 5, volumeorder is read from column 10 and scbz from column
        // 41. Each value is passed by position to the 37-argument constructor, so this list must
        // follow its parameter order.
        CBCMes entity = new CBCMes(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // custcode_meterSeq
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // custcode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // custname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // addr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // volumeno
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // volumeorder
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // meterno
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // meterseq
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // quarterno
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // streetno
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // custstatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // custtype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gasuse
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // specid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // meterType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // meterspec
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // maxcomputer
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // contrNo
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // boiler
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // icSpace
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // blance
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // qtyBalance
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // qtyMeterBalance
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // currentprice
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // lastrecord
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // lastcurqty
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // lastmoney
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // doname
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // dotime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // ny
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // currecord
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // currecordtype
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // curqty
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // timecurrecord
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // reason
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // createby
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // scbz
        );
        // Fields read as NULL stay null in the new instance; nothing is defaulted.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CBCMes entity, int offset) {
        // Overwrites every field of an existing instance in place from the same columns, the key
        // included. A NULL column sets the field back to null rather than keeping its old value.
        entity.setCustcode_meterSeq(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCustcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVolumeno(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The ternary's type is Integer, so getInt is boxed and its null branch keeps NULL
        // distinct from 0.
        entity.setVolumeorder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMeterno(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMeterseq(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuarterno(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStreetno(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCuststatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCusttype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGasuse(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSpecid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMeterType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMeterspec(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMaxcomputer(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setContrNo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBoiler(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIcSpace(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBlance(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setQtyBalance(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setQtyMeterBalance(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCurrentprice(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLastrecord(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLastcurqty(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLastmoney(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDoname(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDotime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setNy(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCurrecord(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCurrecordtype(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCurqty(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setTimecurrecord(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setReason(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setCreateby(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // Last column, offset+36, matching ordinal 36 and bind position 37.
        entity.setScbz(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }

}
