/*
 * Single no-argument teardown hook for implementing objects.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

public interface IDestroyable {

	void destroy();
	
}
