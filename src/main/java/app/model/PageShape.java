package app.model;

/** An entry of {@link PageDataSet}'s pageshapes list (pagecontent.PageShape); the code gives it no members. */
public class PageShape {
}
