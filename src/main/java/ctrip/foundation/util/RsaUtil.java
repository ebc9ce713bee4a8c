/*
 * Wraps RSA operations on Base64-encoded keys. It signs with a PKCS#8 private key, verifies
 * signatures against an X.509 public key (for byte arrays or a file's contents), encrypts with a
 * public key using PKCS#1 padding, and checks whether a public key parses. Every operation asks
 * for the "BC" provider by name, so each throws where no such provider is registered. Keys and
 * signatures pass through decodeBase64 and encodeBase64, which use Android's Base64 with DEFAULT
 * flags.
 */
package ctrip.foundation.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class RsaUtil {

    public static final String RSA_ALGORITHM = "RSA";

    /**
     * Holds the same value as SIGN_ALGORITHM_MD5; sign reads the private constant.
     */
    public static final String MD5_SIGN_ALGORITHM = "MD5withRSA";

    private static final String SHA256_SIGN_ALGORITHM = "SHA256withRSA";

    /**
     * Embedded key returned by getPublicKey, meant to be passed as the Base64 publicKey argument
     * of the methods below.
     */
    private static final String DEFAULT_PUBLIC_KEY = 
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg4eSRhN+7viLTHc/QVBlV2oEt\n"
            + "c6pY/YQR9W12qzZuW8W/GJoO7wQ9yFQf9Ge6kdMMGoS+4e60Ije17goai7clfAxa\n"
            + "kew0qhktnyHa6i6rft0QmfRW78JjfVFdjMeBNUJrC9Vmx1AQ3UxiEilmQd44Aaew\n"
            + "ucrsgvc5ifV173Jt7wIDAQAB";
    
    private static final String SIGN_ALGORITHM_MD5 = "MD5withRSA";

    /**
     * 使用RSA私钥对数据做MD5withRSA签名，签名结果做Base64编码
     */
    public static String sign(byte[] data, String privateKey) throws Exception {
        // 解密由base64编码的私钥
        byte[] keyBytes = decodeBase64(privateKey);
        // 构造PKCS8EncodedKeySpec对象
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        // 结实指定的加密算法
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM, BOUNCY_CASTLE_PROVIDER);
        // 取私钥匙对象
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // 用私钥对信息生成数字签名
        Signature signature = Signature.getInstance(SIGN_ALGORITHM_MD5, BOUNCY_CASTLE_PROVIDER);
        // Signing uses MD5withRSA, while verify below checks with SHA256withRSA.
        signature.initSign(priKey);
        signature.update(data);
        // DEFAULT encoding wraps lines at 76 characters and ends with a newline, so the returned
        // signature text contains line breaks.
        return encodeBase64(signature.sign());
    }

    //--------------------------------------------------------------------------

    /**
     * 验证数据的SHA256withRSA签名
     * 
     * @param data      源数据
     * @param publicKey RSA公钥，Base64编码字符串
     * @param signature Base64编码字符串
     */
    public static boolean verify(byte[] data, String publicKey, String signature) throws Exception {
        // 解密由base64编码的公钥
        byte[] keyBytes = decodeBase64(publicKey);
        // 构造X509EncodedKeySpec对象
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        // 结实指定的加密算法
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM, BOUNCY_CASTLE_PROVIDER);
        // 取公钥匙对象
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        // A wrong signature returns false; a malformed key or bad Base64 throws instead.
        Signature sig = Signature.getInstance(SHA256_SIGN_ALGORITHM, BOUNCY_CASTLE_PROVIDER);
        sig.initVerify(pubKey);
        sig.update(data);
        // 验证签名是否正常
        return sig.verify(decodeBase64(signature));

    }

    /**
     * 验证文件是否用指定私钥签名（RSA-SHA256-Base64）
     */
    public static boolean verifyFile(File file, String publicKey, String signature) throws Exception{
        // readFileBytes returns null for a null file or a short read, and that null is passed
        // straight to verify.
        return verify(readFileBytes(file), publicKey, signature);
    }

    /**
     * 获取App存储的公钥
     */
    public static String getPublicKey() {
        return DEFAULT_PUBLIC_KEY;
    }

    //--------------------------------------------------------------------------

    /**
     * 返回指定文件的字节数组
     */
    private static byte[] readFileBytes(File file) throws Exception {
        // Sizes the buffer from file.length() and reads until it is full or the stream ends; a
        // stream that ends early makes the result null.
        byte[] fileContent = null;
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                int size = (int) file.length();
                if (size <= Integer.MAX_VALUE) {
                    fileContent = new byte[size];
                    // read 方法在单次调用中不保证一定会把数据全部读取到数组中(文件太大), 需要通过返回值控制.
                    int offset = 0;
                    int n;
                    // read may fill only part of the buffer, so offset moves by each returned
                    // count. A 10-byte file read as 6 and then 4 ends with offset 10.
                    while (offset < fileContent.length && (n = in.read(fileContent, offset, fileContent.length - offset)) >= 0) {
                        offset += n;
                    }
                    if (offset < fileContent.length) {
                        fileContent = null;
                    }
                }
            }
        }
        return fileContent;
    }

    /**
     * BASE64解密，以byte[]方式返回解密后的数据
     */
    @SuppressLint("NewApi")
    public static byte[] decodeBase64(String base64Str) throws Exception {
        // Android's Base64.decode throws IllegalArgumentException on malformed input.
        return Base64.decode(base64Str, Base64.DEFAULT);
    }

    /**
     * BASE64加密，以String方式返回加密后的数据
     */
    @SuppressLint("NewApi")
    public static String encodeBase64(byte[] bytes) throws Exception {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    //--------------------------------------------------------------------------

    public static final String BOUNCY_CASTLE_PROVIDER = "BC";
    /**
     * PKCS#1 v1.5 padding limits each plaintext to the key size in bytes minus 11, so longer data
     * makes doFinal throw.
     */
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 使用RSA公钥PublicKey加密
     */
    public static byte[] encryptWithPublicKey(byte[] data, String publicKey) throws Exception {
        // 解密由base64编码的公钥
        byte[] keyBytes = decodeBase64(publicKey);
        // 构造X509EncodedKeySpec对象
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        // 结实指定的加密算法
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM, BOUNCY_CASTLE_PROVIDER);
        // 取公钥匙对象
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        // The cipher is created per call, so no cipher state is shared between callers.
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION, BOUNCY_CASTLE_PROVIDER);
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return cipher.doFinal(data);
    }

    /**
     * 判断公钥格式是否有效
     */
    public static boolean isValidPublicKey(String publicKey) throws Exception {
        X509EncodedKeySpec keySpec;
        byte[] keyBytes = decodeBase64(publicKey);
        // 构造X509EncodedKeySpec对象
        keySpec = new X509EncodedKeySpec(keyBytes);
        // 实例指定的加密算法
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM, BOUNCY_CASTLE_PROVIDER);
        // Only a spec rejection gives false; bad Base64 or a missing provider throws before this
        // try is reached.
        try {
            keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            return false;
        }
        return true;
    }
}
