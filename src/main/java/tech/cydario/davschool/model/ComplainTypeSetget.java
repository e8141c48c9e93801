/*
 * Holds one complaint type as an id, a name, a description and a crdt value, all strings stored
 * and returned unchanged through accessor pairs.
 */
package tech.cydario.davschool.model;

public class ComplainTypeSetget {
    /**
     * Package-access fields start null and can also be set directly by other classes in this
     * package.
     */
    String complaintype_id;
    String complaintype_name;
    String complaintype_description;
    String complaintype_crdt;

    public String getComplaintype_id() {
        return complaintype_id;
    }

    /**
     * The id is stored with no format or uniqueness check.
     */
    public void setComplaintype_id(String complaintype_id) {
        this.complaintype_id = complaintype_id;
    }

    public String getComplaintype_name() {
        return complaintype_name;
    }

    public void setComplaintype_name(String complaintype_name) {
        this.complaintype_name = complaintype_name;
    }

    public String getComplaintype_description() {
        return complaintype_description;
    }

    public void setComplaintype_description(String complaintype_description) {
        this.complaintype_description = complaintype_description;
    }

    public String getComplaintype_crdt() {
        return complaintype_crdt;
    }

    public void setComplaintype_crdt(String complaintype_crdt) {
        this.complaintype_crdt = complaintype_crdt;
    }
}
