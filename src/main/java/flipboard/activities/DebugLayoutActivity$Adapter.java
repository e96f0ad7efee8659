package flipboard.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import flipboard.app.FlipboardApplication;
import flipboard.gui.FLStaticTextView;
import flipboard.model.SectionPageTemplate;
import flipboard.toolbox.JavaUtil;

import java.util.List;

/**
 * Adapter over the application's page templates. It also handles item clicks.
 */
class DebugLayoutActivity$Adapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * The list reference is taken once, at construction. Count and items both come from it.
     */
    List<SectionPageTemplate> templates = FlipboardApplication.instance.pageTemplates;

    DebugLayoutActivity$Adapter(DebugLayoutActivity activity) {
        this.activity = activity;
    }

    public Object getItem(int position) {
        return getTemplate(position);
    }

    public int getCount() {
        return templates.size();
    }

    private SectionPageTemplate getTemplate(int position) {
        return templates.get(position);
    }

    /**
     * Ids are positions, so an id matches a template only while the list is unchanged.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SectionPageTemplate template = getTemplate(position);
        LinearLayout container = new LinearLayout(this.activity);
        container.setOrientation(LinearLayout.VERTICAL);
        int pad = this.activity.getResources().getDimensionPixelSize(R.dimen.debug_section_pad);
        container.setPadding(pad, pad, pad, pad);

        FLStaticTextView tv = new FLStaticTextView(this.activity);
        tv.setText("Name: " + template.name);
        container.addView(tv);

        tv = new FLStaticTextView(this.activity);
        tv.setText("Description: " + template.description);
        container.addView(tv);

        LinearLayout queryPartition = new LinearLayout(this.activity);
        queryPartition.setOrientation(LinearLayout.HORIZONTAL);
        queryPartition.setGravity(Gravity.CENTER_VERTICAL);


        // Width 0 with a weight lets the weights decide the widths. On tablets the previews split
        // 10:15, giving the left one 40% and the right one 60%. On phones the single preview fills
        // the row.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        queryPartition.addView(new DebugLayoutActivity$DebugTemplateView(this.activity, this.activity, template, true), leftParams);

        if (FlipboardApplication.instance.isTablet) {
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 15);
            rightParams.leftMargin = this.activity.templateMargin;
            queryPartition.addView(new DebugLayoutActivity$DebugTemplateView(this.activity, this.activity, template, false), rightParams);
        }

        container.addView(queryPartition);
        return container;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // This is final so the anonymous fragment can capture it.
        final flipboard.model.SectionPageTemplate template = getTemplate(position);
        // The fragment's view is a text dump of the chosen template on a hairline-gray background.
        Fragment fragment = new FlipboardFragment() {
            @Override
            public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
                FLStaticTextView textView = new FLStaticTextView(inflater.getContext());
                textView.setBackgroundResource(R.color.hairline_gray);
                textView.setText(JavaUtil.toDebugString(template));
                return textView;
            }
        };

        FragmentTransaction fragmentTransaction = this.activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(fragment);
        fragmentTransaction.d();
    }

    /**
     * Used as the context for every view built here and as the source of dimensions and the
     * fragment manager.
     */
    final DebugLayoutActivity activity;
}
