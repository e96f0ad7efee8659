package flipboard.gui.section.component;

import android.view.View;

import flipboard.gui.FLTextView;
import flipboard.gui.MetricBar;
import flipboard.model.FeedItem;
import flipboard.model.Metric;

/**
 * Fills a metric bar with an item's metrics.
 */
public class MetricBarComponent {
    static final String ARTICLES = "articles";
    final MetricBar metricBar;

    public MetricBarComponent(MetricBar metricBar) {
        this.metricBar = metricBar;
    }

    /** Shows the item's metrics, each as "value label"; the article count goes to the listener instead, if there is one. */
    public void setItem(FeedItem item, MetricBarComponent$ArticleCountMetricListener listener) {
        metricBar.removeAllViews();
        for (Metric metric : item.metrics == null ? new Metric[0] : item.metrics) {
            if (listener != null && ARTICLES.equals(metric.type)) {
                listener.onArticleCountChanged(metric.displayName, metric.value);
            } else {
                FLTextView text = new FLTextView(metricBar.getContext());
                text.setText(metric.value + " " + metric.displayName);
                metricBar.addView(text);
            }
        }
        metricBar.setVisibility(metricBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
