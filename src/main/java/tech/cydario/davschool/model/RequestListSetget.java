/*
 * Bundles seven String values under request_ prefixes, each exposed through a plain getter and
 * setter. The object is filled through the setters in any order and returns each value unchanged
 * through its getter. No field is derived from another, and each one is null until set.
 */
package tech.cydario.davschool.model;

public class RequestListSetget {

    /**
     * The fields are package-private, so code in this package can write them directly.
     * request_crdt and request_mddt are plain strings, so nothing here keeps one no earlier than
     * the other.
     */
    String request_id,request_from_std_name,request_reply,request_notes,request_attachment,request_crdt,request_mddt;

    public String getRequest_id () {
        return request_id;
    }

    public void setRequest_id (String request_id) {
        this.request_id = request_id;
    }

    public String getRequest_from_std_name () {
        return request_from_std_name;
    }

    public void setRequest_from_std_name (String request_from_std_name) {
        this.request_from_std_name = request_from_std_name;
    }

    /**
     * The reply is independent of request_notes, so a null reply can sit beside filled notes.
     * Callers that show a reply should be ready for null.
     */
    public String getRequest_reply () {
        return request_reply;
    }

    public void setRequest_reply (String request_reply) {
        this.request_reply = request_reply;
    }

    public String getRequest_notes () {
        return request_notes;
    }

    public void setRequest_notes (String request_notes) {
        this.request_notes = request_notes;
    }

    public String getRequest_attachment () {
        return request_attachment;
    }

    public void setRequest_attachment (String request_attachment) {
        this.request_attachment = request_attachment;
    }

    public String getRequest_crdt () {
        return request_crdt;
    }

    public void setRequest_crdt (String request_crdt) {
        this.request_crdt = request_crdt;
    }

    public String getRequest_mddt () {
        return request_mddt;
    }

    public void setRequest_mddt (String request_mddt) {
        this.request_mddt = request_mddt;
    }
}
