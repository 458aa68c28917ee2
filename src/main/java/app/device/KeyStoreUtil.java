/*
 * Creates RSA, EC and AES keys in the Android keystore and uses them to encrypt and decrypt byte
 * arrays and Base64 strings. One shared KeyStore is loaded lazily under a lock, and the methods
 * that take only an alias load it when it is still null. encrypt first makes sure a key exists
 * through generateKey, then takes the RSA path or the AES-GCM path by the rAlias value. decrypt
 * picks its path the same way, and AES output carries its IV in front so decrypt can split it off.
 * Many failures are logged and the input is returned unchanged rather than thrown.
 */
package app.device;

import android.os.Build;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.security.auth.x500.X500Principal;

import util.Logger;

/**
 * Android密钥库(KeyStore)工具类
 * 用于生成和获取密钥并支持加解密功能
 */
public class KeyStoreUtil {

    /**
     * Guards the loading of keyStore so that concurrent first callers load it only once.
     */
    public static final Object lock = new Object();
    /**
     * Shared keystore handle, volatile so a thread that reads it outside the lock sees a fully
     * loaded instance once it is non-null.
     */
    public static volatile KeyStore keyStore = null;

    public static void initKeyStore() throws IOException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        synchronized (lock) {
            // Checks null again under the lock because callers test keyStore before calling in,
            // and two of them may pass that test together.
            if (keyStore == null) {
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                // AndroidKeyStore must be loaded with a null parameter before any alias lookup;
                // the instance is published only after loading, so no thread sees an unloaded
                // store.
                ks.load(null);
                keyStore = ks;
            }
        }
    }

    /**
     * Creates a 2048-bit RSA key pair under alias for PKCS#1 encryption and signing, and does
     * nothing if the alias already exists, so an existing key is never replaced here. Below API 23
     * it only logs a warning and returns without creating anything.
     */
    public static void generateRsaKey(KeyStore keyStore, String alias)
            throws InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!keyStore.containsAlias(alias)) {
                final int before = keyStore.size();

                // Create new key if needed
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // Validity runs ten years from now: a key made at the start of one year stays
                // valid until the same moment ten years later.
                end.add(Calendar.YEAR, 10);
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");

                // The PKCS1 encryption padding set here is what rsaEncrypt and rsaDecrypt need for
                // their RSA/ECB/PKCS1Padding cipher.
                kpg.initialize(KeySpecs.newKeyGenBuilder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                        .setKeySize(2048)
                        .setKeyValidityStart(start.getTime())
                        .setKeyValidityEnd(end.getTime())
                        .setCertificateSubject(new X500Principal("CN=test"))
                        .setCertificateSerialNumber(BigInteger.ONE)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .build());

                kpg.generateKeyPair();

                // The before and after entry counts feed only the log line.
                final int after = keyStore.size();
                if (Logger.enabled) {
                    Logger.info("KeyStoreUtil", "Before = " + before + " After = " + after);
                }
            }

        } else {
            Logger.warn("KeyStoreUtil", "the Android SDK version is below 6.0, do not generate RAS key!");
        }
    }

    /**
     * Creates an AES key under rAlias limited to GCM with no padding, matching the
     * AES/GCM/NoPadding cipher in aesGcmEncrypt and aesGcmDecrypt. An existing alias is left
     * untouched, and below API 23 only a warning is logged.
     */
    public static void generateAesKey(KeyStore kStore, String rAlias)
            throws InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!kStore.containsAlias(rAlias)) {
                final int before = kStore.size();

                KeyGenerator keyGenerator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                keyGenerator.init(KeySpecs.newKeyGenBuilder(rAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                keyGenerator.generateKey();

                if (Logger.enabled) {
                    Logger.info("KeyStoreUtil", "generateAESKeyIfNeed Before = " + before + " After = " + kStore.size());
                }
            }
        } else {
            Logger.warn("KeyStoreUtil", "the Android SDK version is below 6.0, do not generate AES key!");
        }

    }

    /**
     * Creates an EC key pair for signing and verifying only, with SHA-256 and SHA-512 digests and
     * a ten-year validity. It skips an existing alias and older platforms the same way the RSA
     * method does.
     */
    public static void generateEcKey(KeyStore keyStore, String alias)
            throws InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!keyStore.containsAlias(alias)) {
                final int before = keyStore.size();

                // Create new key if needed
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 10);
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
                kpg.initialize(KeySpecs.newKeyGenBuilder(alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setKeyValidityStart(start.getTime())
                .setKeyValidityEnd(end.getTime())
                .build());

                kpg.generateKeyPair();

                final int after = keyStore.size();
                if (Logger.enabled) {
                    Logger.info("KeyStoreUtil", "Before = " + before + " After = " + after);
                }
            }
        } else {
            Logger.warn("KeyStoreUtil", "the Android SDK version is below 6.0, do not generate EC key!");
        }
    }

    /**
     * Returns the private-key or secret-key entry for alias, or null when the alias is absent,
     * holds another entry type, or any exception occurs; callers treat null as no key. Android
     * keystore entries take no protection parameter, hence the null.
     */
    public static KeyStore.Entry getKeyEntry(String alias) {
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            // getEntry returns null for an unknown alias, which fails both instanceof tests and
            // lands in the warning branch.
            KeyStore.Entry keyEntry = keyStore.getEntry(alias, null);
            if (keyEntry instanceof KeyStore.PrivateKeyEntry || keyEntry instanceof KeyStore.SecretKeyEntry) {
                return keyEntry;
            } else {
                Logger.warn("KeyStoreUtil", "Not an instance of a PrivateKeyEntry or SecretKeyEntry");
            }
        } catch (Exception e) {
            Logger.error("KeyStoreUtil", "getKey Exception: " + e);
        }

        return null;
    }

    /**
     * 删除保存在KeyStore中的密钥
     *
     * @param alias 密钥别名
     */
    public static void deleteKey(String alias) {
        // Failures are logged and swallowed, so callers cannot tell whether the key was removed.
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            keyStore.deleteEntry(alias);
        } catch (Exception e) {
            Logger.error("KeyStoreUtil", "deleteKey Exception: " + e);
        }
    }

    /**
     * Makes sure a key exists under alias, with the algorithm chosen by rAlias: the RSA constant
     * gives RSA, the EC constant gives EC, and any other value, including null, gives AES. With
     * reCreate the old entry is deleted first so a fresh key is made; otherwise an existing key is
     * kept. Returns true also below API 23 where nothing is created, and false only when an
     * exception is thrown.
     */
    public static boolean generateKey(String alias, boolean reCreate, String rAlias) {
        try {
            if (keyStore == null) {
                initKeyStore();
            }

            // Deleting first is what makes reCreate work, since each generate method returns early
            // when the alias already exists.
            if (reCreate && keyStore.containsAlias(alias)) {
                deleteKey(alias);
            }

            if (KeyProperties.KEY_ALGORITHM_RSA.equals(rAlias)) {
                generateRsaKey(keyStore, alias);
            } else if (KeyProperties.KEY_ALGORITHM_EC.equals(rAlias)) {
                generateEcKey(keyStore, alias);
            } else {
                generateAesKey(keyStore, alias);
            }

            return true;
        } catch (Exception e) {
            Logger.error("KeyStoreUtil", "generateKey Exception: " + e);
        }

        return false;
    }

    /**
     * Encrypts with the public key of the RSA pair under alias and returns the input unchanged if
     * no entry is found. The entry must be a PrivateKeyEntry, so a secret key under the alias
     * makes the cast throw ClassCastException. PKCS#1 padding limits one call to 256 - 11 = 245
     * bytes with a 2048-bit key.
     */
    public static byte[] rsaEncrypt(byte[] data, String alias) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyStore.Entry keyEntry = getKeyEntry(alias);

        if (keyEntry == null) {
            return data;
        }

        Cipher inCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyEntry;
        inCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
        data = inCipher.doFinal(data);
        return data;
    }

    /**
     * Decrypts with the private key under alias and returns the input unchanged when no entry
     * exists. It throws on bad padding or on ciphertext made with another key.
     */
    public static byte[] rsaDecrypt(byte[] data, String alias) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyStore.Entry keyEntry = getKeyEntry(alias);

        if (keyEntry == null) {
            return data;
        }

        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyEntry;
        Cipher outCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
        outCipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
        data = outCipher.doFinal(data);
        return data;
    }

    /**
     * Encrypts with the AES key under alias and returns the IV followed by ciphertext and tag.
     * With the keystore's 12-byte GCM IV and 128-bit tag, 5 bytes of plaintext become 12 + 5 + 16
     * = 33 bytes. Returns the input unchanged when no entry exists.
     */
    public static byte[] aesGcmEncrypt(byte[] data, String alias) throws
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        KeyStore.Entry keyEntry = getKeyEntry(alias);

        if (keyEntry == null) {
            return data;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyEntry;
        cipher.init(Cipher.ENCRYPT_MODE, secretKeyEntry.getSecretKey());

        // The IV is read after init because init is where the cipher creates it; decrypt reads
        // back exactly these leading bytes.
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(data);

        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }

    /**
     * Decrypts GCM ciphertext with the tag appended, using the IV passed in and a 128-bit tag
     * length. A wrong key or IV, or any altered byte, makes doFinal throw AEADBadTagException.
     * Returns the input unchanged when no entry exists or below API 23.
     */
    public static byte[] aesGcmDecrypt(byte[] data, String alias, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyStore.Entry keyEntry = getKeyEntry(alias);

        if (keyEntry == null) {
            return data;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return data;
        }

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyEntry;
        cipher.init(Cipher.DECRYPT_MODE, secretKeyEntry.getSecretKey(), new GCMParameterSpec(128, iv));
        return cipher.doFinal(data);
    }

    /**
     * Makes sure a key exists through generateKey, whose boolean result is not checked, then
     * encrypts with RSA when rAlias is the RSA constant and with AES-GCM for every other value.
     * Below API 23 the plaintext is returned as is. reGen is passed on as reCreate, so true
     * replaces any existing key and makes older ciphertext unreadable.
     */
    public static byte[] encrypt(byte[] data, String alias, boolean reGen, String rAlias)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        generateKey(alias, reGen, rAlias);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return data;
        }

        if (KeyProperties.KEY_ALGORITHM_RSA.equals(rAlias)) {
            return rsaEncrypt(data, alias);
        }

        return aesGcmEncrypt(data, alias);
    }

    /**
     * Reverses encrypt for the same alias and rAlias; for AES the first 12 bytes are the IV and
     * the rest is ciphertext plus tag. Every exception is caught and the input comes back
     * unchanged, so a failure returns the same type as a success. An InvalidKeyException also
     * deletes the key, so the next encrypt creates a new one.
     */
    public static byte[] decrypt(byte[] data, String alias, String rAlias) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return data;
        }
        try {
            if (KeyProperties.KEY_ALGORITHM_RSA.equals(rAlias)) {
                return rsaDecrypt(data, alias);
            }

            // Input shorter than 12 bytes makes the second copyOfRange throw
            // IllegalArgumentException, which the catch turns into returning the input.
            byte[] iv = Arrays.copyOfRange(data, 0, 12);
            byte[] encrypted = Arrays.copyOfRange(data, 12, data.length);
            return aesGcmDecrypt(encrypted, alias, iv);
        } catch (Exception e) {
            Logger.error("KeyStoreUtil", "decrypt Exception:" + e.getMessage());
            if (e instanceof InvalidKeyException) {
                deleteKey(alias);
            }
        }

        return data;
    }

    /**
     * Encrypts the string's bytes in the platform default charset with the AES key under the fixed
     * alias, creating that key on first use, and Base64-encodes IV plus ciphertext. Base64.DEFAULT
     * adds line breaks: the 33-byte output for a 5-byte string encodes to 44 characters plus a
     * trailing newline. Any failure, including null input, gives an empty string.
     */
    public static String aesEncryptToBase64(String encodeString) {
        try {
            final String alias = "vhs_ks_aes";
            byte[] encode = encrypt(encodeString.getBytes(), alias, false, KeyProperties.KEY_ALGORITHM_AES);
            return Base64.encodeToString(encode, Base64.DEFAULT);
        } catch (Throwable ex) {
            Logger.error("KeyStoreUtil", "aesEncryptToBase64 failed: " + ex);
            return "";
        }
    }

    /**
     * Decodes the Base64 and decrypts it on the AES path with the same fixed alias. decrypt
     * returns its input on failure, so the result can be the decoded ciphertext bytes turned into
     * a string rather than the original text. Malformed Base64 or null input gives an empty
     * string.
     */
    public static String decryptFromBase64(String decodeString) {
        try {
            final String alias = "vhs_ks_aes";
            byte[] decode = decrypt(Base64.decode(decodeString, Base64.DEFAULT), alias, KeyProperties.KEY_ALGORITHM_AES);
            return new String(decode);
        } catch (Throwable ex) {
            Logger.error("KeyStoreUtil", "aesDecryptFromBase64 failed: " + ex);
            return "";
        }
    }

}
