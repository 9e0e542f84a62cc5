/*
 * Holds one row of the t_comm code table as a mutable bean. Its id, codetype, code and description
 * are filled either through the four-argument constructor or through the setters. The id is a
 * nullable Long, so a new entry can carry no key until the database assigns one on insert.
 */
package my.bravito.greendao;

/**
 * A cached code-table entry: code type, code and its description (table t_comm).
 */
public class COMM {

    /**
     * Null until the row is stored. COMMDao reads a null id as having no key yet, and it writes
     * the generated row id back here after insert.
     */
    private Long id;
    private String codetype;
    private String code;
    private String description;

    public COMM() {
    }

    public COMM(Long id) {
        this.id = id;
    }

    public COMM(Long id, String codetype, String code, String description) {
        this.id = id;
        this.codetype = codetype;
        this.code = code;
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
