/*
 * Bundles nine String values under message_ prefixes, each reached through its own getter and
 * setter and nothing else. A caller builds the object with the implicit no-argument constructor,
 * fills it through the setters in any order, and reads the values back unchanged through the
 * getters. No method reads or writes any field other than its own, so every field is independent
 * and stays null until its setter is called.
 */
package tech.cydario.davschool.model;

public class MessageSetget {

    /**
     * The fields have package-private access, so classes in the same package can read or overwrite
     * them directly and skip the accessors. No setter checks, trims or converts its argument, so
     * null and empty strings are stored exactly as passed.
     */
    String message_student_name,message_teacher_name,message_id,message_title,message_description;
    /**
     * message_reply and message_attachment are not linked to any other field, so a reply or
     * attachment can be set while the title or description is still null. message_crdt and
     * message_mddt are plain text with no format check, so any ordering or comparison between them
     * is left to the caller.
     */
    String message_reply,message_attachment,message_crdt,message_mddt;

    public String getMessage_teacher_name () {
        return message_teacher_name;
    }

    public void setMessage_teacher_name (String message_teacher_name) {
        this.message_teacher_name = message_teacher_name;
    }

    public String getMessage_id () {
        return message_id;
    }

    public void setMessage_id (String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_title () {
        return message_title;
    }

    public void setMessage_title (String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_student_name () {
        return message_student_name;
    }

    public void setMessage_student_name (String message_student_name) {
        this.message_student_name = message_student_name;
    }

    public String getMessage_description () {
        return message_description;
    }

    public void setMessage_description (String message_description) {
        this.message_description = message_description;
    }

    public String getMessage_reply () {
        return message_reply;
    }

    public void setMessage_reply (String message_reply) {
        this.message_reply = message_reply;
    }

    public String getMessage_attachment () {
        return message_attachment;
    }

    public void setMessage_attachment (String message_attachment) {
        this.message_attachment = message_attachment;
    }


    public String getMessage_crdt () {
        return message_crdt;
    }

    public void setMessage_crdt (String message_crdt) {
        this.message_crdt = message_crdt;
    }

    public String getMessage_mddt () {
        return message_mddt;
    }

    public void setMessage_mddt (String message_mddt) {
        this.message_mddt = message_mddt;
    }
}
