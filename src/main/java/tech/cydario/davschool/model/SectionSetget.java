/*
 * Holds four String values for a section record, read and written through plain getters and
 * setters with no validation or defaults.
 */
package tech.cydario.davschool.model;

public class SectionSetget {
    String section_id;
    String section_name;
    /**
     * Stored as a free String; nothing here checks that it matches the class_id of any ClassSetget
     * instance.
     */
    String section_class_id;
    String section_status;

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSection_class_id() {
        return section_class_id;
    }

    public void setSection_class_id(String section_class_id) {
        this.section_class_id = section_class_id;
    }

    public String getSection_status() {
        return section_status;
    }

    public void setSection_status(String section_status) {
        this.section_status = section_status;
    }
}
