/*
 * Single-method callback interface; implementers supply makeVisible, which takes no arguments and
 * returns nothing.
 */
package com.rentalio.customui.interfaces

interface IScrollBarVisibilty {
    fun makeVisible()
}
