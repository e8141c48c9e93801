/*
 * Bundles seven String values under fees_ prefixes, each exposed through a plain getter and setter
 * and nothing else. The object is filled through the setters in any order and read back unchanged.
 * No method combines fields, so any net figure has to be worked out by the caller.
 */
package tech.cydario.davschool.model;

public class SearchFeesPaymentSetget {

    /**
     * The fields are package-private. The amount, mode and date are plain strings with no format
     * or range check, so a negative or non-numeric amount is stored as given.
     */
    String fees_type_name,fees_group_name,fees_rec_amount,fees_rec_payment_mode,fees_rec_date;
    /**
     * fees_discount_amount and fees_rec_fine are never applied to fees_rec_amount here. For
     * example, an amount of "1000", a discount of "100" and a fine of "50" stay as three separate
     * strings, and any net total must be parsed and computed elsewhere.
     */
    String fees_discount_amount,fees_rec_fine;

    public String getFees_type_name() {
        return fees_type_name;
    }

    public void setFees_type_name(String fees_type_name) {
        this.fees_type_name = fees_type_name;
    }

    public String getFees_group_name() {
        return fees_group_name;
    }

    public void setFees_group_name(String fees_group_name) {
        this.fees_group_name = fees_group_name;
    }

    public String getFees_rec_payment_mode() {
        return fees_rec_payment_mode;
    }

    public void setFees_rec_payment_mode(String fees_rec_payment_mode) {
        this.fees_rec_payment_mode = fees_rec_payment_mode;
    }

    public String getFees_rec_date() {
        return fees_rec_date;
    }

    public void setFees_rec_date(String fees_rec_date) {
        this.fees_rec_date = fees_rec_date;
    }

    public String getFees_discount_amount() {
        return fees_discount_amount;
    }

    public void setFees_discount_amount(String fees_discount_amount) {
        this.fees_discount_amount = fees_discount_amount;
    }

    public String getFees_rec_fine() {
        return fees_rec_fine;
    }

    public void setFees_rec_fine(String fees_rec_fine) {
        this.fees_rec_fine = fees_rec_fine;
    }

    public String getFees_rec_amount() {
        return fees_rec_amount;
    }

    public void setFees_rec_amount(String fees_rec_amount) {
        this.fees_rec_amount = fees_rec_amount;
    }
}
