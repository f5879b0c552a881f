package ad.remote.control;

import com.yzzf.ad.config.ad.AdParamsBean;

import e.h.b.b.TypeToken;

import java.util.List;

/**
 * Subclass captures List<AdParamsBean> as a runtime type for Gson parsing in refreshControls.
 */
public final class AdParamsListType extends TypeToken<List<AdParamsBean>> {}
