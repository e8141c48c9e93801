/*
 * Holds one complaint as five text values, each with a getter and setter that pass the value
 * through unchanged. There is no id field and no equals or hashCode, so two instances holding the
 * same values are still distinct objects.
 */
package tech.cydario.davschool.model;

public class ComplainSetget {
    String complain_complained_by;
    String complain_phone;
    String complain_date;
    String complain_description;
    String complain_action_taken;

    public String getComplain_complained_by() {
        return complain_complained_by;
    }

    public void setComplain_complained_by(String complain_complained_by) {
        this.complain_complained_by = complain_complained_by;
    }

    /**
     * The phone number is kept as text, so leading zeros and symbols such as "+" survive exactly
     * as entered.
     */
    public String getComplain_phone() {
        return complain_phone;
    }

    public void setComplain_phone(String complain_phone) {
        this.complain_phone = complain_phone;
    }

    public String getComplain_date() {
        return complain_date;
    }

    public void setComplain_date(String complain_date) {
        this.complain_date = complain_date;
    }

    public String getComplain_description() {
        return complain_description;
    }

    public void setComplain_description(String complain_description) {
        this.complain_description = complain_description;
    }

    public String getComplain_action_taken() {
        return complain_action_taken;
    }

    public void setComplain_action_taken(String complain_action_taken) {
        this.complain_action_taken = complain_action_taken;
    }
}
