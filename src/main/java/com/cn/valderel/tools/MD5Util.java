/*
 * Builds the strings used to sign ad requests and computes MD5 hex digests. The getStr overloads
 * join request fields, and add either ad config fields chosen by which ServiceHttp endpoint is
 * passed, or a hashed extra value. getMD5Str hashes a string, optionally after toMd5 has wrapped
 * it in salt characters and ServiceHttp's prefix and suffix.
 */
package com.cn.valderel.tools;

import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AL;
import com.cn.valderel.service.ServiceHttp;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Entries are indexes into charTable. toMd5 loops offsets.length % 5 times, which is 17 % 5 =
     * 2, so only the first two entries (14 and 3) are used.
     */
    private  static final int[] offsets = {
            14, 3, 4,7,8,
            3, 2, 8,9,4,
            9, 0, 4,7,14,
            585,123
    };
    // placeholder salt characters
    private static char[] charTable = {'?', '?', '?','?', '?', '?','?', '?', '?', '?','?','?','?','?','?','?'};

    /**
     * Returns 32 uppercase hex characters, using the platform default charset for the input, or
     * null if hashing throws. The byte is widened with its sign, but >>> 4 followed by & 0xf still
     * gives the high nibble: byte -1 becomes 0xFFFFFFFF, then 0x0FFFFFFF, then F.
     */
    public static final String MD5(String s) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        String result = null;
        try {
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception e) {
        }
        return result;
    }


    public static String getStr(AD_REQUEST request){
        String str = request.getSv()+request.getMn() + request.getPn() + request.getas();
        return str;
    }

    /**
     * The endpoint is matched with equals. Click, install and show append ic then id. Download
     * appends pn, type, ic and id. url_gs appends only id. Any other URL leaves the base string
     * unchanged.
     */
    public static String getStr(AD_REQUEST request,AL adconfig,String url){
        String str = request.getSv()+request.getMn() + request.getPn() + request.getas();

        if(url.equals(ServiceHttp.url_c) || url.equals(ServiceHttp.url_swi)){
            str += adconfig.getIc()+adconfig.getId();
        }else if(url.equals(ServiceHttp.url_s)){
            str += adconfig.getIc()+adconfig.getId();
        }else if(url.equals(ServiceHttp.url_d)){
            str += adconfig.getPn()+ adconfig.getType()+adconfig.getIc()+adconfig.getId();
        }else if(url.equals(ServiceHttp.url_gs)){
            str += adconfig.getId();
        }
        return str;
    }

    public static String getStr(AD_REQUEST request,String ai){
        // Appends the uppercase MD5 of ai and then ai itself.
        String str = request.getSv()+request.getMn() + request.getPn() + request.getas() + MD5(ai)+ai;
        return str;
    }


    public static String getMD5Str(String strSrc,boolean isMd5Arithmetic) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // When the flag is set, the source is replaced by toMd5's salted string. If that
            // throws, the unsalted string is hashed instead.
            if(isMd5Arithmetic){
                try {
                    strSrc = toMd5(strSrc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            md5.update(strSrc.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = md5.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        // The output is lowercase and zero-padded per byte, so 0x05 gives "05" and the result is
        // always 32 characters.
        for (int i = 0; i < byteArray.length; i++) {
        //    如果生成数字未满32位，需要前面补0
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }

    // 返回加盐后的字符串，摘要结果未被使用
    public static String toMd5(String str) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        // Each pass wraps the string in the same character on both sides. For "x" the first pass
        // uses charTable[14] and the second charTable[3], giving c3 c14 x c14 c3.
        for (int i = 0; i < offsets.length % 5; i++) {
            str =  String.valueOf(charTable[offsets[i]]) + str+ String.valueOf(charTable[offsets[i]]) ;
        }
        String org = ServiceHttp.first + str +ServiceHttp.end;
        messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(str.getBytes("UTF8"));
        byte[] byteArray = messageDigest.digest();
        for (int i = 0; i < byteArray.length; i++) {
            md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i] | 0xFFFFFF00).substring(6));
        }
        return org;
    }
}
