/*
 * Stand-in for the game's score server (www.northgale.example), which can't be had here. It listens
 * on 127.0.0.1 and takes the game's requests in proxy form (the emulator is started with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the game's URLs stay as written:
 *   /backend/scoresubmission.asp keeps the submission (game, name, score, series, email, country);
 *   /backend/globalhighscore.asp answers the highest `top` scores of that game and series, highest
 *   first, as name~~score~~ pairs.
 * Submissions are kept in memory only.
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler
{
    /** Every submission received, as its query parameters, oldest first. */
    public final List<Map<String, String>> submissions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final HttpServer server;

    public ScoreServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/backend/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException
    {
        new ScoreServer(Integer.parseInt(args[0]));
        System.out.println("Score server stand-in on 127.0.0.1:" + args[0]);
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();

        for (String pair : raw == null ? new String[0] : raw.split("&"))
        {
            int eq = pair.indexOf('=');

            if (eq > 0)
            {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String path = exchange.getRequestURI().getPath();
        StringBuilder body = new StringBuilder();
        int status = 200;

        if (path.equals("/backend/scoresubmission.asp"))
        {
            submissions.add(query);
            body.append("OK");
        }
        else if (path.equals("/backend/globalhighscore.asp"))
        {
            List<Map<String, String>> ranked = new ArrayList<Map<String, String>>();

            synchronized (submissions)
            {
                for (Map<String, String> entry : submissions)
                {
                    if (String.valueOf(entry.get("game")).equals(query.get("game")) && String.valueOf(entry.get("series")).equals(query.get("series")))
                    {
                        ranked.add(entry);
                    }
                }
            }

            ranked.sort((x, y) -> Long.compare(Long.parseLong(y.get("score")), Long.parseLong(x.get("score"))));
            int top = Integer.parseInt(query.get("top"));

            for (int i = 0; i < ranked.size() && i < top; i++)
            {
                body.append(ranked.get(i).get("name")).append("~~").append(ranked.get(i).get("score")).append("~~");
            }
        }
        else
        {
            status = 404;
        }

        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
