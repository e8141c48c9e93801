/*
 * Holds one expense head as an id, a name, a description and a crdt value, stored as strings and
 * passed through getters and setters without change.
 */
package tech.cydario.davschool.model;

public class ExpensesHeadSetget {
    String expense_head_id;
    String expense_head_name;
    String expense_head_description;
    String expense_head_crdt;

    /**
     * Returns null until setExpense_head_id is called.
     */
    public String getExpense_head_id() {
        return expense_head_id;
    }

    /**
     * Any string is kept as the id, null included; new instances start with all fields null.
     */
    public void setExpense_head_id(String expense_head_id) {
        this.expense_head_id = expense_head_id;
    }


    public String getExpense_head_name() {
        return expense_head_name;
    }

    public void setExpense_head_name(String expense_head_name) {
        this.expense_head_name = expense_head_name;
    }

    public String getExpense_head_description() {
        return expense_head_description;
    }

    public void setExpense_head_description(String expense_head_description) {
        this.expense_head_description = expense_head_description;
    }

    public String getExpense_head_crdt() {
        return expense_head_crdt;
    }

    public void setExpense_head_crdt(String expense_head_crdt) {
        this.expense_head_crdt = expense_head_crdt;
    }
}
