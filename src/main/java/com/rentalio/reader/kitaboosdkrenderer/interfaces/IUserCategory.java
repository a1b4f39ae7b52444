/*
 * Category with name, subcategory, ID, image and books; only the book count is writable, so it can
 * differ from the list's size. The wildcard list lets callers read items as IBook but add nothing
 * except null.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import java.util.ArrayList;

public interface IUserCategory {

	public long getNumberOfBooks();

	public String getCatagoryName();

	public String getSubCategoryName();

	public long getCategoryId();

	public String getCategoryImage();

	public void setNumberOfBooks(long numBooks);

	public ArrayList<? extends IBook> getUserCategoryBooks();

}
