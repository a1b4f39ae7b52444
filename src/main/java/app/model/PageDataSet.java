package app.model;

import java.util.ArrayList;

import app.model.PageItem;
import app.model.PageShape;

public class PageDataSet {
    private ArrayList<PageShape> shapes;
    private ArrayList<PageItem> items;
    private ArrayList<SinglePage> singlePages = new ArrayList<SinglePage>();
    private ArrayList<SpreadPage> spreadPages = new ArrayList<SpreadPage>();

    /** The book's pages one per view, in reading order. */
    public ArrayList<SinglePage> getSinglePages() {
        return singlePages;
    }

    /** The book's pages two per view (left, right), in reading order. */
    public ArrayList<SpreadPage> getSpreadPages() {
        return spreadPages;
    }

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
