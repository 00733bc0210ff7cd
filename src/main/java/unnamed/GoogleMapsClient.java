/*
 * Works with Google Maps HTTP services. geocode fetches a CSV reply for an address and returns two
 * coordinates plus an integer, buildStaticMapUrl builds a static-map image URL, and latLngToPixel
 * moves a coordinate by a pixel offset through Mercator pixel space. All requests share apiKey.
 * The projection helpers share worldSize and radianScale and round through roundHalfUp.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class GoogleMapsClient {
    public String apiKey = "YOUR_GOOGLE_MAPS_API_KEY";
    /**
     * 268435456 is 2^28. lonToX maps longitude -180..180 onto 0..2*worldSize, so this is half the
     * projected width; radianScale converts radians into those units.
     */
    public int worldSize = 268435456;
    public double radianScale = (double) worldSize / Math.PI;

    public final double[] geocode(String address) throws Exception {
        int errorCode = 0;
        byte[] reply = httpGet(buildGeocodeUrl(address));
        String content = new String(reply, 0, reply.length);
        // parts[0] is the status code, parts[2] and parts[3] are the coordinates, and parts[1] is
        // an integer that is returned last. For example, "200,8,40.1,-3.5" returns {40.1, -3.5,
        // 8.0}.
        String[] parts = TextUtil.split(content, ",", 0);
        // Any status other than "200" throws. For example, "602,..." gives "Google Maps Exception:
        // Unknown address", and a non-numeric status throws NumberFormatException from parseInt.
        if (parts[0].compareTo("200") != 0) {
            errorCode = Integer.parseInt(parts[0]);
            throw new Exception(new StringBuffer("Google Maps Exception: ").append(errorMessage(errorCode)).toString());
        } 
        return new double[] { Double.parseDouble(parts[2]), Double.parseDouble(parts[3]), Integer.parseInt(parts[1]) };
    }

    /**
     * Codes not listed here map to "Generic error".
     */
    private static String errorMessage(int err) {
        String message = "";
        switch (err) {
        case 400:
            message = "Bad request";
            break;
        case 500:
            message = "Server error";
            break;
        case 601:
            message = "Missing query";
            break;
        case 602:
            message = "Unknown address";
            break;
        case 603:
            message = "Unavailable address";
            break;
        case 604:
            message = "Unknown directions";
            break;
        case 610:
            message = "Bad API key";
            break;
        case 620:
            message = "Too many queries";
            break;
        default:
            message = "Generic error";
        }
        return message;
    }

    private String buildGeocodeUrl(String query) {
        return new StringBuffer("http://maps.google.com/maps/geo?q=").append(urlEncode(query)).append("&output=csv&key=").append(apiKey).toString();
    }

    public final String buildStaticMapUrl(int width, int height, double centerLat, double centerLng, int zoom, String format, double markerLat, double markerLng, String mapType) {
        // Parameters are always written in this order, and the doubles use Java's default decimal
        // formatting.
        return new StringBuffer("http://maps.google.com/staticmap?center=").append(centerLat).append(",").append(centerLng).append("&markers=").append(markerLat).append(",").append(markerLng).append("&format=").append(format).append("&zoom=").append(zoom).append("&size=").append(width).append("x").append(height).append("&key=").append(apiKey).append("&maptype=").append(mapType).toString();
    }

    /**
     * Encodes as HttpRequest.urlEncode does: letters and digits pass, every other byte of the UTF-8
     * text becomes % plus two lower-case hex digits.
     */
    private static String urlEncode(String input) {
        return HttpRequest.urlEncode(input);
    }

    /**
     * Throws when opening or reading fails. A length of 0 or less is read byte by byte until end of
     * stream.
     */
    private static byte[] httpGet(String url) throws Exception {
        System.out.println(new StringBuffer("URL: ").append(url).toString());
        HttpConnection conn = null;
        InputStream in = null;
        byte[] result = (byte[]) null;
        try {
            conn = (HttpConnection)Connector.open(url);
            conn.setRequestMethod("GET");
            in = conn.openInputStream();
            // HttpConnection.getLength returns -1 when the response has no Content-Length.
            int length = (int) conn.getLength();
            if (length <= 0) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int byteRead = 0;
                while ((byteRead = in.read()) != -1) 
                    buffer.write(byteRead); 
                result = buffer.toByteArray();
                buffer.close();
            } else { 
                result = new byte[length]; 
                int offset = 0;
                // read may return fewer bytes than asked for, so the loop keeps filling from
                // offset. If the stream ends early, the array keeps its full length and the unread
                // tail stays zero.
                while (offset < length) {
                    int count = in.read(result, offset, length - offset);
                    if (count == -1) 
                        break;
                    offset += count;
                }
            }
        } catch (Exception e) { 
            e.printStackTrace(); 
            // The exception is printed and rethrown to the caller. The finally block still closes
            // the stream and the connection, and failures while closing are only printed.
            throw e;
        } finally {
            try {
                if (in != null) 
                    in.close(); 
                if (conn != null) 
                    conn.close(); 
            } catch (Exception e) { e.printStackTrace(); }
        }
        return result;
    }

    // Shifts a coordinate by a pixel offset at the given zoom level (Mercator projection)
    public final double[] latLngToPixel(double lng, double lat, int x, int y, int zoom) {
        // Subtraction binds tighter than the shift, so the offset is x << (21 - zoom). For
        // example, at zoom 17 an offset of 10 pixels becomes 160 world units.
        return new double[] { xToLon(lonToX(lng) + (double)(x << 21 - zoom)), yToLat(latToY(lat) + (double)(y << 21 - zoom)) };
    }

    private double lonToX(double lng) {
        // Longitude 0 gives worldSize, 268435456. Longitude 90 adds radianScale*pi/2, which is
        // worldSize/2, giving 402653184.
        return roundHalfUp((double)worldSize + (radianScale * lng * Math.PI) / 180.0);
    }

    private double latToY(double lat) {
        // FloatMath works on the long bit patterns of doubles, so arguments go through
        // doubleToLongBits and results come back through longBitsToDouble. The ratio
        // (1+sin)/(1-sin) is 1 at latitude 0, and it grows northward, which makes y smaller.
        return roundHalfUp((double)worldSize - ((radianScale * Double.longBitsToDouble(FloatMath.log(Double.doubleToLongBits((1.0D + Math.sin((lat * Math.PI) / 180.0D)) / (1.0D - Math.sin((lat * Math.PI) / 180.0D)))))) / 2.0D));
    }

    private double xToLon(double x) {
        // Inverse of lonToX: removes the worldSize offset, then converts radians back to degrees.
        return ((roundHalfUp(x) - (double)worldSize) / radianScale * 180.0D) / Math.PI;
    }

    private double yToLat(double y) {
        // Inverse of latToY, going through FloatMath.exp and FloatMath.atan on bit patterns in the
        // same way.
        return ((Math.PI / 2D) - 2.0D * Double.longBitsToDouble(FloatMath.atan(FloatMath.exp(Double.doubleToLongBits((roundHalfUp(y) - (double)worldSize) / radianScale))))) * 180.0D / Math.PI;
    }

    private static double roundHalfUp(double input) {
        double floor = Math.floor(input);
        // Exact halves round upward. For example, 2.5 gives 3, and -2.5 has floor -3 with a
        // difference of 0.5, so it gives -2.
        if (input - floor >= 0.5D) 
            return Math.ceil(input);
    	return floor;
    }
}
