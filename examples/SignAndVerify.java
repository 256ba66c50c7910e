/*
 * Makes one ML-DSA-44 key pair. For each command-line argument, it signs the argument's UTF-8
 * bytes, checks the signature against the public key, wraps both in a UniversalSignature and
 * prints the message, the wrapper and the check result.
 */
import java.nio.charset.StandardCharsets;

import org.apache.tuweni.bytes.Bytes;
import org.hyperledger.besu.crypto.PqcSignatureValidator;
import org.hyperledger.besu.crypto.UniversalSignature;
import org.hyperledger.besu.crypto.pqc.Dilithium2;
import org.hyperledger.besu.crypto.pqc.Dilithium2KeyPair;

/**
 * Signs each message given as an argument with ML-DSA-44, checks it and wraps it
 */
public class SignAndVerify {
  public static void main(final String[] args) {
    if (args.length == 0) {
      System.out.println("Usage: java -cp <classpath> examples/SignAndVerify.java <message> [<message> ...]");
      return;
    }
    // A single key pair and public key serve every message in the loop.
    final Dilithium2KeyPair keyPair = Dilithium2.generateKeyPair();
    final Bytes publicKey = keyPair.getPublicKeyBytes();
    for (final String arg : args) {
      final Bytes message = Bytes.wrap(arg.getBytes(StandardCharsets.UTF_8));
      final Bytes signature = Dilithium2.sign(message, keyPair);
      // Because of &&, verify runs only after both sizes pass the size check.
      final boolean valid = PqcSignatureValidator.validateSizes(publicKey, signature)
          && PqcSignatureValidator.verify(message, signature, publicKey);
      final UniversalSignature wrapped = UniversalSignature.createPQC(signature, publicKey);
      System.out.println("message=\"" + arg + "\" " + wrapped + " valid=" + valid);
    }
  }
}
