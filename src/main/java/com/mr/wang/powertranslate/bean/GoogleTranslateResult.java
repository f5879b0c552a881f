package com.mr.wang.powertranslate.bean;

import translate.core.TranslateEvent;

/**
 * Result type that selects the Google engine.
 */
public class GoogleTranslateResult implements TranslateEvent {
}
