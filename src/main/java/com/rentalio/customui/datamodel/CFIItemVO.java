package com.rentalio.customui.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;

import org.json.JSONArray;

/**
 *This class contains the information of the href, the idref and the content
 */
public class CFIItemVO implements IDestroyable {

	/**
	 * The json array of the CFIContentVO for the node
	 */
	private JSONArray content;
	/**
	 * The path of the file
	 */
	private String href;
	/**
	 * A unique identifier for the chapter in the book
	 */
	private String idref;

	@Override
	public void destroy() {

	}

	/**
	 * This method returns the json array of the CFIContentVO for the node
	 */
	public JSONArray getContent() {
		return content;
	}

	/**
	 * 
	 * This method returns the path of the file
	 */
	public String getHref() {
		return href;
	}

	/**
	 * This method returns the idref
	 */
	public String getIdref() {
		return idref;
	}

	/**
	 * This method sets the json array of the CFIContentVO for the node
	 */
	public void setContent(JSONArray jsonArray) {
		this.content = jsonArray;

	}

	/**
	 * This method sets the path of the file
	 */
	public void setHref(String href) {
		this.href = href;

	}

	/**
	 * This method sets the idref
	 */
	public void setIdref(String idref) {
		this.idref = idref;

	}
}
