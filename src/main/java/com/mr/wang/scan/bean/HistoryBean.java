/*
 * Holds one scan history record that LitePal stores through LitePalSupport and that the activities
 * pass between screens as a Serializable intent extra. Two integer codes classify a record:
 * folderType picks the folder (QR, translate, OCR, card or scanned QR), and type picks the exact
 * recognition kind. Each is limited to its list by a source-retained IntDef. loadType holds a
 * loading, error or success state. operation and selected are marked @Column(ignore = true), so
 * LitePal does not store them. content and translateContent hold the source and translated text,
 * and BCP holds the language pair built by setBCP.
 */
package com.mr.wang.scan.bean;

import android.support.annotation.IntDef;

import app.util.StringUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 这里是使用的LitePal，
 * 这里自带主键，不用自己添加，用就是Long id;
 */
public class HistoryBean extends LitePalSupport implements Serializable {
    /**
     * Codes for loadType: 0 loading, 1 error, 2 success. No IntDef covers them, so setLoadType
     * accepts any int without a lint warning.
     */
    public static int LOADING = 0;
    public static int ERROR = 1;
    public static int SUCCESS = 2;

    /**
     * Current load state, one of LOADING, ERROR or SUCCESS. Both history activities overwrite it
     * when an updated bean with the same id arrives.
     */
    public int loadType;

    /**
     * 文件夹类型
     */
    public static final int QR_TYPE = 0;
    public static final int TRANSLATE_TYPE = 1;
    public static final int OCR_TYPE = 2;
    public static final int CARD_TYPE = 3;
    public static final int QR_TYPE_SCAN = 4;
    /**
     * Defaults to OCR_TYPE, so a record whose folder is never set counts as OCR. MyPdfActivity
     * then opens it in OcrResultActivity, and MyCardActivity ignores its clicks.
     */
    @FolderType
    public int folderType = OCR_TYPE;

    /**文本识别*/
    public static final int TYPE_OCR_TEXT = 0;
    /**身份证识别*/
    public static final int TYPE_OCR_ID_CARD = 1;
    /**银行卡识别*/
    public static final int TYPE_OCR_BANK_CARD = 2;
    /**行驶证识别*/
    public static final int TYPE_OCR_DRIVER_CARD = 3;
    /**名片识别*/
    public static final int TYPE_OCR_BUSINESS = 5;
    /**手册识别*/
    public static final int TYPE_OCR_BOOKLET = 4;
    /**通用识别*/
    public static final int TYPE_OCR_OTHER = 6;

    /**普通文本识别*/
    public static final int TYPE_QR_TEXT = 7;
    /**连接识别*/
    public static final int TYPE_QR_LINK = 8;
    /**wifi识别*/
    public static final int TYPE_QR_WIFI = 9;
    /**邮箱识别*/
    public static final int TYPE_QR_EMAIL = 10;
    /**联系人识别*/
    public static final int TYPE_QR_CONTRACT = 11;
    /**条形码识别*/
    public static final int TYPE_QR_SCAN_BAR = 12;

    /**翻译识别*/
    public static final int TYPE_TRANSLATE = 13;

    /**
     * One of the fourteen codes 0 to 13 listed in SecType. Booklet is 4 and business card is 5, so
     * the numbers do not follow the order of the declarations above.
     */
    @SecType
    public int type;

    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 识别出的图片地址
     */
    public String imgUrl;
    /**
     * 原始语种的文本
     */
    public String content;
    /**
     * 翻译的目的语种
     */
    public String translateContent;
    /**
     * 翻译的目的语言
     */
    public String BCP;
    /**
     * id主键
     */
    public long id;

    /**
     * Not stored by LitePal, so a bean loaded from the database always starts at ADD. The codes
     * are 0 add, 1 delete and 2 update.
     */
    @Column(ignore = true)
    public int operation = ADD;
    public static final int ADD = 0;
    public static final int DELETE = 1;
    public static final int UPDATE = 2;
    @Operation
    public int getOperation() {
        return operation;
    }

    public void setOperation(@Operation int op) {
        operation = op;
    }

    /**
     * In-memory selection flag only. LitePal skips it, so reloaded beans come back unselected.
     */
    @Column(ignore = true)
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getBCP() {
        return BCP;
    }

    /**
     * Passes source, a "|" separator and target to StringUtils.concat and keeps the result in BCP.
     * getBCP returns that single string without splitting it.
     */
    public void setBCP(String source, String target) {
        BCP = StringUtils.concat(source, "|", target);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public int getType() {
        return type;
    }

    public void setType(@SecType int type) {
        this.type = type;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    @FolderType
    public int getFolderType() {
        return folderType;
    }

    public void setFolderType(@FolderType int folderType) {
        this.folderType = folderType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * SOURCE retention means these annotations exist only for lint checks. Nothing validates the
     * values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({QR_TYPE, QR_TYPE_SCAN, TRANSLATE_TYPE, OCR_TYPE, CARD_TYPE})
    @interface FolderType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_OCR_TEXT, TYPE_OCR_ID_CARD, TYPE_OCR_BANK_CARD, TYPE_OCR_DRIVER_CARD, TYPE_OCR_BUSINESS, TYPE_OCR_BOOKLET,
            TYPE_OCR_OTHER, TYPE_QR_TEXT, TYPE_QR_LINK, TYPE_QR_WIFI, TYPE_QR_EMAIL, TYPE_QR_CONTRACT, TYPE_QR_SCAN_BAR, TYPE_TRANSLATE})
    public @interface SecType {
    }
    /**
     * Restricts getOperation and setOperation to ADD, DELETE or UPDATE. Like the other IntDefs, it
     * is checked by lint only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ADD,DELETE,UPDATE})
    @interface Operation{}

}
