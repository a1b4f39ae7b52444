/*
 * Lists the four HTTP verbs a network request can be sent with.
 */
package com.rentalio.service.networkcall;

public enum HttpMethod {
	DELETE, GET, POST, PUT
}
