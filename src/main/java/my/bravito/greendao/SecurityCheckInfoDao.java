/*
 * Maps SecurityCheckInfo objects to rows of the SQLite table t_security_check_info through
 * greenDAO's AbstractDao, which calls the overrides here while inserting, updating and loading.
 * Properties gives each of the 57 columns an ordinal, and every method here relies on that
 * ordinal. createTable declares the columns in ordinal order, bindValues binds ordinal n at
 * statement index n + 1, and readKey and both readEntity methods read cursor column offset + n.
 * The text column SECUCHECK_NO, ordinal 29, is the primary key, so hasKey, getKey and
 * updateKeyAfterInsert test or return that field instead of a SQLite row id. createTable must run
 * before any statement touches the table, and dropTable removes it again.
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
 * DAO for table "t_security_check_info".
*/
public class SecurityCheckInfoDao extends AbstractDao<SecurityCheckInfo, String> {

    /**
     * The table name is also written out literally in createTable and dropTable. All three must
     * stay equal, or queries built from this constant will target a table the DDL never created.
     */
    public static final String TABLENAME = "t_security_check_info";

    /**
     * Properties of entity SecurityCheckInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's position in createTable and in the cursor rows
         * read below. Inserting a column in the middle therefore shifts every later ordinal, bind
         * index and cursor offset, and all of them must be changed together.
         */
        public final static Property Custcode = new Property(0, String.class, "custcode", false, "CUSTCODE");
        public final static Property Addr = new Property(1, String.class, "addr", false, "ADDR");
        public final static Property Ajcs = new Property(2, String.class, "ajcs", false, "AJCS");
        public final static Property Bds = new Property(3, String.class, "bds", false, "BDS");
        public final static Property Bwz = new Property(4, String.class, "bwz", false, "BWZ");
        public final static Property Compcode = new Property(5, String.class, "compcode", false, "COMPCODE");
        public final static Property Custname = new Property(6, String.class, "custname", false, "CUSTNAME");
        public final static Property Datauptime = new Property(7, String.class, "datauptime", false, "DATAUPTIME");
        public final static Property Districtno = new Property(8, String.class, "districtno", false, "DISTRICTNO");
        public final static Property Doname = new Property(9, String.class, "doname", false, "DONAME");
        public final static Property Dotype = new Property(10, String.class, "dotype", false, "DOTYPE");
        public final static Property Icyl = new Property(11, String.class, "icyl", false, "ICYL");
        public final static Property Isxg = new Property(12, String.class, "isxg", false, "ISXG");
        public final static Property Jhqssj = new Property(13, String.class, "jhqssj", false, "JHQSSJ");
        public final static Property Jhzzsj = new Property(14, String.class, "jhzzsj", false, "JHZZSJ");
        public final static Property Lastmoney = new Property(15, String.class, "lastmoney", false, "LASTMONEY");
        public final static Property Lxdh = new Property(16, String.class, "lxdh", false, "LXDH");
        public final static Property Meterdir = new Property(17, String.class, "meterdir", false, "METERDIR");
        public final static Property Metertype = new Property(18, String.class, "metertype", false, "METERTYPE");
        public final static Property Plantime = new Property(19, String.class, "plantime", false, "PLANTIME");
        public final static Property Quarterno = new Property(20, String.class, "quarterno", false, "QUARTERNO");
        /**
         * Camel-case field names become upper-case column names with underscores, so recordYear
         * maps to RECORD_YEAR. The same holds for secucheckNo, userId, qtyBalance and
         * qtyMeterBalance.
         */
        public final static Property RecordYear = new Property(21, String.class, "recordYear", false, "RECORD_YEAR");
        public final static Property Repairflag = new Property(22, String.class, "repairflag", false, "REPAIRFLAG");
        public final static Property Rwbh = new Property(23, String.class, "rwbh", false, "RWBH");
        public final static Property Rwyf = new Property(24, String.class, "rwyf", false, "RWYF");
        public final static Property Rwzt = new Property(25, String.class, "rwzt", false, "RWZT");
        public final static Property Scajsj = new Property(26, String.class, "scajsj", false, "SCAJSJ");
        public final static Property Sccbds = new Property(27, String.class, "sccbds", false, "SCCBDS");
        public final static Property Sccbsj = new Property(28, String.class, "sccbsj", false, "SCCBSJ");
        /**
         * This is the only property flagged as primary key. Its ordinal 29 is why readKey reads
         * offset + 29 and bindValues binds the key at index 30.
         */
        public final static Property SecucheckNo = new Property(29, String.class, "secucheckNo", true, "SECUCHECK_NO");
        public final static Property Streetno = new Property(30, String.class, "streetno", false, "STREETNO");
        public final static Property Updatetime = new Property(31, String.class, "updatetime", false, "UPDATETIME");
        public final static Property UserId = new Property(32, String.class, "userId", false, "USER_ID");
        public final static Property Volumeno = new Property(33, String.class, "volumeno", false, "VOLUMENO");
        /**
         * This is the one Integer property; every other column is a String. It is therefore the
         * only value bound with bindLong and read with getInt.
         */
        public final static Property Volumeorder = new Property(34, Integer.class, "volumeorder", false, "VOLUMEORDER");
        public final static Property Yfdj = new Property(35, String.class, "yfdj", false, "YFDJ");
        public final static Property Zt = new Property(36, String.class, "zt", false, "ZT");
        public final static Property Timeinsureend = new Property(37, String.class, "timeinsureend", false, "TIMEINSUREEND");
        public final static Property Contrno = new Property(38, String.class, "contrno", false, "CONTRNO");
        public final static Property Ycyy = new Property(39, String.class, "ycyy", false, "YCYY");
        public final static Property Xgyy = new Property(40, String.class, "xgyy", false, "XGYY");
        public final static Property Noticeno = new Property(41, String.class, "noticeno", false, "NOTICENO");
        public final static Property Problem = new Property(42, String.class, "problem", false, "PROBLEM");
        public final static Property Yt = new Property(43, String.class, "yt", false, "YT");
        public final static Property Zpmc = new Property(44, String.class, "zpmc", false, "ZPMC");
        public final static Property Yhbz = new Property(45, String.class, "yhbz", false, "YHBZ");
        public final static Property QtyBalance = new Property(46, String.class, "qtyBalance", false, "QTY_BALANCE");
        public final static Property QtyMeterBalance = new Property(47, String.class, "qtyMeterBalance", false, "QTY_METER_BALANCE");
        public final static Property Scbz = new Property(48, String.class, "scbz", false, "SCBZ");
        public final static Property Remark1 = new Property(49, String.class, "remark1", false, "REMARK1");
        public final static Property Remark2 = new Property(50, String.class, "remark2", false, "REMARK2");
        public final static Property Remark3 = new Property(51, String.class, "remark3", false, "REMARK3");
        public final static Property Remark4 = new Property(52, String.class, "remark4", false, "REMARK4");
        public final static Property Remark5 = new Property(53, String.class, "remark5", false, "REMARK5");
        public final static Property Remark6 = new Property(54, String.class, "remark6", false, "REMARK6");
        public final static Property Remark7 = new Property(55, String.class, "remark7", false, "REMARK7");
        /**
         * The last ordinal is 56, giving 57 columns. bindValues therefore uses indices 1 through
         * 57, and the readers use offsets 0 through 56.
         */
        public final static Property Remark8 = new Property(56, String.class, "remark8", false, "REMARK8");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to the base class.
     */
    public SecurityCheckInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SecurityCheckInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists. With false, a second call fails because SQLite refuses to
        // create a table that is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. SECUCHECK_NO is TEXT PRIMARY
        // KEY NOT NULL, so SQLite refuses a row whose key is NULL or repeats an existing key.
        // VOLUMEORDER is the only INTEGER column, and every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"t_security_check_info\" (" +
                "\"CUSTCODE\" TEXT," + // 0: custcode
                "\"ADDR\" TEXT," + // 1: addr
                "\"AJCS\" TEXT," + // 2: ajcs
                "\"BDS\" TEXT," + // 3: bds
                "\"BWZ\" TEXT," + // 4: bwz
                "\"COMPCODE\" TEXT," + // 5: compcode
                "\"CUSTNAME\" TEXT," + // 6: custname
                "\"DATAUPTIME\" TEXT," + // 7: datauptime
                "\"DISTRICTNO\" TEXT," + // 8: districtno
                "\"DONAME\" TEXT," + // 9: doname
                "\"DOTYPE\" TEXT," + // 10: dotype
                "\"ICYL\" TEXT," + // 11: icyl
                "\"ISXG\" TEXT," + // 12: isxg
                "\"JHQSSJ\" TEXT," + // 13: jhqssj
                "\"JHZZSJ\" TEXT," + // 14: jhzzsj
                "\"LASTMONEY\" TEXT," + // 15: lastmoney
                "\"LXDH\" TEXT," + // 16: lxdh
                "\"METERDIR\" TEXT," + // 17: meterdir
                "\"METERTYPE\" TEXT," + // 18: metertype
                "\"PLANTIME\" TEXT," + // 19: plantime
                "\"QUARTERNO\" TEXT," + // 20: quarterno
                "\"RECORD_YEAR\" TEXT," + // 21: recordYear
                "\"REPAIRFLAG\" TEXT," + // 22: repairflag
                "\"RWBH\" TEXT," + // 23: rwbh
                "\"RWYF\" TEXT," + // 24: rwyf
                "\"RWZT\" TEXT," + // 25: rwzt
                "\"SCAJSJ\" TEXT," + // 26: scajsj
                "\"SCCBDS\" TEXT," + // 27: sccbds
                "\"SCCBSJ\" TEXT," + // 28: sccbsj
                "\"SECUCHECK_NO\" TEXT PRIMARY KEY NOT NULL ," + // 29: secucheckNo
                "\"STREETNO\" TEXT," + // 30: streetno
                "\"UPDATETIME\" TEXT," + // 31: updatetime
                "\"USER_ID\" TEXT," + // 32: userId
                "\"VOLUMENO\" TEXT," + // 33: volumeno
                "\"VOLUMEORDER\" INTEGER," + // 34: volumeorder
                "\"YFDJ\" TEXT," + // 35: yfdj
                "\"ZT\" TEXT," + // 36: zt
                "\"TIMEINSUREEND\" TEXT," + // 37: timeinsureend
                "\"CONTRNO\" TEXT," + // 38: contrno
                "\"YCYY\" TEXT," + // 39: ycyy
                "\"XGYY\" TEXT," + // 40: xgyy
                "\"NOTICENO\" TEXT," + // 41: noticeno
                "\"PROBLEM\" TEXT," + // 42: problem
                "\"YT\" TEXT," + // 43: yt
                "\"ZPMC\" TEXT," + // 44: zpmc
                "\"YHBZ\" TEXT," + // 45: yhbz
                "\"QTY_BALANCE\" TEXT," + // 46: qtyBalance
                "\"QTY_METER_BALANCE\" TEXT," + // 47: qtyMeterBalance
                "\"SCBZ\" TEXT," + // 48: scbz
                "\"REMARK1\" TEXT," + // 49: remark1
                "\"REMARK2\" TEXT," + // 50: remark2
                "\"REMARK3\" TEXT," + // 51: remark3
                "\"REMARK4\" TEXT," + // 52: remark4
                "\"REMARK5\" TEXT," + // 53: remark5
                "\"REMARK6\" TEXT," + // 54: remark6
                "\"REMARK7\" TEXT," + // 55: remark7
                "\"REMARK8\" TEXT);"); // 56: remark8
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, which makes dropping a missing table do nothing. Without it,
        // SQLite reports an error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_security_check_info\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into the statement, putting ordinal n at parameter index n
     * + 1 because SQLite parameters count from 1. For example, secucheckNo at ordinal 29 lands at
     * index 30. Null fields are skipped, which leaves that parameter as SQL NULL.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, SecurityCheckInfo entity) {
        // Clearing first matters because the same prepared statement can be bound for one entity
        // after another. Without it, a field that is null on this entity would keep the value
        // bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        String custcode = entity.getCustcode();
        // Android's bindString throws IllegalArgumentException for a null value, so each field is
        // tested before binding. A skipped field leaves its just-cleared parameter as NULL.
        if (custcode != null) {
            stmt.bindString(1, custcode);
        }
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(2, addr);
        }
 
        String ajcs = entity.getAjcs();
        if (ajcs != null) {
            stmt.bindString(3, ajcs);
        }
 
        String bds = entity.getBds();
        if (bds != null) {
            stmt.bindString(4, bds);
        }
 
        String bwz = entity.getBwz();
        if (bwz != null) {
            stmt.bindString(5, bwz);
        }
 
        String compcode = entity.getCompcode();
        if (compcode != null) {
            stmt.bindString(6, compcode);
        }
 
        String custname = entity.getCustname();
        if (custname != null) {
            stmt.bindString(7, custname);
        }
 
        String datauptime = entity.getDatauptime();
        if (datauptime != null) {
            stmt.bindString(8, datauptime);
        }
 
        String districtno = entity.getDistrictno();
        if (districtno != null) {
            stmt.bindString(9, districtno);
        }
 
        String doname = entity.getDoname();
        if (doname != null) {
            stmt.bindString(10, doname);
        }
 
        String dotype = entity.getDotype();
        if (dotype != null) {
            stmt.bindString(11, dotype);
        }
 
        String icyl = entity.getIcyl();
        if (icyl != null) {
            stmt.bindString(12, icyl);
        }
 
        String isxg = entity.getIsxg();
        if (isxg != null) {
            stmt.bindString(13, isxg);
        }
 
        String jhqssj = entity.getJhqssj();
        if (jhqssj != null) {
            stmt.bindString(14, jhqssj);
        }
 
        String jhzzsj = entity.getJhzzsj();
        if (jhzzsj != null) {
            stmt.bindString(15, jhzzsj);
        }
 
        String lastmoney = entity.getLastmoney();
        if (lastmoney != null) {
            stmt.bindString(16, lastmoney);
        }
 
        String lxdh = entity.getLxdh();
        if (lxdh != null) {
            stmt.bindString(17, lxdh);
        }
 
        String meterdir = entity.getMeterdir();
        if (meterdir != null) {
            stmt.bindString(18, meterdir);
        }
 
        String metertype = entity.getMetertype();
        if (metertype != null) {
            stmt.bindString(19, metertype);
        }
 
        String plantime = entity.getPlantime();
        if (plantime != null) {
            stmt.bindString(20, plantime);
        }
 
        String quarterno = entity.getQuarterno();
        if (quarterno != null) {
            stmt.bindString(21, quarterno);
        }
 
        String recordYear = entity.getRecordYear();
        if (recordYear != null) {
            stmt.bindString(22, recordYear);
        }
 
        String repairflag = entity.getRepairflag();
        if (repairflag != null) {
            stmt.bindString(23, repairflag);
        }
 
        String rwbh = entity.getRwbh();
        if (rwbh != null) {
            stmt.bindString(24, rwbh);
        }
 
        String rwyf = entity.getRwyf();
        if (rwyf != null) {
            stmt.bindString(25, rwyf);
        }
 
        String rwzt = entity.getRwzt();
        if (rwzt != null) {
            stmt.bindString(26, rwzt);
        }
 
        String scajsj = entity.getScajsj();
        if (scajsj != null) {
            stmt.bindString(27, scajsj);
        }
 
        String sccbds = entity.getSccbds();
        if (sccbds != null) {
            stmt.bindString(28, sccbds);
        }
 
        String sccbsj = entity.getSccbsj();
        if (sccbsj != null) {
            stmt.bindString(29, sccbsj);
        }
 
        // The key is bound like any other column. If it is null, the parameter stays NULL, and the
        // NOT NULL constraint on SECUCHECK_NO makes SQLite refuse the row.
        String secucheckNo = entity.getSecucheckNo();
        if (secucheckNo != null) {
            stmt.bindString(30, secucheckNo);
        }
 
        String streetno = entity.getStreetno();
        if (streetno != null) {
            stmt.bindString(31, streetno);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(32, updatetime);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(33, userId);
        }
 
        String volumeno = entity.getVolumeno();
        if (volumeno != null) {
            stmt.bindString(34, volumeno);
        }
 
        // The Integer unboxes to int and widens to long for bindLong, so a value of 7 is stored as
        // the SQLite integer 7. The null check both avoids unboxing null, which would throw
        // NullPointerException, and leaves VOLUMEORDER as NULL.
        Integer volumeorder = entity.getVolumeorder();
        if (volumeorder != null) {
            stmt.bindLong(35, volumeorder);
        }
 
        // The columns from YFDJ through REMARK8 follow VOLUMEORDER, each still bound one index
        // above its ordinal; yfdj, ordinal 35, goes to index 36.
        String yfdj = entity.getYfdj();
        if (yfdj != null) {
            stmt.bindString(36, yfdj);
        }
 
        String zt = entity.getZt();
        if (zt != null) {
            stmt.bindString(37, zt);
        }
 
        String timeinsureend = entity.getTimeinsureend();
        if (timeinsureend != null) {
            stmt.bindString(38, timeinsureend);
        }
 
        String contrno = entity.getContrno();
        if (contrno != null) {
            stmt.bindString(39, contrno);
        }
 
        String ycyy = entity.getYcyy();
        if (ycyy != null) {
            stmt.bindString(40, ycyy);
        }
 
        String xgyy = entity.getXgyy();
        if (xgyy != null) {
            stmt.bindString(41, xgyy);
        }
 
        String noticeno = entity.getNoticeno();
        if (noticeno != null) {
            stmt.bindString(42, noticeno);
        }
 
        String problem = entity.getProblem();
        if (problem != null) {
            stmt.bindString(43, problem);
        }
 
        String yt = entity.getYt();
        if (yt != null) {
            stmt.bindString(44, yt);
        }
 
        String zpmc = entity.getZpmc();
        if (zpmc != null) {
            stmt.bindString(45, zpmc);
        }
 
        String yhbz = entity.getYhbz();
        if (yhbz != null) {
            stmt.bindString(46, yhbz);
        }
 
        String qtyBalance = entity.getQtyBalance();
        if (qtyBalance != null) {
            stmt.bindString(47, qtyBalance);
        }
 
        String qtyMeterBalance = entity.getQtyMeterBalance();
        if (qtyMeterBalance != null) {
            stmt.bindString(48, qtyMeterBalance);
        }
 
        String scbz = entity.getScbz();
        if (scbz != null) {
            stmt.bindString(49, scbz);
        }
 
        // The eight remark columns occupy indices 50 to 57. Adding a ninth means a new Property at
        // ordinal 57, a new column in createTable, a bind at index 58 and a read at offset + 57,
        // all in step.
        String remark1 = entity.getRemark1();
        if (remark1 != null) {
            stmt.bindString(50, remark1);
        }
 
        String remark2 = entity.getRemark2();
        if (remark2 != null) {
            stmt.bindString(51, remark2);
        }
 
        String remark3 = entity.getRemark3();
        if (remark3 != null) {
            stmt.bindString(52, remark3);
        }
 
        String remark4 = entity.getRemark4();
        if (remark4 != null) {
            stmt.bindString(53, remark4);
        }
 
        String remark5 = entity.getRemark5();
        if (remark5 != null) {
            stmt.bindString(54, remark5);
        }
 
        String remark6 = entity.getRemark6();
        if (remark6 != null) {
            stmt.bindString(55, remark6);
        }
 
        String remark7 = entity.getRemark7();
        if (remark7 != null) {
            stmt.bindString(56, remark7);
        }
 
        // This is the last parameter, index 57, matching the 57th and final column declared in
        // createTable.
        String remark8 = entity.getRemark8();
        if (remark8 != null) {
            stmt.bindString(57, remark8);
        }
    }

    /**
     * Returns the primary key of the row that starts at offset, read from ordinal 29. isNull is
     * tested first, so a NULL column yields null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. It is 0 for a plain query and
        // larger when these columns follow another table's columns in a joined row; with offset
        // 10, for example, the key is read from column 39.
        return cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
    }    

    /**
     * Builds a new SecurityCheckInfo from one cursor row, passing the 57 columns to the
     * constructor in ordinal order 0 to 56. Each column is tested with isNull first, so SQL NULL
     * becomes Java null. That test matters most for VOLUMEORDER, because getInt on its own returns
     * an int and cannot express a missing value.
     */
    @Override
    public SecurityCheckInfo readEntity(Cursor cursor, int offset) {
        // The arguments are positional. All but volumeorder are Strings, so swapping two lines
        // here puts one column's text into another field without any compile error.
        SecurityCheckInfo entity = new SecurityCheckInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // custcode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addr
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ajcs
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bds
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bwz
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // compcode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // custname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // datauptime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // districtno
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // doname
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dotype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // icyl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isxg
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jhqssj
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // jhzzsj
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lastmoney
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lxdh
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // meterdir
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // metertype
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // plantime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // quarterno
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // recordYear
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // repairflag
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // rwbh
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // rwyf
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // rwzt
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // scajsj
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // sccbds
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // sccbsj
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // secucheckNo
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // streetno
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // updatetime
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // userId
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // volumeno
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // volumeorder
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // yfdj
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // zt
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // timeinsureend
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // contrno
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // ycyy
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // xgyy
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // noticeno
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // problem
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // yt
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // zpmc
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // yhbz
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // qtyBalance
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // qtyMeterBalance
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // scbz
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // remark1
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // remark2
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // remark3
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // remark4
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // remark5
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // remark6
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // remark7
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56) // remark8
        );
        // The method only reads the row into a fresh object and touches no session, cache or other
        // state of this DAO.
        return entity;
    }
     
    /**
     * Refills an existing entity in place from the row at offset, using the same column-to-field
     * mapping as the constructor form. Every setter is called, so all earlier values are
     * overwritten. A NULL column sets the field to null rather than keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, SecurityCheckInfo entity, int offset) {
        entity.setCustcode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAjcs(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBds(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBwz(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCustname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDatauptime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDistrictno(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDoname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDotype(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIcyl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsxg(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJhqssj(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setJhzzsj(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastmoney(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLxdh(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMeterdir(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMetertype(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPlantime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setQuarterno(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRecordYear(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRepairflag(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRwbh(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRwyf(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRwzt(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setScajsj(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSccbds(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSccbsj(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // The key column is refreshed as well, so after this call the object's secucheckNo
        // reflects the row, not whatever it held before.
        entity.setSecucheckNo(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setStreetno(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUpdatetime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUserId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setVolumeno(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // This uses the same NULL handling as the constructor form; without isNull, a NULL
        // VOLUMEORDER would not come back as null.
        entity.setVolumeorder(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setYfdj(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setZt(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setTimeinsureend(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setContrno(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setYcyy(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setXgyy(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setNoticeno(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setProblem(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setYt(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setZpmc(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setYhbz(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setQtyBalance(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setQtyMeterBalance(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setScbz(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setRemark1(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setRemark2(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setRemark3(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setRemark4(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setRemark5(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setRemark6(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setRemark7(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setRemark8(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
     }
    

    /**
     * Adapter for callers holding a raw Android SQLiteStatement. It wraps the statement in
     * greenDAO's StandardDatabaseStatement and delegates, so both overloads bind in exactly the
     * same way. Being final, this overload cannot be overridden, so changes to binding belong in
     * the DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SecurityCheckInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * An entity counts as having a key only when secucheckNo is non-null. The rest of the entity
     * is not inspected.
     */
    @Override
    public boolean hasKey(SecurityCheckInfo entity) {
        return entity.getSecucheckNo() != null;
    }

    /**
     * The key is a text column supplied by the caller, so the SQLite rowId produced by the insert
     * is ignored. The entity's existing secucheckNo is returned as its key, and no field is
     * changed.
     */
    @Override
    protected String updateKeyAfterInsert(SecurityCheckInfo entity, long rowId) {
        return entity.getSecucheckNo();
    }
    
    /**
     * A null entity yields null instead of a NullPointerException. An entity whose secucheckNo is
     * null also yields null, so the result alone cannot tell the two cases apart.
     */
    @Override
    public String getKey(SecurityCheckInfo entity) {
        if(entity != null) {
            return entity.getSecucheckNo();
        } else {
            return null;
        }
    }

    /**
     * Reports that SecurityCheckInfo objects may be modified after creation. This matches the
     * setter-based readEntity overload above, which writes into an existing object.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
