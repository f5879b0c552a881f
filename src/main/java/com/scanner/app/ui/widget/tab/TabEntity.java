/*
 * Supplies the title that CommonTabLayout shows for one tab.
 */
package com.scanner.app.ui.widget.tab;

/**
 * One tab of a CommonTabLayout.
 */
public interface TabEntity {
    String getTitle();
}
