// Stand-in for pyxis.uzuki.live.pyxinjector.annotation.OnClicks (written from the app's calls): calls the method when any of these views is clicked.
package pyxis.uzuki.live.pyxinjector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClicks {
    int[] value();
}
