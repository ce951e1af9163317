/*
 * Holds six strings set together by the constructor: IdP, IdC, PositionC, Teacher_id, Para_id and
 * Subject_id. Each has a getter and a setter, and the fields are also public. PositionC is stored
 * as text, so any numeric use needs parsing by the caller.
 */
package com.nordedex.whizkids.GetSet;

public class SpinGetSet {
    public String IdP, IdC, PositionC,Teacher_id, Para_id, Subject_id;

    /**
     * Argument order matches field order, and all six are String, so passing teacher, para and
     * subject ids in the wrong order compiles and goes unnoticed.
     */
    public SpinGetSet(String idp, String idc, String positionc,
                      String teacher_id, String para_id, String subject_id) {
        super();

        this.IdP = idp;
        this.IdC = idc;
        this.PositionC = positionc;
        this.Teacher_id = teacher_id;
        this.Para_id = para_id;
        this.Subject_id = subject_id;

    }

    public String getIdP() {
        return IdP;
    }

    public void setIdP(String IdP) {
        this.IdP = IdP;
    }


    public String getIdC() {
        return IdC;
    }

    public void setIdC(String IdC) {
        this.IdC = IdC;
    }

    public String getPositionC() {
        return PositionC;
    }

    public void setPositionC(String PositionC) {
        this.PositionC = PositionC;
    }

    public String getTeacher_id() {
        return Teacher_id;
    }

    public void setTeacher_id(String Teacher_id) {
        this.Teacher_id = Teacher_id;
    }


    public String getPara_id() {
        return Para_id;
    }

    public void setPara_id(String Para_id) {
        this.Para_id = Para_id;
    }


    public String getSubject_id() {
        return Subject_id;
    }

    public void setSubject_id(String Subject_id) {
        this.Subject_id = Subject_id;
    }
}
