// Stand-in for pyxis.uzuki.live.pyxinjector.annotation.Argument (written from the app's calls): fills a fragment field from the argument named like the field.
package pyxis.uzuki.live.pyxinjector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Argument {
}
