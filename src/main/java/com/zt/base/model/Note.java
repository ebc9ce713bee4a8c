/*
 * A getter-only pair. NoteList.getByCode matches on code and skips notes whose code is null.
 */
package com.zt.base.model;

/**
 * One entry of a config note list: a code and its display name.
 */
public class Note {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
