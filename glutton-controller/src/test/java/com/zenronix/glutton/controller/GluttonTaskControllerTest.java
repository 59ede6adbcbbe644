/*
 * Exercises the import-task endpoints against a running application context. Files are uploaded
 * through trigger, and the resulting task and per-row records are read back through JDBC. The body
 * pushed to the business service is read from the last line of the business log. Local HttpServer
 * instances serve as business services or file hosts with chosen answers, delays or absent paths.
 * Tests cover background and in-request runs, sub-sheets, pictures, failed pushes, progress with
 * an interrupt, retries with the same or a changed file, listing, deletion, and the API triggers
 * that fetch files by stored path or URL.
 */
package com.zenronix.glutton.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import cn.hutool.core.io.IoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zenronix.glutton.GluttonTestBase;

class GluttonTaskControllerTest extends GluttonTestBase {

    /**
     * Used only to wait for running imports to drain after an interrupt; the cast in that wait
     * means the bean must be a ThreadPoolExecutor.
     */
    @Autowired
    private ExecutorService importTaskPool;

    /**
     * Puts functionCode, userId 1 and name admin ahead of any extra name-value pairs and always
     * uploads as orders.xlsx; for example, trigger("X", f, "executionWay", "1") sends an 8-entry
     * array.
     */
    private JSONObject trigger(String code, byte[] file, String... more) throws Exception {
        String[] params = new String[6 + more.length];
        System.arraycopy(new String[]{"functionCode", code, "userId", "1", "name", "admin"}, 0, params, 0, 6);
        System.arraycopy(more, 0, params, 6, more.length);
        return upload("/glutton/task/trigger", "file", "orders.xlsx", file, params);
    }

    private List<Map<String, Object>> records(long taskId) {
        return jdbc.queryForList("SELECT linenum, status, fail_reason FROM glutton_main_data_record WHERE task_id = ? ORDER BY linenum", taskId);
    }

    /**
     * Reads only the final line of the business log, so it returns the body of the latest push,
     * with each push logged as one JSON line.
     */
    private JSONObject lastPush() throws Exception {
        List<String> lines = Files.readAllLines(BUSINESS_LOG, StandardCharsets.UTF_8);
        return JSON.parseObject(lines.get(lines.size() - 1));
    }

    @Test
    void aBackgroundImportEndsPartlySuccessfulWithItsCountsRecordsAndFailReasonFile() throws Exception {
        orderFunction();
        // requestParam carries extra fields, and batch b1 shows up at the top level of the pushed
        // body beside orderList.
        JSONObject rsp = trigger("ORDER_IMPORT", orders(), "requestParam", "{\"batch\":\"b1\"}");
        assertEquals("0000", rsp.getString("respCode"));
        Map<String, Object> task = finishedTask(rsp.getLongValue("taskId"), "failreason_url");
        assertEquals(2, task.get("task_status"));
        assertEquals(3, task.get("data_total"));
        assertEquals(2, task.get("success_total"));

        List<Map<String, Object>> records = records(rsp.getLongValue("taskId"));
        assertEquals(1, records.get(0).get("status"));
        assertEquals(2, records.get(1).get("status"));
        assertEquals("orderNo is required", records.get(1).get("fail_reason"));
        assertEquals(1, records.get(2).get("status"));

        // All three rows are pushed, the failing one included, and the amount arrives as the text
        // 12.5.
        JSONObject push = lastPush();
        assertEquals("b1", push.getString("batch"));
        assertEquals(3, push.getJSONArray("orderList").size());
        assertEquals("12.5", push.getJSONArray("orderList").getJSONObject(0).getString("amount"));

        // The fail-reason file is resolved under target/test-run/files. Two rows precede the data,
        // and row 1 holds the reason header in column E. One failed row therefore gives a last row
        // index of 2, meaning 3 rows, with line number 3 in column A.
        try (InputStream in = Files.newInputStream(Paths.get("target/test-run/files", (String) task.get("failreason_url")));
             Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            assertEquals("失败原因", sheet.getRow(1).getCell(4).getStringCellValue());
            assertEquals(3, sheet.getRow(2).getCell(0).getNumericCellValue());
            assertEquals("orderNo is required", sheet.getRow(2).getCell(4).getStringCellValue());
            assertEquals(3, sheet.getLastRowNum() + 1);
        }
    }

    @Test
    void anImportInTheRequestThreadAnswersItsFailuresAndEndsFailedWhenNoRowPasses() throws Exception {
        orderFunction();
        // Two data rows both have an empty order number, so no row can pass.
        byte[] noOrderNo = workbook(false, "订单", new String[][]{{"订单号", "买家"}, {"", "李四"}, {"", "王五"}});
        JSONObject rsp = trigger("ORDER_IMPORT", noOrderNo, "executionWay", "1");
        // A run in the request thread answers 8888 when rows fail, and respDesc holds one reason
        // per failed row as a JSON array.
        assertEquals("8888", rsp.getString("respCode"));
        assertEquals("[\"orderNo is required\",\"orderNo is required\"]", rsp.getString("respDesc"));
        Map<String, Object> task = finishedTask(rsp.getLongValue("taskId"));
        // Status 3 marks a task in which every row failed.
        assertEquals(3, task.get("task_status"));
        assertEquals(0, task.get("success_total"));

        // A workbook built with the flag true and one valid row passes, and getFailReason on that
        // task answers 8888 because it has no failure to report.
        JSONObject xls = trigger("ORDER_IMPORT", workbook(true, "订单", new String[][]{{"订单号"}, {"A1"}}), "executionWay", "1");
        assertEquals("0000", xls.getString("respCode"));
        assertEquals("8888", postJson("/glutton/task/api/getFailReason", "{\"taskId\":" + xls.getLongValue("taskId") + "}")
                .getString("respCode"));
    }

    @Test
    void anAnswerWithoutDataOrWithANullListStillSettlesEveryRow() throws Exception {
        HttpServer noData = answering("{\"code\":\"0\"}");
        HttpServer nullList = answering("{\"code\":\"0\",\"data\":{\"failReasonList\":[{\"lineNum\":3,\"failReason\":\"坏行\"}],"
                + "\"successReasonList\":null}}");
        try {
            long templateId = addTemplate("订单模板", 1, ORDER_MAPPING);
            addFunction("ORDER_IMPORT", addService("无数据服务", urlOf(noData)), templateId);
            addFunction("ORDER_NULL", addService("空列表服务", urlOf(nullList)), templateId);
            // With no data in the answer, every row counts as a success: status 1, with 3 of 3
            // passed.
            Map<String, Object> task = finishedTask(trigger("ORDER_IMPORT", orders(), "executionWay", "1").getLongValue("taskId"));
            assertEquals(1, task.get("task_status"));
            assertEquals(3, task.get("success_total"));

            long taskId = trigger("ORDER_NULL", orders(), "executionWay", "1").getLongValue("taskId");
            assertEquals(2, finishedTask(taskId).get("success_total"));
            assertEquals("坏行", records(taskId).get(1).get("fail_reason"));
        } finally {
            noData.stop(0);
            nullList.stop(0);
        }
    }

    @Test
    void anUnreadableFileFailsTheTaskInsteadOfLeavingItRunning() throws Exception {
        orderFunction();
        // Bytes that no workbook reader can parse still bring the task to status 3, which progress
        // labels as 全部失败.
        long taskId = trigger("ORDER_IMPORT", "not a workbook".getBytes(StandardCharsets.UTF_8)).getLongValue("taskId");
        assertEquals(3, finishedTask(taskId).get("task_status"));
        assertEquals("全部失败", postJson("/glutton/task/queryTaskProgress", "{\"taskId\":" + taskId + "}").getString("taskStatusDesc"));
    }

    @Test
    void picturesInASheetReachTheirRowsPastOtherShapes() throws Exception {
        // substring(1) drops the leading brace of ORDER_MAPPING, so containPictures becomes its
        // first key; this needs ORDER_MAPPING to be a JSON object with at least one key.
        String mapping = "{\"containPictures\":\"1\"," + ORDER_MAPPING.substring(1);
        addFunction("ORDER_IMPORT", addService("订单服务", businessUrl()), addTemplate("订单模板", 1, mapping));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            XSSFSheet sheet = workbook.createSheet("订单");
            sheet.createRow(0).createCell(0).setCellValue("订单号");
            XSSFRow row = sheet.createRow(1);
            row.createCell(0).setCellValue("A001");
            row.createCell(1).setCellValue("图");
            XSSFDrawing drawing = sheet.createDrawingPatriarch();
            // The text box is added before the picture, so the drawing's first shape is not a
            // picture and the import must look past it.
            drawing.createTextbox(new XSSFClientAnchor(0, 0, 0, 0, 3, 3, 5, 5)).setText("备注");
            // The picture is anchored from column 1, row 1 to column 2, row 2, so it belongs to
            // cell B2 in the A001 row.
            drawing.createPicture(new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 2, 2), workbook.addPicture(png.toByteArray(), Workbook.PICTURE_TYPE_PNG));
            workbook.write(file);
        }
        assertEquals("0000", trigger("ORDER_IMPORT", file.toByteArray(), "executionWay", "1").getString("respCode"));
        String buyer = lastPush().getJSONArray("orderList").getJSONObject(0).getString("buyer");
        // The cell text 图 is replaced by a link to the stored picture under the files URL, ending
        // in .png.
        assertTrue(buyer.startsWith("http://localhost:8080/files/") && buyer.endsWith(".png"), buyer);
    }

    @Test
    void aSubSheetNestsItsRowsInTheirMainRow() throws Exception {
        // 订单 is the main sheet, keyed by orderNo. A 明细 row joins the main row whose orderNo
        // matches relParentSheetField and goes into that row's items list. Its mappings list
        // column B before A, so columns are matched by letter, not by list order.
        String mapping = "{\"dataFieldCode\":\"orderList\",\"sheetConfigInfo\":[{\"headerLineNo\":1,\"sheetName\":\"订单\","
                + "\"primaryFieldCode\":\"orderNo\",\"fieldMappings\":[{\"columnNo\":\"A\",\"fieldCode\":\"orderNo\"}]},"
                + "{\"headerLineNo\":1,\"sheetName\":\"明细\",\"relParentSheetField\":\"orderNo\",\"parentFieldCode\":\"items\","
                + "\"fieldMappings\":[{\"columnNo\":\"B\",\"fieldCode\":\"sku\"},{\"columnNo\":\"A\",\"fieldCode\":\"orderNo\"}]}]}";
        addFunction("ORDER_ITEMS", addService("订单服务", businessUrl()), addTemplate("订单明细模板", 2, mapping));
        // The A001 detail rows are split by an A002 row, so grouping must gather rows by key while
        // keeping sheet order within each group.
        byte[] file = workbook(false, "订单", new String[][]{{"订单号"}, {"A001"}, {"A002"}},
                "明细", new String[][]{{"订单号", "商品"}, {"A001", "苹果"}, {"A002", "桃"}, {"A001", "梨"}});
        assertEquals("0000", trigger("ORDER_ITEMS", file, "executionWay", "1").getString("respCode"));

        JSONArray orders = lastPush().getJSONArray("orderList");
        assertEquals(2, orders.size());
        JSONArray items = orders.getJSONObject(0).getJSONArray("items");
        assertEquals(2, items.size());
        assertEquals("苹果", items.getJSONObject(0).getString("sku"));
        assertEquals("梨", items.getJSONObject(1).getString("sku"));
        assertEquals("桃", orders.getJSONObject(1).getJSONArray("items").getJSONObject(0).getString("sku"));
    }

    @Test
    void aFailedPushFailsEveryRowAndTheTask() throws Exception {
        // The service points at port 1 on the loopback host, where the push fails.
        addFunction("ORDER_IMPORT", addService("订单服务", "http://127.0.0.1:1/push"), addTemplate("订单模板", 1, ORDER_MAPPING));
        long taskId = trigger("ORDER_IMPORT", orders()).getLongValue("taskId");
        assertEquals(3, finishedTask(taskId).get("task_status"));
        for (Map<String, Object> record : records(taskId)) {
            assertEquals(2, record.get("status"));
            // Every record is failed, and each reason carries the push-error prefix.
            assertTrue(((String) record.get("fail_reason")).startsWith("推送数据异常："));
        }
    }

    @Test
    void unknownFunctionsOtherFilesAndAMissingCodeAreRefused() throws Exception {
        orderFunction();
        // An unknown code answers a not-found message. A .txt name is refused even with workbook
        // bytes, so that check rests on the file name. An empty code gets 1000.
        assertEquals("功能编码不存在", trigger("NONE", orders()).getString("respDesc"));
        assertEquals("上传的文件不是Excel文件", upload("/glutton/task/trigger", "file", "a.txt", orders(),
                "functionCode", "ORDER_IMPORT", "userId", "1").getString("respDesc"));
        assertEquals("1000", trigger("", orders()).getString("respCode"));
    }

    @Test
    void progressAndAnInterruptKeepTheCountsAndReasonAsTheyStood() throws Exception {
        // pushed opens once the first push arrives; release holds back pushes until the finally
        // block.
        CountDownLatch pushed = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            pushed.countDown();
            try {
                // Only the body holding A001 is answered at once; any other push waits up to 20
                // seconds for release, which keeps the task running.
                if (!new String(IoUtil.readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8).contains("A001")) {
                    release.await(20, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the answer is still sent below.
                Thread.currentThread().interrupt();
            }
            byte[] body = "{\"code\":\"0\",\"data\":{\"failReasonList\":[]}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Three handler threads let held pushes wait without blocking later requests.
        slow.setExecutor(Executors.newFixedThreadPool(3));
        slow.start();
        try {
            long serviceId = addService("慢服务", "http://127.0.0.1:" + slow.getAddress().getPort() + "/push");
            // customShardSize 1 makes each row a push of its own, so A001 can succeed while the
            // other rows are held.
            addFunction("ORDER_IMPORT", serviceId, addTemplate("订单模板", 1, "{\"customShardSize\":\"1\"," + ORDER_MAPPING.substring(1)));
            long taskId = trigger("ORDER_IMPORT", orders()).getLongValue("taskId");
            assertTrue(pushed.await(20, TimeUnit.SECONDS));

            JSONObject progress = postJson("/glutton/task/queryTaskProgress", "{\"taskId\":" + taskId + "}");
            // Polls up to 100 times, 100 ms apart (about 10 seconds), until the A001 success is
            // counted.
            for (int i = 0; i < 100 && progress.getIntValue("successTotal") == 0; i++) {
                Thread.sleep(100);
                progress = postJson("/glutton/task/queryTaskProgress", "{\"taskId\":" + taskId + "}");
            }
            // With rows still held, the task is in progress and already knows its total of 3.
            assertEquals("进行中", progress.getString("taskStatusDesc"));
            assertEquals(3, progress.getIntValue("dataTotal"));

            assertEquals("0000", postJson("/glutton/task/interrupt", "{\"taskId\":" + taskId + ",\"userId\":\"1\"}").getString("respCode"));
            // Waits, again at most about 10 seconds, for the import pool to have no active thread,
            // so the task row is read only after the import has stopped.
            for (int i = 0; i < 100 && ((ThreadPoolExecutor) importTaskPool).getActiveCount() > 0; i++) {
                Thread.sleep(100);
            }
            Map<String, Object> interrupted = finishedTask(taskId);
            // The interrupted task keeps the counts it had reached, 1 of 3, and ends partly
            // successful with a reason naming user 1; the last row gets the same reason.
            assertEquals(2, interrupted.get("task_status"));
            assertEquals(3, interrupted.get("data_total"));
            assertEquals(1, interrupted.get("success_total"));
            assertEquals("用户【1】手动中断。", interrupted.get("task_fail_reason"));
            assertEquals("用户【1】手动中断。", records(taskId).get(2).get("fail_reason"));
        } finally {
            // Opening release frees any handler thread still waiting before the server stops.
            release.countDown();
            slow.stop(0);
        }
    }

    @Test
    void aFailedImportIsRetriedAndRetriedWithAChangedFile() throws Exception {
        addFunction("ORDER_IMPORT", addService("订单服务", "http://127.0.0.1:1/push"), addTemplate("订单模板", 1, ORDER_MAPPING));
        long taskId = trigger("ORDER_IMPORT", orders()).getLongValue("taskId");
        assertEquals(3, finishedTask(taskId).get("task_status"));

        // Every service now points at the answering business service; status 2 after the retry
        // shows that the row without an order number still fails.
        jdbc.update("UPDATE glutton_service SET service_url = ?", businessUrl("orderNo"));
        assertEquals("0000", postJson("/glutton/task/reTrigger", "{\"taskId\":" + taskId + ",\"userId\":\"1\",\"name\":\"admin\"}")
                .getString("respCode"));
        assertEquals(2, finishedTask(taskId).get("task_status"));
        JSONObject progress = postJson("/glutton/task/queryTaskProgress", "{\"taskId\":" + taskId + "}");
        assertEquals("部分成功", progress.getString("taskStatusDesc"));
        // A finished task reports 100.00% progress.
        assertEquals("100.00%", progress.getString("progressRate"));

        // Interrupting without a userId records a different fixed reason; the SELECT needs no
        // WHERE because this test holds a single task.
        assertEquals("0000", postJson("/glutton/task/interrupt", "{\"taskId\":" + taskId + "}").getString("respCode"));
        assertEquals("主动中断任务", jdbc.queryForObject("SELECT task_fail_reason FROM glutton_task", String.class));
        byte[] fixed = workbook(false, "订单", new String[][]{{"订单号"}, {"A001"}, {"A002"}});
        String before = jdbc.queryForObject("SELECT attachment_url FROM glutton_task", String.class);
        // Retrying with a two-row file in which every row has an order number gives status 1 with
        // 2 successes and a new attachment path.
        assertEquals("0000", upload("/glutton/task/changeFileAndRetry", "file", "fixed.xlsx", fixed,
                "taskId", String.valueOf(taskId), "userId", "1", "name", "admin").getString("respCode"));
        Map<String, Object> task = finishedTask(taskId);
        assertEquals(1, task.get("task_status"));
        assertEquals(2, task.get("success_total"));
        assertNotEquals(before, task.get("attachment_url"));
    }

    @Test
    void listsFailReasonPagesAndDelete() throws Exception {
        orderFunction();
        long taskId = trigger("ORDER_IMPORT", orders(), "executionWay", "1").getLongValue("taskId");

        // Listing by userId 1 finds the task with its template name, labels, progress, fail
        // reasons and an absolute attachment link under the app module; userId 2 sees none.
        JSONObject row = postJson("/glutton/task/qryTaskPageList", "{\"pageNo\":1,\"pageSize\":10,\"userId\":\"1\"}")
                .getJSONArray("rows").getJSONObject(0);
        assertEquals("订单模板", row.getString("templateName"));
        assertEquals("部分成功", row.getString("taskStatusStr"));
        assertEquals("100.00%", row.getString("taskProgress"));
        assertTrue(row.getJSONArray("taskFailReasonList").contains("orderNo is required"));
        assertTrue(row.getString("attachmentUrl").startsWith("http://localhost:8080/files/glutton/attachment/ORDER/"));
        assertEquals(0, postJson("/glutton/task/qryTaskPageList", "{\"pageNo\":1,\"pageSize\":10,\"userId\":\"2\"}")
                .getJSONArray("rows").size());

        JSONObject fails = postJson("/glutton/task/qryTaskFailReasonPageListByTaskId", "{\"taskId\":" + taskId + ",\"pageNo\":1,\"pageSize\":10}");
        assertEquals(1, fails.getIntValue("recordsTotal"));
        assertEquals(3, fails.getJSONArray("rows").getJSONObject(0).getIntValue("linenum"));
        postJson("/glutton/task/interrupt", "{\"taskId\":" + taskId + "}");
        // After an interrupt, the task's own reason is listed first, ahead of the row reasons.
        JSONArray withTaskReason = postJson("/glutton/task/qryTaskFailReasonPageListByTaskId", "{\"taskId\":" + taskId
                + ",\"pageNo\":1,\"pageSize\":10}").getJSONArray("rows");
        assertEquals("主动中断任务", withTaskReason.getJSONObject(0).getString("failReason"));
        assertEquals(3, withTaskReason.getJSONObject(1).getIntValue("linenum"));

        // Deleting the task also removes its row records.
        assertEquals("0000", postJson("/glutton/task/deleteTask", "{\"taskIdList\":[" + taskId + "]}").getString("respCode"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM glutton_task", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM glutton_main_data_record", Integer.class));
    }

    @Test
    void apiTriggersTakeAStoredPathOrAnHttpUrlAndBuildTheFailReasonFile() throws Exception {
        orderFunction();
        byte[] file = orders();
        // Stored paths are relative to target/test-run/files, so in/orders.xlsx resolves to the
        // file written here.
        Files.createDirectories(Paths.get("target/test-run/files/in"));
        Files.write(Paths.get("target/test-run/files/in/orders.xlsx"), file);
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/orders.xlsx", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        files.start();
        try {
            String body = "{\"functionCode\":\"ORDER_IMPORT\",\"userId\":\"1\",\"name\":\"admin\",\"attachmentName\":\"orders.xlsx\",\"executionWay\":1,";
            // Run in the request thread, the stored-path trigger answers the line-3 reason as a
            // one-entry JSON array.
            JSONObject stored = postJson("/glutton/task/api/trigger", body + "\"fileUrl\":\"in/orders.xlsx\"}");
            assertEquals("[\"orderNo is required\"]", stored.getString("respDesc"));
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/orders.xlsx";
            long taskId = postJson("/glutton/task/api/trigger", body + "\"fileUrl\":\"" + url + "\"}").getLongValue("taskId");
            assertEquals(2, finishedTask(taskId).get("task_status"));
            // A URL with nothing served at it answers 1001.
            assertEquals("1001", postJson("/glutton/task/api/trigger", body + "\"fileUrl\":\"" + url.replace("orders", "none") + "\"}").getString("respCode"));
            assertEquals("文件地址的主机不在允许下载的文件服务器内", postJson("/glutton/task/api/trigger", body + "\"fileUrl\":\""
                    + url.replace("127.0.0.1", "localhost") + "\"}").getString("respDesc"));

            // Each API reTrigger here is preceded by setting the task to status 3, the failed
            // state.
            jdbc.update("UPDATE glutton_task SET task_status = 3 WHERE task_id = ?", taskId);
            assertEquals("0000", postJson("/glutton/task/api/reTrigger", "{\"taskId\":" + taskId + ",\"userId\":\"1\"}").getString("respCode"));
            assertEquals(2, finishedTask(taskId).get("task_status"));

            Files.write(Paths.get("target/test-run/files/in/fixed.xlsx"), workbook(false, "订单", new String[][]{{"订单号"}, {"A9"}}));
            jdbc.update("UPDATE glutton_task SET task_status = 3 WHERE task_id = ?", taskId);
            // A retry that passes fileUrl and attachmentName swaps in the one-row file, giving 1
            // success.
            assertEquals("0000", postJson("/glutton/task/api/reTrigger", "{\"taskId\":" + taskId
                    + ",\"userId\":\"1\",\"fileUrl\":\"in/fixed.xlsx\",\"attachmentName\":\"fixed.xlsx\"}").getString("respCode"));
            assertEquals(1, finishedTask(taskId).get("success_total"));

            // With every stored fail-reason path cleared, getFailReason must build the file again,
            // and the path it answers is the one it saved for the task.
            jdbc.update("UPDATE glutton_task SET failreason_url = NULL");
            long failedId = stored.getLongValue("taskId");
            JSONObject failReason = postJson("/glutton/task/api/getFailReason", "{\"taskId\":" + failedId + "}");
            assertEquals("0000", failReason.getString("respCode"));
            String path = jdbc.queryForObject("SELECT failreason_url FROM glutton_task WHERE task_id = ?", String.class, failedId);
            assertEquals(path, failReason.getString("failreasonUrl"));
            try (InputStream in = Files.newInputStream(Paths.get("target/test-run/files", path));
                 Workbook workbook = WorkbookFactory.create(in)) {
                // The rebuilt file has its own reason sheet, with the reason in column D of row 1.
                assertEquals("orderNo is required", workbook.getSheet("失败原因记录页面").getRow(1).getCell(3).getStringCellValue());
            }
        } finally {
            files.stop(0);
        }
    }
}
