/*
 * Holds one marksheet entry as class and section names, an attachment reference and a status, all
 * strings stored and returned unchanged through accessor pairs.
 */
package tech.cydario.davschool.model;

/**
 * There is no id field, so an instance can be told apart only by its field values or by object
 * identity.
 */
public class MarksheetSetGet {
    String marksheet_class_name;
    String marksheet_section_name;
    String marksheet_attachment;
    String marksheet_status;

    public String getMarksheet_class_name() {
        return marksheet_class_name;
    }

    public void setMarksheet_class_name(String marksheet_class_name) {
        this.marksheet_class_name = marksheet_class_name;
    }

    public String getMarksheet_section_name() {
        return marksheet_section_name;
    }

    public void setMarksheet_section_name(String marksheet_section_name) {
        this.marksheet_section_name = marksheet_section_name;
    }

    public String getMarksheet_attachment() {
        return marksheet_attachment;
    }

    /**
     * Stores only the reference text given; no file is read here.
     */
    public void setMarksheet_attachment(String marksheet_attachment) {
        this.marksheet_attachment = marksheet_attachment;
    }

    public String getMarksheet_status() {
        return marksheet_status;
    }

    public void setMarksheet_status(String marksheet_status) {
        this.marksheet_status = marksheet_status;
    }
}
