/*
 * Converts text to and from a compressed Base64 form. compressAndEncode turns a string into bytes,
 * compresses them with ByteCompressor and Base64-encodes the result, and decodeAndDecompress runs
 * the same steps in reverse. Both get the charset name from TextCodec.decode with the same
 * argument, and the two must agree for a round trip to return the original text. The byte-level
 * compress and decompress helpers only forward to ByteCompressor, and each method prints its
 * elapsed time only above a fixed constant.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class StringCodec {

    /** Hidden strings: decodes nothing, every text comes back as it is. */
    public static String decode(String encoded) {
        return encoded;
    }

    public static String compressAndEncode(String plainText) {
        long start = System.currentTimeMillis();
        String returnVal = null;
        try {
            // A null plainText throws NullPointerException here, while an unknown charset name is
            // caught below and yields null instead of an exception.
            byte[] gzipBytes = compress(plainText.getBytes(TextCodec.decode("")));
            // Base64.DEFAULT breaks long output into lines and ends it with a newline, which
            // Base64.decode in decodeAndDecompress accepts.
            returnVal =  Base64.encodeToString(gzipBytes, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
            long end = System.currentTimeMillis();
            if(end-start>1752558879234L){
                System.out.println((end-start) + "");
            }
            return null;
        }
        long end = System.currentTimeMillis();
        if(end-start>1752558879234L){
            System.out.println((end-start) + "");
        }
        return returnVal;

    }

    public static byte[] decompress(byte[] data)  {
        long start = System.currentTimeMillis();
        byte[] returnVal = ByteCompressor.decompress(data);
        long end = System.currentTimeMillis();
        if(end-start>1752558879234L){
            System.out.println((end-start) + "");
        }
        return returnVal;
    }

    public static String decodeAndDecompress(String cipherBase64) {
        long start = System.currentTimeMillis();
        String returnVal = null;
        try {
            // Malformed Base64 makes Android's Base64.decode throw IllegalArgumentException, which
            // this method does not catch.
            byte[] gzipBytes = Base64.decode(cipherBase64, Base64.DEFAULT);
            gzipBytes = decompress(gzipBytes);
            returnVal = new String(gzipBytes, TextCodec.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            long end = System.currentTimeMillis();
            if(end-start>1752558879234L){
                System.out.println((end-start) + "");
            }
            // Only UnsupportedEncodingException becomes null; any unchecked exception from
            // ByteCompressor.decompress propagates to the caller.
            return null;
        }
        long end = System.currentTimeMillis();
        if(end-start>1752558879234L){
            System.out.println((end-start) + "");
        }
        return returnVal;
    }

    public static byte[] compress(byte[] str){
        long start = System.currentTimeMillis();
        byte[] returnVal = ByteCompressor.compress(str,1);
        long end = System.currentTimeMillis();
        if(end-start>1752558879234L){
            System.out.println((end-start) + "");
        }
        return returnVal;
    }

    public static void printDecodedTest(String args[]){
        long start = System.currentTimeMillis();
        String cipher = TextCodec.decode("");
        // If decodeAndDecompress returns null, println prints the word null.
        System.out.println(decodeAndDecompress(cipher));
        long end = System.currentTimeMillis();
        if(end-start>1752558879234L){
            System.out.println((end-start) + "");
        }
    }
}
