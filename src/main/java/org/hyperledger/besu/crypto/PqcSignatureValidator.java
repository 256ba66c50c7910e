package org.hyperledger.besu.crypto;

import org.apache.tuweni.bytes.Bytes;
import org.hyperledger.besu.crypto.pqc.Dilithium2;

/**
 * Basic PQC signature validator for real ML-DSA-44 signatures
 */
public class PqcSignatureValidator {
  
  private PqcSignatureValidator() {
    // Utility class
  }
  
  /**
   * Validate ML-DSA-44 signature
   */
  public static boolean verify(final Bytes dataHash, final Bytes signature, final Bytes publicKey) {
    // Any exception from the verifier, including a null argument or a malformed key, is turned
    // into false, so callers never see a throw from this method.
    try {
      // Use the actual PQC verification from Dilithium2
      return Dilithium2.verify(dataHash, signature, publicKey);
    } catch (Exception e) {
      return false;
    }
  }
  
  /**
   * Get the expected public key size for ML-DSA-44
   */
  public static int getExpectedPublicKeySize() {
    return Dilithium2.getPublicKeySize();
  }
  
  /**
   * Get the expected signature size for ML-DSA-44
   */
  public static int getExpectedSignatureSize() {
    return Dilithium2.getSignatureSize();
  }
  
  /**
   * Check if the provided key and signature sizes match ML-DSA-44 specifications
   */
  public static boolean validateSizes(final Bytes publicKey, final Bytes signature) {
    // Both checks are exact equality: 1312-byte keys and 2420-byte signatures pass, and a padded
    // or truncated value fails before any cryptographic work.
    return publicKey.size() == getExpectedPublicKeySize() && 
           signature.size() == getExpectedSignatureSize();
  }
}
