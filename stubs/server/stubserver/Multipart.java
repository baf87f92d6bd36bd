/*
 * Splits the body on the content type's boundary; parts with a filename go to files as raw bytes,
 * and the rest go to params as UTF-8 text.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Reads a multipart/form-data body into text fields and file parts. */
final class Multipart {
    private Multipart() {
    }

    static void parse(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(name, bytes);
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
