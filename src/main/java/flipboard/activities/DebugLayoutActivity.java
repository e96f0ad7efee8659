/*
 * Builds the template list screen. It inflates template_list itself and wires one adapter as both
 * adapter and click listener. On tablets it swaps the layout's list for a two-column grid, then
 * sets the title and makes the inflated tree the content view.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;

/** Lists the available layout templates. */
public class DebugLayoutActivity extends FlipboardActivity {
	/**
	 * Pixel margin to the left of the second preview on tablets, read by the adapter. It is set
	 * before the adapter is created.
	 */
	int templateMargin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateMargin = getResources().getDimensionPixelSize(R.dimen.debug_panel_margin);
		setContentView(R.layout.template_list);
		ViewGroup rootView = (ViewGroup) View.inflate(this, R.layout.template_list, null);
		DebugLayoutActivity$Adapter adapter = new DebugLayoutActivity$Adapter(this);

		if (FlipboardApplication.instance.isTablet) {
			// Tablet layout (GridView)
			rootView.removeView(rootView.findViewById(R.id.list));
			GridView gridView = new GridView(this);
			gridView.setAdapter(adapter);
			gridView.setNumColumns(2);
			gridView.setOnItemClickListener(adapter);
			// The grid is appended as rootView's last child after the list is removed.
			rootView.addView(gridView);
		} else {
			ListView listView = (ListView) rootView.findViewById(R.id.list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(adapter);
		}
		getTitleBar().setTitle("Layout templates");
		// Replaces the content view set earlier with the tree wired up here.
		setContentView(rootView);
	}

}
