/*
 * Holds one enquiry as six text values: contact name, phone and email, the enquiry date, and the
 * next and last follow-up dates. Each value is stored and returned unchanged by its accessor pair.
 */
package tech.cydario.davschool.model;

public class EnquirySetget {
    String enq_name;
    String enq_phone;
    String enq_email;
    String enq_date;
    /**
     * The two follow-up dates are independent fields: setting one never updates the other, and
     * nothing checks that next falls after last.
     */
    String enq_next_followup_date;
    String enq_last_followup_date;

    public String getEnq_name() {
        return enq_name;
    }

    public void setEnq_name(String enq_name) {
        this.enq_name = enq_name;
    }

    public String getEnq_phone() {
        return enq_phone;
    }

    public void setEnq_phone(String enq_phone) {
        this.enq_phone = enq_phone;
    }

    public String getEnq_email() {
        return enq_email;
    }

    /**
     * No email format check is made; any string, empty or null, is kept.
     */
    public void setEnq_email(String enq_email) {
        this.enq_email = enq_email;
    }

    public String getEnq_date() {
        return enq_date;
    }

    public void setEnq_date(String enq_date) {
        this.enq_date = enq_date;
    }

    public String getEnq_next_followup_date() {
        return enq_next_followup_date;
    }

    public void setEnq_next_followup_date(String enq_next_followup_date) {
        this.enq_next_followup_date = enq_next_followup_date;
    }

    public String getEnq_last_followup_date() {
        return enq_last_followup_date;
    }

    public void setEnq_last_followup_date(String enq_last_followup_date) {
        this.enq_last_followup_date = enq_last_followup_date;
    }
}
