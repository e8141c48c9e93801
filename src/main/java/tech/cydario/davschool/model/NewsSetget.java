/*
 * Bundles nine String values, eight under newsletter_ prefixes plus count, each exposed through a
 * plain getter and setter with no other logic. A caller creates the object with the implicit
 * constructor, sets whichever values it has, and reads them back unchanged. No field depends on
 * another and each is null until its setter is called.
 */
package tech.cydario.davschool.model;

public class NewsSetget {

    /**
     * The fields are package-private, so code in this package can bypass the accessors.
     * newsletter_class and newsletter_section are separate strings with no pairing rule, so either
     * can be set without the other.
     */
    String newsletter_id,newsletter_class,newsletter_section,count,
            newsletter_title,newsletter_teacher_name,newsletter_subject,newsletter_attachment,newsletter_crdt;

    /**
     * count is held as text, so a caller that adds or compares counts must parse it. A never-set
     * count returns null, and text such as "ten" fails at that parse rather than when stored.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNewsletter_id() {
        return newsletter_id;
    }

    public void setNewsletter_id(String newsletter_id) {
        this.newsletter_id = newsletter_id;
    }

    public String getNewsletter_class() {
        return newsletter_class;
    }

    public void setNewsletter_class(String newsletter_class) {
        this.newsletter_class = newsletter_class;
    }

    public String getNewsletter_section() {
        return newsletter_section;
    }

    public void setNewsletter_section(String newsletter_section) {
        this.newsletter_section = newsletter_section;
    }

    public String getNewsletter_title() {
        return newsletter_title;
    }

    public void setNewsletter_title(String newsletter_title) {
        this.newsletter_title = newsletter_title;
    }

    public String getNewsletter_teacher_name() {
        return newsletter_teacher_name;
    }

    public void setNewsletter_teacher_name(String newsletter_teacher_name) {
        this.newsletter_teacher_name = newsletter_teacher_name;
    }

    public String getNewsletter_subject() {
        return newsletter_subject;
    }

    public void setNewsletter_subject(String newsletter_subject) {
        this.newsletter_subject = newsletter_subject;
    }

    public String getNewsletter_attachment() {
        return newsletter_attachment;
    }

    public void setNewsletter_attachment(String newsletter_attachment) {
        this.newsletter_attachment = newsletter_attachment;
    }

    public String getNewsletter_crdt() {
        return newsletter_crdt;
    }

    public void setNewsletter_crdt(String newsletter_crdt) {
        this.newsletter_crdt = newsletter_crdt;
    }
}
