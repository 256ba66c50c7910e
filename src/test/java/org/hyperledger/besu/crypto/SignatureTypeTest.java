/*
 * Checks how SignatureType maps id bytes to types, and what each type reports about being
 * post-quantum and about its typical signature size.
 */
package org.hyperledger.besu.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SignatureTypeTest {
  
  @Test
  void mapsIdsAndReportsKindAndSizes() {
    assertEquals(SignatureType.ECDSA, SignatureType.fromByte((byte) 0));
    assertEquals(SignatureType.DILITHIUM2, SignatureType.fromByte((byte) 1));
    // An id with no type of its own, here 7, still comes back as ECDSA rather than failing.
    assertEquals(SignatureType.ECDSA, SignatureType.fromByte((byte) 7));
    assertTrue(SignatureType.DILITHIUM2.isPostQuantum());
    assertFalse(SignatureType.ECDSA.isPostQuantum());
    assertEquals(65, SignatureType.ECDSA.getTypicalSignatureSize());
    assertEquals(2420, SignatureType.DILITHIUM2.getTypicalSignatureSize());
  }
}
