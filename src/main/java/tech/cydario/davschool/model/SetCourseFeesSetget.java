/*
 * Bundles five String values under course_fees_ prefixes plus class_name, each behind a plain
 * getter and setter. Values are stored and returned unchanged, none depends on another, and all
 * start as null.
 */
package tech.cydario.davschool.model;

public class SetCourseFeesSetget {
    /**
     * The fields are package-private. course_fees_amount is text with no numeric check, and
     * course_fees_status is free text, so any string, including empty, is accepted.
     */
    String course_fees_id,class_name,course_fees_amount,course_fees_crdt,course_fees_status;
    public String getCourse_fees_id () {
        return course_fees_id;
    }
    public void setCourse_fees_id (String course_fees_id) {
        this.course_fees_id = course_fees_id;
    }
    public String getClass_name () {
        return class_name;
    }

    public void setClass_name (String class_name) {
        this.class_name = class_name;
    }

    public String getCourse_fees_amount () {
        return course_fees_amount;
    }

    public void setCourse_fees_amount (String course_fees_amount) {
        this.course_fees_amount = course_fees_amount;
    }

    public String getCourse_fees_crdt () {
        return course_fees_crdt;
    }

    public void setCourse_fees_crdt (String course_fees_crdt) {
        this.course_fees_crdt = course_fees_crdt;
    }

    public String getCourse_fees_status () {
        return course_fees_status;
    }

    public void setCourse_fees_status (String course_fees_status) {
        this.course_fees_status = course_fees_status;
    }

}
