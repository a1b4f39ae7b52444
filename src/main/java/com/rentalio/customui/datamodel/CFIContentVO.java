package com.rentalio.customui.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;

/**
 *This class contains the information for text nodes or img tags on a page
 */
public class CFIContentVO implements IDestroyable {

	/**
	 * The content of the node
	 */
	private String node;
	/**
	 * The cfi string of the node
	 */
	private String cfi;

	/**
	 * This method will return the cfi string
	 */
	public String getCFI() {
		return cfi;
	}

	public String getNode() {
		return node;
	}

	/**
	 * This method will set the cfi string
	 */
	public void setCFI(String cfi) {
		this.cfi = cfi;

	}

	public void setNode(String node) {
		this.node = node;
	}

	@Override
	public void destroy() {

	}
}
