/*
 * LitePal row that keeps one module's ad params as a JSON string. A later load can rebuild its
 * controls from these saved rows without a new remote query.
 */
package com.yzzf.ad.config.ad;

import org.litepal.crud.LitePalSupport;

/**
 * Saved controls: one row per module with its params as JSON.
 */
public class AdConfigBean extends LitePalSupport {
    private int moduleId;
    private String paramsJson;

    public int getModuleId() { return moduleId; }
    public void setModuleId(int moduleId) { this.moduleId = moduleId; }
    public String getParamsJson() { return paramsJson; }
    public void setParamsJson(String paramsJson) { this.paramsJson = paramsJson; }
}
