/*
 * Bundles nine String values under postal_receive_ prefixes, each behind a plain getter and setter
 * pair with no other behavior. A caller fills the fields through the setters in any order and
 * reads them back unchanged. Every field is independent of the others and stays null until set.
 */
package tech.cydario.davschool.model;

public class PostalReceiveSetget {

    /**
     * The fields are package-private, so code in this package can bypass the accessors.
     * postal_receive_reference_no is text, so leading zeros and mixed characters are kept as
     * given.
     */
    String postal_receive_id,postal_receive_from_title,postal_receive_reference_no,postal_receive_address;
    /**
     * Unlike PostalDispatchSetget, this class has no status field, so code that handles both types
     * cannot read a status from a received item. postal_receive_date and postal_receive_crdt are
     * separate strings with no format check.
     */
    String postal_receive_notes,postal_receive_to_title,postal_receive_date,postal_receive_upload_doc,postal_receive_crdt;

    public String getPostal_receive_id() {
        return postal_receive_id;
    }

    public void setPostal_receive_id(String postal_receive_id) {
        this.postal_receive_id = postal_receive_id;
    }

    public String getPostal_receive_from_title() {
        return postal_receive_from_title;
    }

    public void setPostal_receive_from_title(String postal_receive_from_title) {
        this.postal_receive_from_title = postal_receive_from_title;
    }

    public String getPostal_receive_reference_no() {
        return postal_receive_reference_no;
    }

    public void setPostal_receive_reference_no(String postal_receive_reference_no) {
        this.postal_receive_reference_no = postal_receive_reference_no;
    }

    public String getPostal_receive_address() {
        return postal_receive_address;
    }

    public void setPostal_receive_address(String postal_receive_address) {
        this.postal_receive_address = postal_receive_address;
    }

    public String getPostal_receive_notes() {
        return postal_receive_notes;
    }

    public void setPostal_receive_notes(String postal_receive_notes) {
        this.postal_receive_notes = postal_receive_notes;
    }

    public String getPostal_receive_to_title() {
        return postal_receive_to_title;
    }

    public void setPostal_receive_to_title(String postal_receive_to_title) {
        this.postal_receive_to_title = postal_receive_to_title;
    }

    public String getPostal_receive_date() {
        return postal_receive_date;
    }

    public void setPostal_receive_date(String postal_receive_date) {
        this.postal_receive_date = postal_receive_date;
    }

    /**
     * Returns the upload_doc string exactly as stored, or null if it was never set. No lookup of
     * the item it names happens here.
     */
    public String getPostal_receive_upload_doc() {
        return postal_receive_upload_doc;
    }

    public void setPostal_receive_upload_doc(String postal_receive_upload_doc) {
        this.postal_receive_upload_doc = postal_receive_upload_doc;
    }

    public String getPostal_receive_crdt() {
        return postal_receive_crdt;
    }

    public void setPostal_receive_crdt(String postal_receive_crdt) {
        this.postal_receive_crdt = postal_receive_crdt;
    }
}
