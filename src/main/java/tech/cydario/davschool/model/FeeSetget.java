/*
 * Holds one fee record: an id, a title, a fees_rec_from_std value, a description, an amount, an
 * upload reference and a crdt value. All are kept as strings and passed through their accessor
 * pairs unchanged.
 */
package tech.cydario.davschool.model;

public class FeeSetget {
    String fees_rec_id;
    String fees_rec_title;
    String fees_rec_from_std;
    String fees_rec_description;
    /**
     * The amount is text: "250" and "250.0" differ under equals, and "90" sorts after "250" under
     * compareTo, so parse it before summing or comparing.
     */
    String fees_rec_amount;
    String fees_rec_upload;
    String fees_rec_crdt;

    public String getFees_rec_id() {
        return fees_rec_id;
    }

    public void setFees_rec_id(String fees_rec_id) {
        this.fees_rec_id = fees_rec_id;
    }

    public String getFees_rec_title() {
        return fees_rec_title;
    }

    public void setFees_rec_title(String fees_rec_title) {
        this.fees_rec_title = fees_rec_title;
    }

    public String getFees_rec_from_std() {
        return fees_rec_from_std;
    }

    /**
     * The stored value is whatever string is given; nothing here resolves it against any other
     * record.
     */
    public void setFees_rec_from_std(String fees_rec_from_std) {
        this.fees_rec_from_std = fees_rec_from_std;
    }

    public String getFees_rec_description() {
        return fees_rec_description;
    }

    public void setFees_rec_description(String fees_rec_description) {
        this.fees_rec_description = fees_rec_description;
    }

    public String getFees_rec_amount() {
        return fees_rec_amount;
    }

    public void setFees_rec_amount(String fees_rec_amount) {
        this.fees_rec_amount = fees_rec_amount;
    }

    public String getFees_rec_upload() {
        return fees_rec_upload;
    }

    /**
     * Keeps only the reference text, not any file content.
     */
    public void setFees_rec_upload(String fees_rec_upload) {
        this.fees_rec_upload = fees_rec_upload;
    }

    public String getFees_rec_crdt() {
        return fees_rec_crdt;
    }

    public void setFees_rec_crdt(String fees_rec_crdt) {
        this.fees_rec_crdt = fees_rec_crdt;
    }
}
