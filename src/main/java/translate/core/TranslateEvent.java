package translate.core;

/**
 * 事件
 * */
public interface TranslateEvent {
}
