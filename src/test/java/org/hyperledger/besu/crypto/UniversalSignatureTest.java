/*
 * Tests UniversalSignature wrappers. ECDSA wrappers built from a decoded signature or from raw
 * bytes compare equal and round-trip, conversion to SECPSignature rejects bad input, and PQC
 * wrappers keep their public key.
 */
package org.hyperledger.besu.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.Optional;

import org.apache.tuweni.bytes.Bytes;
import org.junit.jupiter.api.Test;

class UniversalSignatureTest {
  private static final BigInteger SECP256K1_ORDER =
      new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141", 16);
  /**
   * r is 0xab and s is below the order, so both are in range; v = 1 follows, giving the 65 bytes
   * that decode accepts.
   */
  private static final Bytes ECDSA_BYTES = Bytes.fromHexString(
      "0x00000000000000000000000000000000000000000000000000000000000000ab"
      + "7fffffffffffffffffffffffffffffff5d576e7357a4501ddfe92f46681b20a0" + "01");
  
  @Test
  void wrapsAndUnwrapsEcdsaSignatures() {
    final SECPSignature signature = SECPSignature.decode(ECDSA_BYTES, SECP256K1_ORDER);
    final UniversalSignature fromSignature = UniversalSignature.createECDSA(signature);
    assertTrue(fromSignature.isECDSA());
    assertEquals(fromSignature, UniversalSignature.createECDSA(ECDSA_BYTES));
    assertEquals(ECDSA_BYTES, fromSignature.toSECPSignature(SECP256K1_ORDER).encodedBytes());
  }
  
  @Test
  void rejectsMalformedEcdsaAndPqcConversions() {
    // Wrapping 64 bytes succeeds; the length check in decode fails only when toSECPSignature runs.
    assertThrows(IllegalArgumentException.class,
        () -> UniversalSignature.createECDSA(ECDSA_BYTES.slice(0, 64)).toSECPSignature(SECP256K1_ORDER));
    // The order has its top bit set, so toByteArray gives 33 bytes led by a zero sign byte.
    // slice(1) leaves 32 bytes, making r equal to the order, which decode rejects.
    final Bytes rAtOrder = Bytes.concatenate(Bytes.wrap(SECP256K1_ORDER.toByteArray()).slice(1), ECDSA_BYTES.slice(32));
    assertThrows(IllegalArgumentException.class,
        () -> UniversalSignature.createECDSA(rAtOrder).toSECPSignature(SECP256K1_ORDER));
    // A PQC wrapper throws IllegalStateException instead of decoding as ECDSA.
    assertThrows(IllegalStateException.class,
        () -> UniversalSignature.createPQC(ECDSA_BYTES, Bytes.of(1)).toSECPSignature(SECP256K1_ORDER));
  }
  
  @Test
  void pqcWrapperCarriesItsKey() {
    final Bytes signature = Bytes.wrap(new byte[2420]);
    final Bytes publicKey = Bytes.wrap(new byte[1312]);
    final UniversalSignature pqc = UniversalSignature.createPQC(signature, publicKey);
    assertTrue(pqc.isPQC());
    assertEquals(Optional.of(publicKey), pqc.getPublicKey());
    assertEquals(pqc, UniversalSignature.create(SignatureType.DILITHIUM2, signature, Optional.of(publicKey)));
    // The same signature without the key is not equal, so the carried key counts in equality.
    assertNotEquals(pqc, UniversalSignature.create(SignatureType.DILITHIUM2, signature, Optional.empty()));
  }
}
