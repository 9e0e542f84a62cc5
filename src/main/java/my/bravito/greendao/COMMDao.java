/*
 * Maps COMM beans to and from the t_comm table for greenDAO. The static createTable and dropTable
 * run the DDL, bindValues copies an entity's four fields into an insert or update statement, and
 * readEntity and readKey rebuild entities from cursor rows. Property ordinals, DDL column order,
 * bind indexes and cursor offsets all follow the same order: id, codetype, code, description. A
 * new or reordered column therefore has to change each of these together.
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
 * DAO for table "t_comm".
*/
public class COMMDao extends AbstractDao<COMM, Long> {

    public static final String TABLENAME = "t_comm";

    /**
     * Properties of entity COMM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the column name "_id" must match the first column created in createTable,
         * and readKey reads the key from that same position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Codetype = new Property(1, String.class, "codetype", false, "CODETYPE");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
    }


    public COMMDao(DaoConfig config) {
        super(config);
    }

    public COMMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "t_comm" (, so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_comm\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"  +// 0: id
                "\"CODETYPE\" TEXT,"  +// 1: codetype
                "\"CODE\" TEXT,"  +// 2: code
                "\"DESCRIPTION\" TEXT);"); // 3: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_comm\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, COMM entity) {
        // Null fields are skipped below. Clearing first leaves them bound as SQL NULL, instead of
        // keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the INTEGER PRIMARY KEY parameter unbound, so SQLite generates the row
        // id. updateKeyAfterInsert then stores that id in the entity.
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal of the same column; for
            // example, Id is ordinal 0 and index 1.
            stmt.bindLong(1, id);
        }
 
        String codetype = entity.getCodetype();
        if (codetype != null) {
            stmt.bindString(2, codetype);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, COMM entity) {
        // Wraps the platform statement so that both overloads share the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public boolean hasKey(COMM entity) {
        // False for an entry that has never been saved, because its id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final Long updateKeyAfterInsert(COMM entity, long rowId) {
        // Example: inserting a COMM with a null id, where SQLite returns row id 7, sets the
        // entity's id to 7 and returns 7 as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(COMM entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose COMM columns do not start at
        // position 0. Column offset+0 is always _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public COMM readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first so that a NULL column becomes a Java null. With offset
        // 0, columns 0 to 3 feed id, codetype, code and description in that order.
        COMM entity = new COMM(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // codetype
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // description
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, COMM entity, int offset) {
        // Overwrites every field of an existing instance in place, setting a field to null where
        // the row holds NULL, without allocating a new COMM.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodetype(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

}
