/*
 * Bundles eight String values under teacher_ prefixes, each exposed through a plain getter and
 * setter and nothing else. A caller creates the object with the implicit constructor, sets fields
 * in any order, and reads back exactly what was stored. No field is checked against or derived
 * from another.
 */
package tech.cydario.davschool.model;

public class TeacherSetget {

    /**
     * The fields are package-private, so other classes in this package can read or replace them
     * without the accessors. teacher_role is free text rather than a fixed set, so any string is
     * accepted.
     */
    String teacher_id,teacher_name,teacher_email_id,teacher_mobile_no,teacher_login_name,teacher_password,teacher_role,teacher_image;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_email_id() {
        return teacher_email_id;
    }

    public void setTeacher_email_id(String teacher_email_id) {
        this.teacher_email_id = teacher_email_id;
    }

    public String getTeacher_mobile_no() {
        return teacher_mobile_no;
    }

    public void setTeacher_mobile_no(String teacher_mobile_no) {
        this.teacher_mobile_no = teacher_mobile_no;
    }

    public String getTeacher_login_name() {
        return teacher_login_name;
    }

    public void setTeacher_login_name(String teacher_login_name) {
        this.teacher_login_name = teacher_login_name;
    }

    /**
     * Returns the password string exactly as it was set, with no transformation in this class.
     */
    public String getTeacher_password() {
        return teacher_password;
    }

    public void setTeacher_password(String teacher_password) {
        this.teacher_password = teacher_password;
    }

    public String getTeacher_role() {
        return teacher_role;
    }

    public void setTeacher_role(String teacher_role) {
        this.teacher_role = teacher_role;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public void setTeacher_image(String teacher_image) {
        this.teacher_image = teacher_image;
    }
}
