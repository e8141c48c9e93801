/*
 * Pairs two String values, an attendance student id and name, each behind a plain getter and
 * setter, and both null until set.
 */
package tech.cydario.davschool.model;

public class TakeAttendanceSetget {

    /**
     * The id and the name are set independently, so nothing here keeps them pointing at the same
     * student.
     */
    String attendance_student_id,attendance_student_name;

    public String getAttendance_student_id() {
        return attendance_student_id;
    }

    public void setAttendance_student_id(String attendance_student_id) {
        this.attendance_student_id = attendance_student_id;
    }

    public String getAttendance_student_name() {
        return attendance_student_name;
    }

    public void setAttendance_student_name(String attendance_student_name) {
        this.attendance_student_name = attendance_student_name;
    }
}
