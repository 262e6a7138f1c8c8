package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharsets {
    /** The charset that the topics' bytes are shown in. */
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}
