/*
 * Carries four String values for a reference record as a mutable holder whose getters and setters
 * pass values through unchanged.
 */
package tech.cydario.davschool.model;

public class ReferenceSetget {
    String ref_id;
    String ref_name;
    String ref_description;
    /**
     * Kept as a String like the other fields, so its format is whatever the caller supplies.
     */
    String ref_crdt;

    public String getRef_id() {
        return ref_id;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public String getRef_name() {
        return ref_name;
    }

    public void setRef_name(String ref_name) {
        this.ref_name = ref_name;
    }

    public String getRef_description() {
        return ref_description;
    }

    public void setRef_description(String ref_description) {
        this.ref_description = ref_description;
    }

    public String getRef_crdt() {
        return ref_crdt;
    }

    public void setRef_crdt(String ref_crdt) {
        this.ref_crdt = ref_crdt;
    }
}
