package com.rentalio.epubreader.fixedepubreader.Views;

/**
 * An in-book search waiting for a fixed-layout page: the search tool names the word and the page, the page's
 * WebView runs it once the page has rendered, and the page's script reports what it found.
 */
public class SearchState {
    private static SearchState instance;
    private String searchText = "";
    private String searchFolioId = "";
    private boolean searchPending;
    private boolean found;
    private String result;

    public static synchronized SearchState getInstance() {
        if (instance == null) {
            instance = new SearchState();
        }
        return instance;
    }

    /** A search of the word on the page (its folio id) that the page runs when it has rendered. */
    public void setSearch(String searchText, String searchFolioId) {
        this.searchText = searchText;
        this.searchFolioId = searchFolioId;
        this.searchPending = true;
    }

    public boolean isSearchPending() {
        return searchPending;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getSearchFolioId() {
        return searchFolioId;
    }

    /** The page's answer: whether the word is on it, and its hits (JSON); the search is no longer pending. */
    public void setSearchResult(boolean found, String result) {
        this.found = found;
        this.result = result;
        this.searchPending = false;
    }

    public boolean isFound() {
        return found;
    }

    public String getSearchResult() {
        return result;
    }
}
