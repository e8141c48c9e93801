/*
 * Bundles eleven String values under call_log_ prefixes, each exposed through its own getter and
 * setter with no other behavior. A caller fills the object through the setters in any order and
 * reads back exactly what was stored. No field is derived from or checked against another, and
 * every field starts as null.
 */
package tech.cydario.davschool.model;

public class PhoneLogSetget {

    /**
     * The fields are package-private, so other classes in this package can change them without the
     * setters. call_log_phone is plain text with no format or length check, so any string,
     * including an empty one, is kept as given.
     */
    String call_log_id,call_log_name,call_log_phone,call_log_date,call_log_description,call_log_next_followup_date;
    /**
     * call_log_call_type and call_log_status are free-form strings, not a fixed set of values. Any
     * value a caller passes is accepted, so checks against expected codes must happen where the
     * value is used.
     */
    String call_log_call_duration,call_log_notes,call_log_call_type,call_log_crdt,call_log_status;

    public String getCall_log_id() {
        return call_log_id;
    }

    public void setCall_log_id(String call_log_id) {
        this.call_log_id = call_log_id;
    }

    public String getCall_log_name() {
        return call_log_name;
    }

    public void setCall_log_name(String call_log_name) {
        this.call_log_name = call_log_name;
    }

    public String getCall_log_phone() {
        return call_log_phone;
    }

    public void setCall_log_phone(String call_log_phone) {
        this.call_log_phone = call_log_phone;
    }

    public String getCall_log_date() {
        return call_log_date;
    }

    public void setCall_log_date(String call_log_date) {
        this.call_log_date = call_log_date;
    }

    public String getCall_log_description() {
        return call_log_description;
    }

    public void setCall_log_description(String call_log_description) {
        this.call_log_description = call_log_description;
    }

    /**
     * The follow-up date is kept apart from call_log_date, and nothing here checks that one comes
     * after the other.
     */
    public String getCall_log_next_followup_date() {
        return call_log_next_followup_date;
    }

    public void setCall_log_next_followup_date(String call_log_next_followup_date) {
        this.call_log_next_followup_date = call_log_next_followup_date;
    }

    /**
     * The duration is text, so summing or comparing durations means parsing each value first, and
     * a null from a never-set field has to be handled there.
     */
    public String getCall_log_call_duration() {
        return call_log_call_duration;
    }

    public void setCall_log_call_duration(String call_log_call_duration) {
        this.call_log_call_duration = call_log_call_duration;
    }

    public String getCall_log_notes() {
        return call_log_notes;
    }

    public void setCall_log_notes(String call_log_notes) {
        this.call_log_notes = call_log_notes;
    }

    public String getCall_log_call_type() {
        return call_log_call_type;
    }

    public void setCall_log_call_type(String call_log_call_type) {
        this.call_log_call_type = call_log_call_type;
    }

    public String getCall_log_crdt() {
        return call_log_crdt;
    }

    public void setCall_log_crdt(String call_log_crdt) {
        this.call_log_crdt = call_log_crdt;
    }

    public String getCall_log_status() {
        return call_log_status;
    }

    public void setCall_log_status(String call_log_status) {
        this.call_log_status = call_log_status;
    }
}
