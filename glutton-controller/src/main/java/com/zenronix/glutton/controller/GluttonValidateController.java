/*
 * Exposes one POST endpoint, validate, with no class-level path prefix, and returns
 * GluttonValidateService's result for the JSON body.
 */
package com.zenronix.glutton.controller;

import com.zenronix.glutton.api.GluttonValidateService;
import com.zenronix.glutton.api.bo.GluttonValidateServiceReqBo;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class GluttonValidateController {
    private GluttonValidateService gluttonValidateService;

    public GluttonValidateController(GluttonValidateService gluttonValidateService) {
        this.gluttonValidateService = gluttonValidateService;
    }

    @PostMapping("validate")
    @ResponseBody
    private Object validate(@RequestBody GluttonValidateServiceReqBo reqBo) {
        // Unlike the other controllers, this handler returns Object and lacks
        // @JsonBusiResponseBody, so only @ResponseBody shapes its output.
        return gluttonValidateService.validate(reqBo);
    }
}
