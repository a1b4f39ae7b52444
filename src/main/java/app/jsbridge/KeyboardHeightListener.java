/*
 * Callback contract that passes equation data to an implementer as one string.
 */
package app.jsbridge;

public interface KeyboardHeightListener {
    void equationEditorPoints(String equationData);
}
