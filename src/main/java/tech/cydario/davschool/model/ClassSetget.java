/*
 * Holds three String values for a class record, each read and written through its own getter and
 * setter, with no checks on what is stored.
 */
package tech.cydario.davschool.model;

public class ClassSetget {
    String class_id;
    String class_name;
    String class_status;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_status() {
        return class_status;
    }

    public void setClass_status(String class_status) {
        this.class_status = class_status;
    }
}
