package railstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** GET pictures/NAME.png: a PNG file of the data directory (news thumbnails); 404 for any other name. */
public class PictureHandler implements HttpHandler {
    static final String PATH = "pictures/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(("/" + PATH).length());
        InputStream in = name.matches("[A-Za-z0-9_-]+\\.png") ? RailData.open(name) : null;
        if (in == null) {
            RailServer.send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        RailServer.send(exchange, 200, "image/png", bytes.toByteArray());
    }
}
