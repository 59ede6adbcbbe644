package com.zenronix.glutton;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import stub.business.BusinessServiceStub;

/**
 * The program as it starts, on the test database, with the business-service stand-in on a free port.
 */
@SpringBootTest(properties = {"glutton.database=glutton_test", "glutton.work.dir=target/test-run"})
@AutoConfigureMockMvc
public abstract class GluttonTestBase {

    protected static final Path BUSINESS_LOG = Paths.get("target/test-run/business-service.log");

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
            throw new UncheckedIOException(e);
        }
        return "http://127.0.0.1:" + business.getAddress().getPort() + "/push"
                + (required.length == 0 ? "" : "?required=" + String.join(",", required));
    }

    protected JSONObject postJson(String url, Object body) throws Exception {
        String json = body instanceof String ? (String) body : JSON.toJSONString(body);
        return JSON.parseObject(mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
