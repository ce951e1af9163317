/*
 * Holds one message in a thread as nine strings: sender name, subject, body, from_id, from_en_id,
 * is_main_thread, creation time, To_From and is_read. Flag-like values such as is_main_thread and
 * is_read stay strings, so callers compare text rather than booleans. Each field has a getter and
 * setter, but the is_read pair is named getIsread_msg and setIsread_msg.
 */
package com.nordedex.whizkids.GetSet;

public class InBoxThreadGetSet {

    /**
     * These public fields can be written directly as well as through the setters.
     */
    public String FromName,Subject, Message, from_id, from_en_id, is_main_thread,
            createdat,To_From,is_read;

    /**
     * Parameter to_from fills To_From and isread fills is_read. All nine are String, so a mistake
     * in argument order is not caught at compile time.
     */
    public InBoxThreadGetSet(String fromname, String subject, String message, String from_id, String from_en_id,
                       String is_main_thread, String createdat, String to_from, String isread) {
        super();

        this.FromName = fromname;
        this.Subject = subject;
        this.Message = message;
        this.from_id = from_id;
        this.from_en_id = from_en_id;
        this.is_main_thread = is_main_thread;
        this.createdat = createdat;
        this.To_From = to_from;
        this.is_read = isread;

    }


    public String getFromName() {
        return FromName;
    }

    public void setFromName(String fromName) {
        FromName = fromName;
    }

    public String getIsread_msg() {
        return is_read;
    }

    public void setIsread_msg(String is_read) {
        this.is_read = is_read;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }


    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }


    public String getFrom_en_id() {
        return from_en_id;
    }

    public void setFrom_en_id(String from_en_id) {
        this.from_en_id = from_en_id;
    }


    public String getIs_main_thread() {
        return is_main_thread;
    }

    public void setIs_main_thread(String is_main_thread) {
        this.is_main_thread = is_main_thread;
    }


    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }


    public String getTo_From() {
        return To_From;
    }

    /**
     * The argument, named to_time here, is stored into To_From.
     */
    public void setTo_From(String to_time) {
        this.To_From = to_time;
    }

}
