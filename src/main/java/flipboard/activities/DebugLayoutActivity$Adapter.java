/*
 * Backs the debug template list. Each row is built from the application's page templates and shows
 * the name, the description and one template preview, plus a second, wider preview on tablets.
 * Clicking a row adds a fragment for that template over the activity's content, on the back stack.
 * One object serves as both adapter and click listener, and it reads templateMargin from its
 * owning activity.
 */
package flipboard.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.model.SectionPageTemplate;

import java.util.List;

class DebugLayoutActivity$Adapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Holds the application's template list by reference, read when the adapter is created.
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
     * A row's position doubles as its id.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is not reused, so every call builds a new row tree.
     */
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


        // Zero width with weight 10 lets the row split its width by weight. On tablets the right
        // preview has weight 15, so the split is 10:15, that is 40% and 60%.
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
        final SectionPageTemplate template = getTemplate(position);
        Fragment fragment = new DebugLayoutActivity$Adapter$1(template);

        FragmentTransaction fragmentTransaction = this.activity.getSupportFragmentManager().beginTransaction();
        // add keeps the list underneath rather than replacing it, and addToBackStack(null) lets
        // Back remove the fragment.
        fragmentTransaction.add(android.R.id.content, fragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Supplies the context for built views, the fragment manager and the tablet margin.
     */
    final DebugLayoutActivity activity;
}
