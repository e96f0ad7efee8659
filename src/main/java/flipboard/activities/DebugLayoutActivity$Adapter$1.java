package flipboard.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.model.SectionPageTemplate;
import flipboard.toolbox.JavaUtil;

/**
 * The fragment that DebugLayoutActivity$Adapter shows for a tapped template. Its view is a text
 * dump of the chosen template on a hairline-gray background.
 */
public class DebugLayoutActivity$Adapter$1 extends FlipboardFragment {
    final SectionPageTemplate template;

    DebugLayoutActivity$Adapter$1(SectionPageTemplate template) {
        this.template = template;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        FLStaticTextView textView = new FLStaticTextView(inflater.getContext());
        textView.setBackgroundResource(R.color.hairline_gray);
        textView.setText(JavaUtil.toDebugString(template));
        return textView;
    }
}
