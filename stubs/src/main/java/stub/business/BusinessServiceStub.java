package stub.business;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the business system that a service's URL names: it takes the rows, pictures and
 * invoices the program pushes, appends each body to a log file and answers each row. A row (an
 * object in a top-level array of the body) fails when a field named in the URL's query
 * ({@code ?required=orderNo,buyer}) is missing or blank; every other row succeeds.
 * Start: {@code java -cp stubs.jar:fastjson.jar stub.business.BusinessServiceStub [port] [log file]}.
 */
public class BusinessServiceStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path log = Paths.get(args.length > 1 ? args[1] : "business-service.log");
        start(port, log);
        System.out.println("business service stand-in on 127.0.0.1:" + port + ", log " + log.toAbsolutePath());
    }

    public static HttpServer start(int port, Path log) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (BusinessServiceStub.class) {
                Files.write(log, (body + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            byte[] answer = answer(body, required(exchange.getRequestURI().getRawQuery()))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server;
    }

    static List<String> required(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("required=")) {
                    return Arrays.asList(pair.substring("required=".length()).split(","));
                }
            }
        }
        return Collections.emptyList();
    }

    static String answer(String body, List<String> required) {
        JSONArray fails = new JSONArray();
        Object parsed = body.trim().isEmpty() ? null : JSON.parse(body);
        if (parsed instanceof JSONObject) {
            for (Object value : ((JSONObject) parsed).values()) {
                if (value instanceof JSONArray) {
                    checkRows((JSONArray) value, required, fails);
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("failReasonList", fails);
        data.put("successReasonList", new ArrayList<>());
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        answer.put("message", fails.isEmpty() ? "成功" : fails.size() + " rows failed");
        answer.put("data", data);
        return answer.toJSONString();
    }

    private static void checkRows(JSONArray rows, List<String> required, JSONArray fails) {
        for (int i = 0; i < rows.size(); i++) {
            if (!(rows.get(i) instanceof JSONObject)) {
                continue;
            }
            JSONObject row = rows.getJSONObject(i);
            for (String field : required) {
                String value = row.getString(field);
                if (value == null || value.trim().isEmpty()) {
                    JSONObject fail = new JSONObject();
                    fail.put("lineNum", row.containsKey("gluttonLineNum") ? row.getInteger("gluttonLineNum") : i + 1);
                    fail.put("failReason", field + " is required");
                    fails.add(fail);
                    break;
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
