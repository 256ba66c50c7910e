package org.hyperledger.besu.crypto;

import java.math.BigInteger;
import java.util.Objects;
import java.util.Optional;

import org.apache.tuweni.bytes.Bytes;

/**
 * Universal signature wrapper that can handle both ECDSA and PQC signatures
 */
public class UniversalSignature {
  private final SignatureType type;
  private final Bytes signatureBytes;
  private final Optional<Bytes> publicKey; // Present for PQC signatures
  
  /**
   * No argument is checked: type, bytes and key are stored as given, so create can build a
   * DILITHIUM2 signature without a key or an ECDSA one with a key.
   */
  private UniversalSignature(final SignatureType type, final Bytes signatureBytes, final Optional<Bytes> publicKey) {
    this.type = type;
    this.signatureBytes = signatureBytes;
    this.publicKey = publicKey;
  }
  
  /**
   * Create ECDSA signature wrapper
   * @param ecdsaSignature The ECDSA signature
   * @return Universal signature wrapper
   */
  public static UniversalSignature createECDSA(final SECPSignature ecdsaSignature) {
    // Only the encoded bytes are kept, so toSECPSignature must decode them again with a curve
    // order.
    return new UniversalSignature(SignatureType.ECDSA, ecdsaSignature.encodedBytes(), Optional.empty());
  }
  
  /**
   * Create ECDSA signature wrapper from encoded bytes
   * @param ecdsaSignatureBytes The ECDSA signature bytes
   * @return Universal signature wrapper
   */
  public static UniversalSignature createECDSA(final Bytes ecdsaSignatureBytes) {
    return new UniversalSignature(SignatureType.ECDSA, ecdsaSignatureBytes, Optional.empty());
  }
  
  /**
   * Create PQC signature wrapper
   * @param dilithiumSignature The Dilithium2 signature bytes
   * @param publicKey The public key for verification
   * @return Universal signature wrapper
   */
  public static UniversalSignature createPQC(final Bytes dilithiumSignature, final Bytes publicKey) {
    // Optional.of throws on a null public key, so a PQC wrapper built here always carries its key.
    return new UniversalSignature(SignatureType.DILITHIUM2, dilithiumSignature, Optional.of(publicKey));
  }
  
  /**
   * Create signature wrapper from type and bytes
   * @param type The signature type
   * @param signatureBytes The signature bytes
   * @param publicKey Optional public key (required for PQC)
   * @return Universal signature wrapper
   */
  public static UniversalSignature create(final SignatureType type, final Bytes signatureBytes, final Optional<Bytes> publicKey) {
    // Unlike the typed factories, this passes the Optional through unchanged, so the "required for
    // PQC" rule rests on the caller.
    return new UniversalSignature(type, signatureBytes, publicKey);
  }
  
  /**
   * Get the signature type
   * @return SignatureType enum value
   */
  public SignatureType getType() {
    return type;
  }
  
  /**
   * Get the signature bytes
   * @return Signature bytes
   */
  public Bytes getSignatureBytes() {
    return signatureBytes;
  }
  
  /**
   * Get the public key (only present for PQC signatures)
   * @return Optional public key
   */
  public Optional<Bytes> getPublicKey() {
    return publicKey;
  }
  
  /**
   * Check if this is an ECDSA signature
   * @return true if ECDSA
   */
  public boolean isECDSA() {
    return type == SignatureType.ECDSA;
  }
  
  /**
   * Check if this is a PQC signature
   * @return true if PQC
   */
  public boolean isPQC() {
    // Delegates to the enum so any future post-quantum constant is covered without changing this
    // class.
    return type.isPostQuantum();
  }
  
  /**
   * Get the signature size in bytes
   * @return Size of the signature
   */
  public int getSignatureSize() {
    return signatureBytes.size();
  }
  
  /**
   * Convert to ECDSA SECPSignature if this is an ECDSA signature
   * @param curveOrder The curve order for decoding
   * @return SECPSignature instance
   * @throws IllegalStateException if this is not an ECDSA signature
   */
  public SECPSignature toSECPSignature(final BigInteger curveOrder) {
    // Only the ECDSA type can be decoded; a DILITHIUM2 signature is rejected here instead of being
    // handed to the secp decoder.
    if (!isECDSA()) {
      throw new IllegalStateException("Cannot convert PQC signature to SECPSignature");
    }
    return SECPSignature.decode(signatureBytes, curveOrder);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    UniversalSignature that = (UniversalSignature) o;
    // The public key takes part in equality, so identical signature bytes with and without a key
    // compare unequal.
    return type == that.type &&
           Objects.equals(signatureBytes, that.signatureBytes) &&
           Objects.equals(publicKey, that.publicKey);
  }
  
  @Override
  public int hashCode() {
    return Objects.hash(type, signatureBytes, publicKey);
  }
  
  @Override
  public String toString() {
    // Prints sizes and key presence instead of the raw bytes, which keeps a 2420-byte signature
    // out of logs.
    return "UniversalSignature{" +
           "type=" + type +
           ", signatureSize=" + signatureBytes.size() +
           ", hasPublicKey=" + publicKey.isPresent() +
           '}';
  }
}
