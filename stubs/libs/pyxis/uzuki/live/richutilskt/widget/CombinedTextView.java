// Stand-in for pyxis.uzuki.live.richutilskt.widget.CombinedTextView (written from the app's calls):
// one TextView showing a primary text in bold followed by a secondary text in plain style.
package pyxis.uzuki.live.richutilskt.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class CombinedTextView extends TextView {
    private String primary = "";
    private String secondary = "";

    public CombinedTextView(Context context) {
        super(context);
    }

    public CombinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextPrimary(String text) {
        primary = text;
        update();
    }

    public void setTextSecondary(String text) {
        secondary = text;
        update();
    }

    private void update() {
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(primary));
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(' ').append(String.valueOf(secondary));
        setText(builder);
    }
}
