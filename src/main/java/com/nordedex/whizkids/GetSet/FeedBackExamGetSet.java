/*
 * Holds an id, a name and a grading string from the constructor; getters cover id and name, and
 * Grading is read only as a field.
 */
package com.nordedex.whizkids.GetSet;

public class FeedBackExamGetSet {

    public String Id;
    public String Name;
    public String Grading;

    public FeedBackExamGetSet(String id, String name, String grading) {
        this.Id = id;
        this.Name = name;
        this.Grading = grading;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
