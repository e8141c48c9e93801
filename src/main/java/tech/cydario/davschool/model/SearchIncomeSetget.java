/*
 * Bundles five String values under income_ prefixes, each with a plain getter and setter. All
 * start as null and are returned exactly as last stored, with no field tied to another.
 */
package tech.cydario.davschool.model;

public class SearchIncomeSetget {

    /**
     * The fields are package-private. income_amount is text, so summing entries means parsing each
     * one and handling null or non-numeric values first.
     */
    String income_head_id,income_name,income_amount,income_date,income_invoice_no;

    public String getIncome_name() {
        return income_name;
    }

    public void setIncome_name(String income_name) {
        this.income_name = income_name;
    }

    public String getIncome_invoice_no() {
        return income_invoice_no;
    }

    public void setIncome_invoice_no(String income_invoice_no) {
        this.income_invoice_no = income_invoice_no;
    }

    public String getIncome_date() {
        return income_date;
    }

    public void setIncome_date(String income_date) {
        this.income_date = income_date;
    }

    public String getIncome_head_id() {
        return income_head_id;
    }

    public void setIncome_head_id(String income_head_id) {
        this.income_head_id = income_head_id;
    }

    public String getIncome_amount() {
        return income_amount;
    }

    public void setIncome_amount(String income_amount) {
        this.income_amount = income_amount;
    }
}
