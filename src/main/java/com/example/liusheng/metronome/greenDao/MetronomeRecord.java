/*
 * Plain serializable record with an id, name, note, count, parent id and enabled flag. The full
 * constructor sets every field; the empty one leaves the ids and strings null, the count zero and
 * the flag false.
 */
package com.example.liusheng.metronome.greenDao;

import java.io.Serializable;

public class MetronomeRecord implements Serializable{

    /**
     * Fixed version id, so serialized instances stay readable while the class shape stays
     * compatible.
     */
    static final long serialVersionUID = 4L;

    private Long id;

    String name;

    String note;

    /**
     * No setter exists, so the count is set only through the full constructor or by code in this
     * package.
     */
    int count;

    Long parentId;

    boolean enabled;

    public MetronomeRecord(Long id, String name, String note, int count,
            Long parentId, boolean enabled) {
        this.id = id;
        this.name = name;
        this.note = note;
        this.count = count;
        this.parentId = parentId;
        this.enabled = enabled;
    }

    public MetronomeRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getParentId() {
        return this.parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public int getCount() {
        return this.count;
    }

}
