/*
 * Holds one academic record as six text values that callers fill through setters and read back
 * through getters. No constructor is declared, so a new instance starts with every field null
 * until its setter runs.
 */
package tech.cydario.davschool.model;

public class AcademicSetget {
    /**
     * Fields have package access, so any class in this package can read or write them directly
     * without going through the accessors.
     */
    String academic_id;
    String academic_class;
    String academic_section;
    String academic_subject;
    String academic_teacher_name;
    String academic_crdt;

    /**
     * Returns the stored value unchanged, or null if setAcademic_id was never called.
     */
    public String getAcademic_id() {
        return academic_id;
    }

    public void setAcademic_id(String academic_id) {
        this.academic_id = academic_id;
    }

    public String getAcademic_class() {
        return academic_class;
    }

    public void setAcademic_class(String academic_class) {
        this.academic_class = academic_class;
    }

    public String getAcademic_section() {
        return academic_section;
    }

    public void setAcademic_section(String academic_section) {
        this.academic_section = academic_section;
    }

    public String getAcademic_subject() {
        return academic_subject;
    }

    public void setAcademic_subject(String academic_subject) {
        this.academic_subject = academic_subject;
    }

    public String getAcademic_teacher_name() {
        return academic_teacher_name;
    }

    public void setAcademic_teacher_name(String academic_teacher_name) {
        this.academic_teacher_name = academic_teacher_name;
    }

    public String getAcademic_crdt() {
        return academic_crdt;
    }

    public void setAcademic_crdt(String academic_crdt) {
        this.academic_crdt = academic_crdt;
    }
}
