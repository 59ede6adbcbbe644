/*
 * Exposes three POST endpoints under /glutton/batch for batch imports: starting an import,
 * querying an import's information, and invalidating a record. Each handler reads a JSON request
 * body into its request object, passes it unchanged to one of three injected services, and returns
 * that service's response object, so every business rule lives in the services. The controller
 * holds no state beyond the final service references set once in the constructor, and the three
 * endpoints impose no order of calls on each other.
 */
package com.zenronix.glutton.controller;

import com.zenronix.glutton.annotation.JsonBusiResponseBody;
import com.zenronix.glutton.api.GluttonBatchImportInvalidateService;
import com.zenronix.glutton.api.GluttonBatchImportQryService;
import com.zenronix.glutton.api.GluttonBatchImportService;
import com.zenronix.glutton.api.bo.GluttonBatchImportInvalidateReqBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportInvalidateRspBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportQryReqBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportQryRspBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportReqBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportRspBO;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 泛化批量导入接口
 */
@RestController
@RequestMapping("/glutton/batch")
public class GluttonBatchController {

  /**
   * Serves only the getBatchImportInfo endpoint.
   */
  private final GluttonBatchImportQryService gluttonBatchImportQryService;

  private final GluttonBatchImportService gluttonBatchImportService;

  private final GluttonBatchImportInvalidateService gluttonBatchImportInvalidateService;

  public GluttonBatchController(
      GluttonBatchImportQryService gluttonBatchImportQryService,
      GluttonBatchImportService gluttonBatchImportService,
      GluttonBatchImportInvalidateService gluttonBatchImportInvalidateService) {
    this.gluttonBatchImportQryService = gluttonBatchImportQryService;
    this.gluttonBatchImportService = gluttonBatchImportService;
    this.gluttonBatchImportInvalidateService = gluttonBatchImportInvalidateService;
  }

  /**
   * The path has no leading slash; Spring joins it to the class mapping, giving
   * /glutton/batch/batchImport.
   */
  @PostMapping("batchImport")
  @JsonBusiResponseBody
  private GluttonBatchImportRspBO batchImport(@RequestBody GluttonBatchImportReqBO reqBo) {
    return gluttonBatchImportService.batchImport(reqBo);
  }

  @PostMapping("getBatchImportInfo")
  @JsonBusiResponseBody
  private GluttonBatchImportQryRspBO getBatchImportInfo(
      @RequestBody GluttonBatchImportQryReqBO reqBo) {
    return gluttonBatchImportQryService.getBatchImportInfo(reqBo);
  }

  /**
   * Delegates to the invalidate service, so any check on whether the record may be invalidated
   * happens there, not here.
   */
  @PostMapping("invalidRecord")
  @JsonBusiResponseBody
  private GluttonBatchImportInvalidateRspBO invalidRecord(
      @RequestBody GluttonBatchImportInvalidateReqBO reqBo) {
    return gluttonBatchImportInvalidateService.invalidRecord(reqBo);
  }
}
