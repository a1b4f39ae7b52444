package app.model;

/** An entry of {@link PageDataSet}'s pageitems list (pagecontent.PageItem); the code gives it no members. */
public class PageItem {
}
