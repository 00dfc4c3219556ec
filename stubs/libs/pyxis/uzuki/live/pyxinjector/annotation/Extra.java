// Stand-in for pyxis.uzuki.live.pyxinjector.annotation.Extra (written from the app's calls): fills an activity field from the intent extra named like the field.
package pyxis.uzuki.live.pyxinjector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Extra {
}
