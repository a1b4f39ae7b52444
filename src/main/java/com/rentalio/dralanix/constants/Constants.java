package com.rentalio.dralanix.constants;

/**
 * The SDK's constants as the database and cloud code name them; they are the same values as
 * {@link com.rentalio.commons.Constants.Constants} (ALLBOOKROOTPATH set here is the one read there).
 */
public class Constants extends com.rentalio.commons.Constants.Constants {
}
