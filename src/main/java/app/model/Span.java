/*
 * Mutable start and end page pair; the pager turns each one into a two-page item.
 */
package app.model;

import app.model.PageInfo;

public class Span {

    private PageInfo start;
    private PageInfo end;

    public PageInfo getStart() { return start; }
    public PageInfo getEnd() { return end; }
    public void setStart(PageInfo v) { start = v; }
    public void setEnd(PageInfo v) { end = v; }
}
