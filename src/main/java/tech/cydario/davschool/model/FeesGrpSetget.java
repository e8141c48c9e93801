/*
 * Holds one fee group as an id, name, type, description and crdt value, all strings stored and
 * returned as given through accessor pairs.
 */
package tech.cydario.davschool.model;

public class FeesGrpSetget {
    String fees_group_id;
    String fees_group_name;
    String fees_group_type;
    String fees_group_description;
    String fees_group_crdt;

    public String getFees_group_id() {
        return fees_group_id;
    }

    public void setFees_group_id(String fees_group_id) {
        this.fees_group_id = fees_group_id;
    }

    /**
     * The accessors for type come before those for name, unlike the field order; this has no
     * effect on behavior.
     */
    public String getFees_group_type() {
        return fees_group_type;
    }

    /**
     * The type is free text; this class enforces no fixed set of group types.
     */
    public void setFees_group_type(String fees_group_type) {
        this.fees_group_type = fees_group_type;
    }

    public String getFees_group_name() {
        return fees_group_name;
    }

    public void setFees_group_name(String fees_group_name) {
        this.fees_group_name = fees_group_name;
    }

    public String getFees_group_description() {
        return fees_group_description;
    }

    public void setFees_group_description(String fees_group_description) {
        this.fees_group_description = fees_group_description;
    }

    public String getFees_group_crdt() {
        return fees_group_crdt;
    }

    public void setFees_group_crdt(String fees_group_crdt) {
        this.fees_group_crdt = fees_group_crdt;
    }
}
