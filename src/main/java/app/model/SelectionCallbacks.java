/*
 * No-op callbacks for a selected index or names; subclasses override what they need.
 */
package app.model;

import java.util.ArrayList;

public class SelectionCallbacks {
    public void onIndexSelected(int index) {}
    public void onNamesSelected(ArrayList<String> names) {}
}
