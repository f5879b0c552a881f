// Stand-in for SimpleConfig: makes config interfaces through its factory.
package github.hellocsl.simpleconfig;

import android.content.Context;

public class SimpleConfig {
    private final Context context;
    private final DefaultConfigFactory factory;

    public SimpleConfig(Context context, DefaultConfigFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    public <T> T create(Class<T> cls) {
        return factory.create(context, cls);
    }
}
