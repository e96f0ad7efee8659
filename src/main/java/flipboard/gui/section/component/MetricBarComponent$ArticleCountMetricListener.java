package flipboard.gui.section.component;

/**
 * Gets an item's article count (its metric's label and value) to show apart from the metric bar.
 */
public interface MetricBarComponent$ArticleCountMetricListener {
    void onArticleCountChanged(String label, String count);
}
