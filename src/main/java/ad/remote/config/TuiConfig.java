package ad.remote.config;

import github.hellocsl.simpleconfig.annotation.APPLY;
import github.hellocsl.simpleconfig.annotation.CONFIG;

/**
 * 远程 tui 配置
 */
@CONFIG(name = "remote_tui_config")
public interface TuiConfig {

    //是否开启
    @APPLY(key = "remote_open")
    void setOpen(boolean open);

    //隐藏比例
    @APPLY(key = "remote_hide_rate")
    void setHideRate(int hideRate);

    //起始值
    @APPLY(key = "remote_begin")
    void setBegin(int begin);

    //次数
    @APPLY(key = "remote_times")
    void setTimes(int times);
}
