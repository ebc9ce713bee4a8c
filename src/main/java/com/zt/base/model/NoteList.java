/*
 * Wraps a list of notes for lookup by code.
 */
package com.zt.base.model;

import java.util.List;

/**
 * A config note list (see ZTConfig.getNoteList).
 */
public class NoteList {

    private final List<Note> notes;

    /**
     * Keeps the given list without copying it; a null list makes getByCode throw.
     */
    public NoteList(List<Note> notes) {
        this.notes = notes;
    }

    /** Null when no note has the code. */
    public Note getByCode(String code) {
        // A linear scan. On duplicate codes the first note wins, and a null code argument never
        // matches.
        for (Note note : notes) {
            if (note.getCode() != null && note.getCode().equals(code)) {
                return note;
            }
        }
        return null;
    }
}
