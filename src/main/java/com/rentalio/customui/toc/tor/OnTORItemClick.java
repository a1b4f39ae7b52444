package com.rentalio.customui.toc.tor;

import com.rentalio.commons.datamodel.TableOfResourceVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;

public interface OnTORItemClick {

	/**
	 * This method is override to perform click operation on external resources.
	 * 
	 * @param resourcePath
	 *            path of external resource
	 * @param resourceObj
	 *            Instance of TableOfExternalResourcesVo
	 */
	public abstract void onExternalResourceClick(String resourcePath,
			TableOfExternalResourcesVo resourceObj);

	/**
	 * This method is override to perform click operation on internal resources.
	 * 
	 * @param resourceObj
	 *            Instance of TableOfResourceVo
	 */
	public abstract void onTorItemClick(TableOfResourceVo resourceObj);

}
