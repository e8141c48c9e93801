/*
 * Holds one class-period record as eight text values that callers fill through the setters and
 * read back through the getters. No method checks, converts or relates one value to another, so
 * any field never set reads back as null.
 */
package tech.cydario.davschool.model;

public class TimeSetget {
    /**
     * These fields have no access modifier, so other classes in this package can read or overwrite
     * them directly without going through the accessors. Every value, including the crdt and mddt
     * ones, is stored as plain String text with no format rule.
     */
    String cls_period_crdt, cls_period_mddt, cls_period_id, cls_period_teacher_name, cls_period_subject_name,
            cls_period_room_name, cls_period_weekdays_name, cls_period_classtime_name ;

    public String getCls_period_crdt() {
        return cls_period_crdt;
    }

    /**
     * Stores the argument as given, with no null, empty or format check; the other setters here
     * behave the same way.
     */
    public void setCls_period_crdt(String cls_period_crdt) {
        this.cls_period_crdt = cls_period_crdt;
    }

    public String getCls_period_mddt() {
        return cls_period_mddt;
    }

    public void setCls_period_mddt(String cls_period_mddt) {
        this.cls_period_mddt = cls_period_mddt;
    }

    public String getCls_period_id() {
        return cls_period_id;
    }

    public void setCls_period_id(String cls_period_id) {
        this.cls_period_id = cls_period_id;
    }

    public String getCls_period_teacher_name() {
        return cls_period_teacher_name;
    }

    public void setCls_period_teacher_name(String cls_period_teacher_name) {
        this.cls_period_teacher_name = cls_period_teacher_name;
    }

    public String getCls_period_subject_name() {
        return cls_period_subject_name;
    }

    public void setCls_period_subject_name(String cls_period_subject_name) {
        this.cls_period_subject_name = cls_period_subject_name;
    }

    public String getCls_period_room_name() {
        return cls_period_room_name;
    }

    public void setCls_period_room_name(String cls_period_room_name) {
        this.cls_period_room_name = cls_period_room_name;
    }

    public String getCls_period_weekdays_name() {
        return cls_period_weekdays_name;
    }

    public void setCls_period_weekdays_name(String cls_period_weekdays_name) {
        this.cls_period_weekdays_name = cls_period_weekdays_name;
    }

    public String getCls_period_classtime_name() {
        return cls_period_classtime_name;
    }

    public void setCls_period_classtime_name(String cls_period_classtime_name) {
        this.cls_period_classtime_name = cls_period_classtime_name;
    }

}
