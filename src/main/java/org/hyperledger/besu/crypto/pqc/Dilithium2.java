package org.hyperledger.besu.crypto.pqc;

import java.security.SecureRandom;

import org.apache.tuweni.bytes.Bytes;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAKeyGenerationParameters;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAKeyPairGenerator;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAParameters;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAPublicKeyParameters;
import org.bouncycastle.pqc.crypto.mldsa.MLDSASigner;
import org.hyperledger.besu.crypto.SecureRandomProvider;

/**
 * ML-DSA-44 (FIPS 204) signing and verification, kept under the Dilithium2 name
 */
public class Dilithium2 {
  
  // ML-DSA-44 parameters (NIST FIPS 204 standard)
  private static final MLDSAParameters MLDSA44_PARAMS = MLDSAParameters.ml_dsa_44;
  
  // Randomness source for key generation and signing
  private static final SecureRandom SECURE_RANDOM = SecureRandomProvider.createSecureRandom();
  
  private Dilithium2() {
    // Utility class
  }
  
  /**
   * Generate ML-DSA-44 (FIPS 204) keypair
   * @return Dilithium2KeyPair containing ML-DSA-44 keys
   */
  public static Dilithium2KeyPair generateKeyPair() {
    final MLDSAKeyPairGenerator keyPairGenerator = new MLDSAKeyPairGenerator();
    // Key generation draws from the shared SECURE_RANDOM, so every call yields a fresh, unrelated
    // key pair.
    final MLDSAKeyGenerationParameters params = new MLDSAKeyGenerationParameters(SECURE_RANDOM, MLDSA44_PARAMS);
    keyPairGenerator.init(params);
    
    final AsymmetricCipherKeyPair keyPair = keyPairGenerator.generateKeyPair();
    // The casts hold because the generator was initialised with ML-DSA parameters, so its key pair
    // holds ML-DSA key types.
    final MLDSAPrivateKeyParameters privateKey = (MLDSAPrivateKeyParameters) keyPair.getPrivate();
    final MLDSAPublicKeyParameters publicKey = (MLDSAPublicKeyParameters) keyPair.getPublic();
    
    return new Dilithium2KeyPair(privateKey, publicKey);
  }
  
  /**
   * Sign data using ML-DSA-44 (FIPS 204)
   * @param data The data to sign (32-byte hash typically)
   * @param keyPair The Dilithium2 keypair containing ML-DSA-44 keys
   * @return ML-DSA-44 signature bytes (2420 bytes)
   */
  public static Bytes sign(final Bytes data, final Dilithium2KeyPair keyPair) {
    try {
      final MLDSASigner signer = new MLDSASigner();
      // true selects signing mode; supplying SECURE_RANDOM makes signing randomized, so two
      // signatures over the same data usually differ and callers must not compare signatures byte
      // for byte.
      signer.init(true, new ParametersWithRandom(keyPair.getPrivateKey(), SECURE_RANDOM));
      
      // Sign the data
      final byte[] dataArray = data.toArray();
      // The whole input is fed as the message as given; it is not hashed here, so verification
      // must receive exactly the same bytes.
      signer.update(dataArray, 0, dataArray.length);
      final byte[] signature = signer.generateSignature();
      
      return Bytes.wrap(signature);
    } catch (Exception e) {
      // Any signing failure surfaces as an unchecked exception with the cause attached, unlike
      // verify, which returns false.
      throw new RuntimeException("Failed to generate ML-DSA-44 signature", e);
    }
  }
  
  /**
   * Verify ML-DSA-44 signature
   * @param data The original data that was signed
   * @param signature The ML-DSA-44 signature bytes (2420 bytes)
   * @param publicKey The ML-DSA-44 public key (1312 bytes)
   * @return true if signature is valid, false otherwise
   */
  public static boolean verify(final Bytes data, final Bytes signature, final Bytes publicKey) {
    try {
      // Debug logging for PQC verification
      System.out.println("\ud83d\udd0d PQC VERIFICATION DEBUG:");
      System.out.println("   Data hash length: " + data.size() + " bytes");
      System.out.println("   Signature length: " + signature.size() + " bytes");
      System.out.println("   Public key length: " + publicKey.size() + " bytes");
      System.out.println("   Data hash: " + data.toHexString());
      // Math.min caps each printout at 100 hex characters so shorter values do not make substring
      // throw.
      System.out.println("   Signature (first 100 chars): " + signature.toHexString().substring(0, Math.min(100, signature.toHexString().length())));
      System.out.println("   Public key (first 100 chars): " + publicKey.toHexString().substring(0, Math.min(100, publicKey.toHexString().length())));
      
      // Create ML-DSA-44 public key parameters
      final MLDSAPublicKeyParameters pubKeyParams = new MLDSAPublicKeyParameters(MLDSA44_PARAMS, publicKey.toArray());
      
      System.out.println("   \u2705 Public key parameters created successfully");
      
      final MLDSASigner verifier = new MLDSASigner();
      // false selects verification mode, so only the public key is needed.
      verifier.init(false, pubKeyParams);
      
      System.out.println("   \u2705 Verifier initialized successfully");
      
      // Verify the signature
      final byte[] dataArray = data.toArray();
      verifier.update(dataArray, 0, dataArray.length);
      System.out.println("   \u2705 Data updated successfully");
      
      // A signature that does not verify returns false without throwing; only malformed input
      // reaches the catch block.
      boolean result = verifier.verifySignature(signature.toArray());
      System.out.println("   " + (result ? "\u2705" : "\u274c") + " Signature verification result: " + result);
      
      return result;
    } catch (Exception e) {
      System.err.println("\u274c PQC VERIFICATION FAILED WITH EXCEPTION:");
      System.err.println("   Exception type: " + e.getClass().getName());
      System.err.println("   Exception message: " + e.getMessage());
      e.printStackTrace();
      // Every exception ends in false, matching the contract of the wrapper in
      // PqcSignatureValidator.
      return false;
    }
  }
  
  /**
   * Verify ML-DSA-44 signature using keypair
   * @param data The original data that was signed
   * @param signature The ML-DSA-44 signature bytes (2420 bytes)
   * @param keyPair The Dilithium2 keypair containing ML-DSA-44 keys
   * @return true if signature is valid, false otherwise
   */
  public static boolean verify(final Bytes data, final Bytes signature, final Dilithium2KeyPair keyPair) {
    try {
      final MLDSASigner verifier = new MLDSASigner();
      // This overload skips parsing raw key bytes by using the already built public key from the
      // pair.
      verifier.init(false, keyPair.getPublicKey());
      
      // Verify the signature
      final byte[] dataArray = data.toArray();
      verifier.update(dataArray, 0, dataArray.length);
      
      return verifier.verifySignature(signature.toArray());
    } catch (Exception e) {
      return false;
    }
  }
  
  /**
   * Get ML-DSA-44 public key size in bytes (FIPS 204)
   */
  public static int getPublicKeySize() {
    // Fixed sizes are hard-coded instead of read from the parameter set, so they hold only for
    // ML-DSA-44.
    return 1312; // ML-DSA-44 public key size per FIPS 204
  }
  
  /**
   * Get ML-DSA-44 private key size in bytes (FIPS 204)
   */
  public static int getPrivateKeySize() {
    return 2560; // ML-DSA-44 private key size per FIPS 204
  }
  
  /**
   * Get ML-DSA-44 signature size in bytes (FIPS 204)
   */
  public static int getSignatureSize() {
    return 2420; // ML-DSA-44 signature size per FIPS 204
  }
  
  /**
   * Get the algorithm name
   */
  public static String getAlgorithmName() {
    return "ML-DSA-44 (FIPS 204)";
  }
  
  /**
   * Create ML-DSA-44 public key from raw bytes
   * @param publicKeyBytes Raw ML-DSA-44 public key bytes (1312 bytes)
   * @return MLDSAPublicKeyParameters
   */
  public static MLDSAPublicKeyParameters publicKeyFromBytes(final Bytes publicKeyBytes) {
    // Unlike verify, this does not catch exceptions, so malformed bytes propagate to the caller.
    return new MLDSAPublicKeyParameters(MLDSA44_PARAMS, publicKeyBytes.toArray());
  }
  
  /**
   * Create ML-DSA-44 key pair from raw private and public key bytes
   * @param privateKeyBytes Raw ML-DSA-44 private key bytes (2560 bytes)
   * @param publicKeyBytes Raw ML-DSA-44 public key bytes (1312 bytes)
   * @return Dilithium2KeyPair with reconstructed keys
   */
  public static Dilithium2KeyPair createKeyPair(final Bytes privateKeyBytes, final Bytes publicKeyBytes) {
    try {
      // Reconstruct public key
      final MLDSAPublicKeyParameters publicKey = new MLDSAPublicKeyParameters(MLDSA44_PARAMS, publicKeyBytes.toArray());
      
      // Reconstruct private key, bound to the public key
      final MLDSAPrivateKeyParameters privateKey = new MLDSAPrivateKeyParameters(
        MLDSA44_PARAMS, 
        privateKeyBytes.toArray(),
        publicKey
      );
      
      return new Dilithium2KeyPair(privateKey, publicKey);
    } catch (Exception e) {
      // Wrapping as IllegalArgumentException marks bad key bytes as a caller input error.
      throw new IllegalArgumentException("Failed to reconstruct ML-DSA-44 key pair from raw key bytes", e);
    }
  }
}
