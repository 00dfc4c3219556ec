// Stand-in for pyxis.uzuki.live.pyxinjector.annotation.BindView (written from the app's calls): binds a field to the view whose id is the field's name (or its snake_case form).
package pyxis.uzuki.live.pyxinjector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
}
