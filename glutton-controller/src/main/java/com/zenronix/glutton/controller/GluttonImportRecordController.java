/*
 * Offers one POST endpoint, /glutton/importRecord/getImportDetailPage, that passes a JSON
 * page-query body to the import detail query service and returns its page result unchanged.
 */
package com.zenronix.glutton.controller;

import com.zenronix.glutton.api.GluttonImportDetailPageQryService;
import com.zenronix.glutton.api.bo.GluttonImportDetailPageQryReqBo;
import com.zenronix.glutton.api.bo.GluttonImportDetailPageQryRspBo;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 泛化导入记录查询
 */
@RestController
@RequestMapping("/glutton/importRecord")
public class GluttonImportRecordController {

    private final GluttonImportDetailPageQryService gluttonImportDetailPageQryService;

    public GluttonImportRecordController(GluttonImportDetailPageQryService gluttonImportDetailPageQryService) {
        this.gluttonImportDetailPageQryService = gluttonImportDetailPageQryService;
    }

    /**
     * 分页查询泛化导入明细
     */
    @PostMapping("/getImportDetailPage")
    @ResponseBody
    public GluttonImportDetailPageQryRspBo getImportDetailPage(@RequestBody GluttonImportDetailPageQryReqBo reqBo) {
        // Unlike the handlers in the other controllers here, this one carries @ResponseBody but
        // not @JsonBusiResponseBody, so only @ResponseBody governs how the result is written.
        return gluttonImportDetailPageQryService.getImportDetailPage(reqBo);
    }

}
