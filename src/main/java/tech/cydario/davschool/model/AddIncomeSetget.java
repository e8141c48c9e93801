/*
 * Carries one income entry as eight text values, each set and read through a paired getter and
 * setter. The accessors do no checks, no conversion and no linking between fields, and a fresh
 * instance has all fields null.
 */
package tech.cydario.davschool.model;

public class AddIncomeSetget {
    /**
     * Every field is a String, amount and date included, so any numeric or calendar meaning must
     * be parsed by the caller.
     */
    String income_invoice_no;
    String income_name;
    String income_date;
    /**
     * As text, "900" compares greater than "1500" under String.compareTo, so ordering or summing
     * amounts needs parsing first.
     */
    String income_amount;
    String income_upload_doc;
    String income_description;
    String income_crdt;
    String income_status;

    public String getIncome_name() {
        return income_name;
    }

    public void setIncome_name(String income_name) {
        this.income_name = income_name;
    }

    public String getIncome_date() {
        return income_date;
    }

    public void setIncome_date(String income_date) {
        this.income_date = income_date;
    }

    public String getIncome_amount() {
        return income_amount;
    }

    public void setIncome_amount(String income_amount) {
        this.income_amount = income_amount;
    }

    public String getIncome_upload_doc() {
        return income_upload_doc;
    }

    public void setIncome_upload_doc(String income_upload_doc) {
        this.income_upload_doc = income_upload_doc;
    }

    public String getIncome_description() {
        return income_description;
    }

    public void setIncome_description(String income_description) {
        this.income_description = income_description;
    }

    public String getIncome_crdt() {
        return income_crdt;
    }

    public void setIncome_crdt(String income_crdt) {
        this.income_crdt = income_crdt;
    }

    public String getIncome_status() {
        return income_status;
    }

    public void setIncome_status(String income_status) {
        this.income_status = income_status;
    }

    public String getIncome_invoice_no() {
        return income_invoice_no;
    }

    /**
     * Stores the argument as given, including null or an empty string; nothing checks that invoice
     * numbers are unique across instances.
     */
    public void setIncome_invoice_no(String income_invoice_no) {
        this.income_invoice_no = income_invoice_no;
    }
}
