package app.scan.progress;

/**
 * 构造方法的标记类型，只作为占位参数使用
 */
public class EmptyPlaceholder {
}
