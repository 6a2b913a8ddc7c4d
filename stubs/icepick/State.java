// Stand-in for the Icepick library (icepick.State): not served by any registry. Marks a field that
// Icepick.saveInstanceState / restoreInstanceState keep across recreation.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface State {
}
