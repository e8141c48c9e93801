/*
 * Holds one holiday entry as an id, a date, a reason and a crdt value, stored as strings and
 * passed through getters and setters unchanged.
 */
package tech.cydario.davschool.model;

public class HolidaysSetget {
    String holidays_id;
    String holidays_date;
    String holidays_reason;
    String holidays_crdt;

    public String getHolidays_id() {
        return holidays_id;
    }

    public void setHolidays_id(String holidays_id) {
        this.holidays_id = holidays_id;
    }

    public String getHolidays_date() {
        return holidays_date;
    }

    /**
     * The date is text and is never parsed, so invalid or duplicate dates are accepted, and
     * instances start with it null.
     */
    public void setHolidays_date(String holidays_date) {
        this.holidays_date = holidays_date;
    }

    public String getHolidays_reason() {
        return holidays_reason;
    }

    public void setHolidays_reason(String holidays_reason) {
        this.holidays_reason = holidays_reason;
    }

    public String getHolidays_crdt() {
        return holidays_crdt;
    }

    public void setHolidays_crdt(String holidays_crdt) {
        this.holidays_crdt = holidays_crdt;
    }
}
