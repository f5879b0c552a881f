/*
 * Wraps a list of HistoryBean items in one object; the constructor keeps the given list itself.
 */
package app.history;

import com.mr.wang.scan.bean.HistoryBean;

import java.util.List;

/**
 * 历史记录列表
 *
 */

public class HistoryList {
    public List<HistoryBean> beans;

    public HistoryList(List<HistoryBean> beans) {
        this.beans = beans;
    }
}
