package com.rentalio.service.response.ElasticSearchPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "searchResult" object of the server search (services/api/elasticsearch/.../searchV2), read by Gson: how many
 * books matched and, for each, the book and the pages of its text that hold the query.
 */
public class ElasticSearchResult {

	public int total;
	public List<Hit> hits = new ArrayList<Hit>();

	/** A book that matches the query. */
	public static class Hit {
		public long bookId;
		public String isbn;
		public String title;
		public String author;
		/** The matching pages: the page's folio and the text around the query. */
		public List<Page> pages = new ArrayList<Page>();
	}

	public static class Page {
		public String folioId;
		public String text;
	}
}
