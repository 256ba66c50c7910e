package org.hyperledger.besu.crypto;

import java.math.BigInteger;

import org.apache.tuweni.bytes.Bytes;
import org.bouncycastle.util.BigIntegers;

/**
 * Classical ECDSA signature: r(32) + s(32) + v(1)
 */
public class SECPSignature {
  /**
   * 32 bytes of r, 32 of s and 1 of v.
   */
  static final int BYTES_REQUIRED = 65;
  
  private final BigInteger r;
  private final BigInteger s;
  private final byte v;
  
  private SECPSignature(final BigInteger r, final BigInteger s, final byte v) {
    this.r = r;
    this.s = s;
    this.v = v;
  }
  
  /**
   * Decode a signature from its 65-byte encoding
   * @param encoded r and s as 32-byte unsigned big-endian numbers, then the recovery id v
   * @param curveOrder The order of the curve; r and s must lie in 1 to curveOrder - 1
   * @return SECPSignature instance
   * @throws IllegalArgumentException if the length, r or s is out of range
   */
  public static SECPSignature decode(final Bytes encoded, final BigInteger curveOrder) {
    if (encoded.size() != BYTES_REQUIRED) {
      throw new IllegalArgumentException("Encoded SECP signature must be 65 bytes, got " + encoded.size());
    }
    // Read unsigned so a leading byte of 0x80 or above does not make r negative.
    final BigInteger r = encoded.slice(0, 32).toUnsignedBigInteger();
    final BigInteger s = encoded.slice(32, 32).toUnsignedBigInteger();
    // signum catches zero; r equal to or above the order is also rejected.
    if (r.signum() <= 0 || r.compareTo(curveOrder) >= 0) {
      throw new IllegalArgumentException("Invalid r value");
    }
    if (s.signum() <= 0 || s.compareTo(curveOrder) >= 0) {
      throw new IllegalArgumentException("Invalid s value");
    }
    // v is stored as given, whatever its value.
    return new SECPSignature(r, s, encoded.get(64));
  }
  
  /**
   * Get the 65-byte encoding of this signature
   * @return r(32) + s(32) + v(1)
   */
  public Bytes encodedBytes() {
    // The 32-byte length left-pads short values, so an r of 0xab still fills 32 bytes and decode
    // reads the result back.
    return Bytes.concatenate(
      Bytes.wrap(BigIntegers.asUnsignedByteArray(32, r)),
      Bytes.wrap(BigIntegers.asUnsignedByteArray(32, s)),
      Bytes.of(v));
  }
}
