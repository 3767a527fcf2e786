/*
 * Builds a 200x200 8-bit RGB PNG on the first call, caches it, and returns that array on later
 * calls: each row starts with filter byte zero, pixels are zlib-compressed into one IDAT chunk,
 * and chunk() adds length and CRC-32.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** The placeholder picture the stand-in serves for every image on the CDN hosts: a grey 200x200 PNG. */
final class Placeholder {

    private static byte[] png;

    private Placeholder() {
    }

    static synchronized byte[] png() {
        if (png == null) {
            int size = 200;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    // A darker disc on the light field stands for a face.
                    boolean face = (x - 100) * (x - 100) + (y - 80) * (y - 80) < 35 * 35;
                    int v = face ? 0xC8 : 0xE4;
                    raw.write(v);
                    raw.write(v);
                    raw.write(v + 0x0C);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            png = out.toByteArray();
        }
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
