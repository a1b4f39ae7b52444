package com.rentalio.customui.datamodel;

/**
 * An object of this class has information of encryption technique used for a particular file
 */
public class EncryptionVO
{

	/**
	 * The type of encryption used
	 */
	private String type;

	/**
	 * The value for the type of encryption used
	 */
	private String value;

    /**
     * Get method for Type.
     *
     * @return type of encryption.
     */
    public String getmType()
	{
		return type;
	}

    /**
     * Get method for Value.
     *
     * @return value of encryption.
     */
    public String getmValue()
	{
		return value;
	}

    /**
     * Set method for Type.
     *
     * @param type (encryption).
     */
    public void setmType(String type)
	{
		this.type = type;
	}

    /**
     * Set method for value.
     *
     * @param value (encryption).
     */
    public void setmValue(String value)
	{
		this.value = value;
	}
}
