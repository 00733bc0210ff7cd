// Stand-in for the old Google Maps HTTP services the client calls on maps.google.com: the CSV
// geocoder (/maps/geo?output=csv) and the Static Maps API (/staticmap). Known addresses come from
// stubs/data/geocode.txt; map images are drawn here, a plain grid with the centre and marker.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

final class Maps {
    private final Map<String, String> places = new LinkedHashMap<>();  // lower-case address -> "accuracy,lat,lng"

    /** geocode.txt: "address | accuracy | lat | lng" lines; '#' starts a comment line. */
    Maps(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] f = line.split("\\s*\\|\\s*");
            places.put(f[0].trim().toLowerCase(Locale.ROOT), f[1] + "," + f[2] + "," + f[3].trim());
        }
    }

    /** The CSV geocoder's line: status 200 with accuracy, lat, lng; 601 without query; 602 when unknown. */
    String geocode(String q) {
        if (q == null || q.trim().isEmpty()) return "601,0,0,0";
        String hit = places.get(q.trim().toLowerCase(Locale.ROOT));
        return hit == null ? "602,0,0,0" : "200," + hit;
    }

    /** A PNG for the static map request, or null when a parameter is missing or malformed. */
    byte[] staticMap(Map<String, String> p) throws IOException {
        try {
            String[] size = p.get("size").split("x");
            int w = Integer.parseInt(size[0]), h = Integer.parseInt(size[1]);
            int zoom = Integer.parseInt(p.get("zoom"));
            double[] center = latLng(p.get("center"));
            double[] marker = p.containsKey("markers") ? latLng(p.get("markers")) : center;
            String type = p.containsKey("maptype") ? p.get("maptype") : "roadmap";
            String format = p.containsKey("format") ? p.get("format") : "png";
            if (w < 1 || h < 1 || w > 1024 || h > 1024 || zoom < 0 || zoom > 21 || !format.startsWith("png")) return null;

            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            float hue = (type.hashCode() & 0xff) / 255f + zoom * 0.04f;
            g.setColor(Color.getHSBColor(hue, 0.18f, 0.96f));
            g.fillRect(0, 0, w, h);
            g.setColor(Color.getHSBColor(hue, 0.35f, 0.75f));
            for (int x = w / 2 % 32; x < w; x += 32) g.drawLine(x, 0, x, h);
            for (int y = h / 2 % 32; y < h; y += 32) g.drawLine(0, y, w, y);
            double scale = 256 * Math.pow(2, zoom) / 360;   // pixels per degree (no Mercator stretch)
            int mx = w / 2 + (int) Math.round((marker[1] - center[1]) * scale);
            int my = h / 2 - (int) Math.round((marker[0] - center[0]) * scale);
            g.setColor(Color.DARK_GRAY);
            g.fillOval(w / 2 - 2, h / 2 - 2, 5, 5);
            g.setColor(Color.RED);
            g.fillOval(mx - 4, my - 4, 9, 9);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    private static double[] latLng(String s) {
        String[] f = s.split(",");
        return new double[] {Double.parseDouble(f[0]), Double.parseDouble(f[1])};
    }
}
