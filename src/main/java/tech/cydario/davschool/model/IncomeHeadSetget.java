/*
 * Holds one income head as an id, name, description and crdt value, stored as strings and passed
 * through accessor pairs without change.
 */
package tech.cydario.davschool.model;

public class IncomeHeadSetget {
    /**
     * Fields start null and, because they have package access, can also be written directly by
     * classes in this package.
     */
    String income_head_id;
    String income_head_name;
    String income_head_description;
    String income_head_crdt;

    public String getIncome_head_id() {
        return income_head_id;
    }

    public void setIncome_head_id(String income_head_id) {
        this.income_head_id = income_head_id;
    }

    public String getIncome_head_name() {
        return income_head_name;
    }

    /**
     * Any name is accepted, empty or null included.
     */
    public void setIncome_head_name(String income_head_name) {
        this.income_head_name = income_head_name;
    }

    public String getIncome_head_description() {
        return income_head_description;
    }

    public void setIncome_head_description(String income_head_description) {
        this.income_head_description = income_head_description;
    }

    public String getIncome_head_crdt() {
        return income_head_crdt;
    }

    public void setIncome_head_crdt(String income_head_crdt) {
        this.income_head_crdt = income_head_crdt;
    }
}
