// Stand-in for SimpleConfig's default factory: a proxy of the config interface that writes each @APPLY
// argument under its key into the SharedPreferences file named by @CONFIG.
package github.hellocsl.simpleconfig;

import android.content.Context;
import android.content.SharedPreferences;

import github.hellocsl.simpleconfig.annotation.APPLY;
import github.hellocsl.simpleconfig.annotation.CONFIG;

import java.lang.reflect.Proxy;

public class DefaultConfigFactory {

    public <T> T create(Context context, Class<T> cls) {
        SharedPreferences prefs = context.getSharedPreferences(cls.getAnnotation(CONFIG.class).name(), Context.MODE_PRIVATE);
        return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
            APPLY apply = method.getAnnotation(APPLY.class);
            if (apply == null) return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
            SharedPreferences.Editor editor = prefs.edit();
            Object value = args[0];
            if (value instanceof Boolean) editor.putBoolean(apply.key(), (Boolean) value);
            else if (value instanceof Integer) editor.putInt(apply.key(), (Integer) value);
            else if (value instanceof Long) editor.putLong(apply.key(), (Long) value);
            else if (value instanceof Float) editor.putFloat(apply.key(), (Float) value);
            else editor.putString(apply.key(), value == null ? null : value.toString());
            editor.apply();
            return null;
        }));
    }
}
