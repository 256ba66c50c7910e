/*
 * Checks that the size check accepts a 1312-byte public key with a 2420-byte signature and rejects
 * each pair where one side is a byte off.
 */
package org.hyperledger.besu.crypto;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.tuweni.bytes.Bytes;
import org.junit.jupiter.api.Test;

class PqcSignatureValidatorTest {
  
  @Test
  void validatesOnlyExactPqcSizes() {
    assertTrue(PqcSignatureValidator.validateSizes(Bytes.wrap(new byte[1312]), Bytes.wrap(new byte[2420])));
    assertFalse(PqcSignatureValidator.validateSizes(Bytes.wrap(new byte[1313]), Bytes.wrap(new byte[2420])));
    assertFalse(PqcSignatureValidator.validateSizes(Bytes.wrap(new byte[1312]), Bytes.wrap(new byte[2419])));
  }
}
