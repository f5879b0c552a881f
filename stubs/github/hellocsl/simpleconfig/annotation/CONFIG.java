// Stand-in for SimpleConfig's annotation naming the SharedPreferences file of a config interface.
package github.hellocsl.simpleconfig.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CONFIG {
    String name();
}
