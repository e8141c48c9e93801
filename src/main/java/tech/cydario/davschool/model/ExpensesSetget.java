/*
 * Carries one expense entry as eight text values: invoice number, name, date, amount, document
 * reference, description, crdt and status. Getters return each field as last set and setters
 * overwrite it without validation, so the class links no field to another.
 */
package tech.cydario.davschool.model;

public class ExpensesSetget {
    String expense_invoice_no;
    String expense_name;
    String expense_date;
    /**
     * The amount is a string, so "1500.00" and "1500" are different values under equals; totals or
     * comparisons need parsing first.
     */
    String expense_amount;
    String expense_upload_doc;
    String expense_description;
    String expense_crdt;
    String expense_status;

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

    public String getExpense_amount() {
        return expense_amount;
    }

    public void setExpense_amount(String expense_amount) {
        this.expense_amount = expense_amount;
    }

    public String getExpense_upload_doc() {
        return expense_upload_doc;
    }

    /**
     * Stores only the reference string given; no file is read or written here.
     */
    public void setExpense_upload_doc(String expense_upload_doc) {
        this.expense_upload_doc = expense_upload_doc;
    }

    public String getExpense_description() {
        return expense_description;
    }

    public void setExpense_description(String expense_description) {
        this.expense_description = expense_description;
    }

    public String getExpense_crdt() {
        return expense_crdt;
    }

    public void setExpense_crdt(String expense_crdt) {
        this.expense_crdt = expense_crdt;
    }

    public String getExpense_status() {
        return expense_status;
    }

    /**
     * Any status text is stored, including null or empty, and no transitions between statuses are
     * enforced.
     */
    public void setExpense_status(String expense_status) {
        this.expense_status = expense_status;
    }
}
