package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The SOCKS 4/5 CONNECT handshake, just enough for java.net.Socket under socksProxyHost. */
final class Socks {
    private Socks() {
    }

    /** Reads a CONNECT request whose version byte is already read, answers it, returns the port asked for. */
    static int handshake(int version, InputStream raw, OutputStream out) throws IOException {
        DataInputStream in = new DataInputStream(raw);
        if (version == 4) {
            in.readUnsignedByte();
            int port = in.readUnsignedShort();
            byte[] ip = new byte[4];
            in.readFully(ip);
            while (in.readUnsignedByte() != 0) { /* user id */ }
            if (ip[0] == 0 && ip[1] == 0 && ip[2] == 0 && ip[3] != 0) {
                while (in.readUnsignedByte() != 0) { /* SOCKS4a host name */ }
            }
            out.write(new byte[]{0, 0x5a, 0, 0, 0, 0, 0, 0});
            out.flush();
            return port;
        }
        int methods = in.readUnsignedByte();
        in.skipBytes(methods);
        out.write(new byte[]{5, 0});
        out.flush();
        in.readUnsignedByte();
        in.readUnsignedByte();
        in.readUnsignedByte();
        int type = in.readUnsignedByte();
        if (type == 1) in.skipBytes(4);
        else if (type == 4) in.skipBytes(16);
        else in.skipBytes(in.readUnsignedByte());
        int port = in.readUnsignedShort();
        out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
        return port;
    }
}
