/*
 * Carries one visitor-book entry as eleven text values, each set and read through a pair of
 * accessors that only assign or return the field. Nothing orders the calls or ties fields
 * together, so an entry can hold, for example, an out time with no in time, and any field not yet
 * set reads back as null.
 */
package tech.cydario.davschool.model;

public class VisitorBookSetget {
    /**
     * All eleven fields are package-private Strings, so same-package code can bypass the
     * accessors. Counts, dates, times and the purpose id are kept as raw text, which leaves any
     * parsing and validation to callers.
     */
    String visitor_details_name,visitor_details_phone,visitor_details_idcard,
            visitor_details_no_of_person,visitor_details_date,visitor_details_in_time,
            visitor_details_out_time,visitor_details_notes,visitor_details_upload_doc,
            visitor_details_status, visitor_details_purpose_id;

    public String getVisitor_details_purpose_id() {
        return visitor_details_purpose_id;
    }

    public void setVisitor_details_purpose_id(String visitor_details_purpose_id) {
        this.visitor_details_purpose_id = visitor_details_purpose_id;
    }

    public String getVisitor_details_name() {
        return visitor_details_name;
    }

    public void setVisitor_details_name(String visitor_details_name) {
        this.visitor_details_name = visitor_details_name;
    }

    public String getVisitor_details_phone() {
        return visitor_details_phone;
    }

    public void setVisitor_details_phone(String visitor_details_phone) {
        this.visitor_details_phone = visitor_details_phone;
    }

    public String getVisitor_details_idcard() {
        return visitor_details_idcard;
    }

    public void setVisitor_details_idcard(String visitor_details_idcard) {
        this.visitor_details_idcard = visitor_details_idcard;
    }

    public String getVisitor_details_no_of_person() {
        return visitor_details_no_of_person;
    }

    /**
     * Accepts any text, such as "3", "abc" or an empty string, since no numeric parse or range
     * check happens here.
     */
    public void setVisitor_details_no_of_person(String visitor_details_no_of_person) {
        this.visitor_details_no_of_person = visitor_details_no_of_person;
    }

    public String getVisitor_details_date() {
        return visitor_details_date;
    }

    public void setVisitor_details_date(String visitor_details_date) {
        this.visitor_details_date = visitor_details_date;
    }

    public String getVisitor_details_in_time() {
        return visitor_details_in_time;
    }

    /**
     * No check compares this value against the out time or the date, so times in any order are
     * accepted.
     */
    public void setVisitor_details_in_time(String visitor_details_in_time) {
        this.visitor_details_in_time = visitor_details_in_time;
    }

    public String getVisitor_details_out_time() {
        return visitor_details_out_time;
    }

    public void setVisitor_details_out_time(String visitor_details_out_time) {
        this.visitor_details_out_time = visitor_details_out_time;
    }

    public String getVisitor_details_notes() {
        return visitor_details_notes;
    }

    public void setVisitor_details_notes(String visitor_details_notes) {
        this.visitor_details_notes = visitor_details_notes;
    }

    public String getVisitor_details_upload_doc() {
        return visitor_details_upload_doc;
    }

    public void setVisitor_details_upload_doc(String visitor_details_upload_doc) {
        this.visitor_details_upload_doc = visitor_details_upload_doc;
    }

    public String getVisitor_details_status() {
        return visitor_details_status;
    }

    public void setVisitor_details_status(String visitor_details_status) {
        this.visitor_details_status = visitor_details_status;
    }

}
