/*
 * What requestConfigs needs from each loader: timing policy, registry key, queried class.
 */
package app.ads.callback;

import ad.remote.config.AdLoadOptions;

/**
 * 远程配置相关
 */
public interface ConfigRequest<T> {

    AdLoadOptions getPolicy();

    int getIndex(); // 拦截器的index

    Class<T> getConfigClass();

}
