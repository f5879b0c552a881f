/*
 * Accepts only file names made entirely of ASCII digits: 123 passes, while 12a, 12.jpg and an
 * empty name are rejected.
 */
package app.support;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

// 过滤文件名， 只保留文件名为数字的文件
public final class NumericFileFilter implements FilenameFilter {

    public Pattern digitsPattern;

    public NumericFileFilter() {
        digitsPattern = Pattern.compile("^[0-9]+$");
    }

    @Override
    public boolean accept(File dir, String name) {
        return digitsPattern.matcher(name).matches();
    }
}
