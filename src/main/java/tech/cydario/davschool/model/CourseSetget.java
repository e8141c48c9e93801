/*
 * Holds one coursework item: the class, section and teacher it belongs to, a title, a description
 * and up to four document references. Each field is a string passed through its getter and setter
 * unchanged. A new instance has all fields null, so an unused document slot reads as null unless a
 * caller sets something else.
 */
package tech.cydario.davschool.model;

public class CourseSetget {
    String coursework_class;
    String coursework_section;
    String coursework_teacher_name;
    String coursework_title;
    /**
     * The four document slots are separate fields rather than a list, so there is no room for a
     * fifth. Reading all documents means checking doc1 through doc4 one by one.
     */
    String coursework_doc1;
    String coursework_doc2;
    String coursework_doc3;
    String coursework_doc4;
    String coursework_description;

    /**
     * The accessors appear in a different order from the fields, doc4 first; this order has no
     * effect on behavior.
     */
    public String getCoursework_doc4() {
        return coursework_doc4;
    }

    public void setCoursework_doc4(String coursework_doc4) {
        this.coursework_doc4 = coursework_doc4;
    }

    public String getCoursework_doc1() {
        return coursework_doc1;
    }

    public void setCoursework_doc1(String coursework_doc1) {
        this.coursework_doc1 = coursework_doc1;
    }

    public String getCoursework_doc2() {
        return coursework_doc2;
    }

    public void setCoursework_doc2(String coursework_doc2) {
        this.coursework_doc2 = coursework_doc2;
    }

    public String getCoursework_doc3() {
        return coursework_doc3;
    }

    public void setCoursework_doc3(String coursework_doc3) {
        this.coursework_doc3 = coursework_doc3;
    }

    public String getCoursework_title() {
        return coursework_title;
    }

    public void setCoursework_title(String coursework_title) {
        this.coursework_title = coursework_title;
    }

    public String getCoursework_class() {
        return coursework_class;
    }

    public void setCoursework_class(String coursework_class) {
        this.coursework_class = coursework_class;
    }

    public String getCoursework_section() {
        return coursework_section;
    }

    public void setCoursework_section(String coursework_section) {
        this.coursework_section = coursework_section;
    }

    public String getCoursework_teacher_name() {
        return coursework_teacher_name;
    }

    public void setCoursework_teacher_name(String coursework_teacher_name) {
        this.coursework_teacher_name = coursework_teacher_name;
    }

    public String getCoursework_description() {
        return coursework_description;
    }

    public void setCoursework_description(String coursework_description) {
        this.coursework_description = coursework_description;
    }
}
