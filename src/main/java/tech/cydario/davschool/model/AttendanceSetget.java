/*
 * Holds one attendance entry as six text values: teacher, student, class and section names, plus a
 * status and a crdt value. Each value is stored and returned unchanged through its accessor pair.
 */
package tech.cydario.davschool.model;

public class AttendanceSetget {
    /**
     * People, class and section are kept by name rather than by id, so two entries refer to the
     * same student only if their name strings are equal.
     */
    String attendance_teacher_name;
    String attendance_student_name;
    String attendance_class_name;
    String attendance_section_name;
    String attendance_status;
    String attendance_crdt;

    public String getAttendance_teacher_name() {
        return attendance_teacher_name;
    }

    public void setAttendance_teacher_name(String attendance_teacher_name) {
        this.attendance_teacher_name = attendance_teacher_name;
    }

    public String getAttendance_student_name() {
        return attendance_student_name;
    }

    public void setAttendance_student_name(String attendance_student_name) {
        this.attendance_student_name = attendance_student_name;
    }

    public String getAttendance_class_name() {
        return attendance_class_name;
    }

    public void setAttendance_class_name(String attendance_class_name) {
        this.attendance_class_name = attendance_class_name;
    }

    public String getAttendance_section_name() {
        return attendance_section_name;
    }

    public void setAttendance_section_name(String attendance_section_name) {
        this.attendance_section_name = attendance_section_name;
    }

    public String getAttendance_status() {
        return attendance_status;
    }

    /**
     * Any string is accepted as status, null and empty included; the class defines no allowed set.
     */
    public void setAttendance_status(String attendance_status) {
        this.attendance_status = attendance_status;
    }

    public String getAttendance_crdt() {
        return attendance_crdt;
    }

    public void setAttendance_crdt(String attendance_crdt) {
        this.attendance_crdt = attendance_crdt;
    }
}
