// Stand-in for pyxis.uzuki.live.richutilskt.widget.HTMLTextView (written from the app's calls): a
// TextView that shows HTML markup.
package pyxis.uzuki.live.richutilskt.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTMLTextView extends TextView {

    public HTMLTextView(Context context) {
        super(context);
    }

    public HTMLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html) {
        setText(Html.fromHtml(html));
    }

    public void setHtmlText(int stringRes) {
        setHtmlText(getContext().getString(stringRes));
    }
}
