/*
 * Bundles five String values under expense_ prefixes, each with a plain getter and setter. All
 * start as null and are stored and returned unchanged, with no check between fields.
 */
package tech.cydario.davschool.model;

public class SearchExpensesSetget {

    /**
     * The fields are package-private. expense_head_id is only a string here, and nothing checks
     * that it matches any other record.
     */
    String expense_head_id,expense_name,expense_amount,expense_date,expense_invoice_no;

    public String getExpense_name() {
        return expense_name;
    }

    public void setExpense_name(String expense_name) {
        this.expense_name = expense_name;
    }

    public String getExpense_invoice_no() {
        return expense_invoice_no;
    }

    public void setExpense_invoice_no(String expense_invoice_no) {
        this.expense_invoice_no = expense_invoice_no;
    }

    public String getExpense_date() {
        return expense_date;
    }

    public void setExpense_date(String expense_date) {
        this.expense_date = expense_date;
    }

    public String getExpense_head_id() {
        return expense_head_id;
    }

    public void setExpense_head_id(String expense_head_id) {
        this.expense_head_id = expense_head_id;
    }

    /**
     * The amount is text, so totaling several objects means parsing each value. A null from a
     * never-set amount, or text such as "12,50", fails at that parse rather than here.
     */
    public String getExpense_amount() {
        return expense_amount;
    }

    public void setExpense_amount(String expense_amount) {
        this.expense_amount = expense_amount;
    }
}
