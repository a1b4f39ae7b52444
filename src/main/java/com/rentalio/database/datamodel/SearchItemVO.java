/*
 * Holds one search hit: page number, display number, chapter name and the page text. Page text
 * starts as an empty string, so it reads as "" rather than null until set.
 */
package com.rentalio.database.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;

public class SearchItemVO implements IDestroyable {

    private String _pageNumber;
    private String _pageTextData = "";
    private String _displayNumber;
    private String _chapterName;

    public void set_pageNumber(String _pageNumber) {
        this._pageNumber = _pageNumber;
    }

    public String get_pageNumber() {
        return _pageNumber;
    }


    public void set_pageTextData(String pageTextdata)
    {
        this._pageTextData = pageTextdata;
    }

    public String get_pageTextData()
    {
        return _pageTextData;
    }

    public String get_displayNumber() {
        return _displayNumber;
    }

    public void set_displayNumber(String displayNumber) {
        this._displayNumber = displayNumber;
    }

    public String get_chapterName() {
        return _chapterName;
    }

    public void set_chapterName(String _chapterName) {
        this._chapterName = _chapterName;
    }

    /**
     * Nulls only the page text and page number; display number and chapter name keep their values.
     * After this call the page text reads null.
     */
    public void destroy() {
        this._pageTextData = null;
        _pageNumber = null;
    }

}
