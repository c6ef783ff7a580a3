/*
 * Builds and parses fixed-width payment gateway messages, holding the header fields and a table
 * that maps each tag to a Vector of string values. The parsing constructors and setData cut off a
 * 34-byte plain header, Base64-decode and decrypt the rest with the GalaxiaCipher when one is
 * given, read the command, order id, date and record count, then hand the body to parseData to
 * walk the tagged records. getBytes writes the same layout back out, encrypting only the part
 * after the service code, and puts the total length in front. put, get and gets work on the same
 * data table in both directions, and the targetEncoding variants use one charset for both the byte
 * counts and the text.
 */
package com.quavivex.api.merchant;

import com.quavivex.api.base64.BASE64Decoder;
import com.quavivex.api.crypto.Base64Encoder;
import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.util.BytesArrayUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import static com.quavivex.api.util.NumberUtil.copyArray;
import static com.quavivex.api.util.NumberUtil.toPrependSpaceString;
import static com.quavivex.api.util.NumberUtil.toZeroString;

/**
* Class Message is Galaxia Payment Gateway's message. All processes of
* Galaxia Payment Gateway message, is encapsulated by this class.
* <p>
* Data in <code>Message</code> can be encrypted or unencrypted.
* <p>
* Call method constructor to create <code>Message</code>.
* <pre>
* Message m = new Message(version, mid, serviceCode, command, orderId, orderDate, cryptor);
* </pre>
* Call method <code>setData</code> methods to encrypt or decrypt data.
* <pre>
* Message m = new Message();
* ...
* m.setData(bytes, cryptor); // by GalaxiaCipher cryptor
* </pre>
* <pre>
* Message m = new Message();
* ...
* m.setData(bytes, null); // by unencryption data
* </pre>
* Call method <code>getBytes</code> to convert this message to bytes.
* <pre>
* byte[] bytes = m.getBytes(); // by GalaxiaCipher cryptor
* </pre>
* Use method <code>put</code> to fill data into message.
* <pre>
* m.put("INVD", "2003");
* </pre>
* Use method <code>get</code> to fetch data out of message.
* <pre>
* String memberId = m.get("INVD");
* </pre>
*/

public class Message implements Constants
{
	public static final String EUCKR_ENCODING = "EUC-KR";
    /**
     * Header fields; every parser trims them, so padding read from the wire is not kept.
     */
    protected String version, merchantId, serviceCode, command;
    protected String orderId, orderDate;
    /**
     * Record count as read from the body; the writers ignore it and count data.size() instead.
     */
    protected int numberOfRecord;
    /**
     * When non-null, the part after the service code is encrypted and Base64-encoded on output and
     * decoded and decrypted on input; when null, that part travels as plain text.
     */
    protected GalaxiaCipher cipher;
    /**
     * Maps each tag String to a Vector of String values; every reader and writer here casts to
     * those types.
     */
    protected Hashtable data;
    
    /**
     * Offsets into the raw array, which must start at the version field: version 0, merchant id
     * 10, service code 30, so the body starts at byte 34. The total-length prefix that getBytes
     * writes has to be stripped before parsing.
     */
    public static final int VERSION_INDEX = 0;
    public static final int MERCHANT_ID_INDEX = VERSION_INDEX + VERSION_LENGTH;
    public static final int SERVICE_CODE_INDEX = MERCHANT_ID_INDEX + MERCHANT_ID_LENGTH;
    /**
     * Offsets inside the body, counted from 0 again after decryption: command 0, order id 4, order
     * date 68, record count 82, first record 86.
     */
    public static final int COMMAND_INDEX = 0;
    public static final int ORDER_ID_INDEX = COMMAND_INDEX + COMMAND_LENGTH;
    public static final int ORDER_DATE_INDEX = ORDER_ID_INDEX + ORDER_ID_LENGTH;
    public static final int NUMBER_OF_RECORD_INDEX = ORDER_DATE_INDEX + DATE_LENGTH;
    public static final int DATA_INDEX = NUMBER_OF_RECORD_INDEX + NUMBER_OF_RECORD_LENGTH;
    
    /**
    * constructor
    */
    public Message()
    {
        this.data = new Hashtable();
    }

    /**
    * constructor
    */
    public Message(byte[] b, GalaxiaCipher cipher) throws Exception
    {
        // The cipher is stored so that a later getBytes call re-encrypts with the same cipher.
        this.cipher = cipher;
        
        version = copyArray(b, VERSION_INDEX, VERSION_LENGTH).trim();
        merchantId = copyArray(b, MERCHANT_ID_INDEX, MERCHANT_ID_LENGTH).trim();
        serviceCode = copyArray(b, SERVICE_CODE_INDEX, SERVICE_CODE_LENGTH).trim();

        // Everything after byte 34 is the body; an array shorter than 34 bytes gives a negative
        // size and the allocation throws.
        byte[] body = new byte[b.length - (SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH)];
        System.arraycopy(b, SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH, body, 0, body.length);
        
        if (cipher != null)
        {
            BASE64Decoder decoder = new BASE64Decoder();
            
            // The encrypted body travels as Base64 text, so it is turned into a String with the
            // default charset, decoded, then decrypted back to the plain fixed-width layout.
            body = cipher.decrypt(decoder.decodeBuffer(new String(body)));
        }
        
        command = copyArray(body, COMMAND_INDEX, COMMAND_LENGTH).trim();
        orderId = copyArray(body, ORDER_ID_INDEX, ORDER_ID_LENGTH).trim();
        orderDate = copyArray(body, ORDER_DATE_INDEX, DATE_LENGTH).trim();
        // A record count field that is not a number makes parseInt throw, so no object is built.
        numberOfRecord = Integer.parseInt(copyArray(body, NUMBER_OF_RECORD_INDEX, NUMBER_OF_RECORD_LENGTH).trim());
        
        // The table is created only after the header parses, so parseData fills an empty table.
        data = new Hashtable();
        
        parseData(body);
    }

    /**
    * constructor
    */
    public Message(byte[] b, GalaxiaCipher cipher, String targetEncoding) throws Exception
    {
        // Same steps as the two-argument constructor; only the record values are decoded with
        // targetEncoding, while the header fields use copyArray's default form.
        this.cipher = cipher;
        
        version = copyArray(b, VERSION_INDEX, VERSION_LENGTH).trim();
        merchantId = copyArray(b, MERCHANT_ID_INDEX, MERCHANT_ID_LENGTH).trim();
        serviceCode = copyArray(b, SERVICE_CODE_INDEX, SERVICE_CODE_LENGTH).trim();

        byte[] body = new byte[b.length - (SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH)];
        System.arraycopy(b, SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH, body, 0, body.length);
        
        if (cipher != null)
        {
            BASE64Decoder decoder = new BASE64Decoder();

            body = cipher.decrypt(decoder.decodeBuffer(new String(body)));
        }
        
        command = copyArray(body, COMMAND_INDEX, COMMAND_LENGTH).trim();
        orderId = copyArray(body, ORDER_ID_INDEX, ORDER_ID_LENGTH).trim();
        orderDate = copyArray(body, ORDER_DATE_INDEX, DATE_LENGTH).trim();
        numberOfRecord = Integer.parseInt(copyArray(body, NUMBER_OF_RECORD_INDEX, NUMBER_OF_RECORD_LENGTH).trim());
        
        data = new Hashtable();
        
        parseData(body, targetEncoding);
    }
    
    /**
    * constructor
    */
    public Message(String version, String merchantId, String serviceCode, String command, 
        String orderId, String orderDate, GalaxiaCipher cipher)
    {
        // No fields are checked here; widths are applied only when the message is written, so
        // values longer than their width are handled by the NumberUtil helpers.
        this.version = version;
        this.merchantId = merchantId;
        this.serviceCode = serviceCode;
        this.command = command;
        this.orderId = orderId;
        this.orderDate = orderDate;
        this.cipher = cipher;
        
        // numberOfRecord stays 0; output counts records from data.size(), so it is never needed
        // for writing.
        data = new Hashtable();
    }
    
    /**
    * set a byte array data to this message
    */
    public void setData(byte[] b, GalaxiaCipher cipher, String targetEncoding) throws Exception
    {
        // Re-parses this object from bytes, replacing the cipher, all header fields and the whole
        // data table.
        this.cipher = cipher;
        
        version = copyArray(b, VERSION_INDEX, VERSION_LENGTH).trim();
        merchantId = copyArray(b, MERCHANT_ID_INDEX, MERCHANT_ID_LENGTH).trim();
        serviceCode = copyArray(b, SERVICE_CODE_INDEX, SERVICE_CODE_LENGTH).trim();

        byte[] body = new byte[b.length - (SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH)];
        System.arraycopy(b, SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH, body, 0, body.length);
        
        if (cipher != null)
        {
            BASE64Decoder decoder = new BASE64Decoder();
            body = cipher.decrypt(decoder.decodeBuffer(new String(body)));
        }
        
        command = copyArray(body, COMMAND_INDEX, COMMAND_LENGTH).trim();
        orderId = copyArray(body, ORDER_ID_INDEX, ORDER_ID_LENGTH).trim();
        orderDate = copyArray(body, ORDER_DATE_INDEX, DATE_LENGTH).trim();
        numberOfRecord = Integer.parseInt(copyArray(body, NUMBER_OF_RECORD_INDEX, NUMBER_OF_RECORD_LENGTH).trim());
        
        // A fresh table means records from an earlier message are dropped, not merged.
        data = new Hashtable();
        
        parseData(body, targetEncoding);
    }

    /**
     * Same as the three-argument form but decodes values without a target encoding.
     */
    public void setData(byte[] b, GalaxiaCipher cipher) throws Exception
    {
        this.cipher = cipher;
        
        version = copyArray(b, VERSION_INDEX, VERSION_LENGTH).trim();
        merchantId = copyArray(b, MERCHANT_ID_INDEX, MERCHANT_ID_LENGTH).trim();
        serviceCode = copyArray(b, SERVICE_CODE_INDEX, SERVICE_CODE_LENGTH).trim();

        byte[] body = new byte[b.length - (SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH)];
        System.arraycopy(b, SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH, body, 0, body.length);
        
        if (cipher != null)
        {
            BASE64Decoder decoder = new BASE64Decoder();
            body = cipher.decrypt(decoder.decodeBuffer(new String(body)));
        }
        
        command = copyArray(body, COMMAND_INDEX, COMMAND_LENGTH).trim();
        orderId = copyArray(body, ORDER_ID_INDEX, ORDER_ID_LENGTH).trim();
        orderDate = copyArray(body, ORDER_DATE_INDEX, DATE_LENGTH).trim();
        numberOfRecord = Integer.parseInt(copyArray(body, NUMBER_OF_RECORD_INDEX, NUMBER_OF_RECORD_LENGTH).trim());
        
        data = new Hashtable();
        
        parseData(body);
    }
    
    /**
    * set a byte array data to this message
    */
    public void setData(byte[] b) throws Exception
    {        
        // Uses whatever cipher is already set on the object, since none is passed in.
        version = copyArray(b, VERSION_INDEX, VERSION_LENGTH).trim();
        merchantId = copyArray(b, MERCHANT_ID_INDEX, MERCHANT_ID_LENGTH).trim();
        serviceCode = copyArray(b, SERVICE_CODE_INDEX, SERVICE_CODE_LENGTH).trim();

        byte[] body = new byte[b.length - (SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH)];
        System.arraycopy(b, SERVICE_CODE_INDEX + SERVICE_CODE_LENGTH, body, 0, body.length);
        
        if (cipher != null)
        {
            BASE64Decoder decoder = new BASE64Decoder();
            body = cipher.decrypt(decoder.decodeBuffer(new String(body)));
        }
        
        command = copyArray(body, COMMAND_INDEX, COMMAND_LENGTH).trim();
        orderId = copyArray(body, ORDER_ID_INDEX, ORDER_ID_LENGTH).trim();
        orderDate = copyArray(body, ORDER_DATE_INDEX, DATE_LENGTH).trim();
        
        // No record count is parsed here; the body is read as text pairs instead of
        // length-prefixed records.
        data = new Hashtable();
        
        // the rest of the body is a "tag=value|" list
        int begin = NUMBER_OF_RECORD_INDEX;
        // body.length minus 82 header bytes, so the copy runs from offset 82 to the end of the
        // body. For example, a 100-byte body gives an 18-byte pair list.
        int len = body.length - COMMAND_LENGTH - ORDER_ID_LENGTH - DATE_LENGTH;
        String s = copyArray(body, begin, len);
        
        String[] arrStr = BytesArrayUtil.parse(s, "|" );
        String[] pd = null;
        for( int i = 0; i < arrStr.length; i++ )
        {
        	// Empty pieces, such as the one after a trailing '|', are skipped.
        	if(!(arrStr[i] == null || arrStr[i].equals(""))){
	        	pd = BytesArrayUtil.parse(arrStr[i], "=");
	        	// Goes through put, so a tag that repeats collects all its values in order.
	        	put(pd[0], pd[1] );
        	}
        }
    }
    

    /**
    * set Galaxia Payment Getaway version.
    */
    public void setVersion(String s) { version = s; }
    
    /**
    * set merchant id.
    */
    public void setMerchantId(String s) { merchantId = s; }

    /**
    * set service code.
    */
    public void setServiceCode(String s) { serviceCode = s; }
    
    /**
    * set command.
    */
    public void setCommand(String s) { command = s; }

    /**
    * set order id.
    */
    public void setOrderId(String s) { orderId = s; }
    
    /**
    * set order date.
    */
    public void setOrderDate(String s) { orderDate = s; }
    
    /**
    * set data.
    */
    public void setData(Hashtable h) { data = h; }
    
    /**
    * set cipher.
    */
    public void setCipher(GalaxiaCipher g) { cipher = g; }

    /**
    * get Galaxia Payment Getaway version
    */
    public String getVersion() { return version; }
    
    /**
    * get merchant id.
    */
    public String getMerchantId() { return merchantId; }
    
    /**
    * get service code.
    */
    public String getServiceCode() { return serviceCode; }
    
    /**
    * get command.
    */
    public String getCommand() { return command; }

    /**
    * get order id.
    */
    public String getOrderId() { return orderId; }

    /**
    * get order date.
    */
    public String getOrderDate() { return orderDate; }
    
    /**
    * get data.
    */
    public Hashtable getData() { return data; }
    
    /**
    * get cipher.
    */
    public GalaxiaCipher getCipher() { return cipher; }

    /**
    * put a data into this message.
    */
    public void put(String tag, String value)
    {
        // Appends to an existing tag, so calling put twice with "INVD" stores two values, and get
        // returns the first.
        Vector vt;
        
        if (data.containsKey(tag))
        {
            vt = (Vector)data.get(tag);
            vt.addElement(value);
        }
        else
        {
            vt = new Vector();
            // A new tag starts a one-element Vector.
            vt.add(0, value);
        }
        
        // Storing again is needed only for a new tag; for an existing one the same Vector is
        // stored back.
        data.put(tag, vt);
    }

    /**
    * put a data into this message.
    */
    public void put(String tag, String[] value)
    {
        // Replaces any values already held under the tag instead of appending to them.
        Vector vt = new Vector();
        
        for (int i = 0; i < value.length; i++)
            vt.add(i, value[i]);
        
        data.put(tag, vt);
    }

    /**
    * get a value of the tag.
    */
    public String get(String tag)
    {
        // A missing tag gives an empty string, not null, so callers can't tell missing from blank.
        if (!data.containsKey(tag))
            return "";
        
        Vector vt = (Vector)data.get(tag);

        // Only the first value is returned; use gets to read every value of a repeated tag.
        return (String)vt.get(0);
    }

    /**
    * get values of the tag.
    */
    public String[] gets(String tag)
    {
        // Unlike get, a missing tag gives null, and so does a tag with no values.
        if (!data.containsKey(tag))
            return null;
        
        Vector vt = (Vector)data.get(tag);
        
        if (vt.size() == 0)
            return null;
        
        // Values are copied into a new array in insertion order, so changes to the array do not
        // touch the stored Vector.
        Enumeration e = vt.elements();
        String[] value = new String[vt.size()];
        int i = 0;
        
        while (e.hasMoreElements())
            value[i++] = (String)e.nextElement();
        
        return value;
    }
    
    /**
    * get the string representation of this message
    */
    public String toString()
    {
        // Builds the whole unencrypted message, cipher or not, so it shows the plain body even for
        // encrypted messages.
        String header = toPrependSpaceString(version, VERSION_LENGTH)
                + toPrependSpaceString(merchantId, MERCHANT_ID_LENGTH)
                + toPrependSpaceString(serviceCode, SERVICE_CODE_LENGTH)
                + toPrependSpaceString(command, COMMAND_LENGTH)
                + toPrependSpaceString(orderId, ORDER_ID_LENGTH)
                + toPrependSpaceString(orderDate, DATE_LENGTH)
                + toZeroString(data.size(), NUMBER_OF_RECORD_LENGTH);
        
        header += getBody();
        
        // The length prefix counts the bytes that follow it, in the default charset, and not the
        // prefix itself.
        return toZeroString(header.getBytes().length, TOTAL_LENGTH_LENGTH) + header;
    }
    
    /**
    * get the byte format data of the message
    */
    public byte[] getBytes() throws Exception
    {
        // Plain header: version, merchant id and service code, 34 bytes in total at their usual
        // widths.
        String h = toPrependSpaceString(version, VERSION_LENGTH)
                + toPrependSpaceString(merchantId, MERCHANT_ID_LENGTH)
                + toPrependSpaceString(serviceCode, SERVICE_CODE_LENGTH);        
                
        // This part is what the cipher encrypts. With no records it is 4+64+14+4 = 86 characters.
        String b = toPrependSpaceString(command, COMMAND_LENGTH)
                + toPrependSpaceString(orderId, ORDER_ID_LENGTH)
                + toPrependSpaceString(orderDate, DATE_LENGTH)
                + toZeroString(data.size(), NUMBER_OF_RECORD_LENGTH)
                + getBody();
        
        String s = "";
        
        if (cipher != null)
        {
            Base64Encoder encoder = new Base64Encoder();
            // Only b is encrypted; the header stays readable so the receiver can find the merchant
            // before decrypting.
            s = h + encoder.encodeBuffer(cipher.encrypt(b.getBytes()));
        }
        else
            s = h + b;
        
        // With no cipher and no records, s is 34 + 86 = 120 bytes, so the prefix holds 120 and the
        // array returned is 124 bytes long.
        return (toZeroString(s.getBytes().length, TOTAL_LENGTH_LENGTH) + s).getBytes();
    }

    /**
    * get the byte format data of the message
    */
    public byte[] getBytes(String targetEncoding) throws Exception
    {
        // Same as getBytes() but with targetEncoding for every byte count and the final
        // conversion, so the lengths match the bytes sent.
        String h = toPrependSpaceString(version, VERSION_LENGTH)
                + toPrependSpaceString(merchantId, MERCHANT_ID_LENGTH)
                + toPrependSpaceString(serviceCode, SERVICE_CODE_LENGTH);
                
        String b = toPrependSpaceString(command, COMMAND_LENGTH)
                + toPrependSpaceString(orderId, ORDER_ID_LENGTH)
                + toPrependSpaceString(orderDate, DATE_LENGTH)
                + toZeroString(data.size(), NUMBER_OF_RECORD_LENGTH)
                + getBody(targetEncoding);
        
        String s = "";
        
        if (cipher != null)
        {
            Base64Encoder encoder = new Base64Encoder();
            s = h + encoder.encodeBuffer(cipher.encrypt(b.getBytes(targetEncoding)));
        }
        else
            s = h + b;
        
        return (toZeroString(s.getBytes(targetEncoding).length, TOTAL_LENGTH_LENGTH) + s).getBytes(targetEncoding);
    }
    
    /**
     * Each record is tag (4) + value count (4) + byte length of its value block (4) + the block,
     * and the block is a 4-byte length plus the bytes for each value. For example, tag "INVD" with
     * the value "2003" gives an 8-byte block and a 20-byte record.
     */
    private String getBody()
    {
        String body = "";
        // Hashtable key order is not insertion order, so records may come out in any order; the
        // parser does not mind because each record carries its own tag.
        Enumeration e, keys = data.keys();
        
        try
        {
            while (keys.hasMoreElements())
            {
                String tag = (String)keys.nextElement();
                Vector vt = (Vector)data.get(tag);
                
                e = vt.elements();
                
                String s = "";
                
                while (e.hasMoreElements())
                {
                    String value = (String)e.nextElement();
                    // Lengths are counted in bytes of the default charset, not in characters,
                    // because the parser slices by bytes.
                    s += toZeroString(value.getBytes().length, VALUE_LENGTH) + value;
                }
                
                body += toPrependSpaceString(tag, TAG_LENGTH) +
                        toZeroString(vt.size(), COUNT_LENGTH) +
                        toZeroString(s.getBytes().length, VALUE_LENGTH) + s;            
            }
        }
        catch (Exception ex)
        {
            // Any failure is printed and the body built so far is returned, so the caller still
            // gets a message.
            ex.printStackTrace();
        }
        
        return body;
    }
    
    /**
     * Same as getBody() but counts bytes in targetEncoding, so multi-byte characters get the right
     * length prefixes.
     */
    private String getBody(String targetEncoding)
    {
        String body = "";
        Enumeration e, keys = data.keys();
        
        try
        {
            while (keys.hasMoreElements())
            {
                String tag = (String)keys.nextElement();
                Vector vt = (Vector)data.get(tag);
                
                e = vt.elements();
                
                String s = "";
                
                while (e.hasMoreElements())
                {
                    String value = (String)e.nextElement();
                    s += toZeroString(value.getBytes(targetEncoding).length, VALUE_LENGTH) + value;
                }
                
                body += toPrependSpaceString(tag, TAG_LENGTH) +
                        toZeroString(vt.size(), COUNT_LENGTH) +
                        toZeroString(s.getBytes(targetEncoding).length, VALUE_LENGTH) + s;            
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return body;
    }
    
    /**
     * Writing it as offset > size - length avoids the int overflow that offset + length could
     * cause. For example, offset 80, length 12, size 90: 80 > 78, so it throws.
     */
    private static void checkBounds(int offset, int length, int size) throws Exception
    {
        if (offset < 0 || length < 0 || offset > size - length)
            throw new Exception("message field exceeds data length");
    }
    
    /**
     * Reads numberOfRecord records starting at byte 86 of the decrypted body; a count higher than
     * what the data holds ends in a bounds exception, not a short result.
     */
    private void parseData(byte[] b) throws Exception
    {
        int index = DATA_INDEX;
        
        for (int i = 0; i < numberOfRecord; i++)
        {
            // Checks that the 12-byte record header (tag, count, length) fits before any of it is
            // read.
            checkBounds(index, TAG_LENGTH + COUNT_LENGTH + VALUE_LENGTH, b.length);
            String tag = copyArray(b, index, TAG_LENGTH).trim();
            index += TAG_LENGTH;
            
            int count = Integer.parseInt(copyArray(b, index, COUNT_LENGTH).trim());
            index += COUNT_LENGTH;
            
            int length = Integer.parseInt(copyArray(b, index, VALUE_LENGTH).trim());
            index += VALUE_LENGTH;
            
            // The stated block length must fit in the rest of the body; the next record starts
            // right after it.
            checkBounds(index, length, b.length);
            byte[] d = new byte[length];            
            System.arraycopy(b, index, d, 0, length);
            index += length;
            
            Vector vt = new Vector();
            int k = 0;
            
            // Walks the value block with its own offset k; values after count are ignored if the
            // block holds more.
            for (int j = 0; j < count; j++)
            {               
                checkBounds(k, VALUE_LENGTH, d.length);
                length = Integer.parseInt(copyArray(d, k, VALUE_LENGTH).trim());
                k += VALUE_LENGTH;
                checkBounds(k, length, d.length);
                // Values are trimmed, so leading or trailing spaces are lost.
                String value = copyArray(d, k, length).trim();
                k += length;
                
                vt.add(j, value);
            }
            
            // A tag that appears twice replaces its earlier record here, unlike put, which would
            // append.
            data.put(tag, vt);
        }
    }
    
    /**
     * Same walk as parseData(byte[]), but each value is decoded with targetEncoding.
     */
    private void parseData(byte[] b, String targetEncoding) throws Exception
    {
        int index = DATA_INDEX;
        
        for (int i = 0; i < numberOfRecord; i++)
        {
            checkBounds(index, TAG_LENGTH + COUNT_LENGTH + VALUE_LENGTH, b.length);
            String tag = copyArray(b, index, TAG_LENGTH).trim();
            index += TAG_LENGTH;
            
            int count = Integer.parseInt(copyArray(b, index, COUNT_LENGTH).trim());
            index += COUNT_LENGTH;
            
            int length = Integer.parseInt(copyArray(b, index, VALUE_LENGTH).trim());
            index += VALUE_LENGTH;
            
            checkBounds(index, length, b.length);
            byte[] d = new byte[length];            
            System.arraycopy(b, index, d, 0, length);
            index += length;
            
            Vector vt = new Vector();
            int k = 0;
            
            for (int j = 0; j < count; j++)
            {               
                checkBounds(k, VALUE_LENGTH, d.length);
                length = Integer.parseInt(copyArray(d, k, VALUE_LENGTH).trim());
                k += VALUE_LENGTH;
                checkBounds(k, length, d.length);
                String value = copyArray(d, k, length, targetEncoding).trim();
                k += length;
                
                vt.add(j, value);
            }
            
            data.put(tag, vt);
        }
    }
    
    /**
     * Text form of the message: header with no record count, then "tag=value|" for each value.
     * With no cipher this matches what setData(byte[]) reads, because the pairs start at body
     * offset 82.
     */
    public String getResult()
    {
    	String body = "";
    	Enumeration e, keys = data.keys();
    	String strHeader1 = toPrependSpaceString(version, VERSION_LENGTH)
    	+ toPrependSpaceString(merchantId, MERCHANT_ID_LENGTH)
    	+ toPrependSpaceString(serviceCode, SERVICE_CODE_LENGTH);
		
		String strHeader2 = toPrependSpaceString(command, COMMAND_LENGTH)
							+ toPrependSpaceString(orderId, ORDER_ID_LENGTH)
							+ toPrependSpaceString(orderDate, DATE_LENGTH);
		
		// 34 + 82 = 116 header characters come before the first pair.
		body += strHeader1 + strHeader2;
    	
    	while (keys.hasMoreElements())
    	{
    		String tag = (String)keys.nextElement();
    		Vector vt = (Vector)data.get(tag);
    		
    		e = vt.elements();
    		
    		while (e.hasMoreElements())
    		{
    			String value = (String)e.nextElement();
    			// A tag with two values shows up as two pairs, and setData(byte[]) puts them back
    			// together through put.
    			body += (tag + "=" + value + "|");
    		}
    	}
    	return body;
    }

    /**
     * Readable one-line dump; numberOfRecord is the parsed count, so a message built in code shows
     * 0 here.
     */
    public String getLogString()
    {
    	String body = "";
    	Enumeration e, keys = data.keys();
    	String strHeader = " version[" + version + "] mid[" + merchantId + "] serviceCode[" + serviceCode + "]"
    						+ " command[" + command + "] orderId[" + orderId + "]"
							+ " orderDate[" + orderDate + "] numberOfRecord[" + numberOfRecord + "]";
		
		body += strHeader;
    	
    	while (keys.hasMoreElements())
    	{
    		String tag = (String)keys.nextElement();
    		Vector vt = (Vector)data.get(tag);
    		
    		e = vt.elements();
    		
			String s = "";
			
    		while (e.hasMoreElements())
    		{
    			String value = (String)e.nextElement();
    			// Each value ends with a comma, so values "a" and "b" under tag "ABCD" show as "
    			// ABCD[a,b,]".
    			s += value + ",";
    		}
			// tags containing 0009 or 0069 are left out of the log string
			if(tag.indexOf("0009") <= -1 && tag.indexOf("0069") <= -1){
				body += (" " + tag + "[" + s + "]");
			}
    	}
    	return body;
    }
}
