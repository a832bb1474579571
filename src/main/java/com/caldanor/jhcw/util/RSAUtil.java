/*
 * Prepares secrets for sending or storing. encrypt1 rebuilds the RSA public key from the embedded
 * Base64 string on every call, encrypts the string's bytes with PKCS#1 padding and returns the
 * ciphertext as Base64 text. hashPwd derives a salted PBKDF2 hash, and encryptPwd only turns the
 * UTF-8 bytes into Base64 text. The private helpers route through the package's Base64 encoder and
 * decoder, and failures yield null or "" instead of exceptions.
 */
package com.caldanor.jhcw.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class RSAUtil {

    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM = "RSA";
    /**
     * Cipher transformation: RSA in ECB mode with PKCS#1 v1.5 padding.
     */
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * 密钥 (需要前端和后端保持一致) 公钥
     */
    public static final String publicKeyString =
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALMIjCVptTWUnzEOzEpHXzlNS7qhanGmcyyqBf/Nj6aF5M+qCGAYp3rdgh4BYn8MRF1pR1W3CjmUfC9N4+3sHg8CAwEAAQ";

    /**
     * 公钥加密
     *
     * <p>
     * 1.初始化公钥：根据已有的publicKeyString公钥字符串 生成 RSAPublicKey公钥类。 2.加密：
     *
     * @param data 被公钥加密的数据
     * @return 公钥加密后的字节数组（通过Base64转化成字符串方便网络传输）
     */
    public static String encrypt1(String data) {
        if (data == null) {
            return null;
        }
        try {
            //把公钥字符串 生成 公钥类
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            // X509EncodedKeySpec takes DER bytes, so the Base64 constant is decoded first.
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodeBase64(publicKeyString)));

            //获取Cipher对象 并初始化cipher对象为 加密模式和 公钥格式
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // 通过公钥类的cipher加密data数据
            byte[] encryptedDataByte = cipher.doFinal(data.getBytes());

            // 根据字节数组通过base64转化成字符串
            String s = encodeBase64String(encryptedDataByte);
            return s;
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    /**
     * 数据是 Base-64 编码的字节数组,将其转换为一个 Base-64 编码的 String，编码之后的字符串的字符采用字符集 "US-ASCII"
     * 进行编码
     */
    private static String encodeBase64String(byte[] data) {
        return new String(Base64.Encoder.RFC4648.encode(data), Charset.forName("US-ASCII"));
    }

    /**
     * 反 Base-64 编码 src，返回一个新的字节数组,，所带有的信息为对其解码时的准确信息。
     */
    private static byte[] decodeBase64(String str) throws UnsupportedEncodingException {
        // A null string passes through as null.
        if (str == null) {
            return null;
        }
        return Base64.Decoder.RFC4648.decode(str.getBytes("UTF-8"));
    }

    /**
     * 本地保存的密码：salt + ":" + 密码的 PBKDF2 散列（Base64），不存密码本身。
     * 核对时用保存值里的 salt 再算一次，结果和保存值相同即密码相同。
     */
    public static String hashPwd(String pwd, String salt) {
        try {
            // 10000 iterations of HMAC-SHA1 producing 256 bits; the 32-byte result comes to 44
            // Base64 characters with standard padding, placed after the salt and colon.
            PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), salt.getBytes("UTF-8"), 10000, 256);
            return salt + ":" + encodeBase64String(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            // A null pwd or salt, or an unavailable algorithm, ends here with "".
            return "";
        }
    }

    public static String encryptPwd(String pwd) {
        String encryptRET = "";
        try {
            byte[] encrypt = pwd.getBytes("UTF-8");
            // A reversible encoding: decoding the result gives back the password bytes.
            encryptRET = Base64.getEncoder().encodeToString(encrypt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encryptRET;
    }
}
