/*
 * Base for translation views. Construction creates the presenter named by the subclass's type
 * argument and every presenter field marked @InjectEngine, attaches each one to this view, and
 * lists the injected ones in engines. Language fields set on the view override stored preferences
 * when resolveLanguage picks a target code.
 */
package translate.core;

import android.text.TextUtils;

import com.mr.wang.powertranslate.base.InjectEngine;
import com.mr.wang.powertranslate.bean.GoogleLanguageBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseView<V extends BasePresenter> {
    public TranslateView<TranslateEvent> callback;
    public int languageIndex;
    public String sourceLanguage;
    public String targetLanguage;
    public String inputContent;
    public List<BasePresenter> engines = new ArrayList<>();
    public V presenter;

    public BaseView() {
        try {
            // This works only when the runtime class extends BaseView<P> directly. Otherwise the
            // cast fails, the exception is printed and presenter stays null.
            Type type = getClass().getGenericSuperclass();
            Class clazz = (Class)((ParameterizedType)type).getActualTypeArguments()[0];
            presenter = (V)clazz.newInstance();
            presenter.attachView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only fields declared on the runtime class itself are scanned, not those of its
        // superclasses.
        Field[] declaredFields = this.getClass().getDeclaredFields();
        if (declaredFields != null) {

            for(Field field : declaredFields) {
                Annotation injectEngine = field.getAnnotation(InjectEngine.class);
                if (null != injectEngine) {
                    Class clazz = field.getType();
                    if (BasePresenter.class.isAssignableFrom(clazz)) {
                        try {
                            BasePresenter basePresenter = (BasePresenter)clazz.newInstance();
                            basePresenter.attachView(this);
                            field.setAccessible(true);
                            field.set(this, basePresenter);
                            engines.add(basePresenter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // This exception is not caught, so an annotated field of a non-presenter
                        // type makes the constructor fail.
                        throw new IllegalArgumentException("类型注入错误，注入的不是BaseEngine类型，而是" + field.getType().getName());
                    }
                }
            }
        }
    }

    /**
     * A non-empty targetLanguage field always wins. Otherwise the BAIDU code maps the stored or
     * system language through the Baidu code map, and any other code uses the default Google
     * target for languageIndex.
     */
    public String resolveLanguage(int engineCode) {
        String targetLanguage = "zh";


        if (!TextUtils.isEmpty(this.targetLanguage)) {
            targetLanguage = this.targetLanguage;
        } else {
             if (engineCode == GoogleLanguageBean.BAIDU) {
                 Map<String, String> languageMap = LanguageManager.InstanceHolder.instance.loadBaiduLanguages();
                 targetLanguage = LanguageManager.InstanceHolder.instance.getTargetLanguage(languageIndex, languageMap);
             } else {
                 targetLanguage = LanguageManager.InstanceHolder.instance.getDefaultTargetLanguage(languageIndex);
             }
        }
        return targetLanguage;
    }

    public V getPresenter() {
        return presenter;
    }
}
