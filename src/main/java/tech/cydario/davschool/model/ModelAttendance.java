/*
 * Holds three String values for one attendance entry, each read and written only through its own
 * plain getter and setter, and all null until set.
 */
package tech.cydario.davschool.model;

public class ModelAttendance {
    /**
     * attn_timeDiff is stored, not computed from attn_inTime and attn_outTime, so changing either
     * time leaves it stale unless the caller sets it again.
     */
    String attn_inTime,attn_outTime,attn_timeDiff;

    public String getAttn_inTime () {
        return attn_inTime;
    }

    public void setAttn_inTime (String attn_inTime) {
        this.attn_inTime = attn_inTime;
    }

    public String getAttn_outTime () {
        return attn_outTime;
    }

    public void setAttn_outTime (String attn_outTime) {
        this.attn_outTime = attn_outTime;
    }

    public String getAttn_timeDiff () {
        return attn_timeDiff;
    }

    public void setAttn_timeDiff (String attn_timeDiff) {
        this.attn_timeDiff = attn_timeDiff;
    }
}
