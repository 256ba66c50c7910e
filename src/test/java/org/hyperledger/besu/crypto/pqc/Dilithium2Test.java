/*
 * Tests Dilithium2 key and signature sizes. It checks that verification passes only for the signed
 * message under the matching key, that the byte-based verify and PqcSignatureValidator agree and
 * give false on bad input, and that a key pair rebuilt from exported bytes still signs.
 */
package org.hyperledger.besu.crypto.pqc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.tuweni.bytes.Bytes;
import org.hyperledger.besu.crypto.PqcSignatureValidator;
import org.junit.jupiter.api.Test;

class Dilithium2Test {
  private static final Bytes MESSAGE = Bytes.wrap("transfer 10".getBytes());
  /**
   * One key pair, made once when the class loads, is shared by every test here.
   */
  private static final Dilithium2KeyPair KEY_PAIR = Dilithium2.generateKeyPair();
  
  @Test
  void generatesFreshKeysOfTheSpecifiedSizes() {
    assertEquals(1312, KEY_PAIR.getPublicKeyBytes().size());
    assertEquals(2560, KEY_PAIR.getPrivateKeyBytes().size());
    // Each call makes a new key pair, so a second public key differs.
    assertNotEquals(KEY_PAIR.getPublicKeyBytes(), Dilithium2.generateKeyPair().getPublicKeyBytes());
  }
  
  @Test
  void verifiesWithTheKeyPairOnlyTheSignedMessageAndKey() {
    final Bytes signature = Dilithium2.sign(MESSAGE, KEY_PAIR);
    assertEquals(2420, signature.size());
    assertTrue(Dilithium2.verify(MESSAGE, signature, KEY_PAIR));
    assertFalse(Dilithium2.verify(Bytes.wrap("transfer 99".getBytes()), signature, KEY_PAIR));
    // A signature checked under an unrelated fresh key pair fails.
    assertFalse(Dilithium2.verify(MESSAGE, signature, Dilithium2.generateKeyPair()));
  }
  
  @Test
  void verifiesAgainstRawPublicKeyBytesAndReturnsFalseOnBadInput() {
    final Bytes signature = Dilithium2.sign(MESSAGE, KEY_PAIR);
    final Bytes publicKey = KEY_PAIR.getPublicKeyBytes();
    assertTrue(Dilithium2.verify(MESSAGE, signature, publicKey));
    assertTrue(PqcSignatureValidator.verify(MESSAGE, signature, publicKey));
    // A 100-byte slice of the key gives false rather than an exception.
    assertFalse(Dilithium2.verify(MESSAGE, signature, publicKey.slice(0, 100)));
    assertFalse(PqcSignatureValidator.verify(MESSAGE, signature, publicKey.slice(0, 100)));
    // A null message or a null signature also yields false, not a throw.
    assertFalse(Dilithium2.verify(null, signature, publicKey));
    assertFalse(PqcSignatureValidator.verify(MESSAGE, null, publicKey));
  }
  
  @Test
  void rebuildsAKeyPairFromExportedBytes() {
    final Dilithium2KeyPair rebuilt =
        Dilithium2.createKeyPair(KEY_PAIR.getPrivateKeyBytes(), KEY_PAIR.getPublicKeyBytes());
    // Signing with the rebuilt pair verifies under the original public key, so export and rebuild
    // keep the keys intact.
    final Bytes signature = Dilithium2.sign(MESSAGE, rebuilt);
    assertTrue(Dilithium2.verify(MESSAGE, signature, KEY_PAIR.getPublicKeyBytes()));
    // A 3-byte private key is refused with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class,
        () -> Dilithium2.createKeyPair(Bytes.of(1, 2, 3), KEY_PAIR.getPublicKeyBytes()));
  }
}
