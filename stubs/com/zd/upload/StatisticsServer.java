package com.zd.upload;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the statistics server that ClockDataUploader calls: listens on port 80 of this
 * machine (src/test/hosts points the statistics host here), answers each GET with the given
 * status and keeps the decoded "p" payload of each request.
 */
public class StatisticsServer implements AutoCloseable {

    public final List<String> payloads = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public StatisticsServer(final int status) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            payloads.add(decode(exchange.getRequestURI().getRawQuery()));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    private static String decode(String query) throws UnsupportedEncodingException {
        return URLDecoder.decode(query.substring(query.indexOf("p=") + 2), "UTF-8");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
