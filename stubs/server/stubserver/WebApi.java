/*
 * Serves every web host path from fixed content rather than real files. Paths ending in .html or /
 * get a page echoing the host, path and params, and all others get the same 16x16 grey PNG.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The image and H5 page hosts: a page names what it shows, and any other file is a placeholder image. */
final class WebApi {
    private WebApi() {
    }

    static void register(Routes r, Store s) {
        byte[] png = placeholder();
        r.on(Hosts.WEB, "*", q -> {
            if (!q.path.endsWith(".html") && !q.path.endsWith("/")) return Reply.image(png);
            StringBuilder html = new StringBuilder("<html><body><h1>").append(q.host).append(q.path).append("</h1><ul>");
            q.params.forEach((k, v) -> html.append("<li>").append(k).append(" = ").append(v).append("</li>"));
            return Reply.html(html.append("</ul></body></html>").toString());
        });
    }

    /** A 16x16 grey PNG. */
    private static byte[] placeholder() {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size * 3; x++) raw[y * (1 + size * 3) + 1 + x] = (byte) 0xc8;
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[4096];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        out.writeBytes(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
