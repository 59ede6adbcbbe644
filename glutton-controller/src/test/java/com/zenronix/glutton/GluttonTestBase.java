/*
 * Abstract base for integration tests that start the whole application and drive it through
 * MockMvc against the glutton_test database, with glutton.work.dir under target/test-run,
 * upload.chunk.size set to 1024 and glutton.file.url.hosts set to 127.0.0.1. Before each test it
 * empties the seven glutton tables, the upload directory and the business log. Helpers create
 * services, templates and functions through the real HTTP endpoints, build Excel workbooks and zip
 * files in memory, send multipart uploads, and poll the task table until a background run
 * finishes. Pushes go to a shared HTTP server started once by businessUrl or to a separate server
 * from answering.
 */
package com.zenronix.glutton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;
import org.springframework.util.FileSystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import cn.hutool.core.io.IoUtil;

import stub.business.BusinessServiceStub;

/**
 * The program as it starts, on the test database, with the business-service stand-in on a free port.
 */
@SpringBootTest(properties = {"glutton.database=glutton_test", "glutton.work.dir=${user.dir}/target/test-run", "upload.chunk.size=1024",
        "glutton.file.url.hosts=127.0.0.1"})
@AutoConfigureMockMvc
public abstract class GluttonTestBase {

    // Log path passed to BusinessServiceStub.start; cleanTables deletes the file before every
    // test, so each test starts without a log from earlier tests.
    protected static final Path BUSINESS_LOG = Paths.get("target/test-run/business-service.log");

    // Static and started on first use, then reused by every test and every subclass in the JVM;
    // nothing here stops it.
    private static HttpServer business;

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @BeforeEach
    void cleanTables() throws IOException {
        for (String table : new String[]{"glutton_service", "glutton_template", "glutton_function", "glutton_task",
                "glutton_main_data_record", "glutton_sub_data_record", "glutton_import_record"}) {
            jdbc.execute("DELETE FROM " + table);
        }
        // deleteRecursively returns false instead of failing when the directory does not exist
        // yet, so the first test runs without any special case.
        FileSystemUtils.deleteRecursively(Paths.get("target/test-run/upload"));
        // createDirectories does nothing when the directory already exists, and it makes sure the
        // log's parent is there before anything writes to it.
        Files.createDirectories(BUSINESS_LOG.getParent());
        Files.deleteIfExists(BUSINESS_LOG);
    }

    /**
     * URL of the business-service stand-in; rows missing one of the required fields fail there.
     */
    protected static synchronized String businessUrl(String... required) {
        try {
            if (business == null) {
                business = BusinessServiceStub.start(0, BUSINESS_LOG);
            }
        } catch (IOException e) {
            // When start throws, business stays null, so the next call tries again; the wrapper
            // lets callers skip a throws clause.
            throw new UncheckedIOException(e);
        }
        return "http://127.0.0.1:" + business.getAddress().getPort() + "/push"
                + (required.length == 0 ? "" : "?required=" + String.join(",", required));
    }

    /**
     * A business service that answers every push with the given body (an empty one sends none).
     */
    protected static HttpServer answering(String body) throws IOException {
        // Port 0 makes the JDK bind a free port; each call creates a new server that the caller
        // has to stop, unlike the shared one from businessUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read fully and thrown away before the reply is sent.
            IoUtil.readBytes(exchange.getRequestBody());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, so answering("") sends a
            // bodiless 200 and the write of zero bytes below adds nothing; answering("ok") sends a
            // length of 2.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    // The answering server's context is the root "/", which matches every path, so the /push
    // suffix only keeps the same URL shape as businessUrl.
    protected static String urlOf(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/push";
    }

    /**
     * One sheet "订单" with a header line and columns 订单号, 买家, 金额 pushed as orderList.
     */
    protected static final String ORDER_MAPPING = "{\"dataFieldCode\":\"orderList\",\"sheetConfigInfo\":[{\"headerLineNo\":1,"
            + "\"sheetName\":\"订单\",\"primaryFieldCode\":\"orderNo\",\"fieldMappings\":["
            + "{\"columnNo\":\"A\",\"columnName\":\"订单号\",\"fieldCode\":\"orderNo\"},"
            + "{\"columnNo\":\"B\",\"columnName\":\"买家\",\"fieldCode\":\"buyer\"},"
            + "{\"columnNo\":\"C\",\"columnName\":\"金额\",\"fieldCode\":\"amount\"}]}]}";

    // Creates the service through the real endpoint, asserts the "0000" code, then reads the id
    // back by name; two services with the same name in one test make queryForObject fail on more
    // than one row.
    protected long addService(String name, String url) throws Exception {
        JSONObject req = JSON.parseObject("{\"serviceType\":1,\"requestType\":1,\"appModule\":\"ORDER\",\"name\":\"admin\"}");
        req.put("serviceName", name);
        req.put("serviceUrl", url);
        assertEquals("0000", postJson("/glutton/service/addService", req).getString("respCode"));
        return jdbc.queryForObject("SELECT service_id FROM glutton_service WHERE service_name = ?", Long.class, name);
    }

    // templateType is sent as a String to match the request type; every template gets the same
    // fixed path, and the id is read back by name as in addService.
    protected long addTemplate(String name, int type, String mapping) throws Exception {
        JSONObject req = JSON.parseObject("{\"templatePath\":\"glutton/attachment/template/ORDER/t.xlsx\",\"appModule\":\"ORDER\"}");
        req.put("templateName", name);
        req.put("templateType", String.valueOf(type));
        req.put("mapping", mapping);
        assertEquals("0000", postJson("/glutton/template/addTemplate", req).getString("respCode"));
        return jdbc.queryForObject("SELECT template_id FROM glutton_template WHERE template_name = ?", Long.class, name);
    }

    // Unlike the two helpers above, it returns the parsed response without asserting respCode, so
    // the caller decides whether success or rejection is expected; functionName is the code
    // followed by 导入.
    protected JSONObject addFunction(String code, long serviceId, long templateId) throws Exception {
        JSONObject req = new JSONObject();
        req.put("functionName", code + "导入");
        req.put("functionCode", code);
        req.put("appModule", "ORDER");
        req.put("serviceId", serviceId);
        req.put("templateId", templateId);
        return postJson("/glutton/function/addFunction", req);
    }

    /**
     * A workbook: sheet names and their rows alternate; a cell "#12.5" is written as a number.
     */
    protected static byte[] workbook(boolean xls, Object... sheetsAndRows) throws IOException {
        // xls selects the binary HSSF format and otherwise XSSF; arguments alternate a sheet name
        // and a String[][], so an odd count throws ArrayIndexOutOfBoundsException and a wrong type
        // throws ClassCastException. For example, workbook(false, "S", new String[][]{{"a",
        // "#2"}}) gives sheet S with text a in A1 and the number 2.0 in B1.
        try (Workbook wb = xls ? new HSSFWorkbook() : new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < sheetsAndRows.length; i += 2) {
                Sheet sheet = wb.createSheet((String) sheetsAndRows[i]);
                String[][] rows = (String[][]) sheetsAndRows[i + 1];
                for (int r = 0; r < rows.length; r++) {
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < rows[r].length; c++) {
                        String v = rows[r][c];
                        if (v.startsWith("#")) {
                            row.createCell(c).setCellValue(Double.parseDouble(v.substring(1)));
                        } else if (!v.isEmpty()) {
                            row.createCell(c).setCellValue(v);
                        }
                    }
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    /**
     * A function ORDER_IMPORT over ORDER_MAPPING whose service fails rows without an orderNo.
     */
    protected void orderFunction() throws Exception {
        // Java evaluates arguments left to right, so the service and then the template exist
        // before the function that links them is added.
        addFunction("ORDER_IMPORT", addService("订单服务", businessUrl("orderNo")), addTemplate("订单模板", 1, ORDER_MAPPING));
    }

    /**
     * Three order rows; the second has no orderNo.
     */
    protected static byte[] orders() throws IOException {
        // The first row is the header line that headerLineNo 1 in ORDER_MAPPING points at; the
        // amounts use the # prefix, so they become the numeric cells 12.5, 3 and 7.
        return workbook(false, "订单", new String[][]{{"订单号", "买家", "金额"}, {"A001", "张三", "#12.5"}, {"", "李四", "#3"}, {"A003", "王五", "#7"}});
    }

    /**
     * A zip of the named entries, each filled with the given number of random bytes.
     */
    protected static byte[] zip(Object... namesAndSizes) throws IOException {
        // Arguments alternate an entry name and an Integer size, as in zip("a.jpg", 10, "b.jpg",
        // 20); each entry is filled from new Random(i), where i is the argument index 0, 2, 4 and
        // so on, so entry contents repeat from run to run.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndSizes.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) namesAndSizes[i]));
                byte[] content = new byte[(Integer) namesAndSizes[i + 1]];
                new Random(i).nextBytes(content);
                zip.write(content);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    // The file goes under the given part name with a null content type; params alternate name and
    // value, so an odd count throws ArrayIndexOutOfBoundsException. The response is decoded as
    // UTF-8 and parsed as JSON whatever its HTTP status.
    protected JSONObject upload(String url, String part, String fileName, byte[] content, String... params) throws Exception {
        MockMultipartHttpServletRequestBuilder request = multipart(url).file(new MockMultipartFile(part, fileName, null, content));
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Waits for a task run in the background to leave the running state, and for the named columns to
     * be filled, and answers its row.
     */
    protected Map<String, Object> finishedTask(long taskId, String... filledColumns) throws InterruptedException {
        // Polls up to 300 times with 100 ms sleeps, about 30 seconds, then fails with an
        // AssertionError; status 0 is TaskStatusEnum.ING, so any other status counts as finished
        // once every named column is non-null. queryForMap throws at once for an unknown task id
        // rather than waiting.
        for (int i = 0; i < 300; i++) {
            Map<String, Object> task = jdbc.queryForMap("SELECT * FROM glutton_task WHERE task_id = ?", taskId);
            // The cast to Number accepts whichever integer type the JDBC driver returns for
            // task_status; a null status would throw NullPointerException here.
            if (((Number) task.get("task_status")).intValue() != 0
                    && Arrays.stream(filledColumns).allMatch(column -> task.get(column) != null)) {
                return task;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("task " + taskId + " did not finish");
    }

    // A String body is sent as it is, so tests can post hand-written or malformed JSON; any other
    // object is serialized by fastjson first.
    protected JSONObject postJson(String url, Object body) throws Exception {
        String json = body instanceof String ? (String) body : JSON.toJSONString(body);
        return JSON.parseObject(mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
