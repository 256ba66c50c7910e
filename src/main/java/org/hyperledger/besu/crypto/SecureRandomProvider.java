package org.hyperledger.besu.crypto;

import java.security.SecureRandom;

/**
 * Source of randomness for key generation and signing
 */
public class SecureRandomProvider {
  
  private SecureRandomProvider() {
    // Utility class
  }
  
  /**
   * Create a new secure random generator
   * @return A new SecureRandom instance
   */
  public static SecureRandom createSecureRandom() {
    // Each call returns a new instance, so callers share no generator state.
    return new SecureRandom();
  }
}
