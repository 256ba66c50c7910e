package org.hyperledger.besu.crypto.pqc;

import org.apache.tuweni.bytes.Bytes;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAPublicKeyParameters;

/**
 * Container for ML-DSA-44 (FIPS 204) keypair
 */
public class Dilithium2KeyPair {
  private final MLDSAPrivateKeyParameters privateKey;
  private final MLDSAPublicKeyParameters publicKey;
  
  /**
   * Both keys are stored as given with no null check or match check between them.
   */
  public Dilithium2KeyPair(final MLDSAPrivateKeyParameters privateKey, final MLDSAPublicKeyParameters publicKey) {
    this.privateKey = privateKey;
    this.publicKey = publicKey;
  }
  
  public MLDSAPrivateKeyParameters getPrivateKey() {
    return privateKey;
  }
  
  public MLDSAPublicKeyParameters getPublicKey() {
    return publicKey;
  }
  
  /**
   * Get public key as Bytes
   * @return Public key bytes
   */
  public Bytes getPublicKeyBytes() {
    // Each call encodes the key again and wraps the resulting array.
    return Bytes.wrap(publicKey.getEncoded());
  }
  
  /**
   * Get private key as Bytes
   * @return Private key bytes
   */
  public Bytes getPrivateKeyBytes() {
    // Returns the raw private key encoding, so anything that logs or stores this value exposes the
    // signing key.
    return Bytes.wrap(privateKey.getEncoded());
  }
}
