/*
 * Value holder for an encrypted topic, its key identifier and encapsulated key, with equality,
 * hashing and text output based on array contents rather than array identity.
 */
package topics;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;

import kotlin.text.Charsets;

public final class EncryptedTopic {
    public final byte[] encapsulatedKey;
    public final byte[] encryptedTopic;
    public final String keyIdentifier;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncryptedTopic)) {
            return false;
        }
        EncryptedTopic encryptedTopic = (EncryptedTopic) obj;
        // Arrays are compared element by element, so two instances built from separate but
        // identical byte arrays are equal.
        return Arrays.equals(this.encryptedTopic, encryptedTopic.encryptedTopic) && this.keyIdentifier.contentEquals(encryptedTopic.keyIdentifier) && Arrays.equals(this.encapsulatedKey, encryptedTopic.encapsulatedKey);
    }

    @Override
    public final int hashCode() {
        // Hashes the array contents, matching equals so equal instances give equal hashes.
        return Objects.hash(Arrays.hashCode(this.encryptedTopic), this.keyIdentifier, Arrays.hashCode(this.encapsulatedKey));
    }

    @Override
    public final String toString() {
        // Bytes are decoded as UTF-8 for display; sequences that are not valid UTF-8 appear as
        // replacement characters.
        Charset charset = Charsets.UTF_8;
        return "EncryptedTopic { EncryptedTopic=" + new String(this.encryptedTopic, charset) + ", KeyIdentifier=" + this.keyIdentifier + ", EncapsulatedKey=" + new String(this.encapsulatedKey, charset) + " }";
    }

    public EncryptedTopic(byte[] encryptedTopic, String keyIdentifier, byte[] encapsulatedKey) {
        this.encryptedTopic = encryptedTopic;
        this.keyIdentifier = keyIdentifier;
        this.encapsulatedKey = encapsulatedKey;
    }
}
