/*
 * Holds one node of a tree that a multi-level list flattens: its depth, whether it is shown
 * expanded, and its child nodes. MultiLevelRecyclerView uses the level to find where an expanded
 * item's descendants end.
 */
package com.rentalio.bookreader.views.audiobook.MultiAudio.models;

import java.util.ArrayList;
import java.util.List;

/** An entry of a multi-level list: its level and the children it expands to. */
public class RecyclerViewItem {
    private int level;
    private boolean expanded;
    private List<RecyclerViewItem> children = new ArrayList<>();

    public RecyclerViewItem(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<RecyclerViewItem> getChildren() {
        return children;
    }

    public void addChildren(List<RecyclerViewItem> children) {
        this.children = children;
    }

    /**
     * A null list, which addChildren accepts, counts as having no children.
     */
    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
