/*
 * Three alignments that ResizeChildEditText maps to start, center and end gravity.
 */
package com.rentalio.customui.textAnnotation;

public enum TextAlignment {
    LEFT_ALIGN, CENTRE_ALIGN, RIGHT_ALIGN
}
