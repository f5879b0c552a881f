/*
 * Classifies scanned or entered text into a HistoryBean type by checking markers in a fixed order:
 * email, link, Wi-Fi, contact card, with plain text as the fallback, which also covers null or
 * empty input. Earlier checks win, so text holding both a mailto marker and an http URL counts as
 * email.
 */
package app.qrcode.ui;

import android.text.TextUtils;

import com.mr.wang.scan.bean.HistoryBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫码结果解析工具类
 */
public class QrContentParser {

    public static class DefaultHolder {
        /**
         * Shared instance built with a null config, which the constructor ignores.
         */
        public static final QrContentParser INSTANCE = new QrContentParser(null);
    }

    public QrContentParser(ParserConfig config) {
    }

    /**
     * 解析结果类别
     */
    public int parseResultType(String text) {

        if (!TextUtils.isEmpty(text)) {


            String lower = text.toLowerCase();

            String mathmsg = "MATMSG:TO:".toLowerCase();
            String mailto = "MailTO:".toLowerCase();
            boolean isemail = lower.contains(mathmsg) || lower.contains(mailto);


            if (isemail) {
                return HistoryBean.TYPE_QR_EMAIL;
            }


            Pattern urlRegex = Pattern.compile("((http|ftp|https|Http|Ftp|Https|HTTP|FTP|HTTPS)://).*");

            Matcher valid = urlRegex.matcher(text);

            // The lowercase prefix checks accept any casing of these schemes, and they also accept
            // magnet links.
            boolean isUrl = valid.matches() || lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("magnet:?xt=urn:btih:") ||
                    lower.startsWith("ftp://");

            if (isUrl) {
                return HistoryBean.TYPE_QR_LINK;
            }


            boolean iswifi = lower.contains("WIFI:".toLowerCase());

            // Wi-Fi needs "wifi:" plus "t:", "s:" and "p:" anywhere in the text, ignoring case;
            // "WIFI:T:WPA;S:home;P:pw;;" qualifies.
            boolean isEncryption = lower.contains("T:".toLowerCase()) && lower.contains("S:".toLowerCase()) &&
                    lower.contains("P:".toLowerCase());

            if (iswifi && isEncryption) {
                return HistoryBean.TYPE_QR_WIFI;
            }

            // Unlike the checks above, card markers are matched case-sensitively against the
            // original text.
            boolean isCard = (text.contains("BEGIN:VCARD") && text.contains("END:VCARD")) || text.contains("MECARD:");
            if (isCard) {
                return HistoryBean.TYPE_QR_CONTRACT;
            }

            return HistoryBean.TYPE_QR_TEXT;
        }


        return HistoryBean.TYPE_QR_TEXT;
    }
}
