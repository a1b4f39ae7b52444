package app.highlight;

/** Told when a note icon on the page is clicked or long-pressed. */
public interface NoteLongPressListener {
    void onNoteClick(NoteView2 noteView);

    void onNoteLongPress(NoteView2 noteView);
}
