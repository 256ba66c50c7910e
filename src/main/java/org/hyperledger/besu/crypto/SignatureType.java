package org.hyperledger.besu.crypto;

import org.hyperledger.besu.crypto.pqc.Dilithium2;

/**
 * Enum to distinguish between different signature types in the hybrid system
 */
public enum SignatureType {
  /** Classical ECDSA signature */
  ECDSA((byte) 0),
  
  /** Post-Quantum ML-DSA-44 signature */
  DILITHIUM2((byte) 1);
  
  private final byte id;
  
  SignatureType(final byte id) {
    this.id = id;
  }
  
  /**
   * Get the byte identifier for this signature type
   * @return The byte id
   */
  public byte getId() {
    return id;
  }
  
  /**
   * Get signature type from byte identifier
   * @param id The byte identifier
   * @return The corresponding SignatureType
   */
  public static SignatureType fromByte(byte id) {
    // Lookup is the inverse of the ids given to the constants: 0 maps to ECDSA and 1 to
    // DILITHIUM2.
    switch (id) {
      case 0:
        return ECDSA;
      case 1:
        return DILITHIUM2;
      // Every byte other than 0 and 1 maps to ECDSA, so fromByte never throws and never returns
      // null, and fromByte(id).getId() equals id only for 0 and 1.
      default:
        // Unknown ids fall back to ECDSA
        return ECDSA;
    }
  }
  
  /**
   * Check if this signature type is post-quantum
   * @return true if this is a PQC signature type
   */
  public boolean isPostQuantum() {
    return this == DILITHIUM2;
  }
  
  /**
   * Get typical signature size for this type
   * @return Typical signature size in bytes
   */
  public int getTypicalSignatureSize() {
    switch (this) {
      case ECDSA:
        // 32 + 32 + 1 = 65 bytes.
        return SECPSignature.BYTES_REQUIRED; // ECDSA signature: r(32) + s(32) + v(1)
      case DILITHIUM2:
        return Dilithium2.getSignatureSize(); // ML-DSA-44 signature size
      // Unreachable while the enum has only two constants; a new constant needs its own case here
      // or it reports 0.
      default:
        return 0;
    }
  }
}
