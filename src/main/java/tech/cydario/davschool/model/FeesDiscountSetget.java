/*
 * Holds one fee discount as an id, name, code, amount, description and crdt value, each a string
 * set and read through its accessor pair without change.
 */
package tech.cydario.davschool.model;

public class FeesDiscountSetget {
    String fees_discount_id;
    String fees_discount_name;
    /**
     * Neither code nor id is checked for uniqueness or format. With no equals override, two
     * discounts with the same code are still distinct objects.
     */
    String fees_discount_code;
    String fees_discount_amount;
    String fees_discount_description;
    String fees_discount_crdt;

    public String getFees_discount_id() {
        return fees_discount_id;
    }

    public void setFees_discount_id(String fees_discount_id) {
        this.fees_discount_id = fees_discount_id;
    }

    public String getFees_discount_name() {
        return fees_discount_name;
    }

    public void setFees_discount_name(String fees_discount_name) {
        this.fees_discount_name = fees_discount_name;
    }

    public String getFees_discount_code() {
        return fees_discount_code;
    }

    public void setFees_discount_code(String fees_discount_code) {
        this.fees_discount_code = fees_discount_code;
    }

    public String getFees_discount_amount() {
        return fees_discount_amount;
    }

    /**
     * The amount is text and may be any string, so a value such as "10" carries no sign of whether
     * it is a flat sum or a percentage; callers must parse it.
     */
    public void setFees_discount_amount(String fees_discount_amount) {
        this.fees_discount_amount = fees_discount_amount;
    }

    public String getFees_discount_description() {
        return fees_discount_description;
    }

    public void setFees_discount_description(String fees_discount_description) {
        this.fees_discount_description = fees_discount_description;
    }

    public String getFees_discount_crdt() {
        return fees_discount_crdt;
    }

    public void setFees_discount_crdt(String fees_discount_crdt) {
        this.fees_discount_crdt = fees_discount_crdt;
    }
}
