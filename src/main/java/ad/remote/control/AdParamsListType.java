/*
 * Gson type token for reading a JSON array into a list of parameter beans.
 */
package ad.remote.control;

import com.yzzf.ad.config.ad.AdParamsBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AdParamsListType extends TypeToken<List<AdParamsBean>> {}
