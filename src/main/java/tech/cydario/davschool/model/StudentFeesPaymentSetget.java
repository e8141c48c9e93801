/*
 * Bundles seven String values under user_ prefixes, each exposed through a plain getter and setter
 * with no other behavior. A caller fills the fields in any order and reads them back unchanged,
 * and each stays null until set.
 */
package tech.cydario.davschool.model;

public class StudentFeesPaymentSetget {

    /**
     * The fields are package-private, so code in this package can bypass the accessors.
     * user_dateof_birth and user_mobile_no are plain strings with no format or length check, and
     * user_class and user_section are set separately with no pairing rule.
     */
    String user_id,user_class,user_section,user_name,user_father_name,user_dateof_birth,user_mobile_no;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_class() {
        return user_class;
    }

    public void setUser_class(String user_class) {
        this.user_class = user_class;
    }

    public String getUser_section() {
        return user_section;
    }

    public void setUser_section(String user_section) {
        this.user_section = user_section;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_father_name() {
        return user_father_name;
    }

    public void setUser_father_name(String user_father_name) {
        this.user_father_name = user_father_name;
    }

    public String getUser_dateof_birth() {
        return user_dateof_birth;
    }

    public void setUser_dateof_birth(String user_dateof_birth) {
        this.user_dateof_birth = user_dateof_birth;
    }

    public String getUser_mobile_no() {
        return user_mobile_no;
    }

    public void setUser_mobile_no(String user_mobile_no) {
        this.user_mobile_no = user_mobile_no;
    }
}
