/*
 * Request kinds that fireRequest switches on to build a connection.
 */
package com.rentalio.reader.kitaboosdkrenderer.client;

public enum RequestMethod {
    DELETE,
    GET,
    POST,
    PUT
}
