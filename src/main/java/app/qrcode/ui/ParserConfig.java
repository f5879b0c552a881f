/*
 * Empty settings type; QrContentParser accepts one but ignores it.
 */
package app.qrcode.ui;

public class ParserConfig {
}
