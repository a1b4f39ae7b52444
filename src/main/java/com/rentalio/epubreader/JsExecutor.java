package com.rentalio.epubreader;

/**
 * Runs one JavaScript snippet string, such as a JsCallBuilder result.
 */
public interface JsExecutor {
    void execute(String jsCall);
}
