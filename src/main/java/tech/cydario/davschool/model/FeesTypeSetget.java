/*
 * Holds one fee type as an id, name, code, description and crdt value, each a string passed
 * unchanged through its getter and setter.
 */
package tech.cydario.davschool.model;

public class FeesTypeSetget {
    String fees_type_id;
    String fees_type_name;
    /**
     * The code is kept exactly as given, with no check on case, spacing or uniqueness, so "TF" and
     * "tf" are distinct values.
     */
    String fees_type_code;
    String fees_type_description;
    String fees_type_crdt;

    /**
     * Returns null until setFees_type_id runs, because no constructor sets defaults.
     */
    public String getFees_type_id() {
        return fees_type_id;
    }

    public void setFees_type_id(String fees_type_id) {
        this.fees_type_id = fees_type_id;
    }

    public String getFees_type_name() {
        return fees_type_name;
    }

    public void setFees_type_name(String fees_type_name) {
        this.fees_type_name = fees_type_name;
    }

    public String getFees_type_code() {
        return fees_type_code;
    }

    public void setFees_type_code(String fees_type_code) {
        this.fees_type_code = fees_type_code;
    }

    public String getFees_type_description() {
        return fees_type_description;
    }

    public void setFees_type_description(String fees_type_description) {
        this.fees_type_description = fees_type_description;
    }

    public String getFees_type_crdt() {
        return fees_type_crdt;
    }

    public void setFees_type_crdt(String fees_type_crdt) {
        this.fees_type_crdt = fees_type_crdt;
    }
}
