/*
 * Declares an empty public class in this package, with no members.
 */
package overlay;

public class OverlayPlaceholder {}
