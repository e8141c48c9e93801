/*
 * Bundles ten String values under postal_dispatch_ prefixes, each behind a plain getter and setter
 * pair. The object is created with the implicit constructor and filled field by field, in any
 * order. Every getter returns exactly the last value its setter stored, or null if that setter was
 * never called, and no method touches more than one field.
 */
package tech.cydario.davschool.model;

public class PostalDispatchSetget {

    /**
     * These fields, like the two lines below, are package-private, so other classes in this
     * package can set them directly. postal_dispatch_reference_no is text, so leading zeros and
     * letters survive as given.
     */
    String postal_dispatch_id,postal_dispatch_to_title,postal_dispatch_reference_no;
    /**
     * postal_dispatch_from_title and postal_dispatch_to_title are unrelated strings here, so
     * nothing stops them from holding the same value or either being null.
     */
    String postal_dispatch_address,postal_dispatch_notes,postal_dispatch_from_title;
    /**
     * postal_dispatch_date and postal_dispatch_crdt are separate values with no format rule, and
     * setting one never fills the other.
     */
    String postal_dispatch_date,postal_dispatch_upload_file,postal_dispatch_crdt,postal_dispatch_status;

    public String getPostal_dispatch_id() {
        return postal_dispatch_id;
    }

    public void setPostal_dispatch_id(String postal_dispatch_id) {
        this.postal_dispatch_id = postal_dispatch_id;
    }

    public String getPostal_dispatch_to_title() {
        return postal_dispatch_to_title;
    }

    public void setPostal_dispatch_to_title(String postal_dispatch_to_title) {
        this.postal_dispatch_to_title = postal_dispatch_to_title;
    }

    public String getPostal_dispatch_reference_no() {
        return postal_dispatch_reference_no;
    }

    public void setPostal_dispatch_reference_no(String postal_dispatch_reference_no) {
        this.postal_dispatch_reference_no = postal_dispatch_reference_no;
    }

    public String getPostal_dispatch_address() {
        return postal_dispatch_address;
    }

    public void setPostal_dispatch_address(String postal_dispatch_address) {
        this.postal_dispatch_address = postal_dispatch_address;
    }

    public String getPostal_dispatch_notes() {
        return postal_dispatch_notes;
    }

    public void setPostal_dispatch_notes(String postal_dispatch_notes) {
        this.postal_dispatch_notes = postal_dispatch_notes;
    }

    public String getPostal_dispatch_from_title() {
        return postal_dispatch_from_title;
    }

    public void setPostal_dispatch_from_title(String postal_dispatch_from_title) {
        this.postal_dispatch_from_title = postal_dispatch_from_title;
    }

    public String getPostal_dispatch_date() {
        return postal_dispatch_date;
    }

    public void setPostal_dispatch_date(String postal_dispatch_date) {
        this.postal_dispatch_date = postal_dispatch_date;
    }

    /**
     * Returns the stored upload_file string unchanged. This class never reads or checks the file
     * it may refer to.
     */
    public String getPostal_dispatch_upload_file() {
        return postal_dispatch_upload_file;
    }

    public void setPostal_dispatch_upload_file(String postal_dispatch_upload_file) {
        this.postal_dispatch_upload_file = postal_dispatch_upload_file;
    }

    public String getPostal_dispatch_crdt() {
        return postal_dispatch_crdt;
    }

    public void setPostal_dispatch_crdt(String postal_dispatch_crdt) {
        this.postal_dispatch_crdt = postal_dispatch_crdt;
    }

    /**
     * status is free text, so any string, including null or empty, is accepted and later checks
     * must cope with unexpected values.
     */
    public String getPostal_dispatch_status() {
        return postal_dispatch_status;
    }

    public void setPostal_dispatch_status(String postal_dispatch_status) {
        this.postal_dispatch_status = postal_dispatch_status;
    }
}
