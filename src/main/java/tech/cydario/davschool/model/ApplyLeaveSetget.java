/*
 * Holds one leave application as eleven text values: id, student name, start and end date, reason
 * and reply, notes, attachment, status, and the crdt and mddt values. Each getter returns its
 * field as last set, and each setter overwrites it without validation, so the object enforces no
 * relation between fields. A new instance has every field null.
 */
package tech.cydario.davschool.model;

public class ApplyLeaveSetget {
    String apply_leave_id;
    String apply_leave_std_name;
    /**
     * Start and end dates are plain strings, so nothing here ensures the end is not before the
     * start. Comparing them as text only orders correctly when both use a zero-padded
     * year-month-day form.
     */
    String apply_leave_start_date;
    String apply_leave_end_date;
    String apply_leave_reason;
    String apply_leave_reason_reply;
    String apply_leave_notes;
    String apply_leave_attachment;
    String apply_leave_status;
    String apply_leave_crdt;
    String apply_leave_mddt;

    public String getApply_leave_id() {
        return apply_leave_id;
    }

    public void setApply_leave_id(String apply_leave_id) {
        this.apply_leave_id = apply_leave_id;
    }

    public String getApply_leave_std_name() {
        return apply_leave_std_name;
    }

    public void setApply_leave_std_name(String apply_leave_std_name) {
        this.apply_leave_std_name = apply_leave_std_name;
    }

    public String getApply_leave_start_date() {
        return apply_leave_start_date;
    }

    public void setApply_leave_start_date(String apply_leave_start_date) {
        this.apply_leave_start_date = apply_leave_start_date;
    }

    public String getApply_leave_end_date() {
        return apply_leave_end_date;
    }

    public void setApply_leave_end_date(String apply_leave_end_date) {
        this.apply_leave_end_date = apply_leave_end_date;
    }

    public String getApply_leave_reason() {
        return apply_leave_reason;
    }

    public void setApply_leave_reason(String apply_leave_reason) {
        this.apply_leave_reason = apply_leave_reason;
    }

    public String getApply_leave_reason_reply() {
        return apply_leave_reason_reply;
    }

    /**
     * Overwrites any earlier reply; the reason held in apply_leave_reason is left as it was.
     */
    public void setApply_leave_reason_reply(String apply_leave_reason_reply) {
        this.apply_leave_reason_reply = apply_leave_reason_reply;
    }

    public String getApply_leave_notes() {
        return apply_leave_notes;
    }

    public void setApply_leave_notes(String apply_leave_notes) {
        this.apply_leave_notes = apply_leave_notes;
    }

    public String getApply_leave_attachment() {
        return apply_leave_attachment;
    }

    public void setApply_leave_attachment(String apply_leave_attachment) {
        this.apply_leave_attachment = apply_leave_attachment;
    }

    public String getApply_leave_status() {
        return apply_leave_status;
    }

    /**
     * Accepts any string as status; no set of allowed values is enforced by this class.
     */
    public void setApply_leave_status(String apply_leave_status) {
        this.apply_leave_status = apply_leave_status;
    }

    public String getApply_leave_crdt() {
        return apply_leave_crdt;
    }

    /**
     * Sets only apply_leave_crdt and leaves apply_leave_mddt untouched, so each of these values
     * must be set through its own setter.
     */
    public void setApply_leave_crdt(String apply_leave_crdt) {
        this.apply_leave_crdt = apply_leave_crdt;
    }

    public String getApply_leave_mddt() {
        return apply_leave_mddt;
    }

    public void setApply_leave_mddt(String apply_leave_mddt) {
        this.apply_leave_mddt = apply_leave_mddt;
    }
}
