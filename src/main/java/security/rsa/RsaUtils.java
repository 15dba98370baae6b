/*
 * Parses RSA public keys and encrypts data of any length with them, splitting it into chunks. A
 * static initializer tries to register the BouncyCastle provider through reflection and records
 * "BC" as the provider name if that works. getCipher then asks that provider for ciphers, or the
 * default providers when the name is null. encrypt limits each chunk to the smaller of 245 bytes
 * and the padding-aware capacity that maxBlockSize computes from the key. It joins the ciphertext
 * of each chunk into one array.
 */
package security.rsa;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;

public class RsaUtils {
    private static final KeyFactory rsaKeyFactory;
    private static final String providerName;

    static {
        String add = null;
        try {
            // Loading the provider by class name means a missing or failing class only reaches the
            // catch, which leaves add null and keeps the default providers.
            Security.addProvider((Provider) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").newInstance());
            add = "BC";
        } catch (Exception ignored) {
        }
        providerName = add;

        KeyFactory keyFactory = null;
        if (add == null) {
            try {
                keyFactory = KeyFactory.getInstance("RSA");
            } catch (NoSuchAlgorithmException ignored) {
            }
        } else {
            try {
                // The factory is looked up from the "BC" provider just registered, and any lookup
                // failure leaves it null.
                keyFactory = KeyFactory.getInstance("RSA", providerName);
            } catch (NoSuchAlgorithmException ignored) {
            } catch (NoSuchProviderException ignored) {
            }
        }
        rsaKeyFactory = keyFactory;
    }

    /**
     * Uses the default RSA KeyFactory. Any failure, including bad encoding, is logged and then
     * rethrown as an unchecked RuntimeException.
     */
    public static PublicKey parsePublicKey(byte[] array) {
        try {
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(array);
            return KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
        } catch (Exception e) {
            LogUtil.e("RsaUtils", "readRSAPublicKey e=" + e.toString());
            throw new RuntimeException(e);
        }
    }


    /**
     * When BouncyCastle is registered, the transformation must be one that provider supports,
     * otherwise a NoSuchAlgorithmException or NoSuchProviderException reaches the caller.
     */
    private static Cipher getCipher(String transformation) throws NoSuchPaddingException, NoSuchProviderException, NoSuchAlgorithmException {
        if (RsaUtils.providerName == null) {
            return Cipher.getInstance(transformation);
        } else {
            return Cipher.getInstance(transformation, RsaUtils.providerName);
        }
    }

    private static int maxBlockSize(Cipher cipher, PublicKey publicKey) {
        if (!(publicKey instanceof RSAPublicKey)) {
            // Keys that are not RSAPublicKey instances fall back to 245, which is 256 minus 11:
            // the PKCS#1 capacity of a 2048-bit key.
            return 245;
        }
        // Rounds the modulus bit length up to whole bytes: 2048 bits gives (2048+7)/8 = 256, and
        // 1025 bits gives 129.
        int keyBytes = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8;
        String algorithm = cipher.getAlgorithm().toUpperCase(Locale.ROOT);
        if (algorithm.contains("OAEP")) {
            try {
                OAEPParameterSpec spec = cipher.getParameters().getParameterSpec(OAEPParameterSpec.class);
                // OAEP capacity is the key bytes minus twice the digest length minus 2, so SHA-1
                // with a 2048-bit key gives 256 - 40 - 2 = 214. If reading the parameters throws,
                // the checks below decide instead.
                return keyBytes - 2 * MessageDigest.getInstance(spec.getDigestAlgorithm()).getDigestLength() - 2;
            } catch (Exception ignored) {
            }
        }
        // PKCS#1 padding takes 11 bytes; with no padding ("RSA" on Android and BouncyCastle) a
        // block holds the whole key
        return algorithm.contains("PKCS1") ? keyBytes - 11 : keyBytes;
    }

    public static byte[] encrypt(byte[] unEncryptData, PublicKey publicKey, String transformation) throws IllegalBlockSizeException, NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
        if (unEncryptData == null || publicKey == null || transformation == null) {
            // Any null argument yields an empty array instead of an exception.
            return new byte[0];
        }
        Cipher cipher = getCipher(transformation);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, publicKey);
        // 245 stays the chunk wherever the key takes it, so that output is unchanged
        int blockSize = Math.min(245, maxBlockSize(cipher, publicKey));

        int length = unEncryptData.length;
        // Input that fits in one block, including an empty array, takes a single doFinal call, and
        // any padding failure is wrapped unchecked.
        if (length <= blockSize) {
            try {
                return cipher.doFinal(unEncryptData);
            } catch (BadPaddingException e) {
                throw new RuntimeException(e);
            }
        } else {
            // 超过单块长度时按单块上限分段加密
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                int offset = 0;
                int i = 0;
                while (true) {
                    int remain = length - offset;
                    if (remain <= 0) {
                        break;
                    } else {
                        byte[] resultArray;
                        if (remain > blockSize) {
                            // Each chunk gets its own doFinal call, so the output is the
                            // concatenation of the per-chunk ciphertexts. For 600 bytes with a
                            // 245-byte block size, the chunks start at offsets 0, 245 and 490
                            // with lengths 245, 245 and 110.
                            resultArray = cipher.doFinal(unEncryptData, offset, blockSize);
                        } else {
                            resultArray = cipher.doFinal(unEncryptData, offset, remain);
                        }
                        outputStream.write(resultArray, 0, resultArray.length);
                        ++i;
                        // Recomputing the offset from the chunk count gives the same value as
                        // adding blockSize each pass.
                        offset = i * blockSize;
                    }
                }
                // Each chunk's ciphertext is the key length, so 600 bytes under a 2048-bit PKCS#1
                // key give 3 × 256 = 768 bytes.
                return outputStream.toByteArray();
            } catch (BadPaddingException | IOException e) {
                throw new RuntimeException(e);
            }
        }
    }


}
