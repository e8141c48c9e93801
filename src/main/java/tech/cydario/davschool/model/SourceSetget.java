/*
 * Mutable holder for four String values of a source record; each setter overwrites its field and
 * each getter returns it unchanged.
 */
package tech.cydario.davschool.model;

public class SourceSetget {
    /**
     * Fields have package access, so classes in this package can read or change them without the
     * accessors.
     */
    String source_id;
    String source_name;
    String source_description;
    String source_crdt;

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getSource_description() {
        return source_description;
    }

    public void setSource_description(String source_description) {
        this.source_description = source_description;
    }

    public String getSource_crdt() {
        return source_crdt;
    }

    public void setSource_crdt(String source_crdt) {
        this.source_crdt = source_crdt;
    }
}
