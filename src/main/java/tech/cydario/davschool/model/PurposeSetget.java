/*
 * Holds four String values for a purpose record; each getter returns exactly what its setter last
 * stored, and nothing is validated or converted.
 */
package tech.cydario.davschool.model;

public class PurposeSetget {
    /**
     * Package-private fields start as null, so getters return null until the matching setter runs.
     */
    String purpose_id;
    String purpose_name;
    String purpose_description;
    String purpose_crdt;

    public String getPurpose_id() {
        return purpose_id;
    }

    public void setPurpose_id(String purpose_id) {
        this.purpose_id = purpose_id;
    }

    public String getPurpose_name() {
        return purpose_name;
    }

    public void setPurpose_name(String purpose_name) {
        this.purpose_name = purpose_name;
    }

    public String getPurpose_description() {
        return purpose_description;
    }

    public void setPurpose_description(String purpose_description) {
        this.purpose_description = purpose_description;
    }

    public String getPurpose_crdt() {
        return purpose_crdt;
    }

    public void setPurpose_crdt(String purpose_crdt) {
        this.purpose_crdt = purpose_crdt;
    }
}
