/*
 * Covers the template endpoints: uploading a template file into the store and serving it back by
 * its link, and answering 404 to a request path that leads outside the store. It also covers
 * listing with labels, detail, edit and delete, and refusing a repeated name or a template in use.
 * Finally it checks exporting a failed task's rows with their reasons, and the reply of /validate.
 */
package com.zenronix.glutton.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;
import com.zenronix.glutton.GluttonTestBase;

class GluttonTemplateControllerTest extends GluttonTestBase {

    @Test
    void anExcelTemplateIsStoredAndOtherFilesAreRefused() throws Exception {
        byte[] content = orders();
        JSONObject rsp = upload("/glutton/template/uploadTemplate", "file", "orders.xlsx", content, "appModule", "ORDER");
        assertEquals("0000", rsp.getString("respCode"));
        // Uploads land under glutton/attachment/template/, then the app module, then the file name
        // as sent.
        assertEquals("glutton/attachment/template/ORDER/orders.xlsx", rsp.getString("templatePath"));
        assertTrue(Arrays.equals(content, Files.readAllBytes(Paths.get("target/test-run/files", rsp.getString("templatePath")))));

        // Only the .txt name differs from the accepted upload, so the refusal rests on the file
        // name.
        assertEquals("1001", upload("/glutton/template/uploadTemplate", "file", "orders.txt", content, "appModule", "ORDER")
                .getString("respCode"));
    }

    @Test
    void aStoredTemplateComesBackThroughItsLinkAndNothingOutsideTheStoreIsServed() throws Exception {
        byte[] content = orders();
        String path = upload("/glutton/template/uploadTemplate", "file", "orders.xlsx", content, "appModule", "ORDER").getString("templatePath");
        postJson("/glutton/template/addTemplate", "{\"templateName\":\"订单模板\",\"templateType\":\"1\",\"templatePath\":\"" + path
                + "\",\"appModule\":\"ORDER\",\"mapping\":\"{}\"}");
        String link = postJson("/glutton/template/qryTemplatePageList", "{\"pageNo\":1,\"pageSize\":10}")
                .getJSONArray("rows").getJSONObject(0).getString("templatePath");
        assertArrayEquals(content, mvc.perform(get(link.replace("http://localhost:8080", ""))).andReturn().getResponse().getContentAsByteArray());

        // outside.xlsx is written next to the business log, outside the file store, and a ../ path
        // to it must answer 404.
        Files.write(BUSINESS_LOG.resolveSibling("outside.xlsx"), content);
        assertEquals(404, mvc.perform(get("/files/../outside.xlsx")).andReturn().getResponse().getStatus());
    }

    @Test
    void aTemplateIsStoredListedWithItsLabelsShownChangedAndRemoved() throws Exception {
        long id = addTemplate("订单明细模板", 2, ORDER_MAPPING);

        JSONObject row = postJson("/glutton/template/qryTemplatePageList", "{\"pageNo\":1,\"pageSize\":10}")
                .getJSONArray("rows").getJSONObject(0);
        // Type 2 is labelled 多表 in both the list and the detail, and the detail returns the
        // mapping unchanged.
        assertEquals("多表", row.getString("templateTypeStr"));
        assertEquals("订单中心", row.getString("appModuleStr"));

        JSONObject detail = postJson("/glutton/template/qryTemplateDetail", "{\"templateId\":" + id + "}");
        assertEquals("0000", detail.getString("respCode"));
        assertEquals("多表", detail.getJSONObject("gluttonTemplateDataBO").getString("templateTypeStr"));
        assertEquals(ORDER_MAPPING, detail.getJSONObject("gluttonTemplateDataBO").getString("mapping"));

        String edit = "{\"templateId\":" + id + ",\"templateName\":\"新模板\",\"templateType\":\"1\",\"templatePath\":\"a.xlsx\","
                + "\"appModule\":\"ORDER\",\"mapping\":\"{}\",\"name\":\"u\"}";
        assertEquals("0000", postJson("/glutton/template/editTemplate", edit).getString("respCode"));
        assertEquals("新模板", jdbc.queryForObject("SELECT template_name FROM glutton_template", String.class));

        assertEquals("0000", postJson("/glutton/template/deleteTemplate", "{\"templateId\":" + id + "}").getString("respCode"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM glutton_template", Integer.class));
    }

    @Test
    void aRepeatedNameOrATemplateInUseIsRefused() throws Exception {
        long id = addTemplate("订单模板", 1, ORDER_MAPPING);
        String again = "{\"templateName\":\"订单模板\",\"templateType\":\"1\",\"templatePath\":\"a.xlsx\",\"appModule\":\"ORDER\",\"mapping\":\"{}\"}";
        // A repeated template name gets 2004; once a function uses the template, delete gets 2006.
        assertEquals("2004", postJson("/glutton/template/addTemplate", again).getString("respCode"));

        addFunction("ORDER_IMPORT", addService("订单服务", "http://127.0.0.1:1/a"), id);
        assertEquals("2006", postJson("/glutton/template/deleteTemplate", "{\"templateId\":" + id + "}").getString("respCode"));
    }

    @Test
    void downloadFailDataWritesEachReasonIntoItsRow() throws Exception {
        orderFunction();
        long taskId = upload("/glutton/task/trigger", "file", "orders.xlsx", orders(),
                "functionCode", "ORDER_IMPORT", "userId", "1", "name", "admin", "executionWay", "1").getLongValue("taskId");

        // The reply carries the workbook as Base64 in fileContent.
        JSONObject rsp = postJson("/glutton/template/downloadFailData", "{\"taskId\":" + taskId + "}");
        assertEquals("0000", rsp.getString("respCode"));
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(Base64.getDecoder().decode(rsp.getString("fileContent"))))) {
            Sheet sheet = workbook.getSheet("订单");
            // Column D of the header row gets the reason title; the passing row at index 1 gets no
            // cell, and the failing row at index 2 gets its reason.
            assertEquals("失败原因", sheet.getRow(0).getCell(3).getStringCellValue());
            assertNull(sheet.getRow(1).getCell(3));
            assertEquals("orderNo is required", sheet.getRow(2).getCell(3).getStringCellValue());
        }

        // An id other than this task's answers 4001.
        assertEquals("4001", postJson("/glutton/template/downloadFailData", "{\"taskId\":1}").getString("respCode"));
        // With every record marked passed there is nothing to export, and fileContent is absent.
        jdbc.update("UPDATE glutton_main_data_record SET status = 1");
        assertNull(postJson("/glutton/template/downloadFailData", "{\"taskId\":" + taskId + "}").getString("fileContent"));
    }

    @Test
    void validateAnswersAsItsServiceIsWritten() throws Exception {
        addService("订单服务", "http://127.0.0.1:1/a");
        JSONObject rsp = postJson("/validate", "{\"validateStr\":\"x\",\"name\":\"admin\"}");
        // The reply holds a respCode key whose value is null.
        assertTrue(rsp.containsKey("respCode"));
        assertNull(rsp.getString("respCode"));
    }
}
