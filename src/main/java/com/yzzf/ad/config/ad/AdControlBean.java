/*
 * Remote row pairing a module id with its list of ad params. The setters let code build one
 * without a fetch, as NetworkFallbackTest does when it injects controls directly.
 */
package com.yzzf.ad.config.ad;

import cn.bmob.v3.BmobObject;

import java.util.List;

/**
 * Remote table: the ad params of one module (the slot index).
 */
public class AdControlBean extends BmobObject {
    private int moduleId;
    private List<AdParamsBean> adParamsBeans;

    public int getModuleId() { return moduleId; }
    public void setModuleId(int moduleId) { this.moduleId = moduleId; }
    public List<AdParamsBean> getAdParamsBeans() { return adParamsBeans; }
    public void setAdParamsBeans(List<AdParamsBean> adParamsBeans) { this.adParamsBeans = adParamsBeans; }
}
