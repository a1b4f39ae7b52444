package app.model;

import java.util.ArrayList;

import pagecontent.PageItem;
import pagecontent.PageShape;

public class PageDataSet {
    private ArrayList<PageShape> shapes;
    private ArrayList<PageItem> items;

    public ArrayList<PageItem> getItems() {
        return items;
    }

    public ArrayList<PageShape> getShapes() {
        return shapes;
    }

    public void setItems(ArrayList<PageItem> items) {
        this.items = items;
    }

    public void setShapes(ArrayList<PageShape> shapes) {
        this.shapes = shapes;
    }
}
