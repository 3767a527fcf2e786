package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The placeholder image the stand-in serves for every picture on the CDN hosts. */
final class Placeholder {

    private static byte[] png;

    private Placeholder() {
    }

    static synchronized byte[] png() {
        if (png == null) {
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xE8, 0xEA, 0xF2));
            g.fillRect(0, 0, 200, 200);
            g.setColor(new Color(0xB0, 0xB4, 0xC8));
            g.fillOval(65, 35, 70, 70);
            g.fillOval(35, 115, 130, 110);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            png = out.toByteArray();
        }
        return png;
    }
}
