package com.quavivex.api.merchant;

/**
* An interface that defines constants that is used to process a
* Galaxia Payment Gateway message.
*/
public interface Constants
{
    /** A length of total message length in bytes */
    public static final int TOTAL_LENGTH_LENGTH = 4;
    
    /** A length of Galaxia Payment Gateway version */
    public static final int VERSION_LENGTH = 10;
    
    /** A length of merchant id */
    public static final int MERCHANT_ID_LENGTH = 20;
    
    /** A length of service code */
    public static final int SERVICE_CODE_LENGTH = 4;
    
    /** A length of command */
    public static final int COMMAND_LENGTH = 4;
    
    /** A length of order id */
    public static final int ORDER_ID_LENGTH = 64;
    
    /** A length of date */
    public static final int DATE_LENGTH = 14;
    
    /** A length of number of record */
    public static final int NUMBER_OF_RECORD_LENGTH = 4;
    
    /** A length of tag */
    public static final int TAG_LENGTH = 4;
    
    /** A length of number of element */
    public static final int COUNT_LENGTH = 4;
    
    /** A length of element length */
    public static final int VALUE_LENGTH = 4;
    
}
