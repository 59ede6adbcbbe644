/*
 * Drives the batch import endpoints end to end through MockMvc and checks the results in the
 * database through JDBC. The flows covered are chunked uploads to breakpointResume with progress
 * queries, batchImport triggers on the uploaded zip, picture-zip uploads to a template, and the
 * API trigger on a stored file. Each test first registers PIC_IMPORT with a service and the
 * picture template, because every upload and trigger looks the function up by that code. The chunk
 * and progress helpers fix user 1, so a chunk and its progress query always refer to the same
 * upload. Pushes are checked by parsing the first line of BUSINESS_LOG. Failed pushes are provoked
 * by pointing the service at port 1, or at a local HttpServer that returns a fixed body.
 */
package com.zenronix.glutton.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zenronix.glutton.GluttonTestBase;

class GluttonBatchControllerTest extends GluttonTestBase {

    /**
     * Template mapping whose keys "pics", "name" and "url" are the same keys the template-upload
     * test uses to read the pushed payload.
     */
    private static final String PICTURE_MAPPING = "{\"pictureListName\":\"pics\",\"pictureName\":\"name\",\"pictureUrl\":\"url\"}";

    /**
     * The identifier groups the chunks of one file. Chunk numbers run from 0 to total-1 as the
     * tests use them, and each call carries the PIC_IMPORT code and user 1.
     */
    private JSONObject chunk(String fileName, byte[] content, int number, int total, String identifier) throws Exception {
        return upload("/glutton/file/breakpointResume", "file", fileName, content, "totalChunks", String.valueOf(total),
                "chunkNumber", String.valueOf(number), "identifier", identifier, "functionCode", "PIC_IMPORT", "userId", "1", "name", "admin");
    }

    /**
     * The tests read status 404 as no upload in progress for the identifier. They read 206 as a
     * partial upload, with missChunkList naming the absent chunk numbers as strings.
     */
    private JSONObject progress(String identifier) throws Exception {
        return JSON.parseObject(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders
                .post("/glutton/file/getUpdateProgress").param("userId", "1").param("identifier", identifier))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * queryForMap throws unless exactly one row exists, so every call also asserts that only one
     * import record was written.
     */
    private Map<String, Object> importRecord() {
        return jdbc.queryForMap("SELECT * FROM glutton_import_record");
    }

    @Test
    void aFileSentInChunksIsPutTogetherAndItsRecordMarkedUploaded() throws Exception {
        addFunction("PIC_IMPORT", addService("图片服务", businessUrl()), addTemplate("图片模板", 1, PICTURE_MAPPING));
        // Setting byte i to (byte) i makes the pattern wrap every 256 bytes. A chunk stored out of
        // order or dropped would then fail the byte comparison below.
        byte[] file = new byte[2500];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        assertEquals(404, progress("f1").getIntValue("status"));

        // The chunks cover bytes 0–1024, 1024–2048 and 2048–2500, so the last chunk carries 452
        // bytes. After chunk 0 the record already exists with state 0, and the batchNo is the id
        // of the task row.
        JSONObject first = chunk("pics.zip", Arrays.copyOfRange(file, 0, 1024), 0, 3, "f1");
        assertEquals(importRecord().get("import_id"), first.getLong("importId"));
        assertEquals(0, importRecord().get("state"));
        assertEquals(first.getLong("batchNo"), jdbc.queryForObject("SELECT task_id FROM glutton_task", Long.class));

        chunk("pics.zip", Arrays.copyOfRange(file, 1024, 2048), 1, 3, "f1");
        JSONObject partWay = progress("f1");
        assertEquals(206, partWay.getIntValue("status"));
        // With chunks 0 and 1 of 3 stored, only "2" is reported missing.
        assertEquals("[\"2\"]", partWay.getJSONArray("missChunkList").toJSONString());

        chunk("pics.zip", Arrays.copyOfRange(file, 2048, 2500), 2, 3, "f1");
        Map<String, Object> record = importRecord();
        // The final chunk moves the record to state 1 and leaves the reassembled file at
        // file_path. Progress answers 404 again, so tracking for f1 ends once the file is
        // complete.
        assertEquals(1, record.get("state"));
        assertArrayEquals(file, Files.readAllBytes(Paths.get((String) record.get("file_path"))));
        assertEquals(404, progress("f1").getIntValue("status"));

        // A .txt name is refused with the file-type message listing zip, xlsx and xls, even as a
        // single complete chunk.
        assertEquals("上传文件类型非法，仅支持以下文件格式上传：zip、xlsx、xls",
                chunk("pics.txt", file, 0, 1, "f2").getString("respDesc"));
    }

    @Test
    void whicheverChunkCompletesTheFileCompletesItsRecord() throws Exception {
        addFunction("PIC_IMPORT", addService("图片服务", businessUrl()), addTemplate("图片模板", 1, PICTURE_MAPPING));
        byte[] pictures = zip("imgs/1001_1.png", 1500);
        // Chunk 1 arrives first. Here no import record exists until chunk 0 has also been
        // received.
        chunk("pics.zip", Arrays.copyOfRange(pictures, 1024, pictures.length), 1, 2, "f3");
        assertEquals("[\"0\"]", progress("f3").getJSONArray("missChunkList").toJSONString());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM glutton_import_record", Integer.class));
        // Chunk 0 arriving last still completes the file, and its response carries the batchNo.
        long batchNo = chunk("pics.zip", Arrays.copyOf(pictures, 1024), 0, 2, "f3").getLongValue("batchNo");
        Map<String, Object> record = importRecord();
        assertEquals(1, record.get("state"));
        assertArrayEquals(pictures, Files.readAllBytes(Paths.get((String) record.get("file_path"))));
        assertEquals("0000", postJson("/glutton/batch/batchImport", "{\"functionCode\":\"PIC_IMPORT\",\"sign\":\"2\",\"userId\":\"1\",\"name\":\"admin\"}")
                .getString("respCode"));
        // With the single valid picture 1001_1.png, the task ends at status 1.
        assertEquals(1, finishedTask(batchNo).get("task_status"));

        byte[] file = new byte[2500];
        // File f4 is sent in the order 0, 2, 1, so the middle chunk is the one that completes it.
        // The record is looked up by file_md5, which here holds the identifier.
        chunk("pics.zip", Arrays.copyOf(file, 1024), 0, 3, "f4");
        chunk("pics.zip", Arrays.copyOfRange(file, 2048, 2500), 2, 3, "f4");
        chunk("pics.zip", Arrays.copyOfRange(file, 1024, 2048), 1, 3, "f4");
        assertEquals(1, jdbc.queryForObject("SELECT state FROM glutton_import_record WHERE file_md5 = 'f4'", Integer.class));
    }

    @Test
    void uploadedPictureZipsAreCheckedStoredPushedAndCounted() throws Exception {
        addFunction("PIC_IMPORT", addService("图片服务", businessUrl()), addTemplate("图片模板", 1, PICTURE_MAPPING));
        // Eleven entries, each chosen to break one rule. abc.png breaks the naming rule,
        // 1002_1.txt has a disallowed type, and 1003_1.png has 5242881 bytes, one more than 5 ×
        // 1024 × 1024. Group 1004 has six pictures, more than the five allowed. Only 1001_1.png
        // and 1001_2.jpg succeed, giving import_total 11 and import_success 2.
        byte[] pictures = zip("imgs/1001_1.png", 10, "imgs/1001_2.jpg", 10, "imgs/abc.png", 10, "imgs/1002_1.txt", 3,
                "imgs/1003_1.png", 5242881,
                "imgs/1004_1.png", 1, "imgs/1004_2.png", 1, "imgs/1004_3.png", 1, "imgs/1004_4.png", 1, "imgs/1004_5.png", 1, "imgs/1004_6.png", 1);
        // A single chunk with total 1 completes the upload at once.
        long batchNo = chunk("pics.zip", pictures, 0, 1, "z1").getLongValue("batchNo");
        assertEquals(1, importRecord().get("state"));

        JSONObject listed = postJson("/glutton/batch/getBatchImportInfo", "{\"functionCode\":\"PIC_IMPORT\",\"userId\":\"1\"}");
        assertEquals("上传完成", listed.getJSONArray("importList").getJSONObject(0).getString("stateDesc"));
        assertEquals(batchNo, listed.getLongValue("batchNo"));

        // Sign 1 without userId and name is answered with 8888.
        assertEquals("8888", postJson("/glutton/batch/batchImport", "{\"functionCode\":\"PIC_IMPORT\",\"sign\":\"1\"}").getString("respCode"));
        // requestParam is a JSON string whose shop field reappears at the top level of the push.
        assertEquals("0000", postJson("/glutton/batch/batchImport", "{\"functionCode\":\"PIC_IMPORT\",\"sign\":\"2\",\"userId\":\"1\",\"name\":\"admin\","
                + "\"requestParam\":\"{\\\"shop\\\":\\\"s1\\\"}\"}").getString("respCode"));
        Map<String, Object> task = finishedTask(batchNo);
        // With 2 of 11 pictures accepted, the task ends at status 2 and the record at state 4.
        assertEquals(2, task.get("task_status"));
        Map<String, Object> record = importRecord();
        assertEquals(4, record.get("state"));
        assertEquals(11, record.get("import_total"));
        assertEquals(2, record.get("import_success"));
        String reasons = (String) record.get("fail_reason");
        assertTrue(reasons.contains("abc.png命名规则不符合要求"), reasons);
        assertTrue(reasons.contains("1002_1.txt格式非法"), reasons);
        assertTrue(reasons.contains("1003_1.png超过5M"), reasons);
        assertTrue(reasons.contains("文件【1004_6.png】所属数据图片总数大于5张。"), reasons);

        JSONObject push = JSON.parseObject(Files.readAllLines(BUSINESS_LOG, StandardCharsets.UTF_8).get(0));
        assertEquals("s1", push.getString("shop"));
        JSONArray images = push.getJSONArray("skuImagesList");
        // The image names are sorted because the push order is not fixed.
        assertEquals("[1001_1.png, 1001_2.jpg]", images.stream().map(i -> ((JSONObject) i).getString("skuImageName")).sorted()
                .collect(Collectors.toList()).toString());
        // Stripping the public URL prefix gives the path under target/test-run/files where the
        // stored picture must exist.
        String stored = images.getJSONObject(0).getString("skuImageAddress").replace("http://localhost:8080/files/", "");
        assertTrue(Files.exists(Paths.get("target/test-run/files", stored)));

        // Invalidating the batch removes it from getBatchImportInfo, whose importList then comes
        // back empty.
        assertEquals("0000", postJson("/glutton/batch/invalidRecord", "{\"functionCode\":\"PIC_IMPORT\",\"batchNoList\":[" + batchNo + "]}")
                .getString("respCode"));
        assertEquals(0, postJson("/glutton/batch/getBatchImportInfo", "{\"functionCode\":\"PIC_IMPORT\",\"userId\":\"1\"}")
                .getJSONArray("importList").size());
    }

    @Test
    void aFailedPicturePushFailsEveryPicture() throws Exception {
        // Port 1 on loopback gives a service URL that the push cannot reach. Both pictures are
        // then counted in import_fail, the task ends at status 3 and the record at state 6.
        addFunction("PIC_IMPORT", addService("图片服务", "http://127.0.0.1:1/push"), addTemplate("图片模板", 1, PICTURE_MAPPING));
        long batchNo = chunk("pics.zip", zip("imgs/1001_1.png", 10, "imgs/1002_1.png", 10), 0, 1, "z2").getLongValue("batchNo");
        postJson("/glutton/batch/batchImport", "{\"functionCode\":\"PIC_IMPORT\",\"sign\":\"2\",\"userId\":\"1\",\"name\":\"admin\"}");
        assertEquals(3, finishedTask(batchNo).get("task_status"));
        assertEquals(6, importRecord().get("state"));
        assertEquals(2, importRecord().get("import_fail"));

        // Second round: a server that returns an empty body must also fail both pictures, with the
        // empty-content reason.
        HttpServer empty = answering("");
        try {
            jdbc.update("UPDATE glutton_service SET service_url = ?", urlOf(empty));
            batchNo = chunk("pics.zip", zip("imgs/1003_1.png", 10, "imgs/1004_1.png", 10), 0, 1, "z3").getLongValue("batchNo");
            postJson("/glutton/batch/batchImport", "{\"functionCode\":\"PIC_IMPORT\",\"sign\":\"2\",\"userId\":\"1\",\"name\":\"admin\"}");
            assertEquals(3, finishedTask(batchNo).get("task_status"));
            // Two records exist by now, so the query filters by batch_no instead of using
            // importRecord.
            Map<String, Object> record = jdbc.queryForMap("SELECT * FROM glutton_import_record WHERE batch_no = ?", batchNo);
            assertEquals(2, record.get("import_fail"));
            assertTrue(((String) record.get("fail_reason")).contains("接口返回内容为空"), (String) record.get("fail_reason"));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            empty.stop(0);
        }
    }

    @Test
    void aPictureZipForATemplateIsStoredPushedAndRecordedAsATask() throws Exception {
        addFunction("PIC_IMPORT", addService("图片服务", businessUrl("name")), addTemplate("图片模板", 1, PICTURE_MAPPING));
        // The zip goes in the multipart part named templateZip. Of its three pictures only two are
        // pushed: data_total is 3, success_total is 2, and the failure reason names c.gif.
        JSONObject rsp = upload("/glutton/template/uploadPicZip", "templateZip", "pics.zip",
                zip("pics/a.jpg", 5, "pics/b.png", 5, "pics/c.gif", 5), "functionCode", "PIC_IMPORT", "userId", "7", "name", "admin");
        assertEquals("0000", rsp.getString("respCode"));

        JSONArray pushed = JSON.parseObject(Files.readAllLines(BUSINESS_LOG, StandardCharsets.UTF_8).get(0)).getJSONArray("pics");
        assertEquals(2, pushed.size());
        String url = pushed.getJSONObject(0).getString("url");
        // Stored pictures are placed under glutton/picture/PIC_IMPORT/pics/ behind the public
        // files prefix.
        assertTrue(url.startsWith("http://localhost:8080/files/glutton/picture/PIC_IMPORT/pics/"), url);
        assertTrue(Files.exists(Paths.get("target/test-run/files", url.replace("http://localhost:8080/files/", ""))));

        Map<String, Object> task = jdbc.queryForMap("SELECT * FROM glutton_task");
        assertEquals(2, task.get("task_status"));
        assertEquals(3, task.get("data_total"));
        assertEquals(2, task.get("success_total"));
        // creator_id comes from the userId 7 sent with the upload and is read back as a Long.
        assertEquals(7L, task.get("creator_id"));
        assertTrue(((String) task.get("task_fail_reason")).contains("c.gif"));
        assertTrue(((String) task.get("attachment_url")).endsWith("pics.zip"));

        // A service that answers {"code":"0"} still leaves that task, found by its request_url, at
        // status 1.
        HttpServer noData = answering("{\"code\":\"0\"}");
        try {
            jdbc.update("UPDATE glutton_service SET service_url = ?", urlOf(noData));
            assertEquals("0000", upload("/glutton/template/uploadPicZip", "templateZip", "pics.zip", zip("pics/a.jpg", 5),
                    "functionCode", "PIC_IMPORT", "userId", "7", "name", "admin").getString("respCode"));
            assertEquals(1, jdbc.queryForObject("SELECT task_status FROM glutton_task WHERE request_url = ?", Integer.class, urlOf(noData)));
        } finally {
            noData.stop(0);
        }
    }

    @Test
    void anApiTriggerWithSignTwoImportsAStoredPictureZip() throws Exception {
        addFunction("PIC_IMPORT", addService("图片服务", businessUrl()), addTemplate("图片模板", 1, PICTURE_MAPPING));
        // The zip is written under the files root, and fileUrl names it by the relative path
        // in/pics.zip. That relative path is also what is stored as attachment_url.
        Files.createDirectories(Paths.get("target/test-run/files/in"));
        Files.write(Paths.get("target/test-run/files/in/pics.zip"), zip("pics/a.jpg", 5, "pics/b.png", 5));
        JSONObject rsp = postJson("/glutton/task/api/trigger", "{\"functionCode\":\"PIC_IMPORT\",\"sign\":\"2\",\"userId\":\"3\","
                + "\"name\":\"admin\",\"attachmentName\":\"pics.zip\",\"fileUrl\":\"in/pics.zip\"}");
        assertEquals("0000", rsp.getString("respCode"));
        assertEquals(2, JSON.parseObject(Files.readAllLines(BUSINESS_LOG, StandardCharsets.UTF_8).get(0)).getJSONArray("pics").size());
        Map<String, Object> task = jdbc.queryForMap("SELECT * FROM glutton_task");
        assertEquals(1, task.get("task_status"));
        assertEquals("in/pics.zip", task.get("attachment_url"));

        // Once the service points at port 1, the trigger answers 8888 directly.
        jdbc.update("UPDATE glutton_service SET service_url = 'http://127.0.0.1:1/push'");
        assertEquals("8888", postJson("/glutton/task/api/trigger", "{\"functionCode\":\"PIC_IMPORT\",\"sign\":\"2\",\"userId\":\"3\","
                + "\"name\":\"admin\",\"attachmentName\":\"pics.zip\",\"fileUrl\":\"in/pics.zip\"}").getString("respCode"));
    }
}
